/*
 * Shows a paged list of card-payment records fetched from the URL passed to newInstance, with a
 * date header row before each new day. init sends the first page request, and the load-more
 * callback asks for the next page from the last shown order time. Each request passes
 * selfFragment, and refresh dispatches the returned Message by its what code: list pages go
 * through handleRecordResponse into appendPosItems, and detail responses either print or open
 * showDetailDialog. items is the single list the adapter displays, and lastOrderTime is both the
 * paging cursor and the reference for placing date headers. onResume registers the fragment and
 * rebuilds the views and request on every resume, and onPause unregisters it.
 */
package com.milatec.android.ui.main.orderFragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.milatec.android.bean.PosBean;
import com.milatec.android.bean.PosDetailBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.hezi.HeziRepealActivity;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.main.mainfragment.BaseFragment;
import com.milatec.android.ui.main.mainfragment.OrderTabFragment;
import com.milatec.android.ui.view.MyItemDecoration;
import com.milatec.android.ui.view.baseRecyclerview.BaseRecyclerAdapter;
import com.milatec.android.ui.view.baseRecyclerview.BaseViewHolder;
import com.milatec.android.ui.view.baseRecyclerview.listener.OnRecyclerItemClickListener;
import com.milatec.android.ui.view.baseRecyclerview.listener.RequestLoadMoreListener;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.DialogUtils;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

import java.util.ArrayList;

/**
 * Row kinds stored in PosListItem.uiType: TYPE_DATE rows render a day header, TYPE_POS rows render
 * one payment record.
 */
public class PosFragment extends BaseFragment implements IActivity, RequestLoadMoreListener {
    public static final int TYPE_DATE = 1;
    public static final int TYPE_POS = 6;
    public Context context;
    public PosFragment selfFragment;
    /**
     * Sent as the page size, and also compared with items.size() in appendPosItems to decide
     * whether another page can exist.
     */
    public int pageSize = 8;
    public RecyclerView recyclerView;
    public LinearLayout timeLayout;
    public View failLayout;
    public ImageButton refreshButton;
    public TextView failText1;
    public TextView failText2;
    public BaseRecyclerAdapter<PosListItem> adapter;
    public View rootView;
    /**
     * Holds the order time of the last appended record, which is the cursor for
     * onLoadMoreRequested and the reference for date headers; init resets it to a fixed starting
     * string.
     */
    public String lastOrderTime = "";
    public String url = "";
    private MyItemDecoration itemDecoration;

    /**
     * The same list instance is handed to the adapter, so clearing or appending here changes what
     * the adapter shows.
     */
    public ArrayList<PosListItem> items = new ArrayList<>();
    /**
     * True when the next list response should replace items rather than append to them; init and
     * the refresh button set it, and onLoadMoreRequested clears it.
     */
    public boolean isRefreshing = false;
    public boolean isClearList = false;

    /**
     * The URL is kept in the arguments under "pos_url" and read back in init, so a fragment built
     * any other way has no URL to request.
     */
    public static PosFragment newInstance(String ioPosUrl) {
        Bundle args = new Bundle();
        args.putString("pos_url", ioPosUrl);
        PosFragment posFragment = new PosFragment();
        posFragment.setArguments(args);
        return posFragment;
    }

    @Nullable
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_tab_content, container, false);
        selfFragment = this;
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
     * Sends the first page request, or shows the failure layout when there is no network. Views
     * must already be bound by initView because both branches touch them.
     */
    @Override
    public void init() {

        url = getArguments().getString("pos_url");

        //有网直接请求，无网显示失败页
        lastOrderTime = "2099-04-20 12:00:00";
        if (NetUtils.isNetwork(context)) {
            isRefreshing = true;
            AllHttpRequest.requestHeziInspayOrder(pageSize, "2099-04-20 12:00:00", url, selfFragment, getUrlHead(), true);
        } else {
            recyclerView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds views, the retry button, the adapter and the click handlers. It runs again on every
     * onResume against the same rootView, so old decorations and adapters are replaced rather than
     * kept.
     */
    @Override
    public void initView() {
        context = getActivity();
        failLayout = rootView.findViewById(R.id.fail_layout);
        refreshButton = (ImageButton) failLayout.findViewById(R.id.refresh_btn);
        failText1 = (TextView) failLayout.findViewById(R.id.fail_tv1);
        failText2 = (TextView) failLayout.findViewById(R.id.fail_tv2);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry asks for the first page with isRefreshing set, so the response replaces
                // the list. It does not reset lastOrderTime.
                if (NetUtils.isNetworkAvailable(getActivityContext(PosFragment.this))) {
                    isRefreshing = true;
                    AllHttpRequest.requestHeziInspayOrder(getPageSize(PosFragment.this), "2099-04-20 12:00:00", getRequestUrl(PosFragment.this), PosFragment.getSelfFragment(PosFragment.this), getUrlHead(), true);

                }
            }
        });

        timeLayout = (LinearLayout) rootView.findViewById(R.id.time_ll);
        timeLayout.setVisibility(View.GONE);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The RecyclerView is the same object on every call, so the previous decoration is removed
        // first; otherwise each resume would add one more divider.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new MyItemDecoration(context, false);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new BaseRecyclerAdapter<PosListItem>(context, items, R.layout.component_query_summary_item) {
            @Override
            public void convert(BaseViewHolder helper, final PosListItem item) {
                bindItem(PosFragment.this, helper, item);
            }
        };
        recyclerView.setAdapter(adapter);
        setupLoadMore();

        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Date header rows share positions with records, so only TYPE_POS rows ask for
                // details. The answer comes back through refresh and opens the detail dialog.
                PosListItem bean = (PosListItem) getItems(PosFragment.this).get(position);
                if (bean.uiType == TYPE_POS) {
                    if(NetUtils.isNetworkAvailable(getActivityContext(PosFragment.this))){
                        AllHttpRequest.requestConsumedGpnAndPosInfos(bean.item.out_trade_no,false, PosFragment.getSelfFragment(PosFragment.this), getUrlHead());
                    }
                }
            }
        });
    }

    public final void setupLoadMore() {
        adapter.openLoadingMore(true);
        adapter.setOnLoadMoreListener(this);
    }

    /**
     * These static accessors read the fragment's fields for the anonymous listeners declared
     * inside it.
     */
    public static Context getActivityContext(PosFragment posFragment) {
        return posFragment.context;
    }

    public static void bindItem(PosFragment posFragment, BaseViewHolder helper, PosListItem item) {
        posFragment.renderItem(helper,item);
    }

    public static int getPageSize(PosFragment posFragment) {
        return posFragment.pageSize;
    }

    public static String getRequestUrl(PosFragment posFragment) {
        return posFragment.url;
    }

    public static PosFragment getSelfFragment(PosFragment posFragment) {
        return posFragment.selfFragment;
    }

    public static ArrayList getItems(PosFragment posFragment) {
        return posFragment.items;
    }

    /**
     * Holders are recycled between record and header rows, so each branch sets the visibility of
     * every view it relies on.
     */
    public final void renderItem(BaseViewHolder helper, final PosListItem item) {
        int type = item.uiType;
        final PosBean.PosItemBean bean = item.item;

        if (type == TYPE_POS) {
            StringBuilder sBuilder_Title = new StringBuilder();
            // The title combines the price and the status text, for example "金额:12.50元   "
            // followed by the status.
            sBuilder_Title.append("金额:" + bean.orig_price + "元");
            sBuilder_Title.append("   " + bean.status);
            String orderTime = DateTime.getTimeStr122901(bean.order_time);

            helper.setText(R.id.btn_comp_first,"刷");
            helper.setVisible(R.id.btn_comp_first, true);
            helper.setBackgroundRes(R.id.btn_comp_first, R.drawable.bg_red_deep_circle_with_frame);
            helper.setVisible(R.id.btn_comp_query_summary_content, true);
            helper.setVisible(R.id.btn_comp_query_summary_second, false);
            helper.setText(R.id.btn_comp_title, sBuilder_Title);
            helper.setText(R.id.btn_comp_query_summary_content, orderTime);

            // The reprint button is shown and wired here, then hidden again just below on
            // NORMAL_PHONE hardware.
            helper.setVisible(R.id.btn_comp_query_summary_second, true);
            helper.setOnClickListener(R.id.btn_comp_query_summary_second, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //请求打回单接口
                    AllHttpRequest.requestConsumedGpnAndPosInfo(bean.out_trade_no,false, PosFragment.getSelfFragment(PosFragment.this), getUrlHead(), true);
                }
            });

            // NORMAL_PHONE devices get no reprint button in the row, which matches
            // showDetailDialog offering no reprint there.
            if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
                helper.setVisible(R.id.btn_comp_query_summary_second, false);
            }

        } else if (type == TYPE_DATE) {
            helper.setVisible(R.id.btn_comp_query_summary_content, false);
            helper.setVisible(R.id.btn_comp_query_summary_second, false);
            helper.setVisible(R.id.btn_comp_first, false);

            // If the order time cannot be parsed, the error is logged and the header shows an
            // empty title.
            String date = "";
            try {
                date = DateTime.format(DateTime.pars2Calender(bean.order_time), "yyyy年MM月dd日");
            } catch (Exception e) {
                DbUtils.eHandler(context, e, OrderTabFragment.class.getSimpleName());
            }
            helper.setText(R.id.btn_comp_title, date);
        }
    }

    /**
     * The progress dialog is dismissed before dispatch so it closes whatever the response code.
     * Any exception while handling a response is passed to DbUtils.exceptionHandler and is not
     * rethrown.
     */
    @Override
    public void refresh(Message msg) {
        dismissLoadingProgressDialog();
        try {
            switch (msg.what) {
                // Detail response for the row reprint button: after handNetResp accepts it, the
                // parsed detail goes straight to the printer.
                case 240:
                    if (ExceptionHandler.handNetResp(context, (ResponseBean) msg.obj)) {
                        PosDetailBean bean = PosDetailBean.getBean(((ResponseBean) msg.obj).getData().toString());
                        PrintWrapper.PosToPrint(bean);
                    }
                    break;
                case 241:
                    Toast.makeText(context, "网络无法连接,请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;

                // Detail response for a row click: it opens the dialog, where cancel or reprint
                // may be offered.
                case 106:
                    if (ExceptionHandler.handNetResp(context, (ResponseBean) msg.obj)) {
                        PosDetailBean bean = PosDetailBean.getBean(((ResponseBean) msg.obj).getData().toString());
                        showDetailDialog(bean);
                    }
                    break;

                case 107:
                    Toast.makeText(context, "网络无法连接,请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;

                // A page of list records, which updates or replaces the list.
                case 104:
                    ResponseBean responseBean = (ResponseBean) msg.obj;
                    handleRecordResponse(responseBean);
                    break;

                case 105:
                    Toast.makeText(context, "网络无法连接,请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * Only status 200 reaches appendPosItems. Any other status hides the list and shows the
     * server's info text on the failure layout.
     */
    public final void handleRecordResponse(ResponseBean posRecordRespBean) {
        if (200 == posRecordRespBean.getStatus()) {
            // isClearList is a one-shot flag: it empties the list once and is reset before the new
            // page is added.
            if (isClearList) {
                items.clear();
                isClearList = false;
            }
            failLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            PosBean bean = PosBean.getBean(posRecordRespBean.getData().toString());
            appendPosItems(bean);
        } else {
            recyclerView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            failText1.setText(posRecordRespBean.getInfo());
            failText2.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog's buttons depend on the record and the device. When can_cancel is 1 a
     * cancel-request button is offered, otherwise NORMAL_PHONE gets only a confirm button and
     * other hardware gets cancel and reprint.
     */
    public final void showDetailDialog(final PosDetailBean bean) {
        String msg = "订单　" + StringUtils.addSpace(bean.out_trade_no, 4, " ");
        msg += "\n时间　" + bean.order_time;
        msg += "\n金额　" + bean.orig_price + "元";
        msg += "\n卡号　" + bean.bank_card_no;
        msg += "\n" + bean.status;
        if (bean.can_cancel == 1) {
            DialogUtils.showWeiCheDialog_Msg2_Title_Positive(context, "刷卡支付订单信息", msg,
                    "申请撤销", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            MobclickAgent.onEvent(getActivityContext(PosFragment.this), "QuerySummaryActivity_repeal_btn");
                            // Only device_role 0 may start HeziRepealActivity, with request code
                            // 10 and the trade numbers and amount as extras. Other roles get a
                            // toast, and the dialog stays open.
                            if (VConsts.device_role == 0) {
                                Intent it = new Intent(getActivityContext(PosFragment.this), HeziRepealActivity.class);
                                it.putExtra("weiche_no", bean.out_trade_no);
                                it.putExtra("trans_no", bean.trade_no);
                                it.putExtra("money", bean.orig_price);
                                startActivityForResult(it, 10);
                                MobclickAgent.onEvent(getActivityContext(PosFragment.this), "QuerySummaryActivity_Start_HeziRepeal_Activity");
                                dialog.cancel();
                            } else {
                                ToastUtils.toastShort(getActivityContext(PosFragment.this), "只有收银员角色设备可以申请撤销！");
                            }
                        }
                    },
                    "确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        } else {
            if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
                DialogUtils.showWeiCheDialog_Msg2_Title_Positive(context, "刷卡支付订单信息", msg,
                        null, null,
                        "确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
            } else {
                DialogUtils.showWeiCheDialog_Msg1_Msg2_Negative_Positive(context, "刷卡支付订单信息",
                        null, msg,
                        "取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        },
                        "补打", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PrintWrapper.PosToPrint(bean);
                                dialog.cancel();
                            }
                        });
            }
        }
    }

    /**
     * Turns one page into rows, adding a TYPE_DATE row each time a record's date differs from the
     * one before it, and moves lastOrderTime to each record's time. An empty page on a refreshed
     * or empty list shows "暂无数据" instead.
     */
    public final void appendPosItems(PosBean posBean) {
        ArrayList<PosBean.PosItemBean> posBeanItem = posBean.items;
        recyclerView.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);

        //isRefreshing 表示 是否下拉刷新
        if (isRefreshing)
            items.clear();

        // A non-empty list here means this page is a load-more page.
        if (items != null && items.size() > 0) {
            // items counts header rows too, so a list still smaller than one page has seen the end
            // of the data. For example, a first page of 5 same-day records gives 6 rows, which is
            // less than 8, so the next page is dropped and the "already loaded" toast shows.
            if (items.size() < pageSize) {
                posBeanItem.clear();
            }
            if (posBeanItem != null && posBeanItem.size() > 0) {
                for (PosBean.PosItemBean posItem : posBeanItem) {
                    //日期列表项
                    try {
                        // Header placement: with lastOrderTime on 3 May, a 3 May record adds no
                        // header, while a 2 May record adds one built from itself. A parse failure
                        // only skips the header, and the record row is still added.
                        if (!DateTime.getDateFromTimestamp(posItem.order_time)
                                .equals(DateTime.getDateFromTimestamp(lastOrderTime))) {
                            items.add(new PosListItem(posItem, TYPE_DATE));
                        }
                    } catch (Exception e) {
                        DbUtils.eHandler(context, e, OrderTabFragment.class.getSimpleName());
                    }

                    //刷卡记录项
                    items.add(new PosListItem(posItem, TYPE_POS));
                    // Advancing the cursor per record leaves it at the last record's time, which
                    // the next load-more request sends.
                    lastOrderTime = posItem.order_time;
                }
                adapter.setData(items);
                // true signals that rows were appended and false that nothing came, paired with
                // the end-of-data toast.
                adapter.notifyDataChangeAfterLoadMore(true);
            } else {
                adapter.notifyDataChangeAfterLoadMore(false);
                ToastUtils.toastShort(context, "数据已经加载完了,不要再扯啦！");
            }

        } else {
            if (posBeanItem != null && posBeanItem.size() > 0) {
                for (PosBean.PosItemBean posItem : posBeanItem) {
                    //日期列表项
                    try {
                        if (!DateTime.getDateFromTimestamp(posItem.order_time)
                                .equals(DateTime.getDateFromTimestamp(lastOrderTime))) {
                            items.add(new PosListItem(posItem, TYPE_DATE));
                        }
                    } catch (Exception e) {
                        DbUtils.eHandler(context, e, OrderTabFragment.class.getSimpleName());
                    }

                    //刷卡记录项
                    items.add(new PosListItem(posItem, TYPE_POS));

                    lastOrderTime = posItem.order_time;
                }
                adapter.setData(items);
            } else {
                recyclerView.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                failText1.setText("暂无数据，请重新刷新");
                failText2.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Always appends, continuing from lastOrderTime. Unlike init and the retry button it does not
     * check the network first.
     */
    @Override
    public void onLoadMoreRequested() {
        isRefreshing = false;
        AllHttpRequest.requestHeziInspayOrder(pageSize, lastOrderTime, url, selfFragment, getUrlHead(), true);
    }

    /**
     * Requests the first page with the fixed starting time but leaves lastOrderTime unchanged. It
     * passes false as the last request argument where the other first-page requests pass true.
     */
    public void requestData(boolean isRefreshing) {
        if (NetUtils.isNetworkAvailable(context)) {
            this.isRefreshing = isRefreshing;
            AllHttpRequest.requestHeziInspayOrder(pageSize, "2099-04-20 12:00:00", url, selfFragment, getUrlHead(), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration pairs with removeIActivity in onPause. Because initView and init also run
        // here, each resume rebuilds the adapter and reloads the first page.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        initView();
        init();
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
     * One displayed row: a record together with its row kind. A date header keeps the record whose
     * order_time supplies the shown date.
     */
    public class PosListItem {
        public PosBean.PosItemBean item;
        public int uiType;

        public PosListItem(PosBean.PosItemBean item, int uiType) {
            this.item = item;
            this.uiType = uiType;
        }
    }
}
