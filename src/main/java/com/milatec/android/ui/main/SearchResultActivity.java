/*
 * Shows the results of an order-code search. The JSON string from the starting intent is parsed
 * into a SearchBean, and its pay-order items and group-coupon items are flattened into the shared
 * items list. ResultAdapter draws each entry of that list according to its uiType. Tapping a row
 * opens a detail dialog built from that entry's bean. On hardware other than VConsts.NORMAL_PHONE
 * the dialog also offers a reprint button, which maps the bean to a print bean and hands it to
 * PrintWrapper.
 */
package com.milatec.android.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.CodeVerificationRespBean;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.SearchBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.DialogUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.bill.BillStringUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 搜索结果页面
 */

public class SearchResultActivity extends BaseActivity implements
        IActivity, View.OnClickListener, AdapterView.OnItemClickListener {
// ------------------------------自定义常量-------------------------------------

    /** 自定义常量 - 日期类型 */
    public static final int TYPE_DATE = 1;
    /** 自定义常量 - 团购券类型 */
    public static final int TYPE_GROUP = 2;
    /** 自定义常量 - 欣e付类型 */
    public static final int TYPE_INSPAY = 3;
    /** 自定义常量 - 无记录类型 */
    public static final int TYPE_NULL = 4;

// ------------------------------自定义变量-------------------------------------
    public View failLayout;// 失败
    /**
     * Text views inside failLayout; initView hides the second one, and loadItems writes the
     * empty-result message into the first.
     */
    public TextView failTextView1, failTextView2;
    /**
     * Refresh button inside failLayout; initView hides it.
     */
    public ImageButton refreshButton;
    /** 上下文对象 */
    public Context context;
    /** 界面Item的LayoutInflater类的对象 */
    public LayoutInflater inflater;
    /** 适配器 */
    public ResultAdapter adapter;
    /** 界面Item的数据集 */
    public ArrayList<ResultItem> items = new ArrayList<ResultItem>();
    /** 列表定义 - 列表 */
    public ListView listView;
    /** 界面标题 */
    public TitleCustom titleBar;

    /** 上个页面传递过来的Json字串 */
    public String data;
    /**
     * Order code from the intent extra "orderCode", used only in the title as "搜索结果(code)"; a
     * missing extra makes the title read "搜索结果(null)" through string concatenation.
     */
    public String orderCode;

// ---------------------------------封装类---------------------------------------
    /**
     * 界面Item的数据类
     */
    public class ResultItem {

        /**
         * loadItems passes one non-null bean that matches uiType: TYPE_INSPAY rows carry only
         * inspayBean and TYPE_GROUP rows only groupBean. That is the field getView and onItemClick
         * read for that type.
         */
        public ResultItem(SearchBean.GroupItemsBean groupBean, SearchBean.InsPayItemsBean inspayBean, int uiType) {
            this.groupItem = groupBean;
            this.inspayItem = inspayBean;
            this.uiType = uiType;
        }

        /** 团购券数据 */
        public SearchBean.GroupItemsBean groupItem;
        /** 欣e付数据 */
        public SearchBean.InsPayItemsBean inspayItem;
        /** 数据对应的UI样式 */
        public int uiType;
    }

    /**
     * 适配器
     */
    public class ResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the activity's items list directly, so the rows shown are whatever loadItems
            // has added by the time the list lays out.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, since the items carry no id of their own.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            // Both beans are read up front, but only the one matching the type is non-null for
            // rows built by loadItems.
            int type = items.get(position).uiType;
            SearchBean.GroupItemsBean groupBean = items.get(position).groupItem;
            SearchBean.InsPayItemsBean inspayBean = items.get(position).inspayItem;
            // A fresh row is inflated with a null parent, and its four child views are cached in a
            // ViewHolder2 stored as the view's tag. Recycled rows get the holder back through
            // getTag, so every branch below must set badge, content and button visibility itself,
            // or a row reused from another type keeps its old state.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.component_query_summary_item, null);
                holder = new ViewHolder2();
                holder.badge = (TextView) convertView.findViewById(R.id.btn_comp_first);
                holder.titleText = (TextView) convertView.findViewById(R.id.btn_comp_title);
                holder.contentText = (TextView) convertView.findViewById(R.id.btn_comp_query_summary_content);
                holder.actionButton = (Button) convertView.findViewById(R.id.btn_comp_query_summary_second);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder2) convertView.getTag();

            String label = "", time = "", content = "";
            if (type == TYPE_GROUP) {
                // Oil type below 50 is labelled diesel (柴油), 50 and above petrol (汽油). For
                // example, oil_type 0 with gpn_type 100 gives "0#柴油100元团购券", and oil_type 92 gives
                // "92#汽油100元团购券".
                if (groupBean.oil_type < 50)
                    label = groupBean.oil_type + "#柴油" + groupBean.gpn_type + "元团购券";
                else
                    label = groupBean.oil_type + "#汽油" + groupBean.gpn_type + "元团购券";
                time = groupBean.verify_time;
                holder.badge.setText("团");
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setBackgroundResource(R.drawable.bg_blue_circle_with_frame);
                holder.titleText.setText(label);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(time);
                holder.actionButton.setVisibility(View.GONE);
            }
            else if(type == TYPE_INSPAY){
                // Same diesel/petrol split as the group branch: gun 3 with oil_type 92 gives
                // "3号油枪92#汽油 ". The content line then reads the original price, "元  " and the
                // order time.
                if (inspayBean.oil_type < 50)
                    label = inspayBean.oil_gun + "号油枪" + inspayBean.oil_type + "#柴油 ";
                else
                    label = inspayBean.oil_gun + "号油枪" + inspayBean.oil_type + "#汽油 ";
                content = inspayBean.orig_price + "";
                time = inspayBean.order_time;
                holder.titleText.setText(label);
                holder.contentText.setText(content + "元  " + time);
                holder.badge.setText("支");
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setBackgroundResource(R.drawable.bg_green_circle_with_frame);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.GONE);
            }
            else if(type ==TYPE_DATE)
            {
                holder.contentText.setVisibility(View.GONE);
                holder.badge.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
                // Date header rows read verify_time from groupItem, so a TYPE_DATE entry needs a
                // group bean; the time string is parsed into a Calendar and reformatted as a
                // Chinese year-month-day date.
                String dateStr = DateTime.format(DateTime.pars2Calender(groupBean.verify_time), "yyyy年MM月dd日");
                holder.titleText.setText(dateStr);
            }
            else if(type == TYPE_NULL)
            {
                // Placeholder row with only a title; a uiType that matches none of these branches
                // returns the view with whatever it already shows.
                holder.actionButton.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.GONE);
                holder.badge.setVisibility(View.GONE);
                holder.titleText.setText("没有记录哦!");
            }
            return convertView;
        }
    }
    /**
     * ListView Item的组合控件
     */
    public class ViewHolder2 {
        public TextView badge;//标记
        public TextView titleText;//标题
        public TextView contentText;//内容
        public Button actionButton;//操作按钮
    }


// ---------------------------------生命周期---------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serch_result);
        initStatusBar(R.color.actionbar_bg);
        // initView must run before init, because init sets the title and loadItems toggles
        // failLayout and listView, all of which initView looks up.
        initView();
        init();
    }
    @Override
    public void init() {
        context = this;
        // The search response JSON, parsed by loadItems through SearchBean.getBean.
        data = this.getIntent().getStringExtra("data");
        orderCode = this.getIntent().getStringExtra("orderCode");
        titleBar.setTextTitle("搜索结果(" + orderCode + ")");

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are added during onCreate, after the adapter was attached in initView but before
        // the list's first layout, so the list shows them without a change notification.
        loadItems();

        // finish only schedules the activity to close; by this point loadItems has already run on
        // the missing or empty string.
        if (data == null || data.length() == 0) {
            finish();
        }
    }

    /**
     * Appends every pay-order item first, then every group-coupon item; a null or empty list on
     * either side adds nothing. With two pay orders and one coupon, items ends as [INSPAY, INSPAY,
     * GROUP]. Items are appended to the list, not replaced, so a second call would repeat the
     * rows.
     */
    public final void loadItems() {
        SearchBean searchBean = SearchBean.getBean(data);
        ArrayList<SearchBean.InsPayItemsBean> inspay_items = searchBean.inspay_items;
        ArrayList<SearchBean.GroupItemsBean> gpn_items = searchBean.gpn_items;
        ResultItem tempItem;
        if (inspay_items != null && inspay_items.size() > 0) {
            for (SearchBean.InsPayItemsBean inspayBean : inspay_items) {
                tempItem = new ResultItem(null, inspayBean, TYPE_INSPAY);
                items.add(tempItem);
            }
        }
        if (gpn_items != null && gpn_items.size() > 0) {
            for (SearchBean.GroupItemsBean gpnBean : gpn_items) {
                tempItem = new ResultItem(gpnBean, null, TYPE_GROUP);
                items.add(tempItem);
            }
        }
        // With no rows of either kind, failLayout replaces the list and shows "未找到记录"; otherwise
        // the list is shown and failLayout is hidden.
        if(items.size() < 1){
            failLayout.setVisibility(View.VISIBLE);
            failTextView1.setText("未找到记录");
            listView.setVisibility(View.GONE);
        }else{
            failLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        // Any exception during the lookups goes to DbUtils.exceptionHandler, and the fields after
        // the failing lookup stay null.
        try {
            failLayout = findViewById(R.id.fail_layout);
            refreshButton = (ImageButton) failLayout.findViewById(R.id.refresh_btn);
            failTextView1 = (TextView) failLayout.findViewById(R.id.fail_tv1);
            failTextView2 = (TextView) failLayout.findViewById(R.id.fail_tv2);
            failTextView2.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);

            titleBar = (TitleCustom) findViewById(R.id.rl_search_result_title);
            listView = (ListView) findViewById(R.id.lv_search_result_items);
            // The adapter reads the shared items list, which is still empty here and is filled
            // later by loadItems.
            adapter = new ResultAdapter();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            //添加按钮点击事件监听
            titleBar.setOnclickListerForTitle(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the title bar closes the activity.
                    finish();
                }
            });

        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

// ----------------------------单击事件--------------------------------------------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items directly, because the adapter maps positions one to one. Only
        // group and pay-order rows open a dialog; taps on other row types do nothing.
        ResultItem uiBean = items.get(position);
        int type = uiBean.uiType;
        if (type == TYPE_GROUP) {
            SearchBean.GroupItemsBean groupBean = uiBean.groupItem;
            showRecordInfoDialog(groupBean);
        } else if (type == TYPE_INSPAY) {
            SearchBean.InsPayItemsBean inspayBean = uiBean.inspayItem;
            showRecordInfoDialog(inspayBean);
        }
    }

    private void reprintInsPay(SearchBean.InsPayItemsBean inspayBean) {
        // Called from the pay-order dialog's reprint button.
        sendInsPayToPrinter(inspayBean);
    }

    public void showRecordInfoDialog(final SearchBean.InsPayItemsBean inspayBean) {
        String statusStr = "";
        // Status "3" shows 待评价 and "4" shows 已评价; any other value leaves the status line blank.
        if ("3".equals(inspayBean.status))
            statusStr = "待评价";
        else if ("4".equals(inspayBean.status))
            statusStr = "已评价";
        String billTitle = inspayBean.bill_title;
        // A null, empty or whitespace-only bill title is shown as 未填写.
        if (inspayBean.bill_title == null || inspayBean.bill_title.trim().length() == 0)
            billTitle = "未填写";
        String content = "";
        // Builds a newline-separated message with one labelled line per field; the order code
        // first goes through StringUtils.addSpace with 4 and a space.
        content += "订单" + "　" + StringUtils.addSpace(inspayBean.order_code, 4, " ");
        content += "\n" + "时间" + "　" + inspayBean.order_time;
        if (inspayBean.oil_type < 50)
            content += "\n" + "名称" + " 　" + inspayBean.oil_gun + "号油枪" + inspayBean.oil_type + "号柴油";
        else
            content += "\n" + "名称" + " 　" + inspayBean.oil_gun + "号油枪" + inspayBean.oil_type + "号汽油";
        // Shows the listed and the actual per-litre price together, e.g. "挂牌7.5元/升(实际7.2元/升)".
        content += "\n" + "单价" + " 　" + "挂牌" + inspayBean.orig_sell_price + "元/升(实际" + inspayBean.wcc_sell_price + "元/升)";
        content += "\n" + "油量" + "　" + inspayBean.oil_amount + "升";
        content += "\n" + "金额" + "　" + inspayBean.orig_price + "元";
        content += "\n" + "实付" + "　" + inspayBean.pay_amt + "(共优惠" + inspayBean.extra_favor + "元)";
        content += "\n" + "站点" + "　" + inspayBean.station_name;
        content += "\n" + "状态" + "　" + statusStr;
        content += "\n" + "发票" + "　" + billTitle;

        // 硬件类型为3时不提供补打
        if(VConsts.hardware_type != VConsts.NORMAL_PHONE) {
            // The reprint button hands the print job to PrintWrapper before cancelling the dialog;
            // the plain confirm button only cancels.
            DialogUtils.showDialogPrompt(context, getString(R.string.txt_dialog_inspay_record_title), content, "补打", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    reprintInsPay(inspayBean);
                    dialog.cancel();
                }
            });
        }else{
            //弹出确定框
            DialogUtils.showWeiCheDialog_Msg1_Msg2_Negative_Positive(context,
                    getString(R.string.txt_dialog_inspay_record_title),
                    null, content, null, null, "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
        }
    }
    public final void sendInsPayToPrinter(SearchBean.InsPayItemsBean inspayBean) {
        // Copies the pay-order fields into an InsPayPushBean for printing, with wcc_psw set to an
        // empty string.
        InsPayPushBean bean = new InsPayPushBean();
        bean.wcc_psw = "";
        bean.order_code = inspayBean.order_code;
        bean.order_time = inspayBean.order_time;

        bean.st_name = inspayBean.station_name;
        // The gun number goes as text into both gun_no and oil_gun. oil_name uses the same
        // below-50 diesel rule as the list, so 92 gives "92#汽油".
        bean.gun_no = "" + inspayBean.oil_gun;
        bean.oil_gun = bean.gun_no;
        bean.oil_type = "" + inspayBean.oil_type;
        bean.oil_name = inspayBean.oil_type + (inspayBean.oil_type < 50 ? "#柴油" : "#汽油");
        bean.oil_amount = inspayBean.oil_amount;
        bean.orig_sell_price = inspayBean.orig_sell_price;
        bean.wcc_sell_price = inspayBean.wcc_sell_price;

        bean.orig_price = inspayBean.orig_price;
        bean.settle_price = inspayBean.settle_price;
        bean.order_price = inspayBean.order_price;
        bean.bill_title = inspayBean.bill_title;
        bean.remark = inspayBean.remark;

        bean.car_type = inspayBean.car_type;
        bean.compy = inspayBean.compy;
        bean.vip_amt = inspayBean.vip_amt;
        bean.car_amt = inspayBean.car_amt;
        bean.scan_amt = inspayBean.scan_amt;
        bean.time_amt = inspayBean.time_amt;

        bean.chnl_prc = inspayBean.chnl_prc;
        bean.chnl = inspayBean.chnl;

        bean.pay_amt = inspayBean.pay_amt;
        bean.extra_favor = inspayBean.extra_favor;

        // The pay-order job is passed with VConsts.INSPAY, while the group-coupon job passes no
        // such argument.
        PrintWrapper.sendMessageToPrinter(bean, true, VConsts.INSPAY);
    }
    public void showRecordInfoDialog(final SearchBean.GroupItemsBean groupBean) {
        // Detail text comes from BillStringUtils.getGpnDialogStr; the buttons follow the same
        // hardware rule as the pay-order dialog.
        String message = BillStringUtils.getGpnDialogStr(groupBean);

        // 硬件类型为3时不提供补打
        if (VConsts.hardware_type != VConsts.NORMAL_PHONE) {
            DialogUtils.showDialogPrompt(context, getString(R.string.txt_dialog_gpn_record_title), message, "补打", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    reprintGroup(groupBean);
                    dialog.cancel();
                }
            });
        } else {
            //弹出确定框
            DialogUtils.showWeiCheDialog_Msg1_Msg2_Negative_Positive(context,
                    getString(R.string.txt_dialog_gpn_record_title),
                    null, message, null, null, "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
        }
    }
    private void reprintGroup(SearchBean.GroupItemsBean groupBean){
        // Called from the group-coupon dialog's reprint button.
        sendGroupToPrinter(groupBean);
    }
    public final void sendGroupToPrinter(SearchBean.GroupItemsBean groupBean){
        double sub_money = 0;
        String gpnPrice = "";
        try {
            // If either decimal string fails to parse, the NumberFormatException goes to
            // DbUtils.exceptionHandler and gpnPrice stays empty. The bean is still printed, with a
            // blank per-litre price.
            sub_money = groupBean.gpn_type - Double.parseDouble(groupBean.order_price);
            // Per-litre coupon price is order price divided by litres, formatted to at most two
            // decimals in the default locale. "270" over "40" gives "6.75", and "100" over "3"
            // gives "33.33". An amount of "0" does not throw, since double division yields
            // infinity or NaN.
            double price = Double.parseDouble(groupBean.order_price) / Double.parseDouble(groupBean.oil_amount);
            NumberFormat formatter = NumberFormat.getInstance();
            formatter.setMaximumFractionDigits(2);
            gpnPrice = formatter.format(price);
        } catch (NumberFormatException e) {
            DbUtils.exceptionHandler(e);
        }

        CodeVerificationRespBean bean = new CodeVerificationRespBean();
        bean.order_code = groupBean.order_code;

        bean.oil_type = "" + groupBean.oil_type;
        bean.oil_name = groupBean.oil_type + (groupBean.oil_type < 50 ? "#柴油" : "#汽油");
        // orig_price carries the coupon face value gpn_type, not a price from the order.
        bean.orig_price = "" + groupBean.gpn_type;
        bean.order_price = groupBean.order_price;
        bean.orig_sell_price = groupBean.orig_sell_price;
        bean.gpn_sell_price = "" + gpnPrice;
        bean.oil_amount = groupBean.oil_amount;

        bean.verify_time = groupBean.verify_time;
        bean.st_name = groupBean.station_name;
        // Unlike oil_name, the coupon name leaves out the diesel/petrol word: oil_type 92 with
        // gpn_type 100 gives "92号油100元团购券".
        bean.gpn_name = groupBean.oil_type + "号油" + groupBean.gpn_type + "元团购券";
        bean.bill_title = "";

        // The printed coupon code is taken from gpn_password.
        bean.gpn_code = groupBean.gpn_password;

        PrintWrapper.sendMessageToPrinter(bean, true);
    }

// ----------------------------消息接收回调--------------------------------------------

    @Override
    public void refresh(Message msg) {
        // Only message code 31 is handled, with a short failure toast; every other code is
        // ignored.
        switch (msg.what) {
            case 31:
                //添加班结
                ToastUtils.toastShort(context, "添加班结失败！");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Both ids close the activity; clicks reach here only from views that registered this
        // activity as their listener.
        switch (view.getId()) {
            case R.id.btn_summary_back:
            case R.id.ll_comp_first_img_title:
                finish();
                break;
        }
    }

// -----------------------------Activity的状态回调--------------------------------------
    @Override
    public void onResume() {
        super.onResume();
        // The activity adds itself to the controller manager on resume and removes itself on
        // pause, so it is registered only while in the foreground. The MobclickAgent calls are
        // paired the same way.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(this);
    }
}
