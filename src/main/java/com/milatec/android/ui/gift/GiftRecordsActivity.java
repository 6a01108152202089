/*
 * Shows a paged list of either gift-exchange records or credit-change records for a date window,
 * and lets the user switch between the two, open a record's details, reprint a receipt, scan a
 * code or look up a phone number. Requests go out through AllHttpRequest with this activity as
 * target, and every reply comes back through refresh(Message), which dispatches on msg.what to
 * handleRecordsResponse, handleDetail or a toast. The date window (startDate, endDate, today),
 * isExchangeMode, isReload and the giftBriefs list are shared by the loaders, the reply handlers
 * and the click handlers. endDate is moved to the time of the last loaded item so that a pull-up
 * fetches the next page, while a mode switch or a date pick resets it and reloads from scratch.
 */
package com.milatec.android.ui.gift;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.adapter.GiftRecordItemsAdapter;
import com.milatec.android.adapter.OnButtonClickListener;
import com.milatec.android.bean.GiftRecordDetailBean;
import com.milatec.android.bean.GiftRecordsBean;
import com.milatec.android.bean.GiftRecordsBean.GiftBriefBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.PullUpListView;
import com.milatec.android.ui.view.TimerButton;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.DialogUtils;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.FormatChecker;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.TimeCallBack;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.dialog.DialogControler;
import com.milatec.android.utils.print.PrintWrapper;
import com.milatec.android.utils.uiutils.ScanCodeUtils;
import com.zxing.CaptureActivity;

import java.util.ArrayList;

/**
 * Registered as an IActivity with the controller manager only between onResume and onPause, and
 * acts as its own item, button, click and pull-up listener.
 */
public class GiftRecordsActivity extends BaseActivity implements IActivity, AdapterView.OnItemClickListener, View.OnClickListener,
        OnButtonClickListener, PullUpListView.OnRefreshListener {

    public Context context;
    public GiftRecordsActivity activity;
    public View failLayout;
    public TextView failText;
    public PullUpListView listView;
    public GiftRecordItemsAdapter adapter;
    public ViewComponents components;
    /**
     * Accumulates every loaded page and is handed to the adapter as its data; it is cleared only
     * when a successful reply arrives while isReload is true.
     */
    public ArrayList<GiftBriefBean> giftBriefs = new ArrayList<>();
    /**
     * Stays 5 on the two HUAYANG device types and becomes 8 on any other hardware in init; a reply
     * with fewer items than this turns off pull-up loading.
     */
    public int pageSize = 5; // 每次加载的条数

    public ScanCodeUtils scanCodeUtils; // 扫码相关
    public String exchangeCode = ""; // 兑换券码
    /**
     * Set by loadRecords and cleared by onRefresh, then read when the records reply arrives to
     * decide whether to clear or append.
     */
    public boolean isReload = false; // 是否重新加载（清空已有数据）
    public boolean isExchangeMode = false; // 页面模式，是否为兑换模式（否则为积分变更模式）
    /**
     * Dismissed in case 86 of refresh after the server accepts the response.
     */
    public AlertDialog confirmDialog; // 展示兑换确认对话框
    public TimerButton timerButton;

    public String startDate;
    /**
     * Holds the time of the last loaded item after showRecords, so the next onRefresh request
     * continues from where the list ends.
     */
    public String endDate;
    /**
     * Keeps the end of the chosen window so that switching mode can reset endDate back to it.
     */
    public String today;
    /**
     * Holds the header and search views looked up in bindViews.
     */
    public class ViewComponents {
        public LinearLayout finishLayout; // 返回
        public LinearLayout scanLayout; // 扫码
        public CheckBox exchangeCheckBox; // 是否为积分兑换
        public Button findButton;
        public ImageView deleteImage;
        public EditText giftEdit;
        public TextView timeText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_record);
        initStatusBar(R.color.actionbar_bg);
        init();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(context);
    }

    public static void startActivity(Context context) {
        Intent it = new Intent(context, GiftRecordsActivity.class);
        context.startActivity(it);
    }

    @Override
    public void init() {
        // Picks the page size from the hardware type before any request is made, since loadRecords
        // sends pageSize with every request.
        int type = VConsts.hardware_type;
        if(type != VConsts.HUAYANG_DEVICE && type != VConsts.HUAYANG_DEVICE_DEBUG){
            pageSize = 8;
        }

        context = this;
        activity = this;
        getLayoutInflater();

        scanCodeUtils = ScanCodeUtils.getInstance();
        // The scan helper is set up here because refresh hands every incoming message to it before
        // anything else.
        scanCodeUtils.init(3, context, GiftRecordsActivity.class);
    }

    @Override
    public void initView() {
        listView = (PullUpListView) findViewById(R.id.lv_items);
        listView.enableRefresh();
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        // The adapter starts in the current mode; showRecords calls setType again on each load so
        // rows match the mode after a switch.
        adapter = new GiftRecordItemsAdapter(isExchangeMode);
        adapter.setOnButtonClickListener(this);
        listView.setAdapter(adapter);
        failLayout = findViewById(R.id.fail_layout);
        failText = (TextView) failLayout.findViewById(R.id.fail_tv);
        components = new ViewComponents();
        // 绑定控件并且设置点击事件
        bindViews(components);
        // Must run after bindViews because it writes to components.timeText, and before
        // loadRecords because the request uses startDate and endDate.
        setInitTime();
        initTimeCallback();

        // The first load passes false because the list is still empty, so nothing needs clearing.
        loadRecords(false);
        components.giftEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s; the clear icon is shown only while the
                // field has text.
                String content = components.giftEdit.getText().toString();
                if(StringUtils.strIsEmtry(content)){
                    components.deleteImage.setVisibility(View.GONE);
                }else {
                    components.deleteImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void refresh(Message msg) {
        // Every message reaches the scan helper and closes any open dialogs first, whatever its
        // what code.
        scanCodeUtils.giftFresh(msg);

        DialogControler.getInstance().dissmissDialog(context);
        dismissLoadingProgressDialog();
        int type = msg.what;
        switch (type) {
            // When the response passes handNetResp, its data is passed on to the exchange screen.
            case 98:
                // 验证成功
                DialogControler.getInstance().dissmissDialog(context);
                if (ExceptionHandler.handNetResp(GiftRecordsActivity.this, (ResponseBean) msg.obj)) {
                    GiftsExchangeActivity.startActivity(context, ((ResponseBean) msg.obj).getData());
                }
                break;
            case 84:
                ToastUtils.toastShort(context, "已发送到手机");
                break;
            // On an accepted response, shows a processing dialog, sends exchangeCode for
            // verification and closes the confirm dialog.
            case 86: {// 隐藏对话框
                DialogControler.getInstance().dissmissDialog(context);
                if (ExceptionHandler.handNetResp(GiftRecordsActivity.this, (ResponseBean) msg.obj)) {
                    DialogControler.getInstance().getDialog(context, getString(R.string.txt_handlering));
                    AllHttpRequest.checkOkExchangeGift(exchangeCode, getUrlHead()); // 验证优惠券码是否可以兑换
                    confirmDialog.dismiss();
                }
            }
            break;
            case 87:
                DialogControler.getInstance().dissmissDialog(context);
                ToastUtils.toastShort(context, ((ResponseBean) msg.obj).getInfo());
                break;
            // Re-enables the countdown button so the user can try again; the field is copied to a
            // local before the null check.
            case 85:
                DialogControler.getInstance().dissmissDialog(context);
                TimerButton temp = timerButton;
                if (temp != null) { // 倒计时控件不为空
                    temp.enableView();
                }
                ToastUtils.toastShort(context, ((ResponseBean) msg.obj).getInfo());
                break;
            case 99:
                DialogControler.getInstance().dissmissDialog(context);
                ToastUtils.toastShort(context, "兑换礼品失败，请稍候再试！");
                break;
            // Both codes mean a records reply arrived; the pull-up footer is stopped before
            // handling so it ends even if parsing fails.
            case 66:
            case 250: {// 记录返回成功
                listView.onRefreshComplete();
                handleRecordsResponse((ResponseBean) msg.obj);
            }
            break;
            case 67:
            case 251: {// 记录获取失败
                listView.onRefreshComplete();
                ToastUtils.toastShort(GiftRecordsActivity.this,
                        "获取失败，请稍候再试！");
            }
            break;
            // Detail replies go to handleDetail, which either prints or shows a dialog.
            case 68:
                // 显示兑换详情
                handleDetail(msg);
            break;
            case 69:
                ToastUtils.toastShort(GiftRecordsActivity.this, "获取详情失败，请稍候再试！");
                break;
            default:
                break;
        }
    }

    /**
     * 兑换、积分变动详情
     *
     * @param msg
     */
    public final void handleDetail(Message msg) {
        try {
            ResponseBean responseBean = (ResponseBean) msg.obj;
            if (ExceptionHandler.handNetResp(GiftRecordsActivity.this, responseBean)) {
                String jsonData = responseBean.getData();
                final GiftRecordDetailBean bean = GiftRecordDetailBean.getBean(jsonData);
                // An arg1 of 1 matches the value the reprint button passes to requestRecordDetail
                // and sends the detail straight to the printer; item clicks pass 0 and get the
                // dialog instead.
                if (msg.arg1 == 1) { // 补打
                    PrintWrapper.sendMessageToPrinter(bean, "", true);
                } else {
                    showDetailDialog(bean, null);
                }
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * In exchange mode only bean is used and in credit mode only briefBean, so callers pass null
     * for the other one.
     */
    public final void showDetailDialog(final GiftRecordDetailBean bean, final GiftBriefBean briefBean) {
        if (null == bean && null == briefBean) { // 如果兑换详情和积分详情都没有，则返回
            return;
        }

        int type = VConsts.hardware_type;
        // Hardware type 3 gets a dialog with only a confirm button, so it offers no reprint; every
        // other type gets a prompt whose button reprints.
        if (type == 3) {
            DialogUtils.showWeiCheDialog_Msg1_Msg2_Negative_Positive(context,
                    isExchangeMode ? "兑换详情" : "积分详情", null,
                    buildDetailText(bean, briefBean), null, null, "确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        } else {
            DialogUtils.showDialogPrompt(context,
                    isExchangeMode ? "兑换详情" : "积分详情",
                    buildDetailText(bean, briefBean), "补打",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            MobclickAgent.onEvent(context,"GiftRecordFragment_again_print");
                            // The print path is chosen by the mode at the moment the button is
                            // pressed.
                            if (isExchangeMode) {
                                PrintWrapper.sendMessageToPrinter(bean, "", true);
                            } else {
                                PrintWrapper.printCreditsChange(briefBean, true, false);
                            }
                            arg0.cancel();
                        }
                    });

        }
    }

    /**
     * Builds the multi-line text for the detail dialog, reading bean in exchange mode and
     * briefBean otherwise, and returns an empty string when both are null.
     */
    public final String buildDetailText(GiftRecordDetailBean bean, GiftBriefBean briefBean) {
        String text = "";
        if (bean == null && briefBean == null) {
            return text;
        }

        if (isExchangeMode) {
            text += "油站："
                    + BaseApplication.getInstance().getPreferenceConfig().getString("st_name",
                            "");
            if (!StringUtils.strIsEmtry(bean.gift_name)) {
                text += "\n兑换礼品：" + bean.gift_name;
            }
            // When exc_type is 0 the cost shown is the unit cost times the count, e.g. 50 × 3
            // gives 150; for any other type gift_credit_cost is shown as it stands.
            if (bean.exc_type == 0) {
                text += "\n兑换数量：" + bean.exc_count + "个(只)";

                text += "\n消耗积分：" + (bean.gift_credit_cost * bean.exc_count) + "分";
            } else {
                text += "\n消耗积分：" + bean.gift_credit_cost + "分";
            }
            text += "\n兑换时间：" + bean.exc_time;
            if (!StringUtils.strIsEmtry(bean.phone)) {
                text += "\n兑换用户："
                        + StringUtils.formatPhoneByStar(bean.phone, 3, 7);
            }
        } else {
            text += "油站：" + briefBean.st_name;
            text += "\n积分变动：" + briefBean.credit_channel;
            if (!StringUtils.strIsEmtry(briefBean.credit)) {
                // The credit string is parsed as an int: a positive value goes under the increase
                // label, while zero or a negative value such as "-20" goes under the deduct label
                // with its sign kept.
                if (Integer.parseInt(briefBean.credit) > 0) {
                    text += "\n增加积分：" + briefBean.credit + "分";
                } else {
                    text += "\n扣减积分：" + briefBean.credit + "分";
                }
            }
            text += "\n变动时间：" + briefBean.credit_time;
            if (!StringUtils.strIsEmtry(briefBean.mobile)) {
                text += "\n用户：" + StringUtils.formatPhoneByStar(briefBean.mobile, 3, 7);
            }
        }
        return text;
    }

    /**
     * 兑换记录、积分变动返回数据处理
     */
    public final void handleRecordsResponse(ResponseBean responseBean) {
        try {
            int status = responseBean.getStatus();
            // Only status 200 is treated as success; any other status shows the server's info text
            // in the failure layout.
            if (200 == status) {
                // 刷新
                if (isReload) {
                    giftBriefs.clear();
                }
                String jsonData = responseBean.getData();
                GiftRecordsBean recordBean = GiftRecordsBean.getBean(jsonData);
                showRecords(recordBean.items);

            } else {
                failText.setText(responseBean.getInfo());
                listView.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    public final void showRecords(ArrayList<GiftBriefBean> items) {
        // Each item overwrites endDate in turn, so after the loop it holds the time of the last
        // item in the page.
        if (items != null && (null == items ? 0 : items.size()) > 0) {
            for (GiftBriefBean item : items) {
                if (isExchangeMode) {
                    endDate = item.exc_time;
                } else {
                    endDate = item.credit_time;
                }
                giftBriefs.add(item);
            }
            adapter.setType(isExchangeMode);
            adapter.setData(giftBriefs);
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
        }

        // A null reply or a short page, e.g. 3 items with pageSize 5, means no more pages, so
        // pull-up is turned off until loadRecords turns it on again.
        if(items == null || items.size() < pageSize) {
            listView.disableRefresh();
        }

        // When the merged list is still empty after a load, the failure layout replaces the list.
        if (giftBriefs == null || giftBriefs.size() == 0) {
            listView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.finish_ll:
                finish();
                break;
            case R.id.scan_ll:
                Intent tent = new Intent(context, CaptureActivity.class);
                // The scan result comes back with request code 1 through onActivityResult, which
                // forwards it to scanCodeUtils.
                tent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 推出相机界面返回时
                // 栈顶清除任务
                startActivityForResult(tent, 1);
                break;
            case R.id.exchange_cb:  // CheckBox点击事件
                // Switching mode resets endDate to the chosen window end and reloads with
                // clearing, since old rows belong to the other mode.
                isExchangeMode = components.exchangeCheckBox.isChecked();
                endDate = today;
                loadRecords(true);
                break;
            case R.id.btn_find:     // 查找
                // Without a network the find button does nothing; with one, the number is checked
                // before the search screen opens.
                if (NetUtils.isNetworkAvailable(context)) {
                    String mobile = components.giftEdit.getText().toString();
                    if (StringUtils.strIsEmtry(mobile)) {
                        ToastUtils.toastShort(context, "亲，请输入手机号!");
                    } else if (FormatChecker.isPhoneNumber(mobile)) {
                        SearchGiftActivity.startActivity(context, mobile);
                    } else {
                        ToastUtils.toastShort(context, "亲，手机号不正确！");
                    }
                }
                break;
            case R.id.imv_del:      // 手机号 旁边的 ×
                components.giftEdit.setText("");
                break;
            case R.id.time_tv:
                dateSelect();
                break;
            default:
                break;
        }
    }

    /**
     * Looks up every header view and makes this activity the click listener of all but the text
     * field, whose text watcher is added in initView.
     */
    public final void bindViews(ViewComponents uComponents) {
        uComponents.finishLayout = (LinearLayout) findViewById(R.id.finish_ll);
        uComponents.scanLayout = (LinearLayout) findViewById(R.id.scan_ll);
        uComponents.exchangeCheckBox = (CheckBox) findViewById(R.id.exchange_cb);
        uComponents.findButton = (Button) findViewById(R.id.btn_find);
        uComponents.deleteImage = (ImageView) findViewById(R.id.imv_del);
        uComponents.timeText = (TextView) findViewById(R.id.time_tv);
        uComponents.giftEdit = (EditText) findViewById(R.id.gift_edt);
        uComponents.finishLayout.setOnClickListener(this);
        uComponents.scanLayout.setOnClickListener(this);
        uComponents.exchangeCheckBox.setOnClickListener(this);
        uComponents.findButton.setOnClickListener(this);
        uComponents.deleteImage.setOnClickListener(this);
        uComponents.timeText.setOnClickListener(this);
    }

    /**
     * Stores the reload flag for the reply handler and re-enables pull-up; without a network it
     * shows the network message instead of sending.
     */
    public final void loadRecords(boolean isReload) {
        if (NetUtils.isNetworkAvailable(GiftRecordsActivity.this)) {
            this.isReload = isReload;
            listView.enableRefresh();
            AllHttpRequest.requestRecord(startDate, endDate, pageSize, isExchangeMode, activity, getUrlHead());
        } else {
            failText.setText(getResources().getString(
                    R.string.txt_networdk_invalidate));
            listView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setInitTime() {
        long mm = System.currentTimeMillis();
        // The initial window runs from 24 hours ago to now, both formatted by
        // DateTime.LongToDateStr.
        long tt = mm - 24 * 3600 * 1000L;
        startDate = DateTime.LongToDateStr(tt);
        endDate = DateTime.LongToDateStr(System.currentTimeMillis());
        today = endDate;
        components.timeText.setText(startDate + "至" + endDate);
    }

    public final void initTimeCallback() {
        TimeCallBack timeCallBack = new TimeCallBack() {

            @Override
            public void setTime(String time) {
                try {
                    // The chosen date becomes the window end and also today, and the start is set
                    // one day earlier before reloading with clearing.
                    long mm = DateTime.StringToLong(time);
                    long tt = mm - 24 * 3600 * 1000L;
                    startDate = DateTime.LongToDateStr(tt);
                    endDate = time;
                    today = time;
                    components.timeText.setText(startDate + "至" + endDate);
                    loadRecords(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Hands the callback to the base activity, which calls setTime with the picked date
        // string.
        setTimeCall(timeCallBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        scanCodeUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The click position is used directly as an index into giftBriefs.
        if (giftBriefs != null
                && (null == giftBriefs ? 0 : giftBriefs.size()) > 0) {
            MobclickAgent.onEvent(context,"GiftRecordFragment_details");
            GiftBriefBean brief = giftBriefs.get(position);
            if (isExchangeMode) { // 单独获取兑换详情
                // Exchange details are fetched from the server with 0 as the second argument, and
                // the reply is handled in refresh; credit rows already hold everything the dialog
                // needs.
                AllHttpRequest.requestRecordDetail(brief.exc_id, 0, brief.exc_type, activity, getUrlHead());
            } else {// 使用积分变动的数据：展示积分详情
                showDetailDialog(null, brief);
            }
        } else {
            ToastUtils.toastShort(GiftRecordsActivity.this, "亲，好像出错了，联系我们攻城狮修复问题吧！");
        }
    }

    /**
     * list -> 补打按钮
     *
     * @param v
     * @param position
     */
    @Override
    public void onClick(View v, int position, int code) {
        MobclickAgent.onEvent(context,"GiftRecordFragment_again_print");
        // The exchange id is read from the first child of the button's parent, so the row layout
        // must keep a TextView with the id in that position.
        TextView tv = (TextView) ((ViewGroup) v.getParent()).getChildAt(0);
        String excId = tv.getText().toString();
        if (isExchangeMode) { // 获取兑换详情并请求打印
            AllHttpRequest.requestRecordDetail(excId, 1, code, activity, getUrlHead());
        } else {
            PrintWrapper.printCreditsChange(giftBriefs.get(position), true,
                    false);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-up appends: isReload is cleared and endDate still holds the last loaded item's
        // time, so the request returns the following page.
        isReload = false;
        AllHttpRequest.requestRecord(startDate, endDate, pageSize, isExchangeMode, activity, getUrlHead());
    }


}
