/*
 * Shows a paged list of recharge records for a one-day window, and lets the user open or reprint
 * one record. init reads the request url from the arguments, sets the default window and asks
 * AllHttpRequest for records. Replies come back through refresh(Message) while the fragment is
 * registered with the controller manager between onResume and onPause. Record replies flow through
 * handleRecordsResponse into addRecords, which fills the items list the adapter renders and moves
 * endTime forward for the next load-more page. Detail replies either open a dialog or go straight
 * to the printer, and isRefresh decides whether a records reply replaces or extends the list.
 */
package com.milatec.android.ui.main.orderFragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.bean.RechargeBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.main.mainfragment.BaseFragment;
import com.milatec.android.ui.view.CustomDialog;
import com.milatec.android.ui.view.MyItemDecoration;
import com.milatec.android.ui.view.baseRecyclerview.BaseRecyclerAdapter;
import com.milatec.android.ui.view.baseRecyclerview.BaseViewHolder;
import com.milatec.android.ui.view.baseRecyclerview.listener.OnRecyclerItemClickListener;
import com.milatec.android.ui.view.baseRecyclerview.listener.RequestLoadMoreListener;
import com.milatec.android.utils.BeanUtils;
import com.milatec.android.utils.ButtonCallBack;
import com.milatec.android.utils.CopyCallBack;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.SystemUtil;
import com.milatec.android.utils.TimeCallBack;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

import java.util.ArrayList;

public class RechargeFragment extends BaseFragment implements View.OnClickListener, IActivity, RequestLoadMoreListener {

    View rootView;
    BaseRecyclerAdapter<RechargeListItem> adapter;
    Context context;
    /**
     * Passed unchanged as the first argument of every records request.
     */
    int rechargeType = 8;
    /**
     * Stays empty until init copies the "reCharge_url" argument into it, so no request should be
     * sent before init.
     */
    String url = "";

    RecyclerView recyclerView;
    ArrayList<RechargeListItem> items = new ArrayList<>();

    View failLayout;
    ImageButton refreshButton;
    TextView failTextView1;
    TextView failTextView2;
    TextView timeTextView;

    //传下去的时间
    String startTime, endTime;
    String selectedTime;
    /**
     * Overwritten by every detail reply, including with null when the reply cannot be parsed.
     */
    RechargeBean.RechargeItemsBean selectedBean = null;

    /**
     * The only uiType that bindRechargeItem renders; an item with any other type would bind
     * nothing.
     */
    public static final int TYPE_RECHARGE = 9;

    /**
     * Stores the url under the same key that init reads; a fragment built without this factory has
     * no arguments, and getArguments() then returns null in init.
     */
    public static RechargeFragment newInstance(String recharge_url) {
        Bundle bundle = new Bundle();
        bundle.putString("reCharge_url", recharge_url);
        RechargeFragment inspayFragment = new RechargeFragment();
        inspayFragment.setArguments(bundle);
        return inspayFragment;
    }

    /**
     * Self reference handed to AllHttpRequest as the reply target; it is assigned when the view is
     * inflated, so it is null before that.
     */
    private RechargeFragment fragment;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_tab_content, container, false);
        fragment = this;
        return rootView;
    }

    @Override
    public void initPrepare() {
        initView();
    }

    @Override
    public void onInvisible() {

    }


    @Override
    public void initData() {
        init();
    }

    /**
     * The url must be read before requestRecords runs. setInitTime writes to timeTextView, so
     * initView() must already have run.
     */
    @Override
    public void init() {
        url = getArguments().getString("reCharge_url");
        setInitTime();
        requestRecords(false);
    }

    @Override
    public void initView() {

        context = getActivity();

        failLayout = rootView.findViewById(R.id.fail_layout);
        refreshButton = (ImageButton) failLayout.findViewById(R.id.refresh_btn);
        failTextView1 = (TextView) failLayout.findViewById(R.id.fail_tv1);
        failTextView2 = (TextView) failLayout.findViewById(R.id.fail_tv2);

        timeTextView = (TextView) rootView.findViewById(R.id.time_tv);

        LinearLayout time_ll = (LinearLayout) rootView.findViewById(R.id.time_ll);

        // Restarts from the default window. It sets isRefresh true, so the reply replaces
        // whatever items already holds.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike requestRecords, this has no offline branch, so a tap without a network
                // leaves the failure layout as it is.
                if (NetUtils.isNetworkAvailable(context)) {
                    isRefresh = true;
                    setInitTime();
                    AllHttpRequest.requestReChargeRecords(rechargeType, startTime, endTime, url, fragment, getUrlHead(), true);
                }
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        timeTextView.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new MyItemDecoration(context, false));
        // The adapter is built on the same items list that addRecords mutates, so row positions
        // index items directly.
        adapter = new BaseRecyclerAdapter<RechargeListItem>(context, items, R.layout.component_query_summary_item) {
            @Override
            public void convert(BaseViewHolder helper, RechargeListItem item) {
                bindRechargeItem(helper, item);
            }
        };
        recyclerView.setAdapter(adapter);
        initLoadMore();

        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (NetUtils.isNetworkAvailable(context)) {
                    RechargeListItem bean = items.get(position);
                    // Passes false, while the row's second button passes true; refresh sends reply
                    // 306 to the dialog and 307 to the printer.
                    AllHttpRequest.requestReChargeInfos(bean.bean.order_code, false, fragment, getUrlHead());
                }
            }
        });
        initTimeSelector();
    }

    /**
     * Window is exactly 24 hours back from now; for example, at 10:00 the start becomes 10:00 of
     * the previous day and the end becomes now, both formatted by DateTime.LongToDateStr.
     */
    public void setInitTime() {
        long time = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
        startTime = DateTime.LongToDateStr(time);
        endTime = DateTime.LongToDateStr(System.currentTimeMillis());
        DateTime.LongToDateStr(System.currentTimeMillis());
        timeTextView.setText(startTime + "至" + endTime);
    }

    /**
     * The picked time becomes endTime and startTime is set 24 hours before it.
     * requestRecords(true) then makes the reply replace the current list instead of appending to
     * it.
     */
    private void initTimeSelector() {
        TimeCallBack timeCallBack = new TimeCallBack() {
            @Override
            public void setTime(String time) {
                long reduceTime = DateTime.StrToLong(time) - 24 * 60 * 60 * 1000;
                startTime = DateTime.LongToDateStr(reduceTime);
                endTime = time;
                selectedTime = time;
                timeTextView.setText(startTime + "至" + endTime);
                requestRecords(true);
            }
        };
        setTimeCall(timeCallBack);
    }

    private void initLoadMore() {
        adapter.openLoadingMore(true);
        adapter.setOnLoadMoreListener(this);
    }

    /**
     * Views are recycled, so the second button is set visible on every bind before being hidden on
     * NORMAL_PHONE. Without that order a recycled row would keep the previous visibility.
     */
    private void bindRechargeItem(BaseViewHolder helper, RechargeListItem item) {
        int type = item.uiType;
        final RechargeBean.RechargeItemsBean bean = item.bean;
        switch (type) {
            case TYPE_RECHARGE:
                String recharge_amt = bean.recharge_amt;
                String order_time = DateTime.getTimeStr122901(bean.order_time);
                helper.setText(R.id.btn_comp_title, "金额:" + recharge_amt + "元");
                helper.setText(R.id.btn_comp_query_summary_content, order_time);
                helper.setText(R.id.btn_comp_first, "闪");
                helper.setVisible(R.id.btn_comp_first, true);
                helper.setBackgroundRes(R.id.btn_comp_first, R.drawable.bg_blue_circle_with_frame);
                helper.setVisible(R.id.btn_comp_query_summary_content, true);
                helper.setVisible(R.id.btn_comp_query_summary_second, true);
                // Requests the record's details with true, so the reply is printed directly
                // instead of being shown in a dialog.
                helper.setOnClickListener(R.id.btn_comp_query_summary_second, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AllHttpRequest.requestReChargeInfos(bean.order_code, true, fragment, getUrlHead());
                    }
                });
                // Matches showReChargeInfoDialog, which only prints on hardware other than
                // NORMAL_PHONE.
                if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
                    helper.setVisible(R.id.btn_comp_query_summary_second, false);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_tv://时间选择
                showDateSelect();
                break;
        }
    }


    private boolean isRefresh = false;

    @Override
    public void refresh(Message msg) {
        dismissLoadingProgressDialog();
        try {
            switch (msg.what) {
                case 304:
                    handleRecordsResponse((ResponseBean) msg.obj);
                    break;
                case 305:
                    ToastUtils.toastShort(context, "查询信息失败，请稍候再试！");
                    break;
                case 306://充值详情
                    handleRechargeInfoResponse((ResponseBean) msg.obj, false);
                    break;
                case 307://充值详情打印
                    handleRechargeInfoResponse((ResponseBean) msg.obj, true);
                    break;
                case 308:
                    ToastUtils.toastShort(context, "查询信息失败，请稍候再试！");
                    break;
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }


    /**
     * Nothing is shown when handNetResp rejects the reply or when parsing yields null;
     * selectedBean is still updated in the null case.
     */
    private void handleRechargeInfoResponse(ResponseBean bean, boolean isPrintDirect) {
        if (ExceptionHandler.handNetResp(context, bean)) {
            RechargeBean.RechargeItemsBean reChargeBean = RechargeBean.RechargeItemsBean.getBean(bean.getData());
            selectedBean = reChargeBean;
            if (reChargeBean != null) {
                if (isPrintDirect) {
                    printRechargeItem(reChargeBean);
                } else {
                    showReChargeInfoDialog(context, reChargeBean);
                }
            }
        }
    }

    //充值
    public void showReChargeInfoDialog(final Context context, final RechargeBean.RechargeItemsBean bean) {
        final String contentTitle = "充值订单信息";
        String btn_text = "";
        if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
            btn_text = "确认";
        } else {
            btn_text = "补打";
        }

        // Header lines come from the saved preferences "st_name" and "name", and each falls back
        // to an empty string.
        String str_one = BaseApplication.getInstance().getPreferenceConfig().getString("st_name", "");
        String st_name = str_one + "\n操作人员: " + BaseApplication.getInstance().getPreferenceConfig().getString("name", "");
        String str_two = "订  单  号: " + StringUtils.addSpace(bean.order_code, 4, " ");
        str_two += "\n支付时间: " + bean.order_time;

        // The phone line is added only when the phone is non-empty; every other field is appended
        // as it is, even when null.
        if (!StringUtils.strIsEmtry(bean.phone)) {
            str_two += "\n手  机  号: " + bean.phone;
        }

        str_two += "\n加油卡号:　" + bean.card_no;

        str_two += "\n卡  类  型: " + bean.card_type;

        str_two += "\n充值金额: " + bean.recharge_amt;

        str_two += "\n赠送金额: " + bean.send_amt;

        str_two += "\n会员卡金额: " + bean.vip_bal;

        CustomDialog customDialog = CustomDialog.newInstance("", "", contentTitle, "取消", btn_text, st_name, str_two, "", true, false
                , false, true, false, 0, false, new ButtonCallBack() {
                    @Override
                    public void setCancelOnclick(DialogFragment customDialog) {
                        customDialog.dismiss();
                    }

                    @Override
                    public void setPrintOnclick(DialogFragment customDialog) {
                        if (VConsts.hardware_type != VConsts.NORMAL_PHONE) {
                            printRechargeItem(bean);
                        }
                        customDialog.dismiss();
                    }
                }
                , new CopyCallBack() {
                    @Override
                    public void setOrderCopy() {
                        SystemUtil.copy(bean.order_code, context);
                        ToastUtils.toastShort(context, "单号已复制");
                    }

                    @Override
                    public void setOilCopy() {
                        SystemUtil.copy(bean.order_code, context);
                        ToastUtils.toastShort(context, "单号已复制");
                    }

                    @Override
                    public void setNoneOilCopy() {

                    }
                });
        customDialog.show(getFragmentManager(), "RechargeFragment");
    }

    private void printRechargeItem(RechargeBean.RechargeItemsBean item) {
        PrintWrapper.sendMessageReChargeToPrinters(BeanUtils.convertReChargeBean(item), true);
    }

    /**
     * Only status 200 is parsed; any other status replaces the list with the server's info text. A
     * 200 reply with null data throws here, and refresh catches it.
     */
    private void handleRecordsResponse(ResponseBean bean) {
        if (200 == bean.getStatus()) {
            failLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            String data = bean.getData().toString();
            RechargeBean rechargeBean = RechargeBean.getBean(data);
            addRecords(rechargeBean);
        } else {
            recyclerView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            failTextView1.setText(bean.getInfo());
            failTextView2.setVisibility(View.GONE);
        }
    }

    /**
     * An example trace: on a first or refreshed load, items is empty, so 3 records are added and
     * handed to setData, and an empty reply shows "暂无数据". On a load-more with items present, new
     * records are appended with notifyDataChangeAfterLoadMore(true). An empty load-more reply
     * calls it with false and shows the "all loaded" toast.
     */
    private void addRecords(RechargeBean rechargeBean) {
        ArrayList<RechargeBean.RechargeItemsBean> reChargeLists = rechargeBean.items;
        recyclerView.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        // Clearing first sends a refresh into the empty-list branch, so an empty refresh shows the
        // failure layout instead of the end-of-data toast.
        if (isRefresh) {
            items.clear();
        }
        if (items != null && items.size() > 0) {
            if (reChargeLists != null && reChargeLists.size() > 0) {
                for (RechargeBean.RechargeItemsBean item : reChargeLists) {
                    items.add(new RechargeListItem(item, TYPE_RECHARGE));
                    // endTime ends at the order_time of the last record received, which becomes
                    // the upper bound of the next onLoadMoreRequested query.
                    endTime = item.order_time;
                }
                adapter.setData(items);
                adapter.notifyDataChangeAfterLoadMore(true);
            } else {
                adapter.notifyDataChangeAfterLoadMore(false);
                ToastUtils.toastShort(context, "数据已经加载完了,不要再扯啦！");
            }
        } else {
            if (reChargeLists != null && reChargeLists.size() > 0) {
                for (RechargeBean.RechargeItemsBean item : reChargeLists) {
                    items.add(new RechargeListItem(item, TYPE_RECHARGE));
                    endTime = item.order_time;
                }
                adapter.setData(items);
            } else {
                recyclerView.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                failTextView1.setText("暂无数据，请重新刷新");
                failTextView2.setVisibility(View.GONE);
            }
        }
    }


    /**
     * isRefresh changes only when a request is actually sent. Offline, the failure layout is shown
     * with whatever text it already holds.
     */
    private void requestRecords(boolean isRefresh) {
        if (NetUtils.isNetwork(context)) {
            this.isRefresh = isRefresh;
            AllHttpRequest.requestReChargeRecords(rechargeType, startTime, endTime, url, fragment, getUrlHead(), true);
        } else {
            recyclerView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This keeps startTime, reuses the endTime that addRecords moved, and clears isRefresh so the
     * reply is appended. It sends without checking the network.
     */
    @Override
    public void onLoadMoreRequested() {
        isRefresh = false;
        AllHttpRequest.requestReChargeRecords(rechargeType, startTime, endTime, url, fragment, getUrlHead(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the controller manager holds this fragment only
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
        dismissLoadingProgressDialog();
    }

    /**
     * Inner class pairing a record with the view type that bindRechargeItem switches on.
     */
    public class RechargeListItem {
        public RechargeBean.RechargeItemsBean bean;
        public int uiType;

        public RechargeListItem(RechargeBean.RechargeItemsBean bean, int type) {
            this.bean = bean;
            uiType = type;
        }
    }
}
