/*
 * Shows a paged list of instant-payment orders for a time window and an order status, and opens a
 * details dialog or sends a print job for a single order. initView inflates the layout and
 * initPrepare finds the views and wires the adapter, so it must run before initData. initData sets
 * a three-day default window, reads the saved status, fires the first list request and registers
 * for EventBus phone-search events. Results come back through refresh(Message) while the fragment
 * is registered with the controller manager between onResume and onPause. List results flow
 * through handleCarPositionResponse to showOrderList, which replaces or appends rows and moves
 * endDate forward as the next page's bound; detail results either open the dialog or print.
 */
package com.milatec.android.ui.seconds_pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.adapter.StatusSelectAdapter;
import com.milatec.android.bean.CurrentCarPositionBean;
import com.milatec.android.bean.EventBusMsg;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.InsPayRecordBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.StatusSelectBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.main.mainfragment.BaseFragment;
import com.milatec.android.ui.view.CustomDialog;
import com.milatec.android.ui.view.GridSpacingItemDecoration;
import com.milatec.android.ui.view.SpacesItemDecoration;
import com.milatec.android.ui.view.baseRecyclerview.BaseRecyclerAdapter;
import com.milatec.android.ui.view.baseRecyclerview.BaseViewHolder;
import com.milatec.android.ui.view.baseRecyclerview.listener.OnRecyclerItemClickListener;
import com.milatec.android.ui.view.baseRecyclerview.listener.RequestLoadMoreListener;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.BeanUtils;
import com.milatec.android.utils.ButtonCallBack;
import com.milatec.android.utils.CopyCallBack;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.FormatChecker;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.SystemUtil;
import com.milatec.android.utils.TimeCallBack;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.print.PrintWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 即时支付订单列表
 */

public class SecondsOrderFragment extends BaseFragment implements IActivity,RequestLoadMoreListener{
    private View rootView;
    /**
     * Always this instance; it is used for EventBus register and unregister calls and is passed as
     * the target of requestSecondsPayList.
     */
    private SecondsOrderFragment fragment;
    /**
     * The status bottom sheet; showStatusDialog cancels any previous one before creating a new
     * one, so at most one is referenced here.
     */
    private Dialog dialog=null;
    private Context context;

    //支付记录
    RecyclerView recyclerView;
    private  LinearLayout topTimeLayout;
    private  TextView timeTv;
    private  TextView statusTv;

    //时间选择
    private Button btnStartDate;
    /**
     * Both buttons stay null until showDateChooser first inflates the chooser, which is why the
     * time callback null-checks them before setting text.
     */
    private Button btnEndDate;

    /**
     * Picks made inside the chooser dialog only; checkDateRange validates them and the confirm
     * handler resets both to empty after each accepted range.
     */
    private String startTime;
    private String endTime;

    /**
     * Set by the chooser button that opened the calendar; the time callback reads it to decide
     * whether a picked date fills the start or the end.
     */
    private boolean endDateSelected=false;
    /**
     * The bounds loadOrders actually sends; endDate is also overwritten with the last loaded
     * item's order_time, so it doubles as the paging bound for load-more.
     */
    private String startDate;
    private String endDate;
    /**
     * End bound used only by the status sheet's request; it follows end-date picks and starts as
     * today's date.
     */
    private String queryTime;
    /**
     * Page size sent with every list request.
     */
    private int pageSize=8;

    //支付详情对话框计数
    private int dialogCount = 1;

    //选中的支付记录
    private InsPayRecordBean.InsPayItemsBean selectedPayRecord = null;

    /**
     * Becomes true once a range is confirmed in the chooser; while true, showOrderList skips the
     * 72-hour end-of-list toast.
     */
    private  boolean dateRangeSelected=false;

    View noDataLayout;

    /**
     * Also sent with each detail request; its starting value comes from the "order_status" config
     * key, defaulting to 1.
     */
    private int orderStatus = 1;//1:已完成，2：待支付

    /**
     * showOrderList reads this to decide whether to clear items before adding a page.
     */
    private boolean refreshing=false;//false是上拉加載，true是刷新
    BaseRecyclerAdapter<OrderItem> adapter;
    /**
     * Backing list shared with the adapter; the item click listener indexes it by adapter
     * position, so both must stay in step.
     */
    ArrayList<OrderItem> items = new ArrayList<>();
    /**
     * The most recent successful list response, kept after showOrderList renders it.
     */
    private CurrentCarPositionBean carPosition;

    private final List<StatusSelectBean> statusList = new ArrayList<>();
    //手机号搜索事件
    public static final String RECEIVE_PHONE="RECEIVE_PHONE_SEARCH";
    /**
     * Last search text received over EventBus; it is sent with every list request and becomes
     * empty after a reset event.
     */
    public  String phone;
    public static final String RECEIVE_STATUS="RECEIVE_STATUS";


    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_seconds_pay, container, false);
        fragment = this;
        return rootView;
    }
    @Override
    public void init() {
        //初始化时间
        setInitTime();
        //初始化订单状态
        orderStatus = BaseApplication.getInstance().getCurrentConfig().getInt("order_status",1);
        if (orderStatus==2){
            statusTv.setText("待支付");
        }
        //加载三天订单
        loadOrders(true);
        // EventBus throws if the same subscriber registers twice, so the check lets init run again
        // without failing.
        if (!EventBus.getDefault().isRegistered(fragment)) {
            EventBus.getDefault().register(fragment);
        }

    }

    @Override
    public void initPrepare() {
        // initView() finds views and sets context; init later writes statusTv and loadOrders reads
        // context, so this must happen before initData.
        initView();
    }


    @Override
    public void initView() {
        // Used by loadOrders' network check, toasts and dialogs; it is null until this line runs.
        context=getActivity();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.pay_recycler);
        topTimeLayout= (LinearLayout) rootView.findViewById(R.id.top_time_lt);
        topTimeLayout.setVisibility(View.VISIBLE);

        timeTv= (TextView) rootView.findViewById(R.id.time_tv);
        statusTv= (TextView) rootView.findViewById(R.id.status_tv);
        noDataLayout = rootView.findViewById(R.id.no_data_layout);
        //支付记录
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Adds spacing between rows; the values are passed straight to SpacesItemDecoration.
        recyclerView.addItemDecoration(new SpacesItemDecoration(24,true));

        // Row binding is delegated to convertItem so the listeners there can capture each row's
        // item.
        adapter = new BaseRecyclerAdapter<OrderItem>(context, items, R.layout.item_seconds_pay) {
            @Override
            public void convert(BaseViewHolder helper, OrderItem item) {
                convertItem(helper,item);
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions index the same items list the adapter shows; tapping a row fetches
                // details for display, not for direct print.
                OrderItem bean = items.get(position);
                loadPayDetails(bean.info.order_code,false);
            }
        });

        //点击时间选择
        timeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateChooser();

            }
        });
        //选择订单状态
        statusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showStatusDialog();
            }
        });

        // Registers the calendar callback once, before any chooser or calendar icon can open the
        // calendar.
        setTimeCallback();

        // Turns on the adapter's load-more so scrolling to the end calls onLoadMoreRequested.
        initLoadMore();

    }

    /**
     * 展示订单状态选择弹窗
     */
    private void showStatusDialog() {
        // Any sheet still open is cancelled first so only one exists at a time; a fresh sheet is
        // built on every call.
        if (dialog==null){
            dialog= showbottomDialog(R.layout.dialog_seconds_pay_gun_info,mContext);
        }else {
            dialog.cancel();
            dialog= showbottomDialog(R.layout.dialog_seconds_pay_gun_info,mContext);
        }
        TextView title_tv= (TextView) dialog.findViewById(R.id.title_tv);
        title_tv.setText(getString(R.string.text_order_status));

        // Options are rebuilt on each opening so the checked entry always matches the current
        // orderStatus.
        statusList.clear();
        for (int i = 0; i < 2; i++) {
            StatusSelectBean selectBean = new StatusSelectBean();
            if (i==0){
                selectBean.setContent("已完成");
                selectBean.setChecked(orderStatus==1);
            }else {
                selectBean.setContent("待支付");
                selectBean.setChecked(orderStatus==2);
            }
            statusList.add(selectBean);
        }
        final StatusSelectAdapter singleAdapter = new StatusSelectAdapter(statusList);
        RecyclerView gun_recycler = (RecyclerView) dialog.findViewById(R.id.info_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        gun_recycler.setLayoutManager(layoutManager);
        // 给RecyclerView设置适配器
        gun_recycler.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.dp_15), true));
        gun_recycler.setAdapter(singleAdapter);
        singleAdapter.setOnItemClickListener(new StatusSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                // 单选的实现
                for (int i = 0; i < statusList.size(); i++) {
                    if (i==position){
                        // Position maps to status by adding one: position 0 gives 1 (已完成) and
                        // position 1 gives 2 (待支付), matching the field's comment.
                        orderStatus=i+1;
                        statusTv.setText(statusList.get(i).getContent());
                        statusList.get(i).setChecked(true);
                    }else {
                        statusList.get(i).setChecked(false);
                    }
                }
                singleAdapter.notifyDataSetChanged();
                // With no network, orderStatus and the label are already changed but no request
                // goes out and the sheet stays open.
                if (NetUtils.isNetworkAvailable(context)) {
                    // A status change replaces the list rather than appending to it.
                    refreshing=true;
                    // Unlike loadOrders, this passes queryTime as the end bound. queryTime is the
                    // last end date picked in the calendar, or today's date from setInitTime.
                    AllHttpRequest.requestSecondsPayList(fragment,phone,orderStatus,startDate,queryTime, pageSize,getUrlHead());
                    // The sheet closes only after a request was actually sent.
                    dialog.cancel();
                }
            }
        });

    }

    @Override
    public void initData() {
        init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMsg event){
        // Only events with this tag are handled; getTag() must be non-null or this comparison
        // throws.
        if (event.getTag().equals(RECEIVE_PHONE)){
            // Stored even when empty, so a reset event clears the filter for later loads without
            // triggering a load itself.
            phone = event.getMessage();
            //判断不为空就是搜索,否则是重置
            if (!StringUtils.strIsEmtry(event.getMessage())){
                // A search drops the date window: both bounds are sent empty and the label returns
                // to the select-time text.
                startDate="";
                endDate="";
                timeTv.setText(getString(R.string.select_time_text));
                //是手机号再切状态
                if (FormatChecker.isPhoneNumber(event.getMessage())){
                    statusTv.setText("已完成");
                    orderStatus=1;
                }
                // Search results replace the current list.
                loadOrders(true);
            }
        }

    }

    /**
     * Binds one row: car number, status text, original amount, pump number and formatted order
     * time, plus the operation row and its button listeners.
     */
    private void convertItem(BaseViewHolder helper, final OrderItem itemsBean) {
        // A one-element array so the value can be filled after declaration while staying final; an
        // empty oil_gun leaves the center text as "".
        final String[] status_str = {""};
        if (!StringUtils.strIsEmtry(itemsBean.info.oil_gun)) {
            status_str[0]=itemsBean.info.oil_gun;
        }
        DateTime.format(DateTime.pars2Calender(itemsBean.info.order_time), "yyyy-MM-dd");
        //是否隐藏车位
        helper.setVisible(R.id.car_position_tv,false);
        helper.setText(R.id.car_no_tv, itemsBean.info.car_no);
        helper.setText(R.id.car_info_tv, itemsBean.info.status_str);
        helper.setText(R.id.left_tv, itemsBean.info.orig_amt);
        helper.setText(R.id.center_tv, status_str[0]);
        helper.setText(R.id.right_tv, DateTime.getTimeStr122901(itemsBean.info.order_time));

        // A value of 0 hides the whole operation row. Any other value shows it, hides delete and
        // relabels the refresh button as reprint.
        if (itemsBean.info.is_show_print==0){
            helper.setVisible(R.id.operation_ll,false);
        }else {//显示打印按钮隐藏删除
            helper.setVisible(R.id.operation_ll,true);
            helper.setVisible(R.id.del_tv,false);
            helper.setText(R.id.refresh_tv,"补打");
        }

        // The refresh/reprint button fetches details with isDirectPrint true, so refresh routes
        // the answer to printInsPay instead of the dialog.
        helper.setOnClickListener(R.id.refresh_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPayDetails(itemsBean.info.order_code,true);
            }
        });
        // The calendar icon opens the calendar with whatever endDateSelected last held, so the
        // pick fills that same end.
        helper.setOnClickListener(R.id.calendar_imv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateSelect();
            }
        });

    }

    /**
     * Resets the window to the last three days and syncs queryTime with the end.
     */
    public void setInitTime() {
        //默认初始化为当前时间的前三天
        long threeDay = 3 * 24 * 60 * 60 * 1000L;
        startDate = DateTime.LongToDate(System.currentTimeMillis() - threeDay);
        endDate = DateTime.LongToDate(System.currentTimeMillis());
        // Keeps the status sheet's end bound equal to today until an end date is picked.
        queryTime = endDate;
    }
    /**
     * 即时支付接口
     */
    private void loadOrders(boolean isRefresh) {
        // With no network nothing is sent and refreshing keeps its old value.
        if (NetUtils.isNetworkAvailable(context)) {
            refreshing = isRefresh;
            AllHttpRequest.requestSecondsPayList(fragment,phone,orderStatus,startDate,endDate, pageSize,getUrlHead());
        }
    }
    /**
     * 加载支付详情
     *
     * @param isDirectPrint 是否直接打印交易记录
     */
    private void loadPayDetails(String order_code,boolean isDirectPrint) {
        if (NetUtils.isNetworkAvailable(context)) {
            // Any open indicator is dismissed before a new one is shown, so only one runs; refresh
            // dismisses it when a reply arrives.
            dismissLoadingProgressDialog();
            showLoadingAnimation();
            // isDirectPrint travels with the request and decides which refresh case returns,
            // selecting dialog or print.
            AllHttpRequest.requestPayDetails(order_code,orderStatus,isDirectPrint,getUrlHead());

        }
    }

    /**
     * 设置日历回调
     */
    private void setTimeCallback() {
        TimeCallBack timeCallBack = new TimeCallBack() {
            @Override
            public void setTime(String time) {
                try {
                    // endDateSelected, set by whichever button opened the calendar, decides which
                    // end this date fills. queryTime follows the latest end-date pick.
                    if (!endDateSelected) {
                        if (btnStartDate != null) btnStartDate.setText(time);
                        startTime = time;
                        startDate = time;
                    } else {
                        if (btnEndDate != null) btnEndDate.setText(time);
                        endTime = time;
                        endDate = time;
                        queryTime = time;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Hands the callback to the base class, so dates picked in the calendar opened by
        // showDateSelect arrive in setTime above.
        setTimeCall(timeCallBack);
    }

    @Override
    public void refresh(Message msg) {
        // Every incoming message dismisses the loading indicator first, whichever case follows.
        dismissLoadingProgressDialog();
        switch (msg.what) {
            // The first two cases share one handler and differ only in the print flag: false here
            // opens the dialog, true in the next case prints.
            case 37: {
                ResponseBean bean = (ResponseBean) msg.obj;
                handlePayRecordResponse(bean, false);
                break;
            }
            case 38: {
                ResponseBean bean = (ResponseBean) msg.obj;
                handlePayRecordResponse(bean, true);
                break;
            }
            case 39: {
                ToastUtils.toastShort(context, "获取信息失败，请稍候再试！");
                break;
            }
            // The list reply is handled here; its data carries the order items rendered by
            // showOrderList.
            case 260:{
                ResponseBean responseBean= (ResponseBean) msg.obj;
                handleCarPositionResponse(responseBean);
                break;
            }
            case 261:{
                ToastUtils.toastShort(context, "获取信息失败，请稍候再试！");
                break;
            }

        }

    }
    /**
     * 处理查看车位信息
     *
     * @param result
     */
    private void handleCarPositionResponse(ResponseBean result) {
        int status = result.getStatus();
        String response = result.getData();
        // Only status 200 renders the list; any other status hides the list, shows the empty
        // layout and toasts the server's info text.
        if (200 == status) {

            // The parsed bean is kept in carPosition before rendering.
            carPosition = CurrentCarPositionBean.getBean(response);
            showOrderList(carPosition);

        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            ToastUtils.toastShort(context, result.getInfo());
        }
    }
    /**
     * 处理支付详情
     * @param response
     * @param isPrintDirect 是否直接打印支付小票
     */
    private void handlePayRecordResponse(ResponseBean response, boolean isPrintDirect) {
        // handNetResp decides whether the reply is usable; when it returns false nothing else
        // happens here.
        if (!ExceptionHandler.handNetResp(context, response))
            return;

        InsPayRecordBean.InsPayItemsBean payDetails = InsPayRecordBean.InsPayItemsBean.getBean(response.getData());
        // A reply that parses to null leaves selectedPayRecord null and neither prints nor shows a
        // dialog.
        selectedPayRecord = payDetails;
        if (selectedPayRecord != null) {
            if (isPrintDirect)
                printInsPay(selectedPayRecord);
            else
                showPayDetailsDialog(context, payDetails);
        }
    }

    /**
     * 打印即刻到账订单信息
     * @param inspayBean
     */
    private void printInsPay(InsPayRecordBean.InsPayItemsBean inspayBean) {
        // The detail bean is converted to the push-bean shape expected by PrintWrapper before it
        // is sent with the INSPAY type.
        InsPayPushBean bean = BeanUtils.convertInsPayItemsBeanToInspayBean(inspayBean);
        PrintWrapper.sendMessageToPrinter(bean, true, VConsts.INSPAY);
    }
    /**
     * 交易详情对话框
     *
     * @param context
     * @param inspayBean
     */
    public void showPayDetailsDialog(final Context context, final InsPayRecordBean.InsPayItemsBean inspayBean) {
        // Each call bumps the counter, giving every DialogFragment a distinct tag so a second
        // dialog does not reuse the first one's tag.
        dialogCount++;
        // An empty or null bill title shows as 未填写.
        String bill_title = TextUtils.isEmpty(inspayBean.bill_title) ? "未填写" : inspayBean.bill_title;
        String str_one = "";
        String str_two = "";
        String str_three = "";

        boolean open_rl_three = false;
        boolean open_rl_copy = false;
        boolean open_rl_master_copy = false;
        boolean open_refresh = false;

        // Pay status 1 or 2 is pending; the pending line appears only when secpay_msg is present,
        // but the refresh option is turned on either way.
        if (inspayBean.pay_status == 1 || inspayBean.pay_status == 2) {//待支付或者待确认
            if (!StringUtils.strIsEmtry(inspayBean.secpay_msg))
                str_one += "订单状态: 待支付(" + inspayBean.secpay_msg + ")" + "\n\n";
            open_refresh = true;
        }
        str_one += "油  枪  号: " + inspayBean.oil_gun;
        str_one += "\n原        价: " + inspayBean.orig_price + "元";
        // The operator name comes from preferences, not from the order, so it is the logged-in
        // user's name.
        str_one += "\n操作人员: " + BaseApplication.getInstance().getPreferenceConfig().getString("name", "");

        str_one += "\n\n" + inspayBean.station_name;
        str_one += "\n订  单  号: " + StringUtils.addSpace(inspayBean.master_code, 4, " ");

        if (!StringUtils.strIsEmtry(inspayBean.out_trade_no)) {
            str_two += "交易单号: " + inspayBean.out_trade_no;
        }
        // With create_time present, payment and creation times are shown separately; otherwise
        // order_time appears alone.
        if (!StringUtils.strIsEmtry(inspayBean.create_time)) {
            str_two += "\n付款时间: " + inspayBean.order_time;
            str_two += "\n下单时间: " + inspayBean.create_time;
        } else {
            str_two += "\n时        间: " + inspayBean.order_time;
        }

        if (!StringUtils.strIsEmtry(inspayBean.phone))
            str_two += "\n手  机  号: " + inspayBean.phone;

        // These three checks write at most one 专车 line: type with number, type alone, or number
        // alone; nothing when both are empty.
        if (!StringUtils.strIsEmtry(inspayBean.car_type) && !StringUtils.strIsEmtry(inspayBean.car_no)) {
            str_two += "\n专        车: " + inspayBean.car_type + "  " + inspayBean.car_no;

        }
        if (!StringUtils.strIsEmtry(inspayBean.car_type) && StringUtils.strIsEmtry(inspayBean.car_no)) {
            str_two += "\n专        车: " + inspayBean.car_type;

        }
        if (StringUtils.strIsEmtry(inspayBean.car_type) && !StringUtils.strIsEmtry(inspayBean.car_no)) {
            str_two += "\n专        车: " + inspayBean.car_no;

        }
        if (!StringUtils.strIsEmtry(inspayBean.user_info)) {
            str_two += "\n会员信息: " + inspayBean.user_info;
        }

        // The fuel label is chosen from the number: values below 50 get the 柴油 suffix and 50 and
        // above the 汽油 suffix, for example 0 gives 0号柴油 and 92 gives 92号汽油.
        if (inspayBean.oil_type < 50) {
            str_two += "\n\n油        品: " + inspayBean.oil_type + "号柴油";
        } else {
            str_two += "\n\n油        品: " + inspayBean.oil_type + "号汽油";
        }
         str_two += "\n油        量: " + inspayBean.oil_amount + "升";
         str_two += "\n单        价: " + inspayBean.orig_sell_price + "元/升";
         str_two += "\n会  员  价: " + inspayBean.wcc_sell_price + "元/升";
         str_two += "\n实        付: " + inspayBean.pay_amt + "元";
         str_two += "\n共  优  惠: " + inspayBean.extra_favor + "元";

         // Full-width colons in the coupon text are replaced with full-width spaces before
         // appending.
         if (!TextUtils.isEmpty(inspayBean.coupon_msg)) {
             String coupon_msg= inspayBean.coupon_msg.replace("：","　");
             str_two += "\n"+coupon_msg;
         }


        // The subsidy line is skipped for null, empty or exactly "0"; a value like "0.00" still
        // shows.
        if (inspayBean.discount != null && inspayBean.discount.length() > 0 && !inspayBean.discount.equals("0")) {
            str_two += "\n油站补贴: " + inspayBean.discount + "元";
        }
        str_two += "\n\n抬头名称: " + bill_title;

        if (!StringUtils.strIsEmtry(inspayBean.tax_payer_id))
            str_two += "\n别        号: " + inspayBean.tax_payer_id;

        if (!StringUtils.strIsEmtry(inspayBean.tax_reg_address))
            str_two += "\n单位地址: " + inspayBean.tax_reg_address;

        if (!StringUtils.strIsEmtry(inspayBean.tax_reg_tel))
            str_two += "\n电话号码: " + inspayBean.tax_reg_tel;

        if (!StringUtils.strIsEmtry(inspayBean.tax_bank_name))
            str_two += "\n开户银行: " + inspayBean.tax_bank_name;

        if (!StringUtils.strIsEmtry(inspayBean.tax_bank_account))
            str_two += "\n银行账号: " + inspayBean.tax_bank_account;

        // Compared against ±15 below to pick the invoice mode.
        int timePast = StringUtils.systemCompareToTime(inspayBean.order_time);

        // Labels depend on hardware: a normal phone shows 确认, other hardware shows 补打.
        String right_btn_txt = VConsts.hardware_type == VConsts.NORMAL_PHONE ? "确认" : "补打";
        String title = VConsts.hardware_type == VConsts.NORMAL_PHONE ? "即时支付订单信息" : "手机支付订单信息";

        String msg="";
        // With openBill 0 the dialog offers cancel and confirm/print; otherwise it offers reprint
        // and mark-invoice-issued.
        if (VConsts.openBill == 0) {
            if (inspayBean.is_vip == 1) {//VIP卡支付
                msg = "VIP卡支付";
            }
            try {
                CustomDialog.newInstance(
                        "",
                        msg,
                        title,
                        "取消",
                        right_btn_txt,
                        str_one,
                        str_two,
                        str_three,
                        true,
                        open_rl_copy,
                        true,
                        open_rl_master_copy,
                        open_rl_three,
                        0,
                        open_refresh,
                        new ButtonCallBack() {
                            @Override
                            public void setCancelOnclick(DialogFragment customDialog) {
                                customDialog.dismiss();
                            }

                            @Override
                            public void setPrintOnclick(DialogFragment customDialog) {
                                // On a normal phone the right button does nothing here; the dialog
                                // stays open.
                                if (VConsts.hardware_type!=VConsts.NORMAL_PHONE){
                                    int payStatus=inspayBean.pay_status;
                                    // Pending orders fetch fresh details, which opens a new
                                    // dialog, instead of printing stale data.
                                    if (payStatus==1||payStatus==2){//待支付或待确认
                                        loadPayDetails(inspayBean.order_code,false);
                                    }else {
                                        MobclickAgent.onEvent(context, "RecordActivity_Print_Inspay_Order_Info");
                                        printInsPay(inspayBean);
                                        customDialog.dismiss();
                                    }
                                }
                            }
                        },
                        new CopyCallBack() {
                            @Override
                            public void setOrderCopy() {
                                // In this branch order copy takes order_code and the other copy
                                // takes master_code; the invoice branch uses them the other way
                                // round.
                                SystemUtil.copy(inspayBean.order_code, context);
                                ToastUtils.toastShort(context, "单号已复制");
                            }

                            @Override
                            public void setOilCopy() {
                                SystemUtil.copy(inspayBean.master_code, context);
                                ToastUtils.toastShort(context, "单号已复制");
                            }

                            @Override
                            public void setNoneOilCopy() {

                            }
                        }

                ).show(getFragmentManager(), "SecondsOrderFragment" + dialogCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            if (inspayBean.is_vip == 1) {//VIP卡支付
                msg = "VIP卡支付";
            }

            // Mode 1 is used only for an unissued invoice whose timePast lies in [-15, 15]; for
            // example 10 gives 1, while 20 or an issued invoice gives 2.
            int billType=0;
            String leftBtnCode = "已开发票";

            if (inspayBean.is_open_bill==0){//未开
                if (timePast>=-15&&timePast<=15){//15分钟内
                    billType=1;
                }else {//超过15分钟
                    billType=2;
                }
            }else {
                billType=2;
            }

            // In this branch the left button label 补打 goes to the cancel callback, which prints.
            CustomDialog.newInstance(
                    "",
                    msg,
                    title,
                    "补打",
                    leftBtnCode,
                    str_one,
                    str_two,
                    str_three,
                    true,
                    open_rl_copy,
                    true,
                    true,
                    open_rl_master_copy,
                    billType,
                    false,
                    new ButtonCallBack() {
                        @Override
                        public void setCancelOnclick(DialogFragment customDialog) {
                            // The left button prints the order and then closes the dialog.
                            printInsPay(inspayBean);
                            customDialog.dismiss();
                        }

                        @Override
                        public void setPrintOnclick(DialogFragment customDialog) {
                            // 确认已开发票
                            if (NetUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                                dismissLoadingProgressDialog();
                                showLoadingAnimation();
                                AllHttpRequest.requestOrderSureBill(inspayBean.order_code, getUrlHead());
                                customDialog.dismiss();
                            }
                        }
                    },
                    new CopyCallBack() {
                        @Override
                        public void setOrderCopy() {
                            SystemUtil.copy(inspayBean.master_code, context);
                            ToastUtils.toastShort(context, "单号已复制");
                        }

                        @Override
                        public void setOilCopy() {
                            SystemUtil.copy(inspayBean.order_code, context);
                            ToastUtils.toastShort(context, "单号已复制");
                        }

                        @Override
                        public void setNoneOilCopy() {

                        }
                    }

            ).show(getFragmentManager(), "SecondsOrderFragment" + dialogCount++);

        }
    }

    /**
     * 显示订单列表
     * @param payBean
     */
    private void showOrderList(CurrentCarPositionBean payBean) {
        // Renders one page of list results; a refresh replaces the rows, otherwise the page is
        // appended.
        ArrayList<CurrentCarPositionBean.InfoItemsBean> payBeanItem=payBean.items;

        // The list is made visible up front and hidden again only when a refresh returns no rows.
        recyclerView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);


        // A refresh starts from an empty list; load-more keeps the existing rows.
        if (refreshing) {
            items.clear();
        }
        if (payBeanItem != null && payBeanItem.size() > 0) {
            for (CurrentCarPositionBean.InfoItemsBean bean : payBeanItem) {
                items.add(new OrderItem(bean,2));
                // After the loop endDate holds the last item's order_time, which the next
                // load-more sends as its end bound.
                endDate=bean.order_time;
            }
            // The adapter gets the full list, then is told load-more may continue.
            adapter.setData(items);
            adapter.notifyDataChangeAfterLoadMore(true);
        } else {
            // An empty refresh shows the empty layout; an empty load-more stops paging and adds
            // the no-more footer.
            if (refreshing){
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }else {
                adapter.notifyDataChangeAfterLoadMore(false);
                adapter.addNoMoreView();
                // The 72-hour toast is shown only when no range was confirmed, since the default
                // window is the last three days.
                if (!dateRangeSelected){
                    ToastUtils.toastShort(context, "72小时内的订单已经翻完了");
                }
            }

        }
    }
    /**
     * 初始化加载更多
     */
    private void initLoadMore() {
        adapter.openLoadingMore(true);
        adapter.setOnLoadMoreListener(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Appends the next page using endDate as already moved by showOrderList.
        loadOrders(false);
    }

    /**
     * 查询时间选择
     */
    private String[] showDateChooser() {
        // The chooser view is re-inflated on each call and the button fields rebound to the new
        // buttons.
        View ll = View.inflate(context, R.layout.component_choose_date, null);

        btnStartDate = (Button) ll.findViewById(R.id.btn_comp_select_date1);
        btnEndDate = (Button) ll.findViewById(R.id.btn_comp_select_date2);

        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before opening the calendar so setTime knows which end to fill.
                endDateSelected = false;
                showDateSelect();
            }
        });

        btnEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDateSelected = true;
                showDateSelect();
            }
        });

        AlertDialog dialog = new AlertDialogM.Builder(context)
                .setTitle("选择时间段")
                .setView(ll)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(context, "MainActivity_Choose_EndTime_sure_btn");
                        //按确定 加载数据

                        if (checkDateRange()) {
                            if (NetUtils.isNetworkAvailable(context)) {
                                // The label shows the first ten characters of each pick, so both
                                // must be at least ten characters long.
                                timeTv.setText(startTime.substring(0,10)+" 至 "+endTime.substring(0,10));
                                dateRangeSelected=true;
                                loadOrders(true);
                            }
                            // The picks are cleared even when offline, so the next range needs
                            // fresh start and end picks.
                            startTime = "";
                            endTime = "";
                            dialog.cancel();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(context, "MainActivity_Choose_EndTime_cancel_btn");
                        dialog.cancel();
                    }
                })
                .create();
        dialog.show();
        // The return value is always null.
        return null;
    }

    /**
     * 时间参数校验
     *
     * @return
     */
    private boolean checkDateRange() {
        // Checks in order: both picks set, at most one day apart, and end strictly after start;
        // the first failure toasts and returns false.
        if (startTime == null || startTime.length() == 0) {
            ToastUtils.toastShort(context, "请先设置开始时间！");
            return false;
        }
        if (endTime == null || endTime.length() == 0) {
            ToastUtils.toastShort(context, "请先设置结束时间！");
            return false;
        }
        // A gap computed by cal_daysBetween above 1 is rejected; 1 or less passes to the order
        // check.
        if (DateTime.cal_daysBetween(startTime, endTime) > 1) {
            ToastUtils.toastShort(context, "时间相隔请勿超过一天！");
            return false;
        }
        // A positive result from StrToLongBetween means end is later than start; zero or negative
        // fails with the end-after-start toast.
        if (DateTime.StrToLongBetween(startTime, endTime) > 0) {
            return true;
        }
        ToastUtils.toastShort(context, "结束时间应大于开始时间！");
        return false;
    }
    @Override
    public void onInvisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // While registered, the controller manager can deliver request results to refresh; the
        // entry is removed again in onPause.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(fragment);
    }

    /** 订单实体类 */
    public class OrderItem {
        /**
         * The list reply's item that a row shows; convertItem and the click listener read its
         * fields.
         */
        public CurrentCarPositionBean.InfoItemsBean info;

        public OrderItem(CurrentCarPositionBean.InfoItemsBean payBean, int uiType) {
            info = payBean;
        }
    }

}
