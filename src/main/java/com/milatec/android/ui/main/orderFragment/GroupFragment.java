/*
 * Shows a paged list of redeemed group-purchase voucher records for one group URL. Each day's
 * records get a date heading row, and each record row can open an order-detail dialog or print a
 * reprint. Requests go out through AllHttpRequest or the controller manager's task 2, and their
 * results come back as Messages to refresh(), which sends them on by msg.what. The cursor
 * lastVerifyTime, the flag isRefresh and the shared items list tie the first load, reloads and
 * load-more pages together. initView() must run before init(), because init() uses the context and
 * views that initView() sets up.
 */
package com.milatec.android.ui.main.orderFragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.GroupRecordBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.main.mainfragment.BaseFragment;
import com.milatec.android.ui.main.mainfragment.OrderTabFragment;
import com.milatec.android.ui.view.MyItemDecoration;
import com.milatec.android.ui.view.baseRecyclerview.BaseRecyclerAdapter;
import com.milatec.android.ui.view.baseRecyclerview.BaseViewHolder;
import com.milatec.android.ui.view.baseRecyclerview.listener.OnRecyclerItemClickListener;
import com.milatec.android.ui.view.baseRecyclerview.listener.RequestLoadMoreListener;
import com.milatec.android.utils.BeanUtils;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.DialogUtils;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.bill.BillStringUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

import java.util.ArrayList;

import org.json.JSONObject;

public class GroupFragment extends BaseFragment implements IActivity, RequestLoadMoreListener {


    public LinearLayout timeLayout;
    public View failLayout;
    public RecyclerView recyclerView;
    public View rootView;


    /**
     * The two row kinds stored in GroupItem.uiType: a date heading row and a voucher record row.
     */
    public static final int TYPE_DATE = 1;
    public static final int TYPE_GROUP = 2;
    public BaseRecyclerAdapter<GroupItem> adapter;
    public ImageButton refreshButton;
    /**
     * Number of records asked for in each page request.
     */
    public int pageSize = 8;
    /**
     * Paging cursor. It holds the verify time of the last record appended, is sent as the lower
     * bound for the next load-more request, and is compared against each new record to decide when
     * a date heading is needed.
     */
    public String lastVerifyTime = "";
    public String groupUrl = "";
    public Context context;
    /**
     * Backing list shared with the adapter. Date headings and records are mixed in display order,
     * so a position in the list can be either row kind.
     */
    public ArrayList<GroupItem> items = new ArrayList<>();
    public GroupFragment fragment;
    /**
     * True only for requests started by the refresh button. It makes appendRecords clear the old
     * rows first and makes a failed response show a toast; the first load and load-more set it
     * false.
     */
    public boolean isRefresh = false;

    public TextView failText2;
    public TextView failText1;

    public GroupFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the URL under "group_url"; init() reads it back from the arguments, so instances
     * should be built here rather than with the empty constructor.
     */
    public static GroupFragment newInstance(String groupUrl) {
        Bundle args = new Bundle();
        args.putString("group_url", groupUrl);
        GroupFragment fragment = new GroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_tab_content, container, false);
        // Keeps a self-reference that is passed to AllHttpRequest as the receiver of the
        // record-list results.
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

    @Override
    public void init() {
        Bundle arguments = getArguments();
        groupUrl = arguments.getString("group_url");
        // Resets the cursor to the same fixed bound that the first request sends.
        lastVerifyTime = "2099-04-20 12:00:00";
        if (NetUtils.isNetwork(context)) {
            isRefresh = false;
            String verifyBefore = "2099-04-20 12:00:00";
            // Asks for the first page. The result comes back to refresh() with what 24.
            AllHttpRequest.requestGpnRecords(getUrlHead(), pageSize, verifyBefore, groupUrl, fragment, true);
        } else {
            // Without a network the list is hidden and the failure panel, with its refresh button,
            // is shown instead.
            recyclerView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void initView() {
        context = getActivity();
        failLayout = rootView.findViewById(R.id.fail_layout);
        refreshButton = (ImageButton) failLayout.findViewById(R.id.refresh_btn);
        failText1 = (TextView) failLayout.findViewById(R.id.fail_tv1);
        failText2 = (TextView) failLayout.findViewById(R.id.fail_tv2);
        // Reloads from the fixed starting bound with isRefresh set, so appendRecords replaces the
        // current rows instead of adding to them. Nothing happens when the network check fails.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtils.isNetworkAvailable(context)) {
                    isRefresh = true;
                    AllHttpRequest.requestGpnRecords(getUrlHead(), pageSize, "2099-04-20 12:00:00",
                            groupUrl, fragment, true);
                }
            }
        });
        timeLayout = (LinearLayout) rootView.findViewById(R.id.time_ll);
        timeLayout.setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new MyItemDecoration(context, false));
        // Every row uses the same summary layout; bindItem changes what is shown based on the row
        // type.
        adapter = new BaseRecyclerAdapter<GroupFragment.GroupItem>(context, items, R.layout.component_query_summary_item) {
            @Override
            public void convert(BaseViewHolder helper, GroupFragment.GroupItem item) {
                bindItem(helper, item);
            }
        };
        recyclerView.setAdapter(adapter);
        enableLoadMore();
        // Only record rows react to taps, and only when the network is available. Detail requested
        // with doPrint false comes back as what 40 and opens the info dialog.
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GroupItem groupItem = items.get(position);
                int type = groupItem.uiType;
                if (type == TYPE_GROUP) {
                    if (NetUtils.isNetworkAvailable(context)) {
                        requestOrderDetail(groupItem.bean.order_code, false);
                    }
                }
            }
        });
    }

    /**
     * Enables the adapter's load-more footer and routes its trigger to onLoadMoreRequested().
     */
    public final void enableLoadMore() {
        adapter.openLoadingMore(true);
        adapter.setOnLoadMoreListener(this);
    }

    /**
     * Fills a reused row view for either row type. Both branches set the visibility of the views
     * they use, because recycled views keep whatever the previous row left on them.
     */
    public final void bindItem(BaseViewHolder helper, GroupFragment.GroupItem item) {
        final GroupRecordBean.GroupItemsBean bean = item.bean;
        final int type = item.uiType;
        if (type == TYPE_GROUP) {
            String title;
            // oil_type values below 50 are labelled diesel (柴油), all others gasoline (汽油). For
            // example, oil_type 0 with gpn_type 100 gives "0#柴油100元团购券".
            if (bean.oil_type < 50) {
                title = bean.oil_type + "#柴油" + bean.gpn_type + "元团购券";
            } else {
                title = bean.oil_type + "#汽油" + bean.gpn_type + "元团购券";
            }
            final String time = DateTime.getTimeStr122901(bean.verify_time);
            helper.setText(R.id.btn_comp_title, title);
            helper.setText(R.id.btn_comp_query_summary_content, time);
            helper.setText(R.id.btn_comp_first, "团");
            helper.setVisible(R.id.btn_comp_first, true);
            helper.setBackgroundRes(R.id.btn_comp_first, R.drawable.bg_blue_circle_with_frame);
            helper.setVisible(R.id.btn_comp_query_summary_content, true);
            helper.setVisible(R.id.btn_comp_query_summary_second, true);
            // The second button prints. It requests the detail with doPrint true, and the response
            // (what 41) is sent to the printer without opening a dialog.
            helper.setOnClickListener(R.id.btn_comp_query_summary_second, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "RecordActivity_Search_Group_Order_Info");
                    requestOrderDetail(bean.order_code, true);
                }
            });
        } else if (type == TYPE_DATE) {
            // A heading row reuses the bean of the record that follows it and shows only that
            // record's verify date, as year-month-day.
            String time = DateTime.format(DateTime.pars2Calender(bean.verify_time), "yyyy年MM月dd日");
            helper.setVisible(R.id.btn_comp_query_summary_content, false);
            helper.setVisible(R.id.btn_comp_query_summary_second, false);
            helper.setVisible(R.id.btn_comp_first, false);
            helper.setText(R.id.btn_comp_title, time);
        }
        // On a normal phone the print button stays hidden for every row type, which overrides the
        // setVisible(true) above.
        if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
            helper.setVisible(R.id.btn_comp_query_summary_second, false);
        }
    }

    /**
     * Single callback for the async results. The loading dialog is dismissed first whatever the
     * code is, and any exception while handling one is passed to DbUtils.exceptionHandler.
     */
    @Override
    public void refresh(Message msg) {
        dismissLoadingProgressDialog();
        try {
            // 24 carries a record page, 41 and 40 carry order detail for printing or for the
            // dialog, and 25 reports a network failure with a toast.
            switch (msg.what) {
                //获取团购记录
                case 24:
                    ResponseBean recordResp = (ResponseBean) msg.obj;
                    handleRecordResponse(recordResp);
                    break;
                case 41:
                    handleOrderResponse((ResponseBean) msg.obj, true);
                    break;
                case 40:
                    handleOrderResponse((ResponseBean) msg.obj, false);
                    break;
                case 25:
                    Toast.makeText(context, "网络连接失败,请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * Only status 200 is treated as success. Any other status hides the list and shows the
     * server's info text in the failure panel, with a toast only when the request came from the
     * refresh button.
     */
    public final void handleRecordResponse(ResponseBean recordResp) {
        if (200 == recordResp.getStatus()) {
            failLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            String data = recordResp.getData();
            GroupRecordBean recordBean = GroupRecordBean.getBean(data.toString());
            appendRecords(recordBean);
            return;
        } else {
            if (isRefresh) {
                ToastUtils.toastShort(context, "刷新失败,请重试");
            }
            recyclerView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            failText1.setText(recordResp.getInfo());
            failText2.setVisibility(View.GONE);
        }
    }

    public final void handleOrderResponse(ResponseBean responseBean, boolean isPrint) {
        // The detail is parsed only when handNetResp returns true; otherwise nothing more is done
        // here.
        if (ExceptionHandler.handNetResp(context, responseBean)) {
            GroupRecordBean.GroupItemsBean bean = GroupRecordBean.GroupItemsBean.getBean(responseBean.getData());
            if (isPrint) {
                printGroupOrder(bean);
            } else {
                showRecordInfoDialog(bean);
            }
        }
    }

    /**
     * 显示团购订单信息的对话框
     */
    public void showRecordInfoDialog(final GroupRecordBean.GroupItemsBean groupBean) {
        // Phones get a dialog with a single confirm button. Other hardware gets a "补打" (reprint)
        // button that prints the same bean before closing.
        final String str = BillStringUtils.getGpnDialogStr2(groupBean);
        if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
            DialogUtils.showWeiCheDialog_Msg1_Msg2_Negative_Positive(context,
                    "团购订单信息", null, str, null, null, "确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        } else {
            DialogUtils.showDialogPrompt(context, "团购订单信息", str, "补打",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MobclickAgent.onEvent(context, "RecordActivity_Print_Group_Order_Info");
                            printGroupOrder(groupBean);
                            dialog.cancel();
                        }
                    });
        }
    }

    public final void printGroupOrder(GroupRecordBean.GroupItemsBean bean) {
        // Converts the group bean to a code-verification object and sends it to the printer
        // wrapper.
        PrintWrapper.sendMessageToPrinter(BeanUtils.convertGroupBeanToCodeVerification(bean), true);
    }

    /**
     * Appends one page of records to items, inserting date headings, and decides between load-more
     * completion, end-of-data and an empty state.
     */
    public final void appendRecords(GroupRecordBean recordBean) {
        ArrayList<GroupRecordBean.GroupItemsBean> groupbeanList = recordBean.items;
        recyclerView.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        // On a refresh, clearing first sends the page through the empty-list branch below, so it
        // is laid out as a first load.
        if (isRefresh) {
            items.clear();
        }
        // 每当核销日期与上一条不同时插入一行日期标题
        if (items != null && items.size() > 0) {
            if (groupbeanList != null && groupbeanList.size() > 0) {
                for (GroupRecordBean.GroupItemsBean bean : groupbeanList) {
                    // A heading row is added before the very first record, and after that whenever
                    // a record's date differs from lastVerifyTime's date. Records from day A, day
                    // A and day B give heading, record, record, heading, record. If the date
                    // comparison throws, no heading is added but the record still is.
                    if (items == null || items.size() == 0) {
                        GroupItem groupItem = new GroupItem(bean, TYPE_DATE);
                        items.add(groupItem);
                    } else {
                        try {
                            boolean isEqualsDate = DateTime.getDateFromTimestamp(bean.verify_time).equals(
                                    DateTime.getDateFromTimestamp(lastVerifyTime));
                            if (isEqualsDate == false) {
                                GroupItem groupItem = new GroupItem(bean, TYPE_DATE);
                                items.add(groupItem);
                            }
                        } catch (Exception e) {
                            DbUtils.eHandler(context, e, OrderTabFragment.class.getSimpleName());
                        }
                    }
                    GroupItem groupItem = new GroupItem(bean, TYPE_GROUP);
                    items.add(groupItem);
                    lastVerifyTime = bean.verify_time;
                }
                // This branch handles a load-more page. Reporting true tells the adapter more data
                // may follow.
                adapter.setData(items);
                adapter.notifyDataChangeAfterLoadMore(true);
            } else {
                // An empty load-more page reports false, which ends load-more, and shows an
                // all-loaded toast.
                adapter.notifyDataChangeAfterLoadMore(false);
                ToastUtils.toastShort(context, "数据已经加载完了,不要再扯啦！");
            }
        } else {
            // The list was empty, so this is a first load or a refresh. The first record always
            // gets a heading because items is empty, whatever the cursor holds.
            if (groupbeanList != null && groupbeanList.size() > 0) {
                for (GroupRecordBean.GroupItemsBean bean : groupbeanList) {
                    if (items == null || items.size() == 0) {
                        GroupItem groupItem = new GroupItem(bean, TYPE_DATE);
                        items.add(groupItem);
                    } else {
                        try {
                            boolean isEqualsDate = DateTime.getDateFromTimestamp(bean.verify_time).equals(
                                    DateTime.getDateFromTimestamp(lastVerifyTime));
                            if (isEqualsDate == false) {
                                GroupItem groupItem = new GroupItem(bean, TYPE_DATE);
                                items.add(groupItem);
                            }
                        } catch (Exception e) {
                            DbUtils.eHandler(context, e, OrderTabFragment.class.getSimpleName());
                        }
                    }
                    GroupItem groupItem = new GroupItem(bean, TYPE_GROUP);
                    items.add(groupItem);
                    lastVerifyTime = bean.verify_time;
                }
                adapter.setData(items);
            } else {
                // An empty first page shows the failure panel with a no-data message instead of an
                // empty list.
                recyclerView.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                failText1.setText("暂无数据，请重新刷新");
                failText2.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows a loading animation and starts controller task 2 for one order. The completed id picks
     * the result code that refresh() receives: 41 for printing, 40 for the dialog. The failed id
     * is 42.
     */
    public final void requestOrderDetail(String orderCode, boolean doPrint) {
        dismissLoadingProgressDialog();
        showLoadingAnimation();
        try {
            JSONObject jsObj = new JSONObject();
            if (doPrint) {
                jsObj.put(BasicTask.COMPLETED_ID_FIELD, 41);
            } else {
                jsObj.put(BasicTask.COMPLETED_ID_FIELD, 40);
            }
            jsObj.put(BasicTask.FAILED_ID_FIELD, 42);
            jsObj.put(BasicTask.REQUEST_URL_FIELD, getUrlHead() + Software.GET_GPN_ORDER_DETAIL);
            jsObj.put("order_code", orderCode);
            BaseApplication.getInstance().getControllerManager()
                    .startTask(2, jsObj);
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * A list row: the record bean paired with the row type that bindItem uses to choose its
     * layout.
     */
    public class GroupItem {
        public GroupRecordBean.GroupItemsBean bean;
        public int uiType;

        public GroupItem(GroupRecordBean.GroupItemsBean bean, int uiType) {
            this.bean = bean;
            this.uiType = uiType;
        }
    }

    /**
     * Requests the next page using the verify time of the last appended record, with isRefresh
     * false so the new rows are added after the existing ones.
     */
    @Override
    public void onLoadMoreRequested() {
        isRefresh = false;
        AllHttpRequest.requestGpnRecords(getUrlHead(), pageSize, lastVerifyTime, groupUrl, fragment, true);
    }

    /**
     * Registers this fragment with the controller manager while it is resumed. onPause removes it.
     */
    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
    }

    /**
     * Unregisters from the controller manager and dismisses any loading dialog left open.
     */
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
}
