/*
 * Shows a paged list of invoice records grouped under date header rows, and lets the user view,
 * print, issue or cancel a single invoice. initView builds the views and adapter, init sends the
 * first records request, and results come back through refresh(Message), which dispatches by
 * message code to handleBillRecords for a page of records or handleBillInfo for one invoice.
 * Paging runs on lastInvoiceTime: each appended record overwrites it, and onLoadMoreRequested
 * sends it as the cursor for the next page. isRefreshing tells appendBillItems whether to clear
 * the rows first. Tapping a bill row leads to showBillInfoDialog, whose buttons hand off to
 * SureBillClickListener or PhoneSureBillClickListener.
 */
package com.milatec.android.ui.main.orderFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milatec.android.R;
import com.milatec.android.bean.BillBean;
import com.milatec.android.bean.BillPushBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.main.mainfragment.BaseFragment;
import com.milatec.android.ui.main.mainfragment.OrderTabFragment;
import com.milatec.android.ui.view.MyItemDecoration;
import com.milatec.android.ui.view.ViewHolders;
import com.milatec.android.ui.view.baseRecyclerview.BaseRecyclerAdapter;
import com.milatec.android.ui.view.baseRecyclerview.BaseViewHolder;
import com.milatec.android.ui.view.baseRecyclerview.listener.OnRecyclerItemClickListener;
import com.milatec.android.ui.view.baseRecyclerview.listener.RequestLoadMoreListener;
import com.milatec.android.utils.BeanUtils;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

import java.util.ArrayList;

public class BillFragment extends BaseFragment implements IActivity,
        RequestLoadMoreListener {

    /**
     * uiType values for BillItem rows: TYPE_DATE marks a date header row and TYPE_BILL an invoice
     * row; TYPE_BILL is also the billType sent with every records request.
     */
    public static final int TYPE_DATE = 1;
    public static final int TYPE_BILL = 8;

    public int billType = TYPE_BILL;
    /**
     * Paging cursor. init and the refresh button reset it to a fixed start value, then
     * appendBillItems overwrites it with each appended record's invoice_time, so load-more asks
     * for the page after the last row shown. appendBillItems also compares a new record's day
     * against it to decide whether a date header is needed.
     */
    public String lastInvoiceTime = "";
    /**
     * 开发票接口对应的路由url。
     */
    public String billUrl = "";

    /**
     * 当前查询的发票信息
     */
    public BillBean.BillItemsBean selectedBill = null;

    public LinearLayout timeLayout;
    public BaseRecyclerAdapter<BillItem> billAdapter;
    /**
     * Backing list of billAdapter, holding date header rows and bill rows in display order; it is
     * cleared only when isRefreshing is true.
     */
    public ArrayList<BillItem> billItems = new ArrayList<>();
    public RecyclerView recyclerView;
    /**
     * True only for requests started from the refresh button; it makes appendBillItems replace the
     * rows and handleBillRecords toast a refresh failure. init and onLoadMoreRequested set it back
     * to false.
     */
    public boolean isRefreshing = false;
    public View failLayout;
    public ImageButton refreshBtn;
    public TextView failTv1;
    public TextView failTv2;
    public Context context;
    /**
     * Bill detail dialog, created on first use by showBillInfoDialog and reused afterwards; the
     * click listeners close it through this field.
     */
    public Dialog dialog = null;
    public ViewHolders viewHolders;
    /**
     * Set in initView and passed to AllHttpRequest with each request made by this fragment.
     */
    public BillFragment selfFragment;

    public View rootView;

    /**
     * The route url travels in the arguments under "bill_url" and is read back into billUrl by
     * init.
     */
    public static BillFragment newInstance(String billUrl) {
        Bundle args = new Bundle();
        args.putString("bill_url", billUrl);
        BillFragment fragment = new BillFragment();
        fragment.setArguments(args);
        return fragment;
    }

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

    @Override
    public void init() {
        // getArguments() is only filled when the fragment comes from newInstance. init also reads
        // context, failLayout and recyclerView, which initView assigns, so initView must have run
        // first.
        Bundle arguments = getArguments();
        billUrl = arguments.getString("bill_url");
        // Same fixed start value the refresh button sends, so a first load and a refresh request
        // the same first page.
        lastInvoiceTime = "2099-04-20 12:00:00";
        if (NetUtils.isNetwork(context)) {
            isRefreshing = false;
            AllHttpRequest.requestBillRecords(billType, lastInvoiceTime, billUrl, selfFragment, getUrlHead(), true);
        } else {
            // Offline, no request is sent and the fail layout stays up until a refresh succeeds.
            failLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        // Kept in a field because the static getHostContext and the toasts in the callbacks read
        // it later.
        context = getActivity();
        failLayout = rootView.findViewById(R.id.fail_layout);
        refreshBtn = (ImageButton) failLayout.findViewById(R.id.refresh_btn);
        failTv1 = (TextView) failLayout.findViewById(R.id.fail_tv1);
        failTv2 = (TextView) failLayout.findViewById(R.id.fail_tv2);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.time_ll);
        timeLayout.setVisibility(View.GONE);
        // Refresh sets isRefreshing so the returned page replaces the rows instead of being
        // appended; with no network the tap does nothing.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtils.isNetworkAvailable(getHostContext(BillFragment.this))) {
                    isRefreshing = true;
                    AllHttpRequest.requestBillRecords(getBillType(BillFragment.this), "2099-04-20 12:00:00", getBillUrl(BillFragment.this), getSelfFragment(BillFragment.this), getUrlHead(), true);
                }
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new MyItemDecoration(context, false));

        // The adapter is built over billItems itself, and each row is bound by convertItem through
        // dispatchConvert.
        this.billAdapter = new BaseRecyclerAdapter<BillItem>(context, billItems, R.layout.component_query_summary_item) {
            @Override
            public void convert(BaseViewHolder helper, BillItem item) {
                dispatchConvert(BillFragment.this, helper, item);
            }
        };
        recyclerView.setAdapter(this.billAdapter);
        //mRecyclerView开启加载更多
        initLoadMore();

        this.billAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes billItems directly, so header rows count too; only TYPE_BILL
                // rows react, fetching the invoice details, while the print button in convertItem
                // sends the same request with true.
                BillItem bean = (BillItem) getBillItems(BillFragment.this).get(position);
                if (TYPE_BILL == bean.uiType) {
                    if (NetUtils.isNetworkAvailable(getHostContext(BillFragment.this))) {
                        //获取开发票信息
                        AllHttpRequest.requestBillInfos(bean.bean.invoice_id, false,getSelfFragment(BillFragment.this), getUrlHead());
                    }
                }
            }
        });

    }

    /**
     * Needs billAdapter to exist, so it is called only after the adapter is built; it makes this
     * fragment the load-more listener.
     */
    public final void initLoadMore() {
        //开始加载更多
        this.billAdapter.openLoadingMore(true);
        //设置加载更多监听
        this.billAdapter.setOnLoadMoreListener(this);
    }

    /**
     * Binds one row of the shared item layout: bill rows show the amount, formatted time, a badge
     * and a print button, and date rows hide those views and show only the day as the title.
     */
    public final void convertItem(BaseViewHolder helper, BillItem item) {

        final int type = item.uiType;
        final BillBean.BillItemsBean bean = item.bean;

        if (TYPE_BILL == type) {
            //开发票->显示条目
            String orig_amt = bean.orig_amt;
            String createTime = DateTime.getTimeStr122901(bean.invoice_time);
            helper.setText(R.id.btn_comp_title, "金额:" + orig_amt + "元");
            helper.setText(R.id.btn_comp_query_summary_content, createTime);
            helper.setText(R.id.btn_comp_first, "票");
            helper.setVisible(R.id.btn_comp_first, true);
            helper.setBackgroundRes(R.id.btn_comp_first, R.drawable.bg_purple_circle_with_frame);
            helper.setVisible(R.id.btn_comp_query_summary_content, true);
            helper.setVisible(R.id.btn_comp_query_summary_second, true);

            helper.setOnClickListener(R.id.btn_comp_query_summary_second, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bill_no_print preference defaults to true; only when it is true is the
                    // invoice fetched again for printing, otherwise a no-print toast appears.
                    boolean bill_print = BaseApplication.getInstance().getPreferenceConfig().getBoolean("bill_no_print", true);
                    if (bill_print) {
                        //查询票据打印信息
                        AllHttpRequest.requestBillInfos(bean.invoice_id,true,getSelfFragment(BillFragment.this), getUrlHead());
                    } else {
                        ToastUtils.toastNoPrint(getHostContext(BillFragment.this));
                    }
                }
            });

            // On plain phones the print button is hidden again after being made visible above.
            if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
                helper.setVisible(R.id.btn_comp_query_summary_second, false);
            }

        } else if (TYPE_DATE == type) {
            //日期->显示条目
            helper.setVisible(R.id.btn_comp_query_summary_content, false);
            helper.setVisible(R.id.btn_comp_query_summary_second, false);
            helper.setVisible(R.id.btn_comp_first, false);
            helper.setVisible(R.id.btn_green, false);
            helper.setVisible(R.id.tv_vip_green, false);
            helper.setVisible(R.id.tv_refund_green,false);
            // If invoice_time fails to parse, the exception is logged and the header shows an
            // empty title.
            String timeStr = "";
            try {
                timeStr = DateTime.format(DateTime.pars2Calender(bean.invoice_time), "yyyy年MM月dd日");
            } catch (Exception e) {
                DbUtils.exceptionHandler(e);
            }
            helper.setText(R.id.btn_comp_title, timeStr);
        }
    }

    @Override
    public void refresh(Message msg) {

        // Any loading dialog is closed first, whatever the message code.
        dismissLoadingProgressDialog();
        try {
            // Codes 206 and 207 both go to handleBillInfo, 207 sending the invoice to printers and
            // 206 opening the dialog; 209 passes a records page to handleBillRecords; the
            // remaining listed codes only toast, and unknown codes are ignored. An exception from
            // a cast or handler is logged instead of thrown.
            switch (msg.what) {
                case 206:
                    handleBillInfo((ResponseBean) msg.obj, false);
                    break;
                case 207:
                    handleBillInfo((ResponseBean) msg.obj, true);
                    break;
                case 208:
                    Toast.makeText(context, "查询发票信息失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
                case 209:
                    handleBillRecords((ResponseBean) msg.obj);
                    break;
                case 210:
                    Toast.makeText(context, "查询发票信息失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
                case 213:
                    ResponseBean bean1 = (ResponseBean) msg.obj;
                    if (200 == bean1.getStatus()) {
                        ToastUtils.toastShort(context, bean1.getInfo().toString());
                    } else {
                        ToastUtils.toastShort(context, bean1.getInfo().toString());
                    }
                    break;
                case 214:
                    Toast.makeText(context, "网络无法连接,请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
                case 300:
                    ResponseBean responseBean = (ResponseBean) msg.obj;
                    if (200 == responseBean.getStatus()) {
                        ToastUtils.toastShort(context, responseBean.getInfo().toString());
                    } else {
                        ToastUtils.toastShort(context, responseBean.getInfo().toString());
                    }
                    break;
                case 301:
                    Toast.makeText(context, "网络无法连接,请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * 处理开发票状态查询
     *
     * @param response         响应数据
     * @param bePrintedPrinter true为打印机打印，false为屏幕弹窗展示
     */
    public final void handleBillInfo(ResponseBean response, boolean bePrintedPrinter) {
        // Nothing happens when handNetResp rejects the response. selectedBill is overwritten with
        // the parse result even when that is null, and a null result stops here.
        if (ExceptionHandler.handNetResp(context, response)) {
            BillBean.BillItemsBean itemsBean = BillBean.BillItemsBean.getBean(response.getData());
            this.selectedBill = itemsBean;
            if (this.selectedBill != null) {
                if (bePrintedPrinter) {
                    //打印机直接打印
                    BillPushBean billPushBean = BeanUtils.convertBillItemsBeanToBillBean(selectedBill);
                    PrintWrapper.sendMessageBillToPrinters(billPushBean, true);
                } else {
                    //屏幕弹窗发票提示信息
                    showBillInfoDialog(context, selectedBill);
                }
            }
        }
    }

    /**
     * 展示弹窗提示是否打印发票信息
     *
     * @param context   上下文
     * @param itemsBean 发票对象
     */
    public void showBillInfoDialog(final Context context, final BillBean.BillItemsBean itemsBean) {

        // Created once; a later call cancels the open dialog and binds a fresh ViewHolders to the
        // same instance before it is shown again.
        if (dialog == null) {
            dialog = showAlertMid(R.layout.dialog_custom_pay, context, true, 1);
        } else {
            dialog.cancel();
        }
        viewHolders = new ViewHolders(dialog);

        // The summary text is built line by line: invoice time, title or a not-filled placeholder,
        // the total when orig_amt is not empty, then a name and amount pair for each entry in
        // items, and last the station name from preferences. Example: one entry of 20 with total
        // 20 gives time, title, total, one name line, one amount line and the station line.
        String paymentStr = "";
        String content = "补开发票记录信息";
        String istTitle;
        if (TextUtils.isEmpty(itemsBean.bill_title)) {
            istTitle = "未填写";
        } else {
            istTitle = itemsBean.bill_title;
        }
        paymentStr += "补票时间　" + itemsBean.invoice_time;
        paymentStr += "\n发票抬头　" + istTitle;
        if (!StringUtils.strIsEmtry(itemsBean.orig_amt)) {
            paymentStr += "\n发票总金额　" + itemsBean.orig_amt + "元\n";
        }

        // itemsBean.items must not be null; an empty list adds no entry lines.
        if (itemsBean.items.size() > 0) {
            for (int i = 0; i < itemsBean.items.size(); i++) {
                paymentStr += "\n名称  " + itemsBean.items.get(i).item_name;
                paymentStr += "\n金额  " + itemsBean.items.get(i).subtotal + "元\n";
            }
        }
        paymentStr += "\n油站名  " + BaseApplication.getInstance().getPreferenceConfig().getString("st_name", "");

        viewHolders.main_tv.setText(paymentStr);
        // is_open_bill 0 styles the confirm button as active with white text; any other value
        // styles it translucent with gray text, on whichever button the hardware uses.
        int isOpenBill = itemsBean.is_open_bill;
        if (0 == isOpenBill) {
            if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
                viewHolders.sure_btn_phone.setBackground(BaseApplication.getInstance().getResources().getDrawable(R.drawable.btn_main));
                viewHolders.sure_btn_phone.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
            } else {
                viewHolders.sure_btn.setBackground(BaseApplication.getInstance().getResources().getDrawable(R.drawable.btn_main));
                viewHolders.sure_btn.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
            }
        } else {
            if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
                viewHolders.sure_btn_phone.setBackground(BaseApplication.getInstance().getResources().getDrawable(R.drawable.bg_tran_half_corner));
                viewHolders.sure_btn_phone.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.gray_60));
            } else {
                viewHolders.sure_btn.setBackground(BaseApplication.getInstance().getResources().getDrawable(R.drawable.bg_tran_half_corner));
                viewHolders.sure_btn.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.gray_60));
            }
        }
        //已开发票   1
        //未开发票   0
        if (1 == isOpenBill) {
            if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
                viewHolders.sure_btn_phone.setText("已开发票");
            } else {
                viewHolders.sure_btn.setText("已开发票");
            }
        } else {
            if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
                viewHolders.sure_btn_phone.setText("已开发票");
            } else {
                viewHolders.sure_btn.setText("已开发票");
            }
        }

        viewHolders.pay_title.setText(content);
        viewHolders.finish_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // On plain phones only sure_btn_phone stays visible; other hardware keeps sure_btn and
        // cancel_btn.
        if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
            viewHolders.cancel_btn.setVisibility(View.GONE);
            viewHolders.sure_btn.setVisibility(View.GONE);
            viewHolders.sure_btn_phone.setVisibility(View.VISIBLE);
        }

        // sure_btn and sure_btn_phone get separate listeners: the phone one leaves this dialog
        // open behind its cancel prompt, the other closes it first.
        viewHolders.sure_btn.setOnClickListener(new SureBillClickListener(this, itemsBean, context));

        // cancel_btn serves as the print button: it prints when bill_no_print allows and closes
        // the dialog in either case.
        viewHolders.cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bill_print = BaseApplication.getInstance().getPreferenceConfig().getBoolean("bill_no_print", true);
                if (bill_print) {
                    BillPushBean billPushBean = BeanUtils.convertBillItemsBeanToBillBean(itemsBean);
                    PrintWrapper.sendMessageBillToPrinters(billPushBean, true);
                } else {
                    ToastUtils.toastNoPrint(getHostContext(BillFragment.this));
                }
                dialog.cancel();
            }
        });

        viewHolders.sure_btn_phone.setOnClickListener(new PhoneSureBillClickListener(this, itemsBean, context));

        dialog.show();

    }

    /**
     * 处理开发票记录
     *
     * @param billRecordBean 返回数据
     */
    public final void handleBillRecords(ResponseBean billRecordBean) {
        // Status 200 passes the parsed page to appendBillItems; any other status hides the list
        // and shows the response's info text in the fail layout, with an extra toast when the
        // request came from the refresh button.
        if (200 == billRecordBean.getStatus()) {
            failLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            String data = billRecordBean.getData().toString();
            BillBean detailsBillBean = BillBean.getBean(data);
            appendBillItems(detailsBillBean);
        } else {
            //当前是刷新操作
            if (isRefreshing) {
                ToastUtils.toastShort(context, "刷新失败,请重试");
            }
            recyclerView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            failTv1.setText(billRecordBean.getInfo());
            failTv2.setVisibility(View.GONE);
        }
    }

    /**
     * 组装开发票类型的数据列表
     *
     * @param billBeans 发票实体类
     */
    public final void appendBillItems(BillBean billBeans) {
        // A TYPE_DATE header goes before the first record and before each record whose day differs
        // from lastInvoiceTime's day. Example: records at day A 10:00, day A 09:00 and day B 18:00
        // on an empty list give header A, bill, bill, header B, bill, and leave lastInvoiceTime at
        // day B 18:00. Because lastInvoiceTime carries over between pages, a day split across two
        // pages gets only one header.
        ArrayList<BillBean.BillItemsBean> billLists = billBeans.items;
        //开始或更新数据
        this.recyclerView.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        // Clearing here sends a refresh down the empty-list branch, which replaces the rows
        // without telling the adapter that a load-more finished.
        if (isRefreshing) {
            //如果是刷新
            this.billItems.clear();
        }
        if (billItems == null || billItems.size() <= 0) {
            //假如之前一个item都没有
            if (billLists == null || billLists.size() <= 0) {
                // An empty first page shows the no-data message in the fail layout instead of the
                // list.
                recyclerView.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                failTv1.setText("暂无数据，请重新刷新");
                failTv2.setVisibility(View.GONE);
            } else {
                //拼接历史数据到队列里面
                for (BillBean.BillItemsBean bean : billLists) {
                    // 判断是否为空数组或之前是否添加过时间
                    if (billItems == null || billItems.size() == 0) {
                        // 如果未添加，添加时间条目
                        billItems.add(new BillItem(bean, TYPE_DATE));
                    } else {
                        //首个item不为空，所以肯定有最后一个
                        try {
                            String billItemTime = DateTime.getDateFromTimestamp(bean.invoice_time);
                            String lastTime = DateTime.getDateFromTimestamp(lastInvoiceTime);
                            // 判断两个item的datatime是否一样,如果不一样，添加时间条目
                            if (!billItemTime.equals(lastTime)) {
                                billItems.add(new BillItem(bean, TYPE_DATE));
                            }
                        } catch (Exception e) {
                            // If a date fails to parse, the error is logged, no header is added
                            // and the bill row is still appended.
                            DbUtils.eHandler(context, e, OrderTabFragment.class.getSimpleName());
                        }
                    }
                    // 添加订单
                    billItems.add(new BillItem(bean, TYPE_BILL));
                    // 保存最后一条的时间
                    lastInvoiceTime = bean.invoice_time;

                }
                billAdapter.setData(billItems);
            }
        } else {
            // Appending to existing rows: a non-empty page ends the load-more state with true, an
            // empty page ends it with false and a toast that everything is loaded.
            if (billLists != null && billLists.size() > 0) {
                //拼接历史数据到队列里面
                for (BillBean.BillItemsBean bean : billLists) {
                    // 判断是否为空数组或之前是否添加过时间
                    if (billItems == null || billItems.size() == 0) {
                        // 如果未添加，添加时间条目
                        billItems.add(new BillItem(bean, TYPE_DATE));
                    } else {
                        //首个item不为空，所以肯定有最后一个
                        try {
                            String billItemTime = DateTime.getDateFromTimestamp(bean.invoice_time);
                            String lastTime = DateTime.getDateFromTimestamp(lastInvoiceTime);
                            // 判断两个item的datatime是否一样,如果不一样，添加时间条目
                            if (!billItemTime.equals(lastTime)) {
                                billItems.add(new BillItem(bean, TYPE_DATE));
                            }
                        } catch (Exception e) {
                            DbUtils.eHandler(context, e, OrderTabFragment.class.getSimpleName());
                        }
                    }
                    // 添加订单
                    billItems.add(new BillItem(bean, TYPE_BILL));
                    // 保存最后一条的时间
                    lastInvoiceTime = bean.invoice_time;
                }
                billAdapter.setData(billItems);
                billAdapter.notifyDataChangeAfterLoadMore(true);
            } else {
                billAdapter.notifyDataChangeAfterLoadMore(false);
                ToastUtils.toastShort(context, "数据已经加载完了,不要再扯啦！");
            }
        }
    }

    /**
     * 开发票子条目对象
     */
    public class BillItem {
        // 子条目内容对象
        public BillBean.BillItemsBean bean;
        // 子条目类型，"1:日期；8:发票;"
        public int uiType;

        /**
         * A header row holds the same invoice as the bill row after it, so convertItem can read
         * its invoice_time for the day title.
         */
        public BillItem(BillBean.BillItemsBean bill, int type) {
            this.bean = bill;
            this.uiType = type;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more keeps the current rows and sends lastInvoiceTime, the last shown record's
        // time, as the cursor.
        isRefreshing = false;
        //mRecyclerView滑到底部自动发送开发票记录查询请求
        AllHttpRequest.requestBillRecords(billType, lastInvoiceTime, billUrl, selfFragment, getUrlHead(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration with the controller manager lasts only while resumed; onPause removes it
        // again and closes any loading dialog.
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
        this.dismissLoadingProgressDialog();
    }

    /**
     * Static accessors through which the anonymous listeners reach this fragment's fields.
     */
    public static Context getHostContext(BillFragment billFragment) {
        return billFragment.context;
    }

    public static void dispatchConvert(BillFragment billFragment, BaseViewHolder helper, BillItem item) {
        billFragment.convertItem(helper, item);
    }

    public static int getBillType(BillFragment billFragment) {
        return billFragment.billType;
    }

    public static String getBillUrl(BillFragment billFragment) {
        return billFragment.billUrl;
    }

    public static BillFragment getSelfFragment(BillFragment billFragment) {
        return billFragment.selfFragment;
    }

    /**
     * Returns the list untyped; onItemClick casts each element back to BillItem.
     */
    public static ArrayList getBillItems(BillFragment billFragment) {
        return billFragment.billItems;
    }
}
