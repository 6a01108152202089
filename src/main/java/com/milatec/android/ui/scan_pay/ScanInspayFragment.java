/*
 * Lets an attendant enter a pump gun number and a fuel amount on an on-screen keypad, choose a
 * payment type, and then charge the customer by scanning their payment barcode with a scan gun.
 * The scan-gun callback registered in onLazyLoad passes each barcode to tryScanSubmit. That method
 * validates the inputs, builds a PayOrder and hands it to the controller as a task. Results come
 * back through refresh, which stores the server trade number and drives status polling through the
 * handler. A local broadcast whose order_code matches the current order then leads to
 * onPaySuccess. The fields are shared mutable state: loadPayConfig relies on initView having
 * created views and gunBeanMap, and the handler must exist before any watcher or result posts to
 * it.
 */
package com.milatec.android.ui.scan_pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chice.scangun.ScanGun;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.milatec.android.R;
import com.milatec.android.bean.GunOilTypeRelationShipBean;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.RequestOrderSuccessBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.ScanPayConfigBean;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.service.ScanService;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.BaseLazyLoadFragment;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.EditTextHorizontal;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.Formater;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.NumUtil;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.SystemUtil;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the ten digit keys, the point key and the pay button, and
 * as an IActivity, so refresh receives task results while it is registered between onResume and
 * onPause.
 */
public class ScanInspayFragment extends BaseLazyLoadFragment implements IActivity, android.view.View.OnClickListener {

    /**
     * 更新倒计时字数
     */
    public final static int UPDATE_TIME = 0;

    /**
     * Set by initView(LayoutInflater, ViewGroup); bindViews and bindKeypad find every widget
     * through it, so it must exist before initView() runs.
     */
    public View rootView;

    /**
     * Filled by bindViews in initView(); nearly every listener and refresh branch dereferences it,
     * so it must not be used before then.
     */
    public ViewHolder views;
    /**
     * Created only when the config offers two or more payments, and reused if loadPayConfig runs
     * again.
     */
    public PaymentAdapter paymentAdapter;
    public AmountAdapter amountAdapter;

    /**
     * The mapping for the gun number last typed, set by the gun text watcher; it stays null when
     * the number is not in gunBeanMap.
     */
    public GunOilTypeRelationShipBean selectedBean;

    /**
     * The host activity captured in initView; used for dialogs, toasts, keyboard hiding and the
     * scan permission checks.
     */
    public Context context;

    /**
     * 手枪扫码
     */
    public ScanGun scanGun = null;

    /**
     * 当前油枪与对应油品
     */
    public HashMap<String, GunOilTypeRelationShipBean> gunBeanMap;

    /**
     * The gun number captured when message 1001 fires; refresh compares it with the current input
     * to drop an amount reply for a gun that is no longer shown.
     */
    public String gunNo;


    /**
     * Created in init(); it carries three message kinds: 1001 for the delayed gun amount lookup, 1
     * for payment status polling, and UPDATE_TIME for the fail dialog countdown. The no-argument
     * constructor binds it to the looper of the calling thread.
     */
    public Handler handler;

    /**
     * 轮询
     */
    public int pollCount = 0;

    /**
     * 扫码返回
     */
    public BroadcastReceiver resultReceiver;

    /**
     * 是否正在等待支付结果
     */
    public boolean waitingPay;

    /**
     * Replaced by buildOrder on every accepted scan. outTradeNo is filled from the order reply,
     * then used both to poll the status and to match incoming pushes.
     */
    public PayOrder currentOrder;

    /**
     * Parsed from the selected_guns preference only when device_role is 1; it stays null
     * otherwise.
     */
    public JSONArray selectedGuns;

    /**
     * Parsed from the scanData argument in loadPayConfig. An is_bpos of 1 enables the delayed
     * amount lookup after a known gun number is typed.
     */
    public ScanPayConfigBean payConfig;

    /**
     * The same list object as payConfig.payment_arr. PaymentAdapter flips is_default inside it, so
     * getDefaultPayType and getDefaultPayName see the user's pick.
     */
    public ArrayList<ScanPayConfigBean.ScanPayPaymentBean> payments;

    public TextView tv_time;

    /**
     * Seconds shown in the fail dialog title. Trace: it starts at 3 and shows 3s; the first tick
     * shows 2s, the second shows 1s, and the third finds 1 and dismisses the dialog, about three
     * seconds after it opened.
     */
    public int TIME = 3;

    public Dialog dialog;

    /**
     * Static, so it outlives any one fragment instance; onPaySuccess finishes it when non-null and
     * then clears it so the activity is not held.
     */
    public static Activity hostActivity;

    /**
     * Besides creating the handler in init(), this routes every scan-gun barcode to tryScanSubmit;
     * onDestroy clears the callback again.
     */
    @Override
    public void onLazyLoad() {
        init();
        //手枪扫码监听
        ScanService.setScanOnclick(new ScanService.ScanOnclick() {
            @Override
            public void scanMessage(String barcode) {
                ScanInspayFragment.this.tryScanSubmit(barcode);
            }
        });
    }

    /**
     * The orderInfo string is the JSON that loadPayConfig later parses into ScanPayConfigBean; it
     * is stored under the key scanData.
     */
    public static ScanInspayFragment newInstance(String orderInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("scanData", orderInfo);
        ScanInspayFragment fragment = new ScanInspayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_input_scan_info, container, false);
        return rootView;
    }

    /**
     * The order of steps matters. initView creates views and gunBeanMap, and selectedGuns must be
     * parsed before loadPayConfig filters guns through isGunSelected. initReceiver creates the
     * object that onResume registers and onPause unregisters.
     */
    @Override
    public void initEvent() {
        initView();
        try {
            // A parse failure goes to DbUtils.exceptionHandler and leaves selectedGuns null, in
            // which case isGunSelected returns false for every gun.
            if (VConsts.device_role == 1) {

                String selectGuns = BaseApplication.getInstance().getPreferenceConfig().getString("selected_guns", "");

                if (!TextUtils.isEmpty(selectGuns)) {
                    selectedGuns = new JSONArray(selectGuns);
                }
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
        loadPayConfig();

        initReceiver();
    }

    @Override
    public void init() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Posted 1.5 s after a known gun number is typed, and only when is_bpos is 1.
                    // The gun watcher removes any pending 1001 on every change, so only the number
                    // left standing triggers a lookup. That number is kept in gunNo for matching
                    // the reply.
                    case 1001:

                        gunNo = views.gunInput.getText().toString();

                        if (!TextUtils.isEmpty(gunNo)) {
                            AllHttpRequest.requestOilAmountByOilGun(Integer.parseInt(gunNo), getUrlHead());
                        }

                        break;
                    // refresh re-posts message 1 after 2 s on a result of 39, or on a 37 result
                    // whose status is not 200, so pollCount counts attempts. Trace from
                    // buildOrder's reset to 0: the first five messages send requests and raise the
                    // count to 5; the sixth shows the retry dialog instead.
                    case 1: //轮询支付情况

                        if (pollCount >= 5) {

                            new AlertDialogM.Builder(context).setTitle("收款失败").setMessage("由于网络延迟 或 用户未输入密码，暂未收到付款!")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            waitingPay = false;
                                        }
                                    }).setPositiveButton("重试", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Retry sends one request at once and resets the count, so
                                    // later failures allow another five polls before the dialog
                                    // returns.
                                    waitingPay = true;

                                    AllHttpRequest.requestOrderPayStatus(currentOrder.outTradeNo, getUrlHead());

                                    dialog.dismiss();

                                    pollCount = 0;
                                }
                            }).show().setCancelable(false);

                        } else {
                            waitingPay = true;

                            AllHttpRequest.requestOrderPayStatus(currentOrder.outTradeNo, getUrlHead());

                            pollCount++;
                        }

                        break;
                    // Drives the fail dialog countdown; each tick re-posts itself after 1 s until
                    // TIME reaches 1, and the dialog buttons remove the pending tick.
                    case UPDATE_TIME:
                        if (TIME == 1) {

                            dialog.dismiss();

                        } else {
                            TIME--;
                            tv_time.setText("下单失败(" + TIME + "s)");

                            handler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);

                        }
                        break;
                }
            }
        };
    }

    /**
     * Builds the receiver once only. onResume registers it for scan_gun_broad_fitlter, the action
     * that refresh case 37 broadcasts on status 200, with the reply data under key_order_info.
     */
    public final void initReceiver() {

        if (this.resultReceiver == null) {
            this.resultReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    String jsonStr = intent.getStringExtra("key_order_info");

                    InsPayPushBean pushData = InsPayPushBean.getBean(jsonStr);

                    // A push that fails to parse, or that arrives before any order has been built,
                    // is ignored.
                    if (pushData == null) return;

                    if (currentOrder == null) return;

                    // Only a push whose order_code equals the outTradeNo from the order reply
                    // completes the payment; the receiver then unregisters itself and stops
                    // listening.
                    if (TextUtils.equals(pushData.order_code, currentOrder.outTradeNo)) {
                        onPaySuccess(jsonStr);

                        LocalBroadcastManager.getInstance(BaseApplication.getInstance().getApplicationContext())
                                .unregisterReceiver(resultReceiver);
                    }
                }
            };
        }
    }

    @Override
    public void initView() {

        context = getActivity();

        amountAdapter = new AmountAdapter(getActivity());

        //油枪号与油品映射集合
        this.gunBeanMap = new HashMap<>();

        this.views = new ViewHolder();
        this.bindViews(views);

        views.defaultAmountGrid.setAdapter(amountAdapter);

        // A preset fills the amount only when the gun number is valid and the amount is empty or
        // already valid; it then hides the grid. Otherwise the click only recolours the buttons.
        amountAdapter.setListener(new AmountListener() {
            @Override
            public void onAmountSelected(String amount) {

                if (views.gunInput.isNormal()) {

                    if (TextUtils.isEmpty(views.amountInput.getText()) || views.amountInput.isNormal()) {

                        views.amountInput.setText(amount);

                        views.defaultAmountGrid.setVisibility(View.GONE);
                    }

                }
            }
        });

        //输入油枪错误输出监听
        views.gunInput.setOnErrorListener(new EditTextHorizontal.OnErrorListener() {
            // Runs when gunInput.onError() is called, as the gun watcher does for an unknown
            // number: it locks the amount field and the button and shows the orange hint.
            @Override
            public void onError() {
                views.amountInput.onUnavaliable();
                views.payButton.setEnabled(false);
                views.payButton.setText("下一步");
                views.oilDescView.setTextColor(getResources().getColor(R.color.orange_light));
                views.oilDescView.setText("请输入正确油枪号");
            }
        });

        //油枪输入焦点改变监听
        views.gunInput.setEditFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    // With fewer than two payments the pay-type block is hidden, so there is
                    // nothing to scroll past. Otherwise it scrolls by the block's height to bring
                    // the inputs up and toasts the chosen payment.
                    if (payConfig == null || payConfig.payment_arr == null || payConfig.payment_arr.size() < 2) {

                    } else {
                        int offset = views.payTypeContainer.getHeight();

                        views.scrollContainer.smoothScrollTo(0, offset);

                        showPayTypeToast();
                    }

                    // With a valid gun and no amount yet, the button works as "next"; onClick then
                    // moves focus to the amount.
                    if (views.gunInput.isNormal() && TextUtils.isEmpty(views.amountInput.getText())) {
                        //下一步可点
                        views.payButton.setEnabled(true);
                        views.payButton.setText("下一步");
                    }
                }
            }
        });

        //关掉“扫码付款”
        views.amountInput.setOnUnavaiableListener(new EditTextHorizontal.OnUnavaiableListener() {
            @Override
            public void onUnavaiable() {
                views.payButton.setEnabled(false);
                views.payButton.setText("下一步");
            }
        });

        views.amountInput.setOnErrorListener(new EditTextHorizontal.OnErrorListener() {
            @Override
            public void onError() {
                //输入金额错误即不可调起扫码付款
                views.payButton.setEnabled(false);
                views.payButton.setText("扫码付款");
                views.oilDescView.setTextColor(getResources().getColor(R.color.orange_light));
                views.oilDescView.setText("请输入 10 到 9999 之间的金额");
            }
        });

        //加油金额获取焦点监听
        views.amountInput.setEditFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    // Uses the same scroll rule as the gun field, but without the payment toast.
                    if (payConfig == null || payConfig.payment_arr == null || payConfig.payment_arr.size() < 2) {

                    } else {
                        int offSet = views.payTypeContainer.getHeight();

                        views.scrollContainer.smoothScrollTo(0, offSet);
                    }

                    views.defaultAmountGrid.setVisibility(View.VISIBLE);

                    //恢复所有默认金额按钮状态
                    amountAdapter.resetButtons();

                    // A valid gun with an empty amount cannot start payment yet, so the button is
                    // disabled here even though the gun watcher may have enabled it as "next".
                    if (views.gunInput.isNormal() && TextUtils.isEmpty(views.amountInput.getText())) {
                        views.payButton.setEnabled(false);
                        views.payButton.setText("扫码付款");
                    }
                }
            }
        });


        //油枪号输入监听
        views.gunInput.setTextWatcher(new EditTextHorizontal.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Cancels any pending lookup for the previous number before the new one is
                // checked.
                handler.removeMessages(1001);
                int length = views.gunInput.et_input.getText().length();
                // The keypad replaces the whole text through setText, so the cursor is moved back
                // to the end after each change.
                views.gunInput.et_input.setSelection(length);

                // Clearing the gun also locks the amount field and drops the description.
                if (TextUtils.isEmpty(s.toString())) {

                    //清空异常设置
                    showGunDesc(null);
                    views.gunInput.onNormal();
                    views.amountInput.onUnavaliable();

                } else {
                    //没有数据或者数据没加载出来，直接退出
                    if (gunBeanMap == null || gunBeanMap.size() == 0) return;

                    //查询对应油枪映射
                    selectedBean = gunBeanMap.get(s.toString());

                    // gunBeanMap keys are gun_no written as plain decimal strings (see
                    // loadPayConfig). So typing 7 finds gun 7, while 07 finds nothing and leads to
                    // the error state.
                    showGunDesc(selectedBean);

                    //未查到对应油枪描述,输入油枪错误
                    if (selectedBean == null) {
                        views.gunInput.onError();
                    } else {

                        views.gunInput.onNormal();
                        views.amountInput.onNormal();

                        // The button label follows the amount: an empty amount gives "next", an
                        // in-range amount gives the scan-pay label, and anything else puts the
                        // amount field into its error state.
                        if (TextUtils.isEmpty(views.amountInput.getText())) {
                            views.payButton.setEnabled(true);
                            views.payButton.setText("下一步");
                        } else if (isAmountInRange(views.amountInput.getText())) {
                            views.payButton.setEnabled(true);
                            views.payButton.setText("扫码付款");
                        } else {
                            views.amountInput.onError();
                        }

                        // The lookup is delayed 1.5 s and is replaced on each keystroke, so
                        // multi-digit numbers do not fire a request per digit.
                        if (payConfig != null && payConfig.is_bpos == 1) {

                            handler.sendEmptyMessageDelayed(1001, 1500);
                        }
                    }
                }
            }
        });

        //加油金额输入监听
        views.amountInput.setTextWatcher(new EditTextHorizontal.SimpleTextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end for the same reason as the gun watcher.
                int length = views.amountInput.et_input.getText().length();
                views.amountInput.et_input.setSelection(length);

                // An empty amount disables paying, shows the presets again and clears the
                // description; the field goes back to normal only while the gun is valid.
                if (TextUtils.isEmpty(s.toString())) {

                    views.payButton.setEnabled(false);
                    views.payButton.setText("扫码付款");

                    if (views.gunInput.isNormal()) {
                        views.amountInput.onNormal();
                    }

                    //金额为空需要显示默认金额
                    views.defaultAmountGrid.setVisibility(View.VISIBLE);

                    //清空异常设置
                    showGunDesc(null);

                } else {

                    // A leading point is rejected by clearing the field; that setText runs this
                    // watcher again with empty text.
                    if (s.toString().startsWith(".")) {

                        views.amountInput.setText("");

                        return;
                    }
                    int selectionPonit = s.toString().length();
                    views.amountInput.setSelection(selectionPonit);


                    // Only values from 10 up to below 10000 pass here, matching the range text
                    // shown on error.
                    if (isAmountInRange(s.toString())) {
                        views.amountInput.onNormal();

                        showGunDesc(selectedBean);

                        views.payButton.setEnabled(true);
                        views.payButton.setText("扫码付款");

                        //金额最多保留小数点后两位
                        double amout = Double.parseDouble(s.toString());

                        if (NumUtil.getDecimalLen(amout) > 2) {
                            views.amountInput.setText(Formater.formatNumberKeepTwo(amout));
                            SystemUtil.hideInputBroad(views.amountInput.getEditText());
                        }

                        if (s.length() == 1) {
                            //关闭默认金额框
                            views.defaultAmountGrid.setVisibility(View.GONE);
                        }

                        //卡金额不能改变
                        String strGunNo = views.gunInput.getText().toString();
                        GunOilTypeRelationShipBean selectedBean = gunBeanMap.get(strGunNo);
                        // When the pump lookup in refresh marked this gun as not editable
                        // (is_input 0) and supplied orig_amt, any other amount is put back to
                        // orig_amt and the user is warned.
                        if (selectedBean.is_input == 0 && !TextUtils.isEmpty(selectedBean.orig_amt)) {
                            if (!TextUtils.equals(selectedBean.orig_amt, views.amountInput.getText().toString())) {
                                views.amountInput.setText(selectedBean.orig_amt);
                                ToastUtils.toastShort(getActivity(), "请勿修改油机的加油金额！");
                            }
                        }

                    } else {
                        // Out of range, for example 5 or 12000: the amount error listener disables
                        // the button and shows the 10 to 9999 hint.
                        views.amountInput.onError();
                    }
                }
            }
        });


        //刚开始限制住
        views.amountInput.onUnavaliable();
        views.payButton.setOnClickListener(this);

        //总能扫
        views.payButton.setEnabled(true);

        // The bottom bar stays pinned to the parent's bottom until a field is tapped;
        // setInputFocus then unpins it to make room for the keypad.
        setPanelAtBottom(true);

        // Tapping a field chooses which field the on-screen keypad writes to.
        views.gunInput.et_input.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setInputFocus(true);
            }
        });

        views.amountInput.et_input.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setInputFocus(false);
            }
        });

        // Must run after bindViews, because it uses views.deleteButton and views.pointButton.
        bindKeypad();
    }

    /**
     * Checks every entry of selectedGuns, reading each through its string form, so both numbers
     * and numeric strings match. Any exception, including a null selectedGuns, is caught, and the
     * matches found so far are returned.
     */
    public final boolean isGunSelected(int no) {

        boolean result = false;

        try {
            for (int i = 0; i < selectedGuns.length(); i++) {
                int gunNo = Integer.parseInt("" + selectedGuns.get(i));

                if (gunNo == no) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Removes pending polls before leaving, opens the success screen with the raw push JSON and
     * the order's pay type, then finishes the static host, if set, and this activity.
     */
    public final void onPaySuccess(String orderInfo) {

        if (orderInfo == null) return;

        //关闭加载动画
        dismissLoadingProgressDialog();

        this.handler.removeMessages(1);

        ScanPaySuccessActivity.start(getActivity(), orderInfo, false, currentOrder.payType);

        if (ScanInspayFragment.hostActivity != null) {

            ScanInspayFragment.hostActivity.finish();

            //置空静态引用
            ScanInspayFragment.hostActivity = null;
        }

        getActivity().finish();
    }

    /**
     * 设置扫码键盘焦点
     */
    public final void setInputFocus(boolean onGun) {

        if (onGun) {

            // Hiding the system keyboard leaves the on-screen keypad as the only input.
            SystemUtil.hideSystemSofeKeyboard(context, views.gunInput.et_input);

            setPanelAtBottom(false);

            views.pointButton.setText("");
            views.pointButton.setOnClickListener(null);

            views.keyboardView.setVisibility(View.VISIBLE);

            views.amountInput.et_input.setFocusable(false);
            views.amountInput.et_input.setFocusableInTouchMode(false);

            views.gunInput.et_input.setFocusable(true);
            views.gunInput.et_input.setFocusableInTouchMode(true);
            views.gunInput.et_input.requestFocus();

        } else {

            SystemUtil.hideSystemSofeKeyboard(context, views.amountInput.et_input);

            setPanelAtBottom(false);
            views.pointButton.setText(".");
            views.pointButton.setOnClickListener(this);

            views.keyboardView.setVisibility(View.VISIBLE);
            views.gunInput.et_input.setFocusable(false);
            views.gunInput.et_input.setFocusableInTouchMode(false);

            views.amountInput.et_input.setFocusable(true);
            views.amountInput.et_input.setFocusableInTouchMode(true);
            views.amountInput.et_input.requestFocus();

        }
    }

    /**
     * 绑定键盘监听
     */
    public final void bindKeypad() {

        String strid;
        TextView key_tv[];
        key_tv = new TextView[10];  //10个数字键
        for (int i = 0; i < 10; i++) {
            // 动态实例化控件
            strid = String.format("tv_%d", i);

            key_tv[i] = (TextView) this.rootView.findViewById(getResources().getIdentifier(strid, "id", getActivity().getPackageName()));

            key_tv[i].setOnClickListener(this);

        }

        views.deleteButton.setOnClickListener(this);
        views.pointButton.setOnClickListener(this);
    }


    /**
     * 输入金额错误判断
     *
     * @param strDouble 输入的金额
     * @return 金额可扫码状态
     */
    public final boolean isAmountInRange(String strDouble) {

        if (!TextUtils.isEmpty(strDouble)) {

            double amount;

            try {
                amount = Double.parseDouble(strDouble);
            } catch (Exception e) {
                e.printStackTrace();

                return false;
            }

            if (amount >= 10 && amount < 10000) {

                return true;

            } else {

                return false;
            }
        }

        return false;
    }


    /**
     * 显示指向哪个油枪，及那个油枪对应的油品信息
     **/
    public final void showGunDesc(GunOilTypeRelationShipBean gunBean) {

        if (gunBean == null) {

            views.oilDescView.setText("");
        } else {

            String descText = "";
            descText += "<font color=#15b374>" + gunBean.gun_no + "</font>号油枪，"
                    + gunBean.oil_short_desc;

            views.oilDescView.setTextColor(getResources().getColor(R.color.black));
            views.oilDescView.setText(Html.fromHtml(descText));
        }
    }

    /**
     * Receives task results keyed by msg.what, and closes the loading dialog for every one. 188
     * and 189 are the completed and failed ids that submitPayOrder attaches to the order task.
     */
    @Override
    public void refresh(Message msg) {

        //关闭加载动画
        dismissLoadingProgressDialog();

        ResponseBean responseBean = (ResponseBean) msg.obj;
        switch (msg.what) {
            // Drops the reply if the gun input changed since message 1001 captured gunNo.
            // Otherwise is_input is copied onto the mapping. An empty orig_amt forces is_input to
            // 1, so the amount stays editable; a non-empty one is formatted to two decimals,
            // stored and typed into the amount field, which runs the amount watcher. A non-200
            // reply also leaves the gun editable.
            case 194:

                String strInputGunNo = views.gunInput.getText().toString();

                GunOilTypeRelationShipBean selectedBean = gunBeanMap.get(strInputGunNo);

                if (responseBean.getStatus() == 200) {

                    //可能已不在当前位置,直接丢弃结果
                    if (!TextUtils.equals(gunNo, strInputGunNo)) {

                        return;
                    } else {

                        int isInput = 1;

                        try {

                            JSONObject result = new JSONObject(responseBean.getData());
                            String amount = result.getString("orig_amt");
                            isInput = result.getInt("is_input");

                            if (selectedBean != null) {

                                selectedBean.is_input = isInput;

                                if (TextUtils.isEmpty(amount)) {
                                    selectedBean.is_input = 1;

                                    selectedBean.orig_amt = amount;

                                } else {
                                    double account = Double.parseDouble(amount);
                                    amount = selectedBean.orig_amt = Formater.formatNumberKeepTwo(account);
                                    views.amountInput.setText(amount);
                                }
                            }
                        } catch (JSONException e) {
                            DbUtils.exceptionHandler(e);
                        }
                    }
                } else {
                    if (selectedBean != null) {

                        selectedBean.is_input = 1;

                    }

                }

                break;
            // On 200 the server trade number is stored and polling starts 2 s later; a reply that
            // does not parse into an order is silently dropped. Any other status shows the fail
            // dialog.
            case 188:

                if (responseBean.getStatus() == 200) {

                    RequestOrderSuccessBean orderData = RequestOrderSuccessBean.getBean(responseBean.getData());

                    if (orderData != null) {
                        currentOrder.outTradeNo = orderData.out_trade_no;

                        handler.sendEmptyMessageDelayed(1, 2000); //开始轮询支付结果

                    }
                } else {

                    showOrderFailDialog(responseBean);
                }

                break;

            case 189:

                showOrderFailDialog(responseBean);

                break;

            // Re-posts a poll after 2 s; each one still counts toward the five-attempt limit.
            case 39:

                handler.sendEmptyMessageDelayed(1, 2000); //出错后再发一个

                break;
            // On 200 the status data is rebroadcast locally, so the receiver decides by order_code
            // whether payment is complete; otherwise another poll is queued.
            case 37:

                if (responseBean.getStatus() == 200) {

                    Intent intent = new Intent("scan_gun_broad_fitlter");
                    intent.putExtra("key_order_info", responseBean.getData());
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                } else {

                    handler.sendEmptyMessageDelayed(1, 2000); //出错后再发一个

                }
                break;
            // Marks the current gun's mapping as editable, so the amount watcher stops forcing
            // orig_amt.
            case 195:
                String strGun = views.gunInput.getText().toString();
                GunOilTypeRelationShipBean disableBean = gunBeanMap.get(strGun);
                if (disableBean != null) {
                    disableBean.is_input = 1;
                }
                break;
        }
    }

    /**
     * Registering here and unregistering in onPause means pushes and task results are only handled
     * while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();

        BaseApplication.getInstance().getControllerManager().addIActivity(this);

        //广播接受消息
        IntentFilter filter = new IntentFilter();
        filter.addAction("scan_gun_broad_fitlter");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.resultReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();

        BaseApplication.getInstance().getControllerManager().removeIActivity(this);

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.resultReceiver);

    }

    /**
     * Resets TIME to 3 and starts the countdown that dismisses the dialog by itself. Cancel clears
     * waitingPay and stops the countdown. Confirm stops it and resubmits currentOrder, which keeps
     * its orderCode and authCode because it is not rebuilt.
     */
    public final void showOrderFailDialog(ResponseBean responseBean) {

        dialog = showAlertMid(R.layout.dialog_scan_info, context, false, 2);
        dialog.show();
        TIME = 3;
        tv_time = (TextView) dialog.findViewById(R.id.tv_title);

        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);

        tv_time.setText("下单失败(" + TIME + "s)");

        tv_content.setText("抱歉, " + responseBean.getInfo() + " 下单失败！");

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                waitingPay = false;

                if (handler != null) {

                    handler.removeMessages(0);
                }
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if (handler != null) {
                    handler.removeMessages(0);
                }

                //重新提交订单
                submitPayOrder(currentOrder);
            }
        });

        //发送倒数消息
        handler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
    }

    /**
     * Holds four fixed presets and keeps its own view per position instead of using convertView,
     * so the click handler and resetButtons can restyle every button.
     */
    public static class AmountAdapter extends BaseAdapter {

        public Context context;

        public AmountListener listener;

        public ArrayList<String> amounts;
        public ArrayList<View> amountViews;


        public AmountAdapter(Context context) {

            this.context = context;
            this.amounts = new ArrayList<>();

            this.amounts.add("100");
            this.amounts.add("200");
            this.amounts.add("300");
            this.amounts.add("400");

            amountViews = new ArrayList<>();

        }

        @Override
        public int getCount() {
            return amounts.size();
        }

        @Override
        public Object getItem(int position) {
            return amounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final View view;

            // A view is inflated the first time a position is requested and reused afterwards.
            // add(position, view) requires position to be at most the current cache size; for
            // example, with two cached views, position 2 is inflated and appended.
            if (amountViews.size() < position + 1) {

                view = LayoutInflater.from(context).inflate(R.layout.view_default_oil_amount, null);

                amountViews.add(position, view);
            } else {
                view = amountViews.get(position);
            }

            Button btn = view.findViewById(R.id.btn_oil_amount);

            btn.setText(amounts.get(position));

            final int index = position;

            // The tapped button gets the highlighted style, every other cached button gets the
            // plain style, and the amount text is reported to the listener.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Button btn = amountViews.get(index).findViewById(R.id.btn_oil_amount);

                    btn.setBackgroundResource(R.drawable.main_button);

                    btn.setTextColor(context.getResources().getColor(R.color.white));

                    //其余按钮恢复未选中状态
                    for (int n = 0; n < amountViews.size(); n++) {
                        if (n != index) {

                            Button temp = amountViews.get(n).findViewById(R.id.btn_oil_amount);

                            temp.setBackgroundResource(R.drawable.main_button_disabled);
                            temp.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }

                    //回调选中的金额
                    if (listener != null) {
                        listener.onAmountSelected(btn.getText().toString());
                    }
                }
            });

            return view;
        }

        /**
         * Called when the amount field gains focus, so no preset looks selected.
         */
        public void resetButtons() {

            for (View view : amountViews) {

                Button btn = view.findViewById(R.id.btn_oil_amount);

                btn.setBackgroundResource(R.drawable.main_button_disabled);
                btn.setTextColor(context.getResources().getColor(R.color.black));
            }
        }

        public void setListener(AmountListener listener) {
            this.listener = listener;
        }
    }

    public interface AmountListener {

        /**
         * 默认金额选择回调监听
         */
        void onAmountSelected(String amount);
    }

    /**
     * Shares the payments list with the fragment. A row click sets that entry's is_default to 1
     * and every other entry's to 0, then redraws, so one entry stays checked after any click.
     */
    public static class PaymentAdapter extends BaseAdapter {

        public Context context;

        public ArrayList<ScanPayConfigBean.ScanPayPaymentBean> payments;

        public PaymentAdapter(ArrayList<ScanPayConfigBean.ScanPayPaymentBean> data, Context context) {
            this.payments = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            return this.payments.size();
        }

        @Override
        public Object getItem(int position) {
            return this.payments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(this.context)
                        .inflate(R.layout.view_scan_payment, null);
            }

            bindItem(convertView, this.payments.get(position), position);

            return convertView;
        }

        public final void bindItem(View root, ScanPayConfigBean.ScanPayPaymentBean bean, final int position) {

            ImageView iv_payment_img = root.findViewById(R.id.iv_payment_img);

            TextView tv_payment_name = root.findViewById(R.id.tv_payment_name);

            ImageView iv_payment_check = root.findViewById(R.id.iv_payment_check);

            // The logo is loaded asynchronously by Universal Image Loader from bean.logo.
            ImageLoader.getInstance().displayImage(bean.logo, iv_payment_img);

            if (bean.is_default == 1) {
                iv_payment_check.setImageResource(R.drawable.check_true);
            } else {
                iv_payment_check.setImageResource(R.drawable.check_false);
            }

            tv_payment_name.setText(bean.name);

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    payments.get(position).is_default = 1;

                    for (int i = 0; i < payments.size(); i++) {
                        if (i != position) {
                            payments.get(i).is_default = 0;
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Adds or removes ALIGN_PARENT_BOTTOM on the bar's RelativeLayout params; setLayoutParams
     * applies the change and requests a new layout.
     */
    public final void setPanelAtBottom(boolean set) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.bottomBar.getLayoutParams();

        if (set) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        views.bottomBar.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_1:
            case R.id.tv_2:
            case R.id.tv_3:
            case R.id.tv_4:
            case R.id.tv_5:
            case R.id.tv_6:
            case R.id.tv_7:
            case R.id.tv_8:
            case R.id.tv_9:
            case R.id.tv_0:
                // The digit is written to whichever field setInputFocus left focusable, with the
                // gun field checked first; appending goes through setText, so that field's watcher
                // runs on every key.
                String input = ((TextView) v).getText().toString();

                String strTmp;

                if (StringUtils.strIsEmtry(input)) {

                    if (views.gunInput.et_input.isFocusable()) {

                        views.gunInput.setText(input);

                    } else if (views.amountInput.et_input.isFocusable()) {

                        views.amountInput.setText(input);
                    }

                } else {
                    if (StringUtils.strIsEmtry(input)) {

                    } else {

                        if (views.gunInput.et_input.isFocusable()) {

                            strTmp = views.gunInput.getText();

                            strTmp = strTmp + input;

                            views.gunInput.setText(strTmp);

                        } else if (views.amountInput.et_input.isFocusable()) {

                            strTmp = views.amountInput.getText();

                            strTmp = strTmp + input;

                            views.amountInput.setText(strTmp);
                        }
                    }
                }
                break;
            // Appends the point to the amount field whichever field is active; setInputFocus(true)
            // detaches this key while the gun field is in use.
            case R.id.tv_point:

                String inputa = ((TextView) v).getText().toString();

                String strTmpa;

                if (StringUtils.strIsEmtry(inputa)){

                    views.amountInput.setText(inputa);

                }else if (StringUtils.strIsEmtry(inputa)) {

                } else {

                    strTmpa = views.amountInput.getText();

                    strTmpa = strTmpa + inputa;

                    views.amountInput.setText(strTmpa);
                }

                break;
            // Three cases. With no EditText focused and the amount not valid, the gun field is
            // activated. With a valid gun and an empty amount, the button acts as "next" and opens
            // the presets. With both valid, it starts ScanCodeActivity with the default pay type,
            // gun and amount. Otherwise nothing happens.
            case R.id.btn_scan_pay:

                if (!(getRootView().findFocus() instanceof EditText) && !views.amountInput.isNormal()) {

                    setInputFocus(true);

                } else if (views.gunInput.isNormal() && TextUtils.isEmpty(views.amountInput.getText())) {

                    //本来没金额焦点在金额,此时 btn 是下一步
                    views.defaultAmountGrid.setVisibility(View.VISIBLE);

                    setInputFocus(false);

                } else if (views.gunInput.isNormal() && views.amountInput.isNormal()) {

                    ScanCodeActivity.start(getActivity(), getDefaultPayType(), views.gunInput.getText(), views.amountInput.getText());

                }

                break;
            // Removes the last character of the active field, for example 123 becomes 12; an empty
            // field is set empty again, which still runs its watcher.
            case R.id.ll_del: {

                if (views.gunInput.et_input.isFocusable()) {

                    if (views.gunInput.getText().length() > 0) {

                        strTmp = views.gunInput.getText();

                        strTmp = strTmp.substring(0, strTmp.length() - 1);

                        views.gunInput.setText(strTmp);
                    } else {

                        views.gunInput.setText("");
                    }

                } else if (views.amountInput.et_input.isFocusable()) {

                    if (views.amountInput.getText().length() > 0) {

                        strTmp = views.amountInput.getText();

                        strTmp = strTmp.substring(0, strTmp.length() - 1);

                        views.amountInput.setText(strTmp);

                    } else {

                        views.amountInput.setText("");
                    }
                }
            }

            break;
        }
    }

    public final void bindViews(ViewHolder component) {
        component.scrollContainer = rootView.findViewById(R.id.sv_container);
        component.payTypeContainer = rootView.findViewById(R.id.ll_pay_type_container);
        component.bottomBar = rootView.findViewById(R.id.ll_bottom_btn);
        component.deleteButton = rootView.findViewById(R.id.ll_del);
        component.pointButton = rootView.findViewById(R.id.tv_point);
        component.payTypeGrid = rootView.findViewById(R.id.gv_pay_type);
        component.gunInput = rootView.findViewById(R.id.eth_gun);
        component.amountInput = rootView.findViewById(R.id.eth_amount);
        component.defaultAmountGrid = rootView.findViewById(R.id.gv_amount_default);
        component.oilDescView = rootView.findViewById(R.id.tv_oil_desc);
        component.payButton = rootView.findViewById(R.id.btn_scan_pay);
        component.keyboardView = rootView.findViewById(R.id.key_view);
    }

    /**
     * Checks run in order: the feature switch and privilege, then any open fail dialog and its
     * countdown are closed, then both fields must be non-empty and valid. Finally the network must
     * be available, and only then is a new order built and submitted. Without a network it returns
     * without a message.
     */
    public final void tryScanSubmit(String result) {

        boolean canScan = StringUtils.openFunction(context, VConsts.openScanGun) && StringUtils.getPrivilege(context, VConsts.showScanGun);

        if (!canScan) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {

            dialog.dismiss();
            handler.removeMessages(UPDATE_TIME);
        }
        //输入框有问题不可能收到金额
        if (StringUtils.strIsEmtry(views.amountInput.getText()) || StringUtils.strIsEmtry(views.gunInput.getText())) {
            ToastUtils.toastShort(context, "油枪或金额不能为空！");
            return;
        }
        if (views.gunInput.isNormal() && views.amountInput.isNormal()) {

        } else {
            ToastUtils.toastShort(context, "请检查油枪或者金额的正确性！");
            return;
        }

        if (views.gunInput.isNormal() && views.amountInput.isNormal() && NetUtils.isNetworkAvailable(context)) {

            buildOrder(result);

            submitPayOrder(currentOrder);

        }
    }

    /**
     * Each accepted scan creates a fresh order with a new UUID order code and resets pollCount, so
     * polling restarts at zero. stationId becomes "0" when st_id is not stored.
     */
    public final void buildOrder(String barcode) {
        this.currentOrder = new PayOrder();
        this.currentOrder.payType = getDefaultPayType();
        this.currentOrder.gunNo = views.gunInput.getText();
        this.currentOrder.amount = views.amountInput.getText();
        this.currentOrder.stationId = "" + BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0);
        this.currentOrder.orderCode = NumUtil.getUUID();
        this.currentOrder.platform = 1;
        this.currentOrder.authCode = barcode;
        this.pollCount = 0;
    }

    /**
     * Packs the order fields and the result ids 188 and 189 into a JSON task for the controller,
     * whose outcome arrives in refresh. A JSON error goes to DbUtils.exceptionHandler, and the
     * loading animation is then left to the next refresh.
     */
    public final void submitPayOrder(PayOrder order) {

        if (order == null) {
            return;
        }

        //加载动画
        showLoadingAnimation();

        JSONObject data = new JSONObject();

        try {

            data.put(BasicTask.REQUEST_URL_FIELD, Software.URL_SCAN + Software.REQUEST_SCAN_PAY_ORDER);
            data.put(BasicTask.COMPLETED_ID_FIELD, 188);
            data.put(BasicTask.FAILED_ID_FIELD, 189);

            data.put("amount", order.amount);
            data.put("gun_no", order.gunNo);
            data.put("auth_code", order.authCode);
            data.put("pay_type", order.payType);
            data.put("platform", order.platform);
            data.put("station_id", order.stationId);
            data.put("order_code", currentOrder.orderCode);

            BaseApplication.getInstance().getControllerManager().startTask(2, data);

        } catch (JSONException err) {

            DbUtils.exceptionHandler(err);
        }
    }

    public final void showPayTypeToast() {
        ToastUtils.toastShort(getActivity(), "已选择 " + getDefaultPayName());
    }

    /**
     * Returns the type of the last entry whose is_default is 1, or an empty string when there are
     * no payments or none is marked.
     */
    public final String getDefaultPayType() {

        String type = "";

        if (payments == null || payments.size() == 0) return type;

        for (ScanPayConfigBean.ScanPayPaymentBean payType : payments) {

            if (payType.is_default == 1) {
                type = payType.type;
            }
        }

        return type;
    }

    /**
     * Uses the same rule as getDefaultPayType, but returns the display name for the toast.
     */
    public final String getDefaultPayName() {

        String name = "";
        if (payments == null || payments.size() == 0) return name;

        for (ScanPayConfigBean.ScanPayPaymentBean payType : payments) {

            if (payType.is_default == 1) {
                name = payType.name;
            }
        }

        return name;
    }

    /**
     * Finishes the activity when the argument does not parse or lists no payment, and hides the
     * chooser when there is only one. It fills gunBeanMap keyed by the decimal gun_no, keeping
     * only selected guns when device_role is 1; a later entry with the same number replaces the
     * earlier one.
     */
    public final void loadPayConfig() {

        this.payConfig = ScanPayConfigBean.getBean(getArguments().getString("scanData"));

        if (this.payConfig != null) {

            if (this.payConfig.payment_arr == null || this.payConfig.payment_arr.size() == 0) {

                ToastUtils.toastShort(getActivity(), "暂未开通该业务！");
                getActivity().finish();
                return;
            }

            this.payments = this.payConfig.payment_arr;

            if (this.payments.size() == 1) {
                views.payTypeContainer.setVisibility(View.GONE);
            } else {
                views.payTypeContainer.setVisibility(View.VISIBLE);

                if (this.paymentAdapter == null) {
                    this.paymentAdapter = new PaymentAdapter(payConfig.payment_arr, getActivity());
                }

                views.payTypeGrid.setAdapter(this.paymentAdapter);
            }
            try {

                if (this.payConfig.gun_descs != null) {

                    //device_role 为 1 时只保留已选择的油枪
                    for (GunOilTypeRelationShipBean gunoilbean : this.payConfig.gun_descs) {

                        if (VConsts.device_role == 1) {

                            if (isGunSelected(gunoilbean.gun_no)) {

                                this.gunBeanMap.put("" + gunoilbean.gun_no, gunoilbean);
                            }

                        } else {

                            this.gunBeanMap.put("" + gunoilbean.gun_no, gunoilbean);

                        }


                    }

                }

            } catch (Exception e) {

                DbUtils.exceptionHandler(e);
            }

        } else {

            ToastUtils.toastShort(getActivity(), "数据错误，请重试！");

            getActivity().finish();
        }
    }

    public void onKeyDown(int keyCode, KeyEvent event) {

        scanGun.isMaybeScanning(keyCode, event);

    }


    public static class ViewHolder {

        /**
         * 支付方式的外层容器
         */
        public LinearLayout payTypeContainer;

        /**
         * 底部按钮的的外层容器
         */
        public LinearLayout bottomBar;

        public ScrollView scrollContainer;
        public GridView payTypeGrid;
        public GridView defaultAmountGrid;

        public View keyboardView;
        public LinearLayout deleteButton;

        public TextView pointButton;
        public EditTextHorizontal gunInput;
        public EditTextHorizontal amountInput;

        public TextView oilDescView;
        public Button payButton;
    }

    /**
     * authCode is the scanned barcode and orderCode is generated locally per scan. outTradeNo
     * comes from the order reply and is used for polling and push matching; buildOrder sets
     * platform to 1.
     */
    public static class PayOrder {
        public String payType;
        public String gunNo;
        public String amount;
        public String authCode = "";
        public String outTradeNo = "";
        public String orderCode = "";
        public int platform;
        public String stationId;
    }

    /**
     * Removes every pending poll, countdown and lookup message so none fires after the fragment is
     * destroyed, and detaches the scan callback set in onLazyLoad.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        if (this.handler != null) {

            this.handler.removeCallbacksAndMessages(null);
        }

        ScanService.setScanOnclick(null);
    }

}
