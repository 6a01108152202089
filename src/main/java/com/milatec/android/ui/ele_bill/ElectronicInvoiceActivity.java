/*
 * Shows the user's invoice records in pages, with a date row ahead of each new day, and lets the
 * user submit invoice details for records that have no invoice yet. init sends the first request.
 * Results come back through refresh(Message), keyed by message code. A record response either
 * replaces or extends items through showInvoices, which also moves lastOrderTime forward as the
 * cursor that onLoadMoreRequested sends for the next page. Tapping a status -1 row or its button
 * records selectedPosition and opens a dialog whose spinner fills the shared oil fields from the
 * local database. A successful submit flips that row to status 1.
 */
package com.milatec.android.ui.ele_bill;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.bean.InvoiceBean;
import com.milatec.android.bean.OilInfoBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.main.mainfragment.OrderTabFragment;
import com.milatec.android.ui.view.SpacesItemDecoration;
import com.milatec.android.ui.view.baseRecyclerview.BaseRecyclerAdapter;
import com.milatec.android.ui.view.baseRecyclerview.BaseViewHolder;
import com.milatec.android.ui.view.baseRecyclerview.listener.OnRecyclerItemClickListener;
import com.milatec.android.ui.view.baseRecyclerview.listener.RequestLoadMoreListener;
import com.milatec.android.ui.view.spinner.NiceSpinner;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子开票
 *
 */

public class ElectronicInvoiceActivity extends BaseActivity implements IActivity,RequestLoadMoreListener {

    public RecyclerView recyclerView;
    public BaseRecyclerAdapter<ListItem> adapter;
    /**
     * Number of records asked for in each request, for the first load, the refresh button and
     * every load-more.
     */
    public int pageSize = 8;
    /**
     * Also works as the paging cursor: showInvoices sets it to the order_time of the last record
     * appended, and onLoadMoreRequested sends it back.
     */
    public String lastOrderTime = "";//订单返回的最后一个订单的时间
    public String invoiceQueryCode = "";

    /**
     * Backing rows for the list. Each invoice adds one TYPE_INVOICE row, and a TYPE_DATE row goes
     * before it when its day differs from the previous invoice's day.
     */
    public ArrayList<ListItem> items = new ArrayList<>();
    public final static int TYPE_DATE = 1;
    public final static int TYPE_INVOICE = 2;
    public Context context;
    /**
     * Payload passed with notifyItemChanged in markInvoiceOpened.
     */
    public String updateTag = "updateTag";
    /**
     * True for the first load and the refresh button, false for load-more. showInvoices clears the
     * rows only when it is true, and handleRecordResponse shows its failure toast only when it is
     * true.
     */
    public boolean isRefreshing = false;
    public Dialog invoiceDialog;//开发票信息对话框

    //开票信息界面所需数据
    public List<String> oilNames = new ArrayList<>();
    /**
     * Row index of the invoice whose dialog was opened last. markInvoiceOpened updates this row
     * after a successful submit, so it must still point at the same row when the response arrives.
     */
    public int selectedPosition = 0;
    /**
     * The oil fields from here on are set when the dialog opens and again on each spinner
     * selection, then read together by the confirm button.
     */
    public String realPrice = "";
    public String marketPrice = "";
    public String selectedOilName = "";
    public int oilNumber = -1;
    public String oilType = "";
    public int gunNo = 0;
    public View failLayout;//加载失败的布局
    public TextView failTitleView;
    public TextView failHintView;
    public ImageButton refreshButton;//刷新按钮
    /**
     * Same object as this, passed to AllHttpRequest in every request.
     */
    public ElectronicInvoiceActivity self;

    /**
     * Starts this screen from any context, with no extras.
     */
    public static void startIntent(Context context) {
        Intent intent = new Intent(context, ElectronicInvoiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_invoice);
        initStatusBar(R.color.actionbar_bg);
        // init sends the first request before initView builds the list. refresh relies on fields
        // that initView sets, such as failLayout and recyclerView.
        init();
        initView();
    }


    @Override
    public void init() {
       context = this;
        self = this;
        // The refresh button sends this same fixed value instead of the current cursor, so a
        // refresh makes the same request as the first load.
        this.lastOrderTime = "2099-04-20 12:00:00";
       if (NetUtils.isNetwork(this)) { //有网络
                   // Marks a fresh load, so the response replaces any rows rather than appending
                   // to them.
                   isRefreshing = true;
                   AllHttpRequest.requestInvoiceRecord(pageSize,lastOrderTime,invoiceQueryCode,self,getUrlHead(), true);

       } else { //无网络
           // initView() has not run yet, so the views are looked up directly
           findViewById(R.id.recycler).setVisibility(View.GONE);
           findViewById(R.id.fail_layout).setVisibility(View.VISIBLE);
       }
    }

    @Override
    public void initView() {
        failLayout = findViewById(R.id.fail_layout);


        refreshButton = (ImageButton) failLayout.findViewById(R.id.refresh_btn);//刷新按钮
        failTitleView = (TextView) failLayout.findViewById(R.id.fail_tv1);
        failHintView = (TextView) failLayout.findViewById(R.id.fail_tv2);
        //重新加载数据点击事件
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the tap does nothing and the failure layout stays on screen.
                if (NetUtils.isNetworkAvailable(ElectronicInvoiceActivity.getContext(ElectronicInvoiceActivity.this))) {
                    isRefreshing = true;
                    AllHttpRequest.requestInvoiceRecord(ElectronicInvoiceActivity.getPageSize(ElectronicInvoiceActivity.this),"2099-04-20 12:00:00",
                            ElectronicInvoiceActivity.getInvoiceQueryCode(ElectronicInvoiceActivity.this),ElectronicInvoiceActivity.getSelf(ElectronicInvoiceActivity.this),getUrlHead(), true);
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //item间距
        SpacesItemDecoration decoration = new SpacesItemDecoration(10, false);
        recyclerView.addItemDecoration(decoration);
        // Every row, date headers included, is inflated from item_invoice. bindInvoiceItem decides
        // which views each row type shows.
        adapter = new BaseRecyclerAdapter<ListItem>(context, items, R.layout.item_invoice) {
            @Override
            public void convert(BaseViewHolder helper, ListItem item) {
                bindInvoiceItem(helper, item);
            }
        };
        recyclerView.setAdapter(adapter);
        enableLoadMore();
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Set before the type check, so tapping a date header or an issued row still moves
                // selectedPosition, even though no dialog opens.
                selectedPosition = position;
                ListItem bean = items.get(position);
                if (bean.uiType == TYPE_INVOICE) {
                    InvoiceBean.InvoiceItemBean invoiceItemBean = ( bean).invoiceItem;
                        if (invoiceItemBean.invoice_status == -1) {//未开票
                            openInvoiceDialog(invoiceItemBean);
                        }
                    }
                }

        });

    }


    /**
     * Turns on the adapter's load-more and routes its requests to onLoadMoreRequested.
     */
    public final void enableLoadMore() {
        adapter.openLoadingMore(true);
        adapter.setOnLoadMoreListener(this);
    }

    /**
     * Binds a row by its uiType. Invoice rows show the title plus either a status text or, for
     * status -1, the open-invoice button. Date rows reuse the title view for the formatted day and
     * hide both the status and the button.
     */
    public final void bindInvoiceItem(final BaseViewHolder helper,  final ListItem item){
        if (item.uiType == TYPE_INVOICE) {
            final InvoiceBean.InvoiceItemBean bean = item.invoiceItem;
            helper.setText(R.id.tv_bill_title,bean.invoice_title);
            // Statuses 1, 0 and -1 are matched exactly. Any other value, such as -2 or 5, falls
            // through to the failure text.
            if (bean.invoice_status == 1) {//开票成功
                helper.setVisible(R.id.tv_invoice_status,true);
                helper.setText(R.id.tv_invoice_status,"开票成功");
                helper.setVisible(R.id.btn_open_invoice,false);
            } else if (bean.invoice_status == 0) {//开票中
                helper.setVisible(R.id.tv_invoice_status,true);
                helper.setText(R.id.tv_invoice_status,"开票中");
                helper.setVisible(R.id.btn_open_invoice,false);
            } else if (bean.invoice_status == -1) {//未开票
                helper.setVisible(R.id.tv_invoice_status,false);
                helper.setVisible(R.id.btn_open_invoice,true);
            } else {//开票失败
                helper.setVisible(R.id.tv_invoice_status,true);
                helper.setText(R.id.tv_invoice_status,"开票失败");
                helper.setVisible(R.id.btn_open_invoice,false);
            }
       // The listener is attached to every invoice row, but the button is visible only for status
       // -1. The position is read from the holder at click time, not at bind time.
       helper.setOnClickListener(R.id.btn_open_invoice, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = helper.getPosition();
                    openInvoiceDialog(bean);
                }
            });

        } else if (item.uiType == TYPE_DATE) {
            helper.setVisible(R.id.tv_invoice_status,false);
            helper.setVisible(R.id.btn_open_invoice,false);
           String dateStr = "";
           try{
               // A date row carries the same bean as the invoice after it, so its title is that
               // invoice's order day. If parsing fails, the error is logged and the title stays
               // empty.
               dateStr =  DateTime.format(DateTime.pars2Calender(item.invoiceItem.order_time),"yyyy年MM月dd日");
           }catch (Exception e){
               DbUtils.eHandler(context, e,
                       OrderTabFragment.class.getSimpleName());
           }
            helper.setText(R.id.tv_bill_title,dateStr);
        }



    }

    @Override
    public void refresh(Message msg) {
        dismissLoadingProgressDialog();//加载完毕取消对话框
        try {
            switch (msg.what) {
                case 321:// 获取开票记录
                    // 成功
                    ResponseBean recordRespBean = (ResponseBean) msg.obj;
                    handleRecordResponse(recordRespBean);
                    break;
                case 322:// 获取数据失败
                    ToastUtils.toastShort(context, "网络无法连接"+","+"请稍候再试！");
                    break;
                case 323:
                    ResponseBean submitRespBean = (ResponseBean) msg.obj;
                    handleSubmitResponse(submitRespBean);
                    break;
                case 324:// 操作失败
                    ToastUtils.toastShort(context, "网络无法连接"+","+"请稍候再试！");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * 弹出开票信息对话框
     *
     * @param bean
     */
    public final void openInvoiceDialog(final InvoiceBean.InvoiceItemBean bean) {
        invoiceDialog = showAlertMid(R.layout.dialog_submit_invoice_info,context,false,
                2);
        invoiceDialog.show();
        TextView tv_bill_title = (TextView) invoiceDialog.findViewById(R.id.tv_bill_title);
        TextView tv_tax_payer_id = (TextView) invoiceDialog.findViewById(R.id.tv_tax_payer_id);
        NiceSpinner mOilSpinner = (NiceSpinner) invoiceDialog.findViewById(R.id.oil_spinner);
        final EditText edt_amt = (EditText) invoiceDialog.findViewById(R.id.edit_amt);
        Button btn_cancel = (Button) invoiceDialog.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) invoiceDialog.findViewById(R.id.btn_confirm);

        tv_bill_title.setText(bean.invoice_title);
        tv_tax_payer_id.setText(bean.tax_payer_id);

        oilNames.clear();
        // The database list replaces oilNames, and its first entry becomes the default. At least
        // one oil name must be stored, or get(0) throws.
        oilNames = DbUtils.getOilName(context);
        // The fields are preset from the first oil, so confirming without touching the spinner
        // submits that oil.
        OilInfoBean infoBean = DbUtils.getOilInfo(context, oilNames.get(0));
        realPrice = infoBean.getRealPrice();
        marketPrice = infoBean.getMarketPrice();
        selectedOilName = oilNames.get(0);
        oilType = infoBean.getOilType();
        oilNumber = infoBean.getOilNumber();
        gunNo = infoBean.getGunNo();
        //绑定油号信息
        mOilSpinner.attachDataSource(oilNames);
        mOilSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Each selection overwrites all six shared oil fields from the database, so they
                // always match the chosen name.
                OilInfoBean infoBean = DbUtils.getOilInfo(ElectronicInvoiceActivity.getContext(ElectronicInvoiceActivity.this),oilNames.get(position));
                gunNo = infoBean.getGunNo();
                oilType = infoBean.getOilType();
                oilNumber = infoBean.getOilNumber();
                realPrice = infoBean.getRealPrice();
                marketPrice = infoBean.getMarketPrice();
                selectedOilName = oilNames.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog. The oil fields keep their last values until the
                // next open resets them.
                invoiceDialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty amount, then network, then number format. The dialog
                // stays open on each failure, and with no network the tap does nothing at all.
                String amt = edt_amt.getText().toString().trim();
                if (StringUtils.strIsEmtry(amt)) {
                    ToastUtils.toastShort(ElectronicInvoiceActivity.getContext(ElectronicInvoiceActivity.this),"金额不能为空！");
                    return;
                }
                if (NetUtils.isNetworkAvailable(ElectronicInvoiceActivity.getContext(ElectronicInvoiceActivity.this))) {
                    double totalAmt;//开票金额
                    try {
                        // For example, "120.50" parses to 120.5, while "12,5" throws and shows the
                        // format toast.
                        totalAmt = Double.parseDouble(amt);
                    } catch (NumberFormatException e) {
                        ToastUtils.toastShort(ElectronicInvoiceActivity.getContext(ElectronicInvoiceActivity.this),"金额格式不正确！");
                        return;
                    }
                    // Dismissed only after the amount parses, just before the submit. The order
                    // number comes from the bean the dialog was opened for.
                    invoiceDialog.dismiss();
                    String orderNo = bean.order_code;//订单号
                    AllHttpRequest.submitInvoiceInfo(totalAmt,orderNo,selectedOilName, realPrice,marketPrice,oilType,gunNo,oilNumber,ElectronicInvoiceActivity.getSelf(ElectronicInvoiceActivity.this), getUrlHead(),true);
                }
            }
        });
    }

    /**
     * Handles code 321. On status 200 it parses getData into an InvoiceBean for showInvoices. Any
     * other status hides the list and puts the server's info text in the failure layout, and this
     * also happens after a load-more, hiding the rows already loaded.
     */
    public final void handleRecordResponse(ResponseBean recordRespBean){
        if (200 == recordRespBean.getStatus()) {//请求成功
            failLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            InvoiceBean invoiceBean = InvoiceBean
                    .getBean(recordRespBean.getData());
            showInvoices(invoiceBean);
        } else {//请求失败
            if (isRefreshing) ToastUtils.toastShort(context,"数据加载失败,请重试");
            recyclerView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            failTitleView.setText(recordRespBean.getInfo());
            failHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles code 323. On status 200 the row at selectedPosition becomes issued. Otherwise the
     * server's info text is toasted and the row is left unchanged.
     */
    public final void handleSubmitResponse(ResponseBean recordRespBean){

        if (200 == recordRespBean.getStatus()) {//请求成功
            ToastUtils.toastShort(context,"信息提交成功");
            markInvoiceOpened();
        } else {//请求失败
           ToastUtils.toastShort(context,recordRespBean.getInfo());
        }
    }



    /**
     * 构建发票列表
     * @param invoiceBean
     */
    public final void showInvoices(InvoiceBean invoiceBean) {
        // Adds a date row whenever an invoice's day, from DateTime.getDateFromTimestamp, differs
        // from the day of lastOrderTime, then adds the invoice row and moves lastOrderTime to it.
        // Example: orders at 09:00 and 18:00 on one day and 08:00 on the next give date, invoice,
        // invoice, date, invoice, and the cursor ends at the third order's time.
        ArrayList<InvoiceBean.InvoiceItemBean> result = invoiceBean.items;
        recyclerView.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        // Clearing here sends fresh loads down the empty-rows branch below. Load-more keeps the
        // rows and takes the else branch.
        if(isRefreshing)
            items.clear();
        // Empty rows mean a first page, so an empty result here shows the no-data failure layout
        // instead of the end-of-list toast.
        if(items==null||items.size()<=0){
            if (result!=null&&result.size()>0) {
                for (InvoiceBean.InvoiceItemBean bean : result) {
                    if (items != null && items.size() != 0) {
                        try {
                        String currentDate = DateTime.getDateFromTimestamp(bean.order_time);
                        String lastDate = DateTime.getDateFromTimestamp(lastOrderTime);
                            if (!currentDate.equals(lastDate)) {
                                items.add(new ListItem(bean, TYPE_DATE));
                            }
                        }catch (Exception e){
                            // If either timestamp fails to parse, no date row is added, but the
                            // invoice row below still is.
                            DbUtils.eHandler(context, e,
                                    OrderTabFragment.class.getSimpleName());
                        }

                    } else {
                        // The first invoice added to empty rows always gets a date row, with no
                        // comparison.
                        items.add(new ListItem(bean, TYPE_DATE));
                    }
                    items.add(new ListItem(bean, TYPE_INVOICE));
                    // Updated after each invoice, so the next invoice is compared against it and
                    // load-more sends the last one.
                    lastOrderTime = bean.order_time;
                }
                adapter.setData(items);
            }else {
                recyclerView.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                failTitleView.setText("暂无数据，请重新刷新");
                failHintView.setVisibility(View.GONE);
            }
        }else {
            if (result!=null&&result.size()>0) {
                for (InvoiceBean.InvoiceItemBean bean : result) {
                    // A load-more compares the page's first invoice with the last row already
                    // loaded, so a page that continues the same day adds no new header.
                    if (items != null && items.size() != 0) {

                        try {
                            String currentDate = DateTime.getDateFromTimestamp(bean.order_time);
                            String lastDate = DateTime.getDateFromTimestamp(lastOrderTime);
                            if (!currentDate.equals(lastDate)) {
                                items.add(new ListItem(bean, TYPE_DATE));
                            }
                        }catch (Exception e){
                            DbUtils.eHandler(context, e,
                                    OrderTabFragment.class.getSimpleName());
                        }

                    } else {
                        items.add(new ListItem(bean, TYPE_DATE));
                    }
                    items.add(new ListItem(bean, TYPE_INVOICE));
                    lastOrderTime = bean.order_time;
                }
                adapter.setData(items);
                // Passing true tells the adapter more may follow. An empty page passes false and
                // shows a toast that all data is loaded.
                adapter.notifyDataChangeAfterLoadMore(true);
            }else {
                adapter.notifyDataChangeAfterLoadMore(false);
                ToastUtils.toastShort(context, "数据已经加载完了,不要再扯啦！");
            }
        }
    }

    /**
     * 修改开票状态
     */
    public final void markInvoiceOpened(){
        // Sets status 1 on the row at selectedPosition and rebinds only that row, with updateTag
        // as the payload, so the row shows the success text and hides its button.
        ListItem oldBean = adapter.getData().get(selectedPosition);
        oldBean.invoiceItem.invoice_status = 1;
        adapter.getData().set(selectedPosition,oldBean);
        adapter.notifyItemChanged(selectedPosition,this.updateTag);
    }


    @Override
    public void onLoadMoreRequested() {
            // Cleared so showInvoices appends to the current rows and a failed response shows no
            // toast.
            isRefreshing = false;
            AllHttpRequest.requestInvoiceRecord(pageSize,lastOrderTime,invoiceQueryCode,self,getUrlHead(), true);
    }
    /**
     * These static accessors let the anonymous listeners reach fields through the outer instance.
     * Each returns the field of the activity passed in.
     */
    public static Context getContext(ElectronicInvoiceActivity electronicInvoiceActivity) {
        return electronicInvoiceActivity.context;
    }

    public static int getPageSize(ElectronicInvoiceActivity electronicInvoiceActivity) {
        return electronicInvoiceActivity.pageSize;
    }

    public static String getInvoiceQueryCode(ElectronicInvoiceActivity electronicInvoiceActivity) {
        return electronicInvoiceActivity.invoiceQueryCode;
    }

    public static ElectronicInvoiceActivity getSelf(ElectronicInvoiceActivity electronicInvoiceActivity) {
        return electronicInvoiceActivity.self;
    }

    public static ArrayList getItems(ElectronicInvoiceActivity electronicInvoiceActivity) {
        return electronicInvoiceActivity.items;
    }

    /**
     * Forwards to the instance method of the same name.
     */
    public static void openInvoiceDialog(ElectronicInvoiceActivity electronicInvoiceActivity,InvoiceBean.InvoiceItemBean invoiceItemBean) {
        electronicInvoiceActivity.openInvoiceDialog(invoiceItemBean) ;
    }
    /**
     * Forwards to bindInvoiceItem.
     */
    public static void bindItem(ElectronicInvoiceActivity electronicInvoiceActivity, BaseViewHolder helper, ListItem item) {
        electronicInvoiceActivity.bindInvoiceItem(helper,item);
    }
    public static Dialog getInvoiceDialog(ElectronicInvoiceActivity electronicInvoiceActivity) {
        return electronicInvoiceActivity.invoiceDialog;
    }
    /**
     * Pairs an invoice bean with its row type. A TYPE_DATE row holds the bean of the invoice it
     * heads and uses only its order_time. Being non-static, each instance is tied to an enclosing
     * activity.
     */
    public  class ListItem{
        public InvoiceBean.InvoiceItemBean invoiceItem;

        public int uiType;

        public ListItem(InvoiceBean.InvoiceItemBean itemBean,int uiType){
            this.invoiceItem = itemBean;
            this.uiType = uiType;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity stays registered with the application's controller manager only between
        // onResume and onPause.
        BaseApplication.getInstance().getControllerManager()
                .addIActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager()
                .removeIActivity(this);
        // Also closes any loading dialog when the screen leaves the foreground. onDestroy does the
        // same again.
        dismissLoadingProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingProgressDialog();
    }
}
