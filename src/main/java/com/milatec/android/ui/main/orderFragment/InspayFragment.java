/*
 * Shows one of three order lists (payment records, refund requests or refunded records), chosen by
 * the "list_type" argument, and lets staff view, reprint or refund the orders in it. Requests go
 * out through AllHttpRequest or the controller manager, and their results come back as Message
 * objects to refresh(), which dispatches on msg.what to parsing, list, dialog and print helpers.
 * OrderItemAdapter renders the rows and sends button clicks back into the fragment, for example to
 * reprint or to start a refund. The fragment and adapter share pageNo, isPullRefresh, orderType
 * and pendingOrderCode. initView() must run before init(), because fetching and showing results
 * use the views and listType that initView() sets.
 */
package com.milatec.android.ui.main.orderFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.EventBusMsg;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.InsPayRecordBean;
import com.milatec.android.bean.ProductBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.SummaryBean;
import com.milatec.android.bean.fleet_card.FleetCardOrderDetailResponse;
import com.milatec.android.bean.fleet_card.FleetCardOrderResponse;
import com.milatec.android.bean.fleet_card.FleetCardSettleRecordResponse;
import com.milatec.android.bean.fleet_card.RefundedRecordBean;
import com.milatec.android.bean.fleet_card.RefundedRecordResponseBean;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.main.mainfragment.BaseFragment;
import com.milatec.android.ui.main.mainfragment.OrderTabFragment;
import com.milatec.android.ui.refund.RefundStatusActivity;
import com.milatec.android.ui.statics.SummaryRecordActivity;
import com.milatec.android.ui.view.CustomDialog;
import com.milatec.android.ui.view.PullUpListView;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.BeanUtils;
import com.milatec.android.utils.ButtonCallBack;
import com.milatec.android.utils.CopyCallBack;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.SystemUtil;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 即时支付
 */
public class InspayFragment extends BaseFragment implements IActivity, View.OnClickListener, AdapterView.OnItemClickListener, PullUpListView.OnRefreshListener {
    /**
     * Tag that onMessageEvent requires before it acts on an EventBus message.
     */
    public static final String EVENTBUS_TAG = "eventBus_tag";
    public static final int TYPE_INSPAY = 3;//即时支付
    public static final int TYPE_NULL = 4;
    /**
     * Set only by the swipe-to-refresh listener, so that the next non-empty page replaces the
     * adapter contents instead of being appended; showRecords and showRefundedRecords reset it
     * once they have cleared.
     */
    public boolean isPullRefresh = false;

    public PullUpListView listView;
    public SwipeRefreshLayout refreshLayout;
    public Context context;
    public OrderItemAdapter orderAdapter;
    /**
     * Filled from the "inspay_url" argument in init() and passed to every payment-record request.
     */
    public String recordUrl = "";
    /**
     * Read from the "list_type" argument in initView(); 0 requests payment records, 1 the refund
     * list, 2 the refunded list, and other values issue no request.
     */
    public int listType = 0;
    /**
     * 0 or 1, switched by payButton and pintuanButton; requests receive it as the flag orderType
     * == 1, and printOrder uses it to pick the printer call.
     */
    public int orderType = 0;

    public View failLayout;
    public ImageButton refreshButton;
    public TextView failTextView1;
    public TextView failTextView2;
    /**
     * Detail of the order last opened or reprinted; requestOrderDetail clears it so that a failed
     * lookup cannot show the previous order.
     */
    public InsPayRecordBean.InsPayItemsBean mInspayItemBean = null;
    /**
     * Next page to request. Fresh fetches and swipe refresh reset it to 1, and each non-empty page
     * adds 1: after page 1 arrives it is 2, so the next pull-up asks for page 2.
     */
    public int pageNo = 1;
    public int payMode = 1; // 支付部分，固定为1

    public EditText refundUsername;
    public EditText refundPassword;
    /**
     * Order code waiting for a refund. The adapter's refund dialog sets it, and requestFleetRefund
     * consumes it and sets it back to null once the settlement summary arrives.
     */
    public String pendingOrderCode = null;
    /**
     * Passed as the search text of every payment-record request.
     */
    public String searchKey = "";
    public View rootView;
    /**
     * Alias of this, for anonymous listeners where this would mean the listener itself.
     */
    public InspayFragment self;
    public LinearLayout tabLayout;
    public Button payButton;
    public Button pintuanButton;

    /**
     * Stores the record URL and list type in the arguments; init() and initView() read them back,
     * so the fragment must be built here for getArguments() to be non-null.
     */
    public static InspayFragment newInstance(String urlString, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("inspay_url", urlString);
        bundle.putInt("list_type", type);
        InspayFragment fragment = new InspayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_tab_content, container, false);
        // Set here so that self is available before any listener or request uses it.
        self = this;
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

    @Override
    public void init() {
        // The URL must be read before fetchRecords, which passes it to the payment-record request.
        recordUrl = getArguments().getString("inspay_url");
        fetchRecords(false);
        // EventBus throws if the same subscriber registers twice, so the check lets init() run
        // more than once; onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(self))
            EventBus.getDefault().register(self);
    }

    /**
     * Starts a fresh load from page 1 for the current listType; the response reaches refresh() and
     * then handleRecordResponse. Without a network the list is hidden and the failure layout
     * shown, and no request is sent.
     */
    public final void fetchRecords(boolean isShowload) {
        pageNo = 1;
        if (NetUtils.isNetwork(context)) {//判断网络是否连接
            switch (listType) {
                case 0:
                    AllHttpRequest.requestPayRecords(getUrlHead(), 8, null, searchKey, payMode, "", "",
                            recordUrl, self, true, pageNo, orderType == 1);
                    break;
                case 1:
                    // Refund requests are scoped by the station id "st_id" from the current
                    // config, which is -1 when absent.
                    AllHttpRequest.requestRefundList((BaseActivity) getActivity(), BaseApplication.getInstance().getCurrentConfig().getInt("st_id", -1));
                    break;
                case 2:
                    AllHttpRequest.requestRefundedList((BaseActivity) getActivity(), BaseApplication.getInstance().getCurrentConfig().getInt("st_id", -1));
                    break;
            }
        } else {
            listView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        // listType must be known before the adapter is built below, since the adapter copies it.
        listType = getArguments().getInt("list_type");
        context = getActivity();

        failLayout = rootView.findViewById(R.id.fail_layout);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.green_main);
        // Swipe-to-refresh reloads from page 1 and marks isPullRefresh, so the first page that
        // arrives replaces the rows already shown instead of adding to them.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                pageNo = 1;
                isPullRefresh = true;
                if (NetUtils.isNetworkAvailable(context)) {
                    switch (listType) {
                        case 0:
                            AllHttpRequest.requestPayRecords(getUrlHead(), 8, null, searchKey, payMode, "", "",
                                    recordUrl, self, true, pageNo, orderType == 1);
                            break;
                        case 1:
                            AllHttpRequest.requestRefundList((BaseActivity) getActivity(),
                                    BaseApplication.getInstance().getCurrentConfig().getInt("st_id", -1));
                            break;
                        case 2:
                            AllHttpRequest.requestRefundedList((BaseActivity) getActivity(), BaseApplication.getInstance().getCurrentConfig().getInt("st_id", -1));
                            break;
                    }
                }
            }
        });

        refreshButton = failLayout.findViewById(R.id.refresh_btn);
        failTextView1 = failLayout.findViewById(R.id.fail_tv1);
        failTextView2 = failLayout.findViewById(R.id.fail_tv2);
        // Retry button on the failure layout; it keeps the current pageNo and does not set
        // isPullRefresh, so any result it gets is appended.
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetUtils.isNetworkAvailable(context)) {
                    switch (listType) {
                        case 0:
                            AllHttpRequest.requestPayRecords(getUrlHead(), 8, null, searchKey, payMode, "", "",
                                    recordUrl, self, true, pageNo, orderType == 1);
                            break;
                        case 1:
                            AllHttpRequest.requestRefundList((BaseActivity) getActivity(),
                                    BaseApplication.getInstance().getCurrentConfig().getInt("st_id", -1));
                            break;
                        case 2:
                            AllHttpRequest.requestRefundedList((BaseActivity) getActivity(),
                                    BaseApplication.getInstance().getCurrentConfig().getInt("st_id", -1));
                            break;
                    }
                }
            }

        });


        // The list's own refresh listener is onRefresh() below, which loads the next page; item
        // taps go to onItemClick.
        listView = (PullUpListView) rootView.findViewById(R.id.pulv_content);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.enableRefresh();
        orderAdapter = new OrderItemAdapter(context,this);
        orderAdapter.setListType(listType);
        listView.setAdapter(orderAdapter);
        tabLayout = rootView.findViewById(R.id.tab_linear_layout);
        payButton = rootView.findViewById(R.id.btn_pay);
        pintuanButton = rootView.findViewById(R.id.btn_pintuan);

        // The payment/group-buy tabs only apply to the payment-record list.
        tabLayout.setVisibility((listType == 0) ? View.VISIBLE : View.GONE);
        // Switching tab empties the list, hands the new orderType to the adapter for badge and
        // button choice, moves the green underline and reloads from page 1.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = 0;
                orderAdapter.clearData();
                orderAdapter.setOrderType(orderType);
                payButton.setBackgroundResource(R.drawable.bg_grey10_bottom_line_green);
                pintuanButton.setBackgroundResource(R.color.white);
                fetchRecords(false);
            }
        });

        pintuanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = 1;
                orderAdapter.clearData();
                orderAdapter.setOrderType(orderType);
                payButton.setBackgroundResource(R.color.white);
                pintuanButton.setBackgroundResource(R.drawable.bg_grey10_bottom_line_green);
                fetchRecords(false);
            }
        });
    }

    /**
     * Acts only on messages with EVENTBUS_TAG and a non-empty text, which is passed on with the
     * fragment in R.id.fl_rootview; that fragment must be an OrderTabFragment or the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  // ThreadMode：在主线程中运行
    public void onMessageEvent(EventBusMsg msg) {
        if (EVENTBUS_TAG.equals(msg.getTag()) && !StringUtils.strIsEmtry(msg.getMessage()))
            AllHttpRequest.requestConsumedGpnAndPosInfoTab(msg.getMessage(), true, (OrderTabFragment) getFragmentManager().findFragmentById(R.id.fl_rootview), getUrlHead());
    }


    /**
     * Only the time_tv view has a handler; every other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_tv:
                showDateSelect();
                break;
            default:
                break;
        }
    }

    /**
     * Item taps open details only in the payment-record list; printCheck false makes the result
     * arrive as code 37, which shows the detail dialog.
     */
    @Override
    public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
        if (listType == 0) {
            InsPayRecordBean.InsPayItemsBean bean = (InsPayRecordBean.InsPayItemsBean) orderAdapter.getItem(position); // 返回当前行的数据

            String order_code = bean.order_code;

            requestOrderDetail(order_code, 0, false);
        }

    }

    /**
     * Pull-up load-more: it requests pageNo without resetting it, so payment records continue from
     * the next page, while the refund lists, which take no page, are requested whole again.
     */
    @Override
    public void onRefresh() {
        switch (listType) {
            case 0:
                AllHttpRequest.requestPayRecords(getUrlHead(), 8, null, searchKey, payMode, "", "",
                        recordUrl, self, true, pageNo, orderType == 1);
                break;
            case 1:
                AllHttpRequest.requestRefundList((BaseActivity) getActivity(),
                        BaseApplication.getInstance().getCurrentConfig().getInt("st_id", -1));
                break;
            case 2:
                AllHttpRequest.requestRefundedList((BaseActivity) getActivity(), BaseApplication.getInstance().getCurrentConfig().getInt("st_id", -1));
                break;
        }
    }

    /**
     * Result handler for the requests started here. The loading dialog is always dismissed first,
     * and any exception while handling is logged instead of crashing the screen.
     */
    @Override
    public void refresh(Message msg) {
        dismissLoadingProgressDialog();
        try {
            switch (msg.what) {
                // 26 is a successful record response; 27 is a failure and passes null, which shows
                // the failure layout without a server message.
                case 26:
                    handleRecordResponse((ResponseBean) msg.obj);
                    break;
                case 27:
                    LogUtils.d("request record fail" + msg);
                    handleRecordResponse((ResponseBean) null);
                    break;
                // 37 and 38 are the success codes that requestOrderDetail sets for show and print,
                // and 39 is its failure code.
                case 37: {//查看即时支付详情
                    handleOrderDetail((ResponseBean) msg.obj, false);
                    break;
                }
                case 38: {
                    handleOrderDetail((ResponseBean) msg.obj, true);
                    break;
                }
                case 39: {
                    Toast.makeText(context, "获取即时支付详情失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // 43 carries the settlement summary whose first record requestFleetRefund uses to
                // send the pending refund; 44 is the failure of that lookup and is also written to
                // the database log.
                case 43: {
                    requestFleetRefund((ResponseBean) msg.obj);
                    break;
                }
                case 44: {
                    Toast.makeText(context, "获取班结记录失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                    DbUtils.eHandler(context, "msg.what:" + msg.what + ",msg.getData:" + msg.getData(), SummaryRecordActivity.class.getSimpleName());
                    break;
                }
                case 57: {
                    onRefundResult((ResponseBean) msg.obj, false);
                    break;
                }
                case 58: {
                    onRefundResult((ResponseBean) msg.obj, true);
                    break;
                }
                case 59: {
                    Toast.makeText(context, "查询非油品信息失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The server's info text is shown whatever the status.
                case 215:
                    ResponseBean requestRefundResp = (ResponseBean) msg.obj;
                    if (200 == requestRefundResp.getStatus()) {
                        ToastUtils.toastShort(context, requestRefundResp.getInfo().toString());
                    } else {
                        ToastUtils.toastShort(context, requestRefundResp.getInfo().toString());
                    }
                    break;
                case 216:
                case 303: {
                    Toast.makeText(context, "网络无法连接,请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 302:
                    ResponseBean numResp = (ResponseBean) msg.obj;

                    if (200 == numResp.getStatus()) {
                        ToastUtils.toastShort(context, numResp.getInfo().toString());
                    } else {
                        ToastUtils.toastShort(context, numResp.getInfo().toString());
                    }
                    break;
                case 314:
                    ResponseBean refundResp = (ResponseBean) msg.obj;
                    if (200 == refundResp.getStatus()) {
                        ToastUtils.toastShort(context, refundResp.getInfo());
                    } else {
                        ToastUtils.toastShort(context, refundResp.getInfo());
                    }
                    break;
                case 315:
                    ToastUtils.toastShort(context.getApplicationContext(), "请求退款失败，请重试");
                    break;
                // After a refund confirmation the list is requested again so that the row's new
                // state appears.
                case 316: {
                    ResponseBean re = (ResponseBean) msg.obj;
                    dismissLoadingProgressDialog();
                    if (200 == re.getStatus()) {
                        ToastUtils.toastShort(context, re.getInfo());
                    } else {
                        ToastUtils.toastShort(context, re.getInfo());
                    }
                    onRefresh();
                    break;
                }
                case 317:
                    dismissLoadingProgressDialog();
                    ToastUtils.toastShort(context.getApplicationContext(), "退款失败，请重试");
                    break;
                // Handled like 26: both hand the response to handleRecordResponse, and 319 is
                // handled like 27.
                case 318:
                case 322:
                    handleRecordResponse((ResponseBean) msg.obj);
                    dismissLoadingProgressDialog();
                    break;
                case 319:
                    LogUtils.d("request record fail" + msg);
                    handleRecordResponse((ResponseBean) null);
                    break;
                // Only logged; the list and its refresh indicators are left as they are.
                case 323:
                    LogUtils.d("request record fail" + msg);
                    break;
                default:
                    break;

            }

        } catch (Exception e) {
            // Exceptions go to the database log and to the console log.
            DbUtils.exceptionHandler(e);
            LogUtils.e(e);
        }
    }

    /**
     * On status 200 the first settlement summary item's id is sent with pendingOrderCode to refund
     * the fleet-card order, and the pending code is then cleared. An empty item list makes get(0)
     * throw, which is caught and logged, and pendingOrderCode stays set. For any other status
     * nothing is sent.
     */
    public final void requestFleetRefund(ResponseBean response) {
        int authorize = response.getStatus();
        if (200 == authorize) {
            try {
                SummaryBean gson = FleetCardSettleRecordResponse.getSummaryBean(response.getData(), true);
                SummaryBean.TimeBean header = gson.items.get(0);
                AllHttpRequest.requestRefundFleetCard((BaseActivity) getActivity(), pendingOrderCode, header.id);
                pendingOrderCode = null;
            } catch (Exception ex) {
                DbUtils.exceptionHandler(ex);
            }
        }
    }

    public final void onRefundResult(ResponseBean response, boolean print) {

    }


    /**
     * A null or non-200 response shows the failure layout, with the server's info when there is
     * one, and stops both refresh spinners. A success is parsed by listType. Lists 1 and 2 are
     * emptied first, because their requests take no page and each response holds the whole list.
     */
    public final void handleRecordResponse(ResponseBean respBean) {
        if (respBean == null || 200 != respBean.getStatus()) {
            listView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            if (respBean != null) {
                failTextView1.setText(respBean.getInfo());
            }
            failTextView2.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            listView.onRefreshComplete();
        } else {
            failLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (listType == 0) {
                InsPayRecordBean record = FleetCardOrderResponse.toInsPayRecordBean(respBean.getData());
                showRecords(record);
            } else if (listType == 1) {
                InsPayRecordBean record = FleetCardOrderResponse.toRefundRecordBean(respBean.getData());
                orderAdapter.clearData();
                showRecords(record);
            } else if (listType == 2) {
                // The raw data array is wrapped as the value of a "data" key so that Gson can map
                // it onto RefundedRecordResponseBean; for example "[{...}]" becomes
                // {"data":[{...}]}.
                String json = "{ \"data\" :" + respBean.getData() + "}";
                RefundedRecordResponseBean responseBean = new Gson().fromJson(json, RefundedRecordResponseBean.class);
                RefundedRecordBean recordBean = RefundedRecordBean.beanFrom(responseBean);
                orderAdapter.clearData();
                showRefundedRecords(recordBean);
            }
        }
    }

    /**
     * Appends one page of payment or refund records. A null or empty page means the end of the
     * data: load-more is turned off and "加载完成." is shown, and pageNo stays put. A non-empty page
     * adds 1 to pageNo and turns load-more back on. For example, page 1 with eight items sets
     * pageNo to 2, and an empty page 2 then stops loading.
     */
    public final void showRecords(InsPayRecordBean result) {
        refreshLayout.setRefreshing(false);
        ArrayList<InsPayRecordBean.InsPayItemsBean> list;
        if (result == null) {
            listView.onRefreshComplete();
            listView.disableRefresh();
            ToastUtils.toastShort(context, "加载完成.");
        } else {
            list = result.items;
            listView.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            if (list == null || list.size() == 0) {
                listView.onRefreshComplete();
                listView.disableRefresh();
                ToastUtils.toastShort(context, "加载完成.");
            } else {
                // An empty page does not clear the list, so isPullRefresh stays set until a
                // non-empty page arrives.
                if (isPullRefresh) {
                    orderAdapter.clearData();
                    isPullRefresh = false;
                }
                pageNo += 1;
                orderAdapter.addData(list);
                listView.onRefreshComplete();
                listView.enableRefresh();
            }

            // Checked after the page is added, so the "no data" view appears only when the adapter
            // holds nothing at all.
            if (orderAdapter.getCount() == 0) {
                listView.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                failTextView1.setText("暂无数据，请重新刷新");
                failTextView2.setVisibility(View.GONE);
            }
            // The refund list is not paged, so load-more is turned off after every response.
            if (listType == 1) {
                listView.onRefreshComplete();
                listView.disableRefresh();
                ToastUtils.toastShort(context, "加载完成.");
            }
        }
    }

    /**
     * Same flow as showRecords for the refunded list, but the rows go into the adapter's separate
     * refund list, and load-more is not forced off after a non-empty response.
     */
    public final void showRefundedRecords(RefundedRecordBean result) {
        refreshLayout.setRefreshing(false);
        ArrayList<RefundedRecordBean.RefundedRecordItemBean> list;
        if (result == null) {
            listView.onRefreshComplete();
            listView.disableRefresh();
            ToastUtils.toastShort(context, "加载完成.");
        } else {
            listView.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            list = result.items;
            if (list == null || list.size() == 0) {
                listView.onRefreshComplete();
                listView.disableRefresh();
                ToastUtils.toastShort(context, "加载完成.");
            } else {
                if (isPullRefresh) {
                    orderAdapter.clearData();
                    isPullRefresh = false;
                }
                pageNo += 1;
                orderAdapter.addRData(list);
                listView.onRefreshComplete();
                listView.enableRefresh();
            }

            if (orderAdapter.getCount() == 0) {
                listView.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                failTextView1.setText("暂无数据，请重新刷新");
                failTextView2.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Stops when ExceptionHandler.handNetResp rejects the response or the detail cannot be parsed;
     * otherwise the parsed order is kept in mInspayItemBean and then printed or shown.
     */
    public final void handleOrderDetail(ResponseBean respBean, boolean printCheck) {
        if (!ExceptionHandler.handNetResp(context, respBean)) return;
        mInspayItemBean = FleetCardOrderDetailResponse.toRecordBean(respBean.getData());
        if (mInspayItemBean == null) return;
        printOrShowDetail(printCheck);
    }

    /**
     * printCheck true comes from a row's reprint button (code 38) and prints straight away; false
     * comes from tapping a row (code 37) and opens the dialog. Neither path passes a product bean.
     */
    public final void printOrShowDetail(boolean printCheck) {
        if (printCheck) {
            printOrder(mInspayItemBean,null);
        } else {
            showPayDetailsDialog(context, mInspayItemBean,null);
        }
    }

    /**
     * Both preference flags default to true, and printing happens only when a flag is true.
     * orderType 0 sends a normal receipt and 1 a group-buy receipt. A separate product receipt
     * needs a product bean with items and an order code; the calls in this class pass null, so
     * only the order receipt prints.
     */
    public final void printOrder(InsPayRecordBean.InsPayItemsBean bean, ProductBean productBean) {
        if (bean == null) return;

        InsPayPushBean recordBean = BeanUtils.convertInsPayItemsBeanToInspayBean(bean);
        boolean isPrint = BaseApplication.getInstance().getPreferenceConfig().getBoolean("inspay_no_print", true);
        boolean isProductPrint = BaseApplication.getInstance().getPreferenceConfig().getBoolean("none_oil_no_print", true);
        if (isPrint) {
            if (orderType == 0) {
                PrintWrapper.sendMessageToPrinter(recordBean,true,VConsts.INSPAY);
            } else {
                PrintWrapper.sendPintuanMessageToPrinter(recordBean,false, VConsts.INSPAY);
            }
        }
        if (productBean != null && productBean.items != null && productBean.items.size() > 0 && productBean.order_code != null && isProductPrint) {
            PrintWrapper.sendMessageToPrinter(productBean,"",true);
        }
    }

    /*
    * 订单详情对话框
    * */
    public void showPayDetailsDialog(Context context, InsPayRecordBean.InsPayItemsBean bean, ProductBean productBean) {
        // Builds the detail text in blocks: str_one holds gun, price, operator, station and order
        // code, str_two the payment and fuel details, and str_three stays empty. Orders with
        // status "5" or "6" open the refund-status dialog instead of the order dialog.
        if (bean == null) return;
        String str_one = "";
        String str_two = "";
        String str_three = "";
        String title;
        boolean master_code_copy = false;
        boolean open_rl_three = false;
        str_one += "油  枪  号: " + bean.oil_gun;
        str_one += "\n原        价: " + bean.orig_price + "元";
        str_one += "\n操作人员: " + BaseApplication.getInstance().getPreferenceConfig().getString("name", "");
        str_one += "\n\n" + bean.station_name;
        str_one += "\n订  单  号: " + StringUtils.addSpace(bean.master_code, 4, " ");
        if (!StringUtils.strIsEmtry(bean.order_code)) {
            str_two += "油品单号: " + StringUtils.addSpace(bean.order_code, 4, " ");
            master_code_copy = true;
        }
        if (!StringUtils.strIsEmtry(bean.pay_type)) {
            str_two += "\n支付方式: " + bean.pay_type;
        }
        // With a create time both payment and order time are listed; without it only the payment
        // time is.
        if (!StringUtils.strIsEmtry(bean.create_time)) {
            str_two += "\n付款时间: " + bean.order_time;
            str_two += "\n下单时间: " + bean.create_time;
        } else {
            str_two += "\n付款时间: " + bean.order_time;
        }
        if (!StringUtils.strIsEmtry(bean.phone)) {
            str_two += "\n手  机  号: " + bean.phone;
        }

        str_two += "\n\n油        品: " + bean.oil_name;
        str_two += "\n油        量: " + bean.oil_amount + "升";
        str_two += "\n单        价: " + bean.orig_sell_price + "元/升";
        // payMode is 1 in this class, which shows the amount paid and the discount; any other
        // value shows the paid amount as 0.
        if (payMode == 1) {
            str_two += "\n实        付: " + bean.pay_amt + "元";
            str_two += "\n共  优  惠: " + bean.extra_favor + "元";
        } else {
            str_two += "\n实        付: " + "0元";
        }

        String strForRefund = "退款";
        Spannable spanForRefund = new SpannableString(strForRefund);
        spanForRefund.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanForRefund.setSpan(new BackgroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Status "5" is shown as refund in progress and "6" as refunded, each in the refund-status
        // dialog; every other status opens CustomDialog.
        if ("5".equals(bean.status) || "6".equals(bean.status)) {
            if ("5".equals(bean.status)) {
                showRefundStatusDialog(context,bean, str_one + str_two + str_three, "退款中");
            } else if ("6".equals(bean.status)) {
                showRefundStatusDialog(context,bean, str_one + str_two + str_three, "已退款");
            }
        } else {
            // The confirm button reads "补打" (reprint) when payMode is 1, otherwise "确认".
            String sureString = (payMode==1)?"补打":"确认";
            if (VConsts.hardware_type==VConsts.NORMAL_PHONE) {
                title ="即时支付订单信息";
            }
            else {
                title ="手机支付订单信息";
            }
            // The group-buy title replaces the device-based title only on devices matched by
            // isZhengTongDevice and only for "GroupBuy" payments.
            if (VConsts.isZhengTongDevice() && "GroupBuy".equals(bean.pay_type)) {
                title ="拼团支付订单信息";
            }
            CustomDialog.newInstance("", "", title,
                    "取消", sureString,str_one , str_two, str_three, true, open_rl_three,
                    true, master_code_copy, open_rl_three, 0, false,
                    new ButtonCallBack() {
                        @Override
                        public void setCancelOnclick(DialogFragment customDialog) {
                            customDialog.dismiss();
                        }

                        @Override
                        public void setPrintOnclick(DialogFragment customDialog) {
                            // On a plain phone the button only closes the dialog; on other
                            // hardware with payMode 1 it logs an analytics event and prints.
                            if (VConsts.hardware_type==VConsts.NORMAL_PHONE) {
                            }
                            else if (payMode==1) {
                                MobclickAgent.onEvent(context, "RecordActivity_Print_Inspay_Order_Info");
                                printOrder(bean,productBean);
                            }
                            customDialog.dismiss();
                        }

                    }, new CopyCallBack() {
                        @Override
                        public void setOrderCopy() {
                            SystemUtil.copy(bean.order_code, context);
                            ToastUtils.toastShort(context, "单号已复制");
                        }

                        @Override
                        public void setOilCopy() {
                            SystemUtil.copy(bean.master_code, context);
                            ToastUtils.toastShort(context, "单号已复制");
                        }

                        @Override
                        public void setNoneOilCopy() {
                            SystemUtil.copy(productBean.order_code, context);
                            ToastUtils.toastShort(context, "单号已复制");
                        }
                    }
            ).show(getFragmentManager(), "InspayFragment");
        }

    }

    /**
     * Shows the given order text under the refund status heading; its button opens
     * RefundStatusActivity for the order's code and closes the dialog. The views are looked up
     * after show().
     */
    public final void showRefundStatusDialog(Context context, InsPayRecordBean.InsPayItemsBean bean, String str_one, String str_status){
        Dialog dialog = showAlertMid(R.layout.refund_dialog_summary, context, true, 0x01);
        dialog.show();
        TextView textView_context = (TextView) dialog.findViewById(R.id.message2);
        TextView textView_title = (TextView) dialog.findViewById(R.id.message1);
        Button button1 = (Button) dialog.findViewById(R.id.button1);

        textView_context.setText(str_one);
        textView_title.setText(str_status);

        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(context, "RecordActivity_2_RefundStatusActivity");
                RefundStatusActivity.startActivity(context, bean.order_code);
                dialog.cancel();
            }
        });
    }

    /**
     * Asks for administrator credentials before a refund is confirmed. The two inputs are kept in
     * fields so the OK handler can read them, and the outcome comes back through refresh().
     */
    public final void showRefundConfirmDialog(String order_code) {
        View ll = View.inflate(context, R.layout.component_refund_confirm, null);
        refundUsername = ll.findViewById(R.id.refund_username);
        refundPassword = ll.findViewById(R.id.refund_pwd);
        AlertDialog dialog = (new AlertDialogM.Builder(context))
                .setTitle("输入管理员信息")
                .setView(ll)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading dialog shown here is closed by refresh() when any result
                        // arrives.
                        showLoadingAnimation();
                        AllHttpRequest.requestConfirmRefund((BaseActivity) getActivity(), order_code,
                                refundUsername.getText().toString(), refundPassword.getText().toString());
                        dialog.cancel();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Builds a task description for the controller manager: success code 38 when printing or 37
     * when showing, failure code 39, the detail URL, the order code and oiltype as "status".
     * refresh() handles these codes. Any previous progress dialog is dismissed before the new one
     * is shown, and the last detail is cleared so that only this response can fill it.
     */
    public final void requestOrderDetail(String order_code, int oiltype, boolean printCheck) {
        dismissLoadingProgressDialog();
        showLoadingAnimation();
        mInspayItemBean = null;
        try {
            JSONObject json = new JSONObject();
            if (printCheck) {
                json.put(BasicTask.COMPLETED_ID_FIELD, 38);
            } else {
                json.put(BasicTask.COMPLETED_ID_FIELD, 37);
            }

            json.put(BasicTask.FAILED_ID_FIELD, 39);
            json.put(BasicTask.REQUEST_URL_FIELD, Software.FLEET_CARD_GET_ORDER_DETAIL);
            json.put("order_code", order_code);
            json.put("status", oiltype);
            BaseApplication.getInstance().getControllerManager().startTask(12, json);
        } catch (Exception ex) {
            DbUtils.exceptionHandler(ex);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered with the controller manager only between onResume and
        // onPause, the span in which it expects request results.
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
        // Pairs with the registration in init().
        EventBus.getDefault().unregister(self);
    }

    /**
     * Holds two row lists: listType 2 reads refundItems and every other type reads payItems. It
     * keeps the fragment so that row buttons can call its request and dialog methods.
     */
    public static class OrderItemAdapter extends BaseAdapter {
        public List<InsPayRecordBean.InsPayItemsBean> payItems;
        public List<RefundedRecordBean.RefundedRecordItemBean> refundItems;
        public Context context;
        public int listType = 0;
        public int orderType = 0;
        public final InspayFragment fragment;
        public OrderItemAdapter(Context mContext,InspayFragment inspayFragment) {
            context = mContext;
            fragment = inspayFragment;
            payItems = new ArrayList<>();
            refundItems = new ArrayList<>();
        }


        /**
         * Both lists are emptied, whichever one is in use, so a change of tab or list starts
         * empty.
         */
        public void clearData() {
            payItems.clear();
            refundItems.clear();
            notifyDataSetChanged();
        }



        /**
         * Appends instead of replacing, which is what lets paging build up the list; callers clear
         * first when they want a replacement.
         */
        public void addData(List<InsPayRecordBean.InsPayItemsBean> items) {
            payItems.addAll(items);
            notifyDataSetChanged();
        }

        public void addRData(List<RefundedRecordBean.RefundedRecordItemBean> items) {
            refundItems.addAll(items);
            notifyDataSetChanged();
        }

        public int getListType() {
            return this.listType;
        }

        public void setListType(int type) {
            listType = type;
        }

        public int getOrderType() {
            return this.orderType;
        }

        public void setOrderType(int type) {
            orderType = type;
        }

        /**
         * Must select the same list as getItem, or positions would index the wrong list.
         */
        @Override
        public int getCount() {
            if (listType == 2) {
                return refundItems.size();
            } else {
                return payItems.size();
            }
        }

        @Override
        public Object getItem(int position) {
            if (listType == 2) {
                return refundItems.get(position);
            } else {
                return payItems.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row view is inflated on every call and its holder is attached before binding, so
         * each row is built fresh.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (listType == 0) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_query_summary_item, null);

                ViewHolder vh = new ViewHolder(convertView);
                // Payment rows hide the refund status text.
                vh.statusText.setVisibility(View.GONE);
                convertView.setTag(vh);

                ViewHolder holder = (ViewHolder) convertView.getTag();
                bindPayItem(holder,payItems.get(position));
            } else if (listType == 1) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_query_summary_item, null);
                ViewHolder vh = new ViewHolder(convertView);
                vh.statusText.setVisibility(View.GONE);
                convertView.setTag(vh);
                // bindPayItem runs next and sets the third button's final visibility for each list
                // type.
                vh.thirdButton.setVisibility(View.INVISIBLE);
                ViewHolder holder = (ViewHolder) convertView.getTag();
                bindPayItem(holder,payItems.get(position));
            } else if (listType == 2) {
                // Refunded-list entries with type 0 are date headers; any other type wraps an
                // order in temp.data and shows its refund status.
                RefundedRecordBean.RefundedRecordItemBean temp = refundItems.get(position);
                if (temp.type == 0) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_query_summary_item_date_header, null);
                    DateViewHolder dh = new DateViewHolder(convertView);
                    convertView.setTag(dh);
                    bindDateHeader(dh,temp);
                } else {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_query_summary_item, null);
                    ViewHolder vh = new ViewHolder(convertView);
                    vh.statusText.setVisibility(View.VISIBLE);
                    convertView.setTag(vh);
                    vh.thirdButton.setVisibility(View.GONE);
                    ViewHolder holder = (ViewHolder) convertView.getTag();
                    bindPayItem(holder,temp.data);
                }
            }
            return convertView;
        }

        /**
         * Fills one order row. The subtitle is the fuel type and time: under 50 is labelled
         * diesel, otherwise petrol, and -1 means no fuel data; for example 92 gives "92#汽油 " plus
         * the time. Lists other than 0 show the time only. The badge letter is 付 for payments, 核
         * on the group-buy tab, 审 for refund requests and 退 for refunded rows.
         */
        public final void bindPayItem(ViewHolder holder, InsPayRecordBean.InsPayItemsBean bean) {
            String time = DateTime.getTimeStr122901(bean.order_time);
            String title;

            if (bean.oil_type<50) {
                title = bean.oil_type+"#柴油"+" "+ time;
            }
            else {
                title = bean.oil_type+"#汽油"+" "+ time;
            }
            // Checked after the diesel branch, since -1 is also under 50, so it overrides that
            // title.
            if (-1 == bean.oil_type) {
                title  = "暂无油品数据";
            }

            if (listType != 0) {
                title = time;
            }

            String origPrice = bean.orig_price;
            String orderInfoTitle = bean.oil_gun + "号油枪" + " " + origPrice + "元";
            holder.titleText.setText(orderInfoTitle);
            holder.contentText.setText(title);
            String btn_comp_text = "付";
            if (listType == 0 && orderType == 1) {
                btn_comp_text = "核";
            } else {
                if (listType == 1) btn_comp_text = "审";
                if (listType == 2) btn_comp_text = "退";
            }
            holder.firstText.setText(btn_comp_text);
            holder.firstText.setVisibility(View.VISIBLE);
            holder.secondButton.setText("补打");

            if (listType == 0) {
                holder.thirdButton.setText("申请退款");
                holder.thirdButton.setVisibility(View.VISIBLE);
            } else if (listType == 1) {
                holder.thirdButton.setText("审核退款");
                holder.thirdButton.setVisibility(View.VISIBLE);
            } else if (listType == 2) {
                holder.thirdButton.setVisibility(View.GONE);
            }

            // The group-buy tab offers no refund request, overriding the visibility set just
            // above.
            if (listType == 0 && orderType == 1) {
                holder.thirdButton.setVisibility(View.GONE);
            }

            // A type-1 order gets a green badge; any other type gets a red one.
            if (bean.type == 1) {
                holder.firstText.setBackgroundResource(R.drawable.bg_green_circle_with_frame);
            } else {
                holder.firstText.setBackgroundResource(R.drawable.bg_red_circle_with_frame);
            }
            holder.secondButton.setVisibility(View.VISIBLE);
            final String order_code = bean.order_code;
            // Reprint fetches the detail again with printCheck true, so the response comes back as
            // code 38 and goes straight to printOrder.
            holder.secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "RecordActivity_Search_Inspay_Order_Info");
                    fragment.requestOrderDetail(order_code, 0, true);//直接打印
                }

            });
            // In the payment list the button starts a refund request; in the refund list it opens
            // the administrator confirmation.
            holder.thirdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListType() == 0) {
                        String payTime = bean.order_time;
                        long currentTime = System.currentTimeMillis();
                        long refundTimeOut = 0;
                        try {
                            // If the time cannot be parsed, refundTimeOut stays 0, so the elapsed
                            // time is huge and the timeout message follows the error toast.
                            refundTimeOut = SystemUtil.date2Timestamp(payTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            ToastUtils.toastShort(fragment.getActivity().getApplicationContext(), "订单时间错误");
                        }
                        // 付款 30 分钟内才可申请退款
                        if ((currentTime - refundTimeOut) < 30 * 60 * 1000) {
                            String strDetail = "订 单 号: " + bean.order_code + "\n订单时间: " + bean.order_time + "\n原    价: " + bean.orig_price
                                    + "\n实    付: " + bean.pay_amt;
                            (new AlertDialogM.Builder(fragment.getActivity()))
                                    .setTitle("退款：").setMessage(strDetail)
                                    .setPositiveButton("申请退款", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The order code is parked on the fragment while the
                                            // settlement summary is requested; requestFleetRefund
                                            // sends the refund when that summary arrives as code
                                            // 43.
                                            fragment.pendingOrderCode = bean.order_code;
                                            AllHttpRequest.requestSummaryRecord((BaseActivity) fragment.getActivity(),1);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        } else {
                            ToastUtils.toastShort(fragment.getActivity(), "超过30分钟，无法使用手持机退款~");
                        }
                    } else if (getListType() == 1) {
                        fragment.showRefundConfirmDialog(order_code);
                    }
                }
            });

            // Reprint is hidden on plain phones and for type-2 orders.
            if (VConsts.hardware_type==VConsts.NORMAL_PHONE || bean.type==2) {
                holder.secondButton.setVisibility(View.GONE);
            }


            // bean.status must be non-null here; "3" reads as refunded, "4" as refund in progress
            // and anything else as refund failed.
            if (bean.status.equals("3")) {
                holder.statusText.setText("退款成功");
            } else if (bean.status.equals("4")) {
                holder.statusText.setText("退款中");
            } else {
                holder.statusText.setText("退款失败");
            }

        }

        public final void bindDateHeader(DateViewHolder holder, RefundedRecordBean.RefundedRecordItemBean temp) {
            holder.dateText.setText(temp.date);
        }
    }


    /**
     * Holder for refunded-list date header rows, which show only the date.
     */
    public static class DateViewHolder {
        public TextView dateText;

        public DateViewHolder(View itemView) {

            dateText = (TextView) itemView.findViewById(R.id.date_textView);
        }
    }

    /**
     * Caches the row widgets that bindPayItem fills; thirdButton is the refund-request or
     * refund-review button.
     */
    public static class ViewHolder {
        public TextView firstText;
        public TextView titleText;
        public TextView contentText;
        public Button secondButton;
        public Button thirdButton;
        public TextView statusText;

        public ViewHolder(View item) {
            firstText   = (TextView) item.findViewById(R.id.btn_comp_first);
            titleText   = (TextView) item.findViewById(R.id.btn_comp_title);
            contentText = (TextView) item.findViewById(R.id.btn_comp_query_summary_content);
            secondButton = (Button) item.findViewById(R.id.btn_comp_query_summary_second);
            thirdButton = (Button) item.findViewById(R.id.btn_comp_query_summary_second2);
            TextView otherTextView = (TextView) item.findViewById(R.id.tv_other);
            TextView refundGreenTextView = (TextView) item.findViewById(R.id.tv_refund_green);
            statusText = (TextView) item.findViewById(R.id.textView_status);
        }
    }
}
