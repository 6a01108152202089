/*
 * Scans a customer's payment code, submits a pay order for it, then polls the payment status until
 * a local broadcast with a matching order code reports it paid. handleDecode stores the scanned
 * text as the auth code and calls requestPayOrder, whose result comes back to refresh as message
 * 188 or 189. On success refresh saves the order code and schedules pollHandler, and each poll
 * sends a status request whose reply either schedules another poll or rebroadcasts the paid data.
 * The receiver registered in onResume calls onPaySuccess, which opens the success screen and
 * finishes both this activity and the one that launched it. The paying flag blocks back navigation
 * from submission until success or cancel.
 */
package com.milatec.android.ui.scan_pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.RequestOrderSuccessBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.Software;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.NumUtil;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.zxing.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ScanCodeActivity
 * @Description: 扫描Activity
 */

public class ScanCodeActivity extends CaptureActivity implements IActivity {

    /**
     * Number of status polls sent since the order was created or the user last pressed retry; when
     * it reaches 5 the next poll message shows the failure dialog instead of polling.
     */
    public int retryCount = 0;

    /**
     * Caller recorded by start so onPaySuccess can finish it too; it is cleared there so the
     * static field stops holding the finished activity.
     */
    public static Activity launchingActivity;

    public ScanPayOrder order;

    /**
     * Message what 1 means "poll the payment status once"; refresh re-sends it 2000 ms after each
     * unsuccessful reply.
     */
    public Handler pollHandler;

    public BroadcastReceiver payPushReceiver;

    /**
     * Set by initOrder from the gun number; it picks the request fields, the status request used,
     * and which response field becomes the order code.
     */
    public boolean quickPay = false;

    /**
     * True from order submission until payment success or the user cancels a failure dialog;
     * onBackPressed refuses to leave while it is set.
     */
    public boolean paying = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Trace: with retryCount 0 through 4 each message polls and increments, so five polls go
        // out; the sixth message sees 5 and asks the user to cancel or retry.
        pollHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1){
                    if(retryCount >= 5){
                        // Not cancelable, so the user must pick a button and the paying flag is
                        // always settled by one of them.
                        new AlertDialogM.Builder(ScanCodeActivity.this)
                                .setTitle("收款失败")
                                .setMessage("由于网络延迟 或 用户未输入密码，暂未收到付款!")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Cleared before onBackPressed, otherwise the call would
                                        // only show the "stay on page" toast.
                                        paying = false;
                                        onBackPressed();
                                    }
                                })
                                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Retry polls once at once and resets the counter, giving
                                        // another five polls before the dialog returns.
                                        paying = true;
                                        if(quickPay){
                                            AllHttpRequest.requestQuickPayInfos(order.mOrderCode, false, getUrlHead());
                                        }else{
                                            AllHttpRequest.requestOrderPayStatus(order.mOrderCode, getUrlHead());
                                        }
                                        dialog.dismiss();
                                        retryCount = 0;
                                    }
                                })
                                .show()
                                .setCancelable(false);
                    }else{
                        paying = true;
                        if(quickPay){
                            AllHttpRequest.requestQuickPayInfos(order.mOrderCode, false, getUrlHead());
                        }else{
                            AllHttpRequest.requestOrderPayStatus(order.mOrderCode, getUrlHead());
                        }
                        retryCount++;
                    }
                }
            }
        };
        // The order must exist before initView reads its pay type and before the receiver compares
        // order codes.
        initOrder();
        initReceiver();
        initView();
    }

    public final void initReceiver(){
        if(payPushReceiver == null){
            // Pushes for other order codes are ignored; after a match the receiver unregisters
            // itself so a repeated push cannot start the success screen twice.
            payPushReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String msg = intent.getStringExtra("key_order_info");
                    InsPayPushBean bean = InsPayPushBean.getBean(msg);
                    if(bean != null){
                        if(TextUtils.equals(bean.order_code, order.mOrderCode)){
                            onPaySuccess(msg);
                            LocalBroadcastManager.getInstance(BaseApplication.getInstance().getApplicationContext()).unregisterReceiver(payPushReceiver);
                        }
                    }
                }
            };
        }
    }

    /**
     * Builds the order from the extras written by start; the station id is the stored "st_id"
     * preference as text, "0" when unset. mUuid is created once per activity and sent as
     * order_code, so retried submissions reuse the same value.
     */
    public final void initOrder() {
        order = new ScanPayOrder();
        Intent intent = getIntent();
        order.mPayType = intent.getStringExtra("SCAN_PAY_TYPE");
        order.mGunNo = intent.getStringExtra("gun_no");
        order.mAmount = intent.getStringExtra("amount");
        order.mStationId = "" + BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0);
        order.mUuid = NumUtil.getUUID();
        order.mPlatform = 1;
        // gun number "-1000" marks a quick pay order
        if(order.mGunNo.equals("-1000")){
            quickPay = true;
        }else{
            quickPay = false;
        }
    }

    /**
     * Records the caller statically so onPaySuccess can close it once payment completes.
     */
    public static void start(Activity context, String payType, String gunNo, String amount){
        launchingActivity = context;
        Intent intent = new Intent(context, ScanCodeActivity.class);
        intent.putExtra("SCAN_PAY_TYPE", payType);
        intent.putExtra("gun_no", gunNo);
        intent.putExtra("amount", amount);
        context.startActivity(intent);
    }

    @Override
    public void init() {
    }

    @Override
    public void handleDecode(Result obj) {
        // A null result or empty text only shows a toast; each non-empty decode submits a new
        // order request.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String resultString;
        if (obj == null) {
            ToastUtils.toastShort(ScanCodeActivity.this, "没有识别到数据,请重试!");
            return;
        } else {
            resultString = obj.getText();
            if (resultString.equals("")) {
                ToastUtils.toastShort(ScanCodeActivity.this, "Scan failed!");
            } else {

                order.mAuthCode = resultString;
                requestPayOrder(order);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(paying){
            ToastUtils.toastShort(ScanCodeActivity.this, "支付流程中需停留在当前页面。");
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Mutable holder for the fields sent with the pay order; mOrderCode stays empty until the
     * order response fills it, and mQuickPayId is always sent as 1 for quick pay.
     */
    public static class ScanPayOrder{
        public String mUuid = "";
        public String mOrderCode = "";
        public String mAuthCode = "";
        public String mGunNo;
        public String mAmount;
        public String mPayType;
        public String mStationId;
        public int mQuickPayId = 1;
        public int mPlatform;

        @Override
        public String toString() {
            return "ScanPayOrder{" +
                    "mUuid='" + mUuid + '\'' +
                    ", mOrderCode='" + mOrderCode + '\'' +
                    ", mAuthCode='" + mAuthCode + '\'' +
                    ", mGunNo='" + mGunNo + '\'' +
                    ", mAmount=" + mAmount +
                    ", mPayType='" + mPayType + '\'' +
                    ", mPlatform=" + mPlatform +
                    ", mStationId='" + mStationId + '\'' +
                    '}';
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Between onResume and onPause this screen is registered with the controller manager and
        // the pay receiver is listening; onPause undoes both.
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("scan_pay_broad_fitlter");
        LocalBroadcastManager.getInstance(this).registerReceiver(payPushReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payPushReceiver);
    }

    @Override
    public void initView() {
        String str;
        // Chooses the prompt shown over the scanner: "WECHAT" and "ALIPAY" name the app, anything
        // else gets a generic prompt.
        switch (order.mPayType){
            case "WECHAT":
                str = "请扫描用户的 微信 付款二维码";
                break;
            case "ALIPAY":
                str = "请扫描用户的 支付宝 付款二维码";
                break;
            default:
                str = "请扫描用户的付款二维码!";
                break;
        }
        setTipText(str);
    }

    @Override
    public void refresh(Message msg) {
        // Codes 188 and 189 are the completed and failed ids that requestPayOrder puts in its
        // task; the others are replies to the status requests sent by pollHandler.
        ResponseBean bean = (ResponseBean) msg.obj;
        dismissLoadingProgressDialog();
        switch (msg.what){
            case 188:{
                // Status 200 with parsable data keeps the order code (wx_order for quick pay,
                // out_trade_no otherwise) and starts polling 2 s later.
                if(bean.getStatus() == 200){
                    RequestOrderSuccessBean info = RequestOrderSuccessBean.getBean(bean.getData());
                    if(info != null){
                        if(quickPay){
                            order.mOrderCode = info.wx_order;
                        }else{
                            order.mOrderCode = info.out_trade_no;
                        }
                        pollHandler.sendEmptyMessageDelayed(1, 2000);
                    }
                }else{
                    // Retry resubmits the same order object, with the same auth code and uuid.
                    new AlertDialogM.Builder(ScanCodeActivity.this)
                            .setTitle("下单失败")
                            .setMessage("抱歉, " + bean.getInfo() + ", 下单失败！")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    paying = false;
                                    onBackPressed();
                                }
                            })
                            .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    requestPayOrder(order);
                                }
                            })
                            .show()
                            .setCancelable(false);
                }
                break;
            }
            case 189:{
                new AlertDialogM.Builder(ScanCodeActivity.this)
                        .setTitle("下单失败")
                        .setMessage("抱歉, " +  bean.getInfo() + " 下单失败！")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                paying = false;
                                onBackPressed();
                            }
                        })
                        .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestPayOrder(order);
                            }
                        })
                        .show()
                        .setCancelable(false);
                break;
            }
            // A paid reply is rebroadcast on the local action so the receiver alone runs the
            // success path; any other status polls again.
            case 37:{
                if(bean.getStatus() == 200){
                    Intent intent = new Intent("scan_pay_broad_fitlter");
                    intent.putExtra("key_order_info", bean.getData());
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }else{
                    pollHandler.sendEmptyMessageDelayed(1, 2000);
                }
                break;
            }
            // A failed status request just polls again; it still counts toward the five-poll
            // limit.
            case 39:{
                pollHandler.sendEmptyMessageDelayed(1, 2000);
                break;
            }
            case 235:{
                if(bean.getStatus() == 200){
                    Intent intent = new Intent("scan_pay_broad_fitlter");
                    intent.putExtra("key_order_info", bean.getData());
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }else{
                    pollHandler.sendEmptyMessageDelayed(1, 2000);
                }
                break;
            }
            case 237:{
                pollHandler.sendEmptyMessageDelayed(1, 2000);
                break;
            }
        }
    }

    /**
     * Ignores a null payload. Removing message 1 stops any pending poll, so no status request is
     * sent after this screen hands off to the success screen.
     */
    public final void onPaySuccess(String msg){
        if(msg==null){
            return;
        }
        dismissLoadingProgressDialog();
        paying = false;
        pollHandler.removeMessages(1);
        ScanPaySuccessActivity.start(ScanCodeActivity.this, msg, quickPay, order.mPayType);
        if(launchingActivity!=null){
            launchingActivity.finish();
            launchingActivity = null;
        }
        finish();
    }

    /**
     * Packs the request URL, the completed id 188 and failed id 189 into the task JSON, so the
     * result returns to refresh under those codes. Loading and paying are set before the task
     * starts.
     */
    public final void requestPayOrder(ScanPayOrder order){
        if(order==null){
            return;
        }
        showLoadingAnimation();
        paying = true;
        JSONObject o = new JSONObject();
        try {
            o.put(BasicTask.REQUEST_URL_FIELD, Software.URL_SCAN + Software.REQUEST_SCAN_PAY_ORDER);
            o.put(BasicTask.COMPLETED_ID_FIELD, 188);
            o.put(BasicTask.FAILED_ID_FIELD, 189);
            // Quick pay orders send the quick pay id in place of a gun number.
            if(quickPay){
                o.put("quickpay", order.mQuickPayId);
            }else{
                o.put("gun_no", order.mGunNo);
            }
            o.put("amount", order.mAmount);
            o.put("auth_code", order.mAuthCode);
            o.put("pay_type", order.mPayType);
            o.put("platform", order.mPlatform);
            o.put("station_id", order.mStationId);
            o.put("order_code", this.order.mUuid);
            BaseApplication.getInstance().getControllerManager().startTask(2, o);
        } catch (JSONException e) {
            DbUtils.exceptionHandler(e);
        }
    }

}
