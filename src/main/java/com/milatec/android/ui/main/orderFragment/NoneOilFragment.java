/*
 * Lists non-oil orders for a time window in a paged RecyclerView, and shows or prints the details
 * of a chosen order. init reads the endpoint URL from the arguments, sets a one-day window ending
 * now and sends the first list request. Replies arrive as Messages in refresh: list replies go
 * through handleRecordsResponse into showRecords, and detail replies go either to the info dialog
 * or to the printer. Shared fields tie the steps together. refreshing decides whether a reply
 * replaces or extends orderItems, and endTime moves to the last loaded order's time so that
 * load-more continues from there. pageIndex, set from the status spinner, switches the print
 * buttons and the payment wording.
 */
package com.milatec.android.ui.main.orderFragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.NoneOilBean;
import com.milatec.android.bean.NoneOilPushBean;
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
import com.milatec.android.ui.view.spinner.NiceSpinner;
import com.milatec.android.utils.BeanUtils;
import com.milatec.android.utils.ButtonCallBack;
import com.milatec.android.utils.CopyCallBack;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.NumberFormatUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.SystemUtil;
import com.milatec.android.utils.TimeCallBack;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IActivity so that refresh(Message) receives request replies, View.OnClickListener for
 * the time label, and RequestLoadMoreListener for the adapter's load-more callback.
 */
public class NoneOilFragment extends BaseFragment implements IActivity, View.OnClickListener, RequestLoadMoreListener {
    /**
     * uiType tag stored in every row; bindOrderItem renders only this value and leaves rows of any
     * other type unbound.
     */
    public static final int TYPE_NONE_OIL = 7;
    public Context context;

    public NoneOilFragment selfFragment;
    public RecyclerView recyclerView;
    public View failLayout;
    public ImageButton refreshButton;
    public TextView failText1;
    public TextView failText2;
    /**
     * Number of records asked for in every list request, whether it is an initial load, a refresh
     * or a load-more.
     */
    public int pageSize = 8;
    public View contentView;
    public NiceSpinner statusSpinner;
    public BaseRecyclerAdapter<OrderItem> adapter;
    /**
     * Backing list passed to the adapter at construction and again through setData after each
     * change; refreshes clear it and load-more appends to it.
     */
    public ArrayList<OrderItem> orderItems = new ArrayList<>();
    /**
     * Holds the bean parsed from the most recent successful detail reply; it stays null when
     * parsing yields nothing.
     */
    public NoneOilBean.NoneOilItemsBean selectedItem = null;
    public String startTime;
    /**
     * Starts equal to currentTime, but showRecords moves it to the order_time of the last row
     * added, so later loadRecords and load-more calls ask for records up to that point.
     */
    public String endTime;
    /**
     * End of the window as last set by setInitTime or the time picker; the spinner and
     * refresh-button requests send this instead of endTime, so they always cover the whole window.
     */
    public String currentTime;
    //是否刷新
    public boolean refreshing = false;
    public List<String> statusOptions = new ArrayList<>();
    public TextView timeText;
    /**
     * Copied from the clicked row before the detail request; showNoneOilInfoDialog reads it to
     * choose the invoice line, so it reflects the last clicked row and not the bean in the reply.
     */
    public int openInvoice = 0;
    public String url = "";//none_url
    /**
     * Not advanced by load-more; the spinner sets it to position + 1, so 1 means the first option
     * "已支付". Value 1 enables the print buttons and the "实付" label.
     */
    public int pageIndex = 1;

    /**
     * Stores the URL under "none_url", the key that init reads back, so the fragment must be
     * created here for init to find it.
     */
    public static NoneOilFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("none_url", url);
        NoneOilFragment fragment = new NoneOilFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        contentView = inflater.inflate(R.layout.fragment_order_tab_content, container, false);
        // Kept so that anonymous listeners can pass this fragment to AllHttpRequest as the
        // receiver.
        selfFragment = this;
        return contentView;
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
        // getArguments() returns null when the fragment was not built by newInstance, which would
        // throw here.
        url = getArguments().getString("none_url");
        setInitTime();
        // false still yields a fresh list on first load, because showRecords treats an empty
        // orderItems like a refresh.
        loadRecords(false);
    }

    @Override
    public void initView() {
        context = getActivity();
        failLayout = contentView.findViewById(R.id.fail_layout);
        timeText = (TextView) contentView.findViewById(R.id.time_tv);
        LinearLayout timelayout = (LinearLayout) contentView.findViewById(R.id.time_ll);
        statusSpinner = (NiceSpinner) contentView.findViewById(R.id.status_spinner);
        statusSpinner.setVisibility(View.VISIBLE);
        // Clearing first keeps the options from doubling if initView runs again on the same
        // instance.
        statusOptions.clear();
        statusOptions.add("已支付");
        statusOptions.add("待支付");
        statusSpinner.attachDataSource(statusOptions);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                //只要select状态变动,就重新加载记录
                // 网络状态判断
                if (NetUtils.isNetworkAvailable(context)) {
                    refreshing = true;
                    // Example: choosing the second option sets pageIndex to 2. The list is then
                    // replaced, because refreshing is true, with records from startTime to
                    // currentTime.
                    pageIndex = position + 1;
                    AllHttpRequest.requestNoneOilRecords(pageSize, pageIndex, startTime, currentTime, url, selfFragment, getUrlHead(), true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        refreshButton = (ImageButton) failLayout.findViewById(R.id.refresh_btn);
        failText1 = (TextView) failLayout.findViewById(R.id.fail_tv1);
        failText2 = (TextView) failLayout.findViewById(R.id.fail_tv2);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 网络状态判断
                if (NetUtils.isNetworkAvailable(context)) {
                    // With refreshing true, showRecords replaces the list with the first page
                    // instead of appending to the rows already present.
                    refreshing = true;
                    // Resets the window to the last 24 hours ending now, which discards any date
                    // chosen in the picker.
                    setInitTime();
                    AllHttpRequest.requestNoneOilRecords(pageSize, pageIndex, startTime, currentTime, url, selfFragment, getUrlHead(), true);
                }
            }
        });

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler);
        timeText.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        recyclerView.addItemDecoration(new MyItemDecoration(context, false));
        adapter = new BaseRecyclerAdapter<OrderItem>(context, orderItems, R.layout.component_query_summary_item) {
            @Override
            public void convert(BaseViewHolder helper, OrderItem item) {
                bindOrderItem(helper, item);
            }
        };
        recyclerView.setAdapter(adapter);
        // Registers this fragment as the load-more listener, so scrolling to the end calls
        // onLoadMoreRequested.
        setupLoadMore();

        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 网络状态判断
                if (NetUtils.isNetworkAvailable(context)) {
                    // position indexes orderItems directly, which holds because the adapter was
                    // built on this same list.
                    OrderItem item = orderItems.get(position);
                    final NoneOilBean.NoneOilItemsBean noneOilBean = item.item;
                    // Saved here because the dialog built from the detail reply reads openInvoice
                    // rather than the reply bean's own flag.
                    openInvoice = noneOilBean.open_invoice;
                    AllHttpRequest.requestNoneOilInfos(noneOilBean.order_code, pageIndex
                            , false, selfFragment, getUrlHead());
                }
            }
        });
        initTimePicker();
    }

    /**
     * Both steps are needed: openLoadingMore enables the footer, and setOnLoadMoreListener routes
     * its trigger to onLoadMoreRequested.
     */
    public final void setupLoadMore() {
        adapter.openLoadingMore(true);
        adapter.setOnLoadMoreListener(this);
    }

    /**
     * Fills one row: the amount title, the formatted order time, a red "非" badge, an optional "电"
     * badge when open_invoice is 1, and a print button wired to a detail request with the print
     * flag set.
     */
    public final void bindOrderItem(BaseViewHolder helper, OrderItem item) {
        //订单列表项处理
        int type = item.uiType;
        final NoneOilBean.NoneOilItemsBean bean = item.item;
        switch (type) {
            case TYPE_NONE_OIL:
                String orig_amt = bean.orig_amt;
                String time = DateTime.getTimeStr122901(bean.order_time);
                helper.setText(R.id.btn_comp_title, "金额:" + orig_amt + "元");
                helper.setText(R.id.btn_comp_query_summary_content, time);
                helper.setText(R.id.btn_comp_first, "非");
                helper.setVisible(R.id.btn_comp_first, true);
                helper.setBackgroundRes(R.id.btn_comp_first, R.drawable.bg_red_circle_with_frame);
                helper.setVisible(R.id.btn_comp_query_summary_content, true);
                // The print button shows only for pageIndex 1; the hardware check below can hide
                // it again.
                helper.setVisible(R.id.btn_comp_query_summary_second, pageIndex == 1);

                if (bean.open_invoice == 1) {
                    helper.setVisible(R.id.tv_vip_green, true);
                    helper.setText(R.id.tv_vip_green, "电");
                } else {
                    helper.setVisible(R.id.tv_vip_green, false);
                }

                helper.setOnClickListener(R.id.btn_comp_query_summary_second, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getActivityContext(NoneOilFragment.this), "RecordActivity_Search_Inspay_Order_Info");
                        // The preference defaults to true, so printing is allowed unless
                        // "none_oil_no_print" was stored as false; when it is false only a toast
                        // appears.
                        boolean isPrint = BaseApplication.getInstance().getPreferenceConfig().getBoolean(
                                "none_oil_no_print", true);
                        if (isPrint) {
                            AllHttpRequest.requestNoneOilInfos(bean.order_code, pageIndex
                                    , true, selfFragment, getUrlHead());
                        } else {
                            ToastUtils.toastNoPrint(getActivityContext(NoneOilFragment.this));
                        }
                    }
                });
                // Placed after the setVisible above so that on plain phones the print button is
                // always hidden, whatever pageIndex is.
                if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
                    helper.setVisible(R.id.btn_comp_query_summary_second, false); //打印按钮影藏
                }

                break;
            default:
                break;
        }
    }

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
     * Dispatches reply codes: 128 is the list reply, 130 is the detail reply shown in a dialog,
     * 132 is the detail reply sent straight to the printer, and 129 and 131 show a failure toast.
     */
    @Override
    public void refresh(Message msg) {
        // Done before the switch so the loading dialog closes for every code, including unknown
        // ones and replies that later throw.
        dismissLoadingProgressDialog();

        try {
            switch (msg.what) {
                case 128:// 非油订单记录查询结果返回
                    ResponseBean response = (ResponseBean) msg.obj;
                    handleRecordsResponse(response);
                    break;
                case 129:
                    Toast.makeText(context, "查询非油品信息失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
                case 130:// 非油品查询信息返回
                    ResponseBean noneOilBean = (ResponseBean) msg.obj;
                    showRecordDetail(noneOilBean, false);
                    break;
                case 131:
                    Toast.makeText(context, "查询非油品信息失败，请稍候再试！", Toast.LENGTH_SHORT).show();
                    break;
                case 132:
                    ResponseBean noneOilPrintBean = (ResponseBean) msg.obj;
                    showRecordDetail(noneOilPrintBean, true);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception from parsing or building the UI for a reply ends here, so that reply
            // simply produces no screen change.
            DbUtils.exceptionHandler(e);
        }

    }

    /**
     * Proceeds only when ExceptionHandler.handNetResp accepts the response, and does nothing
     * further when the data cannot be parsed into a bean.
     */
    public final void showRecordDetail(ResponseBean response, boolean isPrintDirect) {

        if (ExceptionHandler.handNetResp(context, response)) {
            selectedItem = NoneOilBean.NoneOilItemsBean.getBean(response.getData());
            if (selectedItem != null) {
                if (isPrintDirect) {
                    sendToPrinter(selectedItem, true);
                } else {
                    showNoneOilInfoDialog(context, selectedItem);
                }
            }
        }
    }

    /**
     * Builds three text blocks: station and operator with the order number, payment and invoice
     * details, and an item table with totals. It shows them in a CustomDialog whose second button
     * reprints on printer devices and whose copy callbacks put order numbers on the clipboard.
     */
    public void showNoneOilInfoDialog(Context context, final NoneOilBean.NoneOilItemsBean noneOilBean) {
        String contentTitle = "非油品促销订单信息";

        String btnText;
        // The button reads "补打" only for pageIndex 1 on non-phone hardware, which matches the only
        // case where setPrintOnclick prints.
        if (pageIndex == 1) {
            if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
                btnText = "确认";
            } else {
                btnText = "补打";
            }
        } else {
            btnText = "确认";
        }
        String bill_title;
        if (TextUtils.isEmpty(noneOilBean.bill_title)) {
            bill_title = "未填写";
        } else {
            bill_title = noneOilBean.bill_title;
        }


        String str_one = "";
        String str_two = "";
        String str_three;

        // Station name and operator name come from stored preferences, with an empty string when a
        // key is absent.
        str_one += BaseApplication.getInstance().getPreferenceConfig().getString("st_name", "");
        str_one += "\n操作人员: " + BaseApplication.getInstance().getPreferenceConfig().getString("name", "");
        str_one += "\n";
        str_one += "订  单  号: " + StringUtils.addSpace(noneOilBean.master_code, 4, " ");

        if (!StringUtils.strIsEmtry(noneOilBean.pay_type)) {
            str_two += "支付方式: " + noneOilBean.pay_type;
        }
        str_two += "\n支付时间: " + noneOilBean.order_time;
        if (!StringUtils.strIsEmtry(noneOilBean.phone)) {
            str_two += "\n手  机  号: " + noneOilBean.phone;
        }
        // Uses openInvoice from the last clicked row; on the direct-print path this method is not
        // reached.
        if (openInvoice == 1) {
            str_two += "\n是否开票: 已开电票";
        } else {
            str_two += "\n是否开票: 未开电票";
        }
        if (!StringUtils.strIsEmtry(noneOilBean.send_type)) {
            str_two += "\n配送方式: " + noneOilBean.send_type;
        }
        if (!StringUtils.strIsEmtry(noneOilBean.take_time)) {
            str_two += "\n自提时间: " + noneOilBean.take_time;
        }
        if (!StringUtils.strIsEmtry(noneOilBean.take_code)) {
            str_two += "\n自  提  码: " + noneOilBean.take_code;
        }
        str_two += "\n\n抬头名称: " + bill_title;
        if (!StringUtils.strIsEmtry(noneOilBean.tax_payer_id)) {
            str_two += "\n别        号: " + noneOilBean.tax_payer_id;
        }
        if (!StringUtils.strIsEmtry(noneOilBean.tax_reg_address)) {
            str_two += "\n单位地址: " + noneOilBean.tax_reg_address;
        }
        if (!StringUtils.strIsEmtry(noneOilBean.tax_reg_tel)) {
            str_two += "\n电话号码: " + noneOilBean.tax_reg_tel;
        }
        if (!StringUtils.strIsEmtry(noneOilBean.tax_bank_name)) {
            str_two += "\n开户银行: " + noneOilBean.tax_bank_name;
        }
        if (!StringUtils.strIsEmtry(noneOilBean.tax_bank_account)) {
            str_two += "\n银行账号: " + noneOilBean.tax_bank_account;
        }

        String title = "";
        //详情显示
        if (null != noneOilBean.items) {
            // The table is added only when items is non-null and non-empty; otherwise str_three
            // starts directly with the original price.
            List<NoneOilPushBean.DetailsItems> temp_Items = noneOilBean.items;
            if (temp_Items != null) {
                if (temp_Items.size() > 0) {
                    title += "非油单号: " + StringUtils.addSpace(
                            noneOilBean.order_code, 4, " ");
                    String[] type = {"名称", "单价", "金额"};
                    // Column widths for name, unit price and amount, passed with each row to
                    // StringUtils.getDivisionLine.
                    int[] apace = {18, 12, 22};

                    title += "\n" + StringUtils.getDivisionLine(apace, type);

                    double data_total_price = 0;
                    int data_total_credit = 0;
                    for (NoneOilPushBean.DetailsItems bean_data : temp_Items) {
                        String name = bean_data.product_name + "*" + bean_data.product_amt;//商品名
                        String price = StringUtils.calcProductUnitPrice(bean_data.product_curr_price,
                                bean_data.product_amt);//单价

                        // Amount column: curr_price "12.50" with credit 0 gives "12.50"; an empty
                        // price with credit 30 gives "30积分"; "5" with credit 10 gives "5+10积分". An
                        // empty price with credit 0 falls into the inner else and gives "0积分".
                        if (bean_data.credit == 0 || StringUtils.strIsEmtry(bean_data.curr_price)) {

                            if (bean_data.credit == 0 && !StringUtils.strIsEmtry(bean_data.curr_price)) {
                                String[] data_str = {name, price, bean_data.curr_price};

                                title += "\n" + StringUtils.getDivisionLine(apace, data_str);

                            } else {
                                String[] data_str = {name, price, bean_data.credit + "积分"};

                                title += "\n" + StringUtils.getDivisionLine(apace, data_str);

                            }

                        } else {
                            String[] data_str = {name, price, bean_data.curr_price + "+" + bean_data.credit + "积分"};
                            title += "\n" + StringUtils.getDivisionLine(apace, data_str);

                        }

                        double data_price = 0;
                        if (!StringUtils.strIsEmtry(bean_data.curr_price)) {
                            // A curr_price that is not numeric throws here; refresh catches it, so
                            // no dialog appears.
                            data_price = Double.parseDouble(bean_data.curr_price);
                        }

                        data_total_price += data_price;
                        data_total_credit += bean_data.credit;
                    }

                    // Example: the three items above total 17.5 and 40 credits, giving "小计 " plus
                    // the formatted 17.5 and "元+40积分". When both totals are zero, the last branch
                    // prints "0积分".
                    if (data_total_credit > 0 && data_total_price > 0) {
                        title += "\n" + "小计" + "    " + NumberFormatUtils.format2Fration(data_total_price) + "元" + "+" + data_total_credit + "积分";
                    } else if (data_total_credit == 0 && data_total_price > 0) {
                        title += "\n" + "小计" + "    " + NumberFormatUtils.format2Fration(data_total_price) + "元";
                    } else {
                        title += "\n" + "小计" + "    " + data_total_credit + "积分";
                    }

                }
            }
        }
        str_three = title;
        str_three += "\n原        价: " + noneOilBean.orig_amt + "元";
        // pageIndex 1 labels the paid amount "实付"; any other status labels it "应付".
        if (pageIndex == 1) {
            str_three += "\n实        付: " + noneOilBean.pay_amt + "元";
        } else {
            str_three += "\n应        付: " + noneOilBean.pay_amt + "元";
        }
        if (!StringUtils.strIsEmtry(noneOilBean.add_credit)) {
            str_three += "\n获得积分: " + noneOilBean.add_credit;
        }

        if (!StringUtils.strIsEmtry(noneOilBean.memo)) {
            str_three += "\n备        注: " + noneOilBean.memo;
        }


        // The positional flags and the 0 are passed to CustomDialog unchanged; the two callbacks
        // decide what the cancel, print and copy actions do.
        CustomDialog customDialog=CustomDialog.newInstance("", "", contentTitle, "取消", btnText, str_one, str_two, str_three,
                true, true, true, false, true, 0,
                false, new ButtonCallBack() {
                    @Override
                    public void setCancelOnclick(DialogFragment customDialog) {
                        customDialog.dismiss();
                    }

                    @Override
                    public void setPrintOnclick(DialogFragment customDialog) {
                        // Prints only on non-phone hardware with pageIndex 1 and the print
                        // preference enabled. The dialog is dismissed in every case, so the button
                        // also serves as "确认".
                        if (VConsts.hardware_type != VConsts.NORMAL_PHONE) {
                            if (pageIndex == 1) {
                                MobclickAgent.onEvent(context, "RecordActivity_Print_NoneOil_Order_Info");
                                boolean isPrint = BaseApplication.getInstance().getPreferenceConfig().getBoolean(
                                        "none_oil_no_print", true);
                                if (isPrint) {
                                    printOrderItem(NoneOilFragment.this, noneOilBean, true);
                                } else {
                                    ToastUtils.toastNoPrint(getActivityContext(NoneOilFragment.this));
                                }
                            }
                        }
                        customDialog.dismiss();
                    }
                }, new CopyCallBack() {
            @Override
            public void setOrderCopy() {
                // Copies master_code, the number shown in the first block, while setNoneOilCopy
                // copies order_code from the item table.
                SystemUtil.copy(noneOilBean.master_code, context);
                ToastUtils.toastShort(context, "单号已复制");
            }

            @Override
            public void setOilCopy() {

            }

            @Override
            public void setNoneOilCopy() {
                // Skips the copy and the toast when order_code is empty, so nothing is put on the
                // clipboard.
                if (!StringUtils.strIsEmtry(noneOilBean.order_code)) {
                    SystemUtil.copy(noneOilBean.order_code, context);
                    ToastUtils.toastShort(context, "单号已复制");
                }
            }
        });
        customDialog.show(getFragmentManager(), "noneOilFragment");


    }

    /**
     * Converts the detail bean into a NoneOilPushBean and hands it to PrintWrapper, passing isType
     * through as the last argument.
     */
    public final void sendToPrinter(NoneOilBean.NoneOilItemsBean noneOilBean, boolean isType) {

        NoneOilPushBean bean = BeanUtils.convertNoneOilItemsBeanToNoneOilBean(noneOilBean);

        PrintWrapper.sendMessageRunPayToPrinters(bean, true, isType);
    }

    public final void handleRecordsResponse(ResponseBean noneOilRecordBean) {
        // Only status 200 is parsed; any other status hides the list and shows the server's info
        // text in the fail layout.
        if (200 == noneOilRecordBean.getStatus()) {
            failLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The data is turned back into a string so NoneOilBean.getBean can parse it.
            String str = noneOilRecordBean.getData().toString();
            NoneOilBean noneOilBean = NoneOilBean.getBean(str);
            showRecords(noneOilBean);
        } else {
            recyclerView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            failText1.setText(noneOilRecordBean.getInfo());
            failText2.setVisibility(View.GONE);
        }
    }

    /**
     * Merges a page of records into orderItems. When refreshing is true, or the list is empty, the
     * page replaces the contents, or the "暂无数据" fail text appears if it has no rows. Otherwise the
     * page is appended, and an empty page ends load-more with a toast.
     */
    public final void showRecords(NoneOilBean noneOilBean) {
        ArrayList<NoneOilBean.NoneOilItemsBean> noneOilLists = noneOilBean.items;
        //更新界面
        recyclerView.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);

        // 刷新记录,清空旧记录列表
        if (refreshing) {
            orderItems.clear();
        }

        //首次加载或再次刷新的情况
        if (orderItems == null || orderItems.size() == 0) {
            if (noneOilLists != null && noneOilLists.size() > 0) {
                for (NoneOilBean.NoneOilItemsBean bean : noneOilLists) {
                    orderItems.add(new OrderItem(bean, TYPE_NONE_OIL));
                    // endTime ends at the last row's order_time, so it relies on the server
                    // returning rows in time order for load-more to continue without gaps.
                    endTime = bean.order_time;
                }
                adapter.setData(orderItems);
            } else {
                //首次加载没有数据则显示默认内容
                recyclerView.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                failText1.setText("暂无数据，请重新刷新");
                failText2.setVisibility(View.GONE);
            }
        } else {
            //上拉加载更多情况
            if (noneOilLists != null && noneOilLists.size() > 0) {
                for (NoneOilBean.NoneOilItemsBean bean : noneOilLists) {
                    orderItems.add(new OrderItem(bean, TYPE_NONE_OIL));
                    endTime = bean.order_time;
                }
                adapter.setData(orderItems);
                // true tells the adapter more pages may follow; the false call in the else branch
                // stops further load-more triggers.
                adapter.notifyDataChangeAfterLoadMore(true);
            } else {
                adapter.notifyDataChangeAfterLoadMore(false);
                ToastUtils.toastShort(context, "数据已经加载完了,不要再扯啦！");
            }
        }
    }

    /**
     * Example: with the current time T, startTime is T minus 86,400,000 ms (one day), and endTime
     * and currentTime are both T.
     */
    public void setInitTime() {
        long time = System.currentTimeMillis()
                - 24 * 60 * 60 * 1000;
        //一天前时间
        startTime = DateTime.LongToDateStr(time);
        endTime = DateTime.LongToDateStr(System
                .currentTimeMillis());
        currentTime = DateTime.LongToDateStr(System.currentTimeMillis());
        timeText.setText(startTime + "至" + endTime);
    }

    /**
     * Builds the callback run when a date is picked and registers it through setTimeCall. The
     * picked time becomes the end of a one-day window, and the list is reloaded with refreshing
     * set.
     */
    public final void initTimePicker() {
        TimeCallBack timeCallBack = new TimeCallBack() {
            @Override
            public void setTime(String time) {
                try {
                    // If the string cannot be parsed, this throws before any field changes, so the
                    // window and the list stay as they were.
                    long end = DateTime.StrToLong(time);
                    long start = end - 24 * 60 * 60 * 1000;
                    startTime = DateTime.LongToDateStr(start);
                    endTime = time;
                    currentTime = time;
                    timeText.setText(startTime + "至" + endTime);
                    loadRecords(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        setTimeCall(timeCallBack);
    }

    /**
     * 刷新加载记录
     *
     * @param clear
     */
    public final void loadRecords(boolean clear) {
        // When offline it sends no request and shows the fail layout, leaving whatever text that
        // layout already holds.
        if (NetUtils.isNetwork(context)) {
            refreshing = clear;
            AllHttpRequest.requestNoneOilRecords(pageSize, pageIndex, startTime, endTime, url, selfFragment, getUrlHead(), true);
        } else {
            recyclerView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        refreshing = false;
        AllHttpRequest.requestNoneOilRecords(pageSize, pageIndex, startTime, endTime, url, selfFragment, getUrlHead(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration in onResume is paired with removal in onPause, so this fragment is listed
        // with the controller manager only while resumed.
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
     * Returns the context field, which stays null until initView has run.
     */
    public static Context getActivityContext(NoneOilFragment context) {
        return context.context;
    }

    /**
     * Static forwarding helpers: each takes a fragment instance and calls its method or returns
     * its field, with no state of their own.
     */
    public static void printOrderItem(NoneOilFragment context, NoneOilBean.NoneOilItemsBean noneOilBean, boolean isType) {
        context.sendToPrinter(noneOilBean, isType);
    }

    public static void delegateBindOrderItem(NoneOilFragment context, BaseViewHolder helper, OrderItem item) {
        context.bindOrderItem(helper, item);
    }

    public static void delegateLoadRecords(NoneOilFragment context, boolean clear) {
        context.loadRecords(clear);
    }

    public static int getPageSize(NoneOilFragment context) {
        return context.pageSize;
    }

    public static String getUrl(NoneOilFragment context) {
        return context.url;
    }

    public static NoneOilFragment getSelf(NoneOilFragment context) {
        return context.selfFragment;
    }

    public static ArrayList getOrderItems(NoneOilFragment context) {
        return context.orderItems;
    }

    public static TextView getTimeText(NoneOilFragment context) {
        return context.timeText;
    }

    /**
     * A non-static inner class that pairs a record bean with its uiType; every row created here
     * uses TYPE_NONE_OIL.
     */
    public class OrderItem {

        public NoneOilBean.NoneOilItemsBean item;
        public int uiType;

        public OrderItem(NoneOilBean.NoneOilItemsBean item, int uiType) {
            this.item = item;
            this.uiType = uiType;
        }
    }
}
