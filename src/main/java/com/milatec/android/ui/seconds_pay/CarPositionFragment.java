/*
 * Lists one RecyclerView row per parsed stall entry, showing stall, car number, status, amount,
 * oil gun and order time, and keeps rows current from HTTP responses routed into refresh(Message),
 * per-row refresh and invalidate clicks, and EventBus pushes. The field position links these
 * paths: a click or push stores a row index first, and the later update writes its new bean into
 * that row through updateItem or the single-item branch of updateItems. Setup runs in order: the
 * inflating initView sets rootView and fragment, initView() builds the list and starts timeThread,
 * and init() sends the first request and registers for EventBus.
 */
package com.milatec.android.ui.seconds_pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milatec.android.R;
import com.milatec.android.bean.CurrentCarBean;
import com.milatec.android.bean.CurrentCarPositionBean;
import com.milatec.android.bean.EventBusMsg;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.TimeThread;
import com.milatec.android.bean.TimerEnitity;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.main.mainfragment.BaseFragment;
import com.milatec.android.ui.view.CustomNormalDialog;
import com.milatec.android.ui.view.SpacesItemDecoration;
import com.milatec.android.ui.view.baseRecyclerview.BaseRecyclerAdapter;
import com.milatec.android.ui.view.baseRecyclerview.BaseViewHolder;
import com.milatec.android.utils.ButtonCallBack;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IActivity so BaseApplication's controller manager can hold it between onResume and
 * onPause.
 */
public class CarPositionFragment extends BaseFragment implements IActivity {

    /**
     * Tag that onMessageEvent compares each event tag against; events with any other tag are
     * ignored.
     */
    public static final String RECEIVE_SECPAY = "RECEIVE_SECPAY";
    public View noDataLayout;
    public RecyclerView recyclerView;
    public String stallId;
    public String orderId;
    public ArrayList<CarItem> items = new ArrayList<>();
    public BaseRecyclerAdapter<CarItem> adapter;
    /**
     * Passed as the payload of each notifyItemChanged call in this class.
     */
    public String updateTag = "updateTag";
    /**
     * Last full list parsed by handlePositionResponse; its items are in the same order as items,
     * so updateItems uses its indices as row indices.
     */
    public CurrentCarPositionBean positionBean;
    public CurrentCarPositionBean currentPosition;
    public CurrentCarPositionBean.InfoItemsBean currentInfoItem;
    /**
     * Row index shared by the refresh click, InvalidOrderCallback and onMessageEvent; updateItem
     * and the single-item branch of updateItems write to this row, so it must be set before the
     * matching update arrives, and a second click before the first response retargets that update.
     */
    public int position = 0;
    public Context context;
    public TimeThread timeThread;
    public View rootView;
    /**
     * Same object as this, set in the inflating initView and null until then; init, the refresh
     * click and InvalidOrderCallback pass it to AllHttpRequest.
     */
    public CarPositionFragment fragment;
    //手动刷新定时
    public int timeout = 1000 * 10;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the view is also kept in rootView so the no-argument
        // initView can find its children.
        rootView = inflater.inflate(R.layout.fragment_seconds_pay, viewGroup, false);
        fragment = this;
        return rootView;
    }

    @Override
    public void initPrepare() {
        // Builds the list views, so rootView must already be set by the inflating initView.
        this.initView();
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void initData() {
        this.init();
    }

    @Override
    public void init() {
        // Registration is guarded by isRegistered, so calling init again only repeats the request.
        AllHttpRequest.requestCurrentCarStallInfo(fragment, getUrlHead());
        if (!EventBus.getDefault().isRegistered(fragment)) {
            EventBus.getDefault().register(fragment);
        }
    }

    @Override
    public void initView() {
        context = getActivity();
        // A new TimeThread is started each time the list is built; refresh clicks hand it beans
        // through setChangedBean.
        timeThread = new TimeThread();
        timeThread.start();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.pay_recycler);
        noDataLayout = rootView.findViewById(R.id.no_data_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SpacesItemDecoration(24, false));
        // The adapter is built over items, which handlePositionResponse refills before calling
        // setData.
        adapter = new BaseRecyclerAdapter<CarItem>(context, items, R.layout.item_seconds_pay) {
            @Override
            public void convert(BaseViewHolder helper, CarItem item) {
                CarPositionFragment.this.bindItem(helper, item);
            }
        };
        recyclerView.setAdapter(adapter);
        closeDefaultAnimator();
    }

    /**
     * Fills one row from item.car and wires its two action buttons. Order time is reformatted
     * unless it is "-" or empty, and an empty oil gun shows as an empty centre text.
     */
    public final void bindItem(final BaseViewHolder viewHolder, final CarItem itemsBean) {
        String center = "";
        if (!StringUtils.strIsEmtry(itemsBean.car.getOil_gun())) {
            center = itemsBean.car.getOil_gun();
        }
        String time = itemsBean.car.getOrder_time();
        if (!time.equals("-") && !StringUtils.strIsEmtry(time)) {
            time = DateTime.getTimeStr122901(itemsBean.car.getOrder_time());
        }

        viewHolder.setTextStyle(R.id.car_position_tv, itemsBean.car.getCar_stall(), true);
        viewHolder.setText(R.id.car_no_tv, itemsBean.car.getCar_no());
        viewHolder.setTextInfo(R.id.car_info_tv, itemsBean.car.getStatus_str(), itemsBean.car.getColor_str());
        viewHolder.setTextFocusable(R.id.car_info_tv, true);
        viewHolder.setText(R.id.left_tv, itemsBean.car.getOrig_amt());
        viewHolder.setText(R.id.center_tv, center);
        viewHolder.setText(R.id.right_tv, time);

        // Only the four 0/1 combinations of is_show_del and is_show_refresh set visibility; any
        // other value leaves the row's operation views as they were. For example del 1 and refresh
        // 0 shows the bar with only the delete button.
        if (itemsBean.car.getIs_show_del() == 0 && itemsBean.car.getIs_show_refresh() == 0) {
            viewHolder.setVisible(R.id.operation_ll, false);
            viewHolder.setVisible(R.id.line_two, false);
        }
        if (itemsBean.car.getIs_show_del() == 1 && itemsBean.car.getIs_show_refresh() == 0) {
            viewHolder.setVisible(R.id.operation_ll, true);
            viewHolder.setVisible(R.id.refresh_tv, false);
            viewHolder.setVisible(R.id.del_tv, true);
        }
        if (itemsBean.car.getIs_show_del() == 0 && itemsBean.car.getIs_show_refresh() == 1) {
            viewHolder.setVisible(R.id.operation_ll, true);
            viewHolder.setVisible(R.id.refresh_tv, true);
            viewHolder.setVisible(R.id.del_tv, false);
        }
        if (itemsBean.car.getIs_show_del() == 1 && itemsBean.car.getIs_show_refresh() == 1) {
            viewHolder.setVisible(R.id.operation_ll, true);
            viewHolder.setVisible(R.id.refresh_tv, true);
            viewHolder.setVisible(R.id.del_tv, true);
        }
        // Detail text for the confirm dialog: oil_gun "3", oil_name "92#" and orig_amt "200" give
        // "3-92#", a line break, then "200".
        String info = itemsBean.car.getOil_gun() + "-" + itemsBean.car.getOil_name() + "\n" + itemsBean.car.getOrig_amt();
        // The listener keeps this row's holder so the confirm step reads the holder's current
        // position rather than the index at bind time.
        viewHolder.setOnClickListener(R.id.del_tv, new InvalidOrderListener(this, itemsBean, info, viewHolder));

        viewHolder.setOnClickListener(R.id.refresh_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline clicks do nothing and show no message.
                if (NetUtils.isNetworkAvailable(context)) {
                    // A nonzero time on the bean blocks the request and shows a toast instead;
                    // beans built by toCarBean and toCarBeans start at 0.
                    if (itemsBean.car.getTime() == 0) {
                        stallId = itemsBean.car.getStall_id();
                        orderId = itemsBean.car.getOrder_id();
                        // Stored before the request so the later update lands on this row.
                        position = viewHolder.getPosition();
                        itemsBean.car.setPressed(true);
                        // Gives the bean a TimerEnitity of timeout (10000 ms) and registers the
                        // bean with timeThread at this row's index.
                        TimerEnitity enitity = new TimerEnitity(timeout, itemsBean.car);
                        itemsBean.car.setTimerEnitity(enitity);
                        timeThread.setChangedBean(position, itemsBean.car);
                        AllHttpRequest.requestRefreshCurrentCar(fragment, itemsBean.car.getStall_id(), getUrlHead());
                    } else {
                        ToastUtils.toastShort(mContext, "操作过于频繁，请稍后再试!");
                    }
                }
            }
        });
    }

    public void closeDefaultAnimator() {
        // Zeroes every duration of the item animator; the cast below requires a
        // SimpleItemAnimator, which RecyclerView's default animator is.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void refresh(Message msg) {
        // The loading dialog is dismissed for every message, including codes that are otherwise
        // ignored.
        dismissLoadingProgressDialog();
        // Routes by msg.what: 254, 256 and 268 carry a ResponseBean in msg.obj for the matching
        // handler, 255, 257 and 269 only show a toast, and other codes do nothing.
        switch (msg.what) {
            case 254:
                this.handlePositionResponse((ResponseBean) msg.obj);
                break;
            case 255:
                ToastUtils.toastShort(context, "获取信息失败，请稍候再试！");
                break;
            case 256:
                this.handleInfoItemResponse((ResponseBean) msg.obj);
                break;
            case 257:
            case 269:
                ToastUtils.toastShort(context, "网络连接失败，请稍候再试！");
                break;
            case 268:
                this.handleCarResponse((ResponseBean) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the whole list. Status 200 with data parses it into positionBean and replaces every
     * row; status 200 with empty data swaps the list for the no-data view; any other status toasts
     * the server info and leaves the list unchanged.
     */
    public final void handlePositionResponse(ResponseBean responseBean) {
        int status = responseBean.getStatus();
        String message = responseBean.getData();
        if (200 == status) {
            if (!StringUtils.strIsEmtry(message)) {
                recyclerView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                positionBean = CurrentCarPositionBean.getBean(message);
                // Cleared in place and refilled in order so positionBean's indices and the rows
                // line up one to one.
                items.clear();
                for (int i = 0; i < positionBean.items.size(); i++) {
                    items.add(new CarItem(toCarBean(positionBean.items.get(i))));
                }
                adapter.setData(items);
            } else {
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils.toastShort(context, responseBean.getInfo());
        }
    }

    /**
     * Applies a single-item response to the row at position; the info toast appears on both
     * success and failure, and empty data leaves the row as it is.
     */
    public final void handleInfoItemResponse(ResponseBean responseBean) {
        int status = responseBean.getStatus();
        if (200 == status) {
            String message = responseBean.getData();
            if (!StringUtils.strIsEmtry(message)) {
                currentInfoItem = CurrentCarPositionBean.InfoItemsBean.getBean(message);
                updateItem(toCarBean(currentInfoItem));
            }
            ToastUtils.toastShort(context, responseBean.getInfo());
        } else {
            ToastUtils.toastShort(context, responseBean.getInfo());
        }
    }

    /**
     * Like handleInfoItemResponse but for a list response, kept in currentPosition and merged into
     * the rows by updateItems.
     */
    public final void handleCarResponse(ResponseBean responseBean) {
        int status = responseBean.getStatus();
        if (200 == status) {
            String message = responseBean.getData();
            if (!StringUtils.strIsEmtry(message)) {
                currentPosition = CurrentCarPositionBean.getBean(message);
                updateItems(toCarBeans(currentPosition));
            }
            ToastUtils.toastShort(context, responseBean.getInfo());
        } else {
            ToastUtils.toastShort(context, responseBean.getInfo());
        }
    }

    /**
     * Swaps the bean inside the existing CarItem at position and notifies only that row; position
     * must be a valid index into the adapter's data.
     */
    public final void updateItem(CurrentCarBean currentBean) {
        CarItem oldBean = adapter.getData().get(position);
        oldBean.car = currentBean;
        adapter.getData().set(position, oldBean);
        adapter.notifyItemChanged(position, updateTag);
    }

    /**
     * Copies each parsed item into a fresh CurrentCarBean in order, resetting time to 0 and
     * pressed to false, so a replaced row drops the TimerEnitity set on its old bean. An empty
     * items list returns an empty list.
     */
    public final List<CurrentCarBean> toCarBeans(CurrentCarPositionBean itemCurrentBean) {
        List<CurrentCarBean> carBeanList = new ArrayList<>();
        for (int i = 0; i < itemCurrentBean.items.size(); i++) {
            CurrentCarBean currentCarBean = new CurrentCarBean();
            currentCarBean.setOrder_time(itemCurrentBean.items.get(i).order_time);
            currentCarBean.setCar_no(itemCurrentBean.items.get(i).car_no);
            currentCarBean.setCar_stall(itemCurrentBean.items.get(i).car_stall);
            currentCarBean.setOrder_code(itemCurrentBean.items.get(i).order_code);
            currentCarBean.setIs_show_del(itemCurrentBean.items.get(i).is_show_del);
            currentCarBean.setIs_show_dialog(itemCurrentBean.items.get(i).is_show_dialog);
            currentCarBean.setIs_show_refresh(itemCurrentBean.items.get(i).is_show_refresh);
            currentCarBean.setIs_show_print(itemCurrentBean.items.get(i).is_show_print);
            currentCarBean.setGun_id(itemCurrentBean.items.get(i).gun_id);
            currentCarBean.setColor_str(itemCurrentBean.items.get(i).color_str);
            currentCarBean.setOil_gun(itemCurrentBean.items.get(i).oil_gun);
            currentCarBean.setOil_name(itemCurrentBean.items.get(i).oil_name);
            currentCarBean.setOrig_amt(itemCurrentBean.items.get(i).orig_amt);
            currentCarBean.setStall_id(itemCurrentBean.items.get(i).stall_id);
            currentCarBean.setOrder_id(itemCurrentBean.items.get(i).order_id);
            currentCarBean.setStatus_str(itemCurrentBean.items.get(i).status_str);
            currentCarBean.setTime(0);
            currentCarBean.setPressed(false);
            carBeanList.add(currentCarBean);
        }
        return carBeanList;
    }

    /**
     * Single-item form of toCarBeans with the same field copy and the same reset of time and
     * pressed.
     */
    public final CurrentCarBean toCarBean(CurrentCarPositionBean.InfoItemsBean infoItemsBean) {
        CurrentCarBean currentCarBean = new CurrentCarBean();
        currentCarBean.setOrder_time(infoItemsBean.order_time);
        currentCarBean.setCar_no(infoItemsBean.car_no);
        currentCarBean.setCar_stall(infoItemsBean.car_stall);
        currentCarBean.setOrder_code(infoItemsBean.order_code);
        currentCarBean.setIs_show_del(infoItemsBean.is_show_del);
        currentCarBean.setIs_show_dialog(infoItemsBean.is_show_dialog);
        currentCarBean.setIs_show_refresh(infoItemsBean.is_show_refresh);
        currentCarBean.setIs_show_print(infoItemsBean.is_show_print);
        currentCarBean.setGun_id(infoItemsBean.gun_id);
        currentCarBean.setColor_str(infoItemsBean.color_str);
        currentCarBean.setOil_gun(infoItemsBean.oil_gun);
        currentCarBean.setOil_name(infoItemsBean.oil_name);
        currentCarBean.setOrig_amt(infoItemsBean.orig_amt);
        currentCarBean.setStall_id(infoItemsBean.stall_id);
        currentCarBean.setOrder_id(infoItemsBean.order_id);
        currentCarBean.setStatus_str(infoItemsBean.status_str);
        currentCarBean.setTime(0);
        currentCarBean.setPressed(false);
        return currentCarBean;
    }

    /**
     * A one-element list goes to the shared position without checking stall_id; longer lists match
     * each bean to its row by stall_id in positionBean. An empty list changes nothing.
     */
    public final void updateItems(List<CurrentCarBean> itemBean) {
        if (itemBean.size() == 1) {
            CarItem oldBean = adapter.getData().get(position);
            oldBean.car = itemBean.get(0);
            adapter.getData().set(position, oldBean);
            adapter.notifyItemChanged(position, updateTag);
        } else {
            for (int j = 0; j < itemBean.size(); j++) {
                // -10 marks not found; this local hides the field, so the shared position is left
                // unchanged here. If a stall_id occurs twice, the last index wins.
                int position = -10;
                String stall_id = itemBean.get(j).stall_id;
                for (int i = 0; i < positionBean.items.size(); i++) {
                    if (stall_id.equals(positionBean.items.get(i).stall_id)) {// 找到新数据
                        position = i;
                    }
                }
                if (position >= 0) {
                    CarItem oldBean = adapter.getData().get(position);
                    oldBean.car = itemBean.get(j);
                    adapter.getData().set(position, oldBean);
                    adapter.notifyItemChanged(position, updateTag);
                }
            }
        }
    }

    // EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMsg event) {
        // Pushes tagged RECEIVE_SECPAY carry one item. Its row is found by stall_id, the last
        // match wins, and the update then goes through the shared position. A push whose stall_id
        // is not in the list updates no row.
        if (event.getTag().equals(RECEIVE_SECPAY)) {
            CurrentCarPositionBean.InfoItemsBean infoItemsBean = CurrentCarPositionBean.InfoItemsBean.getBean(event.getMessage());
            String stall_id = infoItemsBean.stall_id;
            int found = -1;
            for (int i = 0; i < items.size(); i++) {
                if (stall_id.equals(items.get(i).car.stall_id)) {
                    found = i;
                }
            }
            if (found >= 0) {
                position = found;
                updateItem(toCarBean(infoItemsBean));
            }
            // The dialog shows whenever is_show_dialog is 1, even when no row matched, and both
            // buttons only close it.
            if (infoItemsBean.is_show_dialog == 1) {
                CustomNormalDialog.newInstance("温馨提示", infoItemsBean.status_str, "", "", false, false, new ButtonCallBack() {
                    @Override
                    public void setCancelOnclick(DialogFragment customDialog) {
                        customDialog.dismiss();
                    }

                    @Override
                    public void setPrintOnclick(DialogFragment customDialog) {
                        customDialog.dismiss();
                    }
                }).show(getFragmentManager(), "carFragment");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added on resume and removed on pause, so the controller manager holds this fragment only
        // while it is resumed.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        dismissLoadingProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The EventBus registration from init ends here, not in onPause, so pushes still update
        // rows while the fragment is paused.
        dismissLoadingProgressDialog();
        EventBus.getDefault().unregister(fragment);
    }

    /**
     * Mutable holder for a row's bean; the update methods replace car in place, so the list keeps
     * the same CarItem objects.
     */
    public class CarItem {
        public CurrentCarBean car;

        public CarItem(CurrentCarBean payBean) {
            this.car = payBean;
        }
    }
}
