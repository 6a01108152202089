/*
 * Handles a pushed fuel payment. handler parses the response, keeps it when st_name equals the
 * stored station name, and forwards scan-pay types 10 and 60 on a local broadcast before deciding
 * whether to print. Real-time pushes print once per order code, as judged by OrderCodeBuffer.
 * Polled pushes skip that check: they are dropped when older than the half-hour threshold, and
 * otherwise reported over the socket and printed. onPrint runs synchronously through PrintTemple;
 * it speaks, wakes the screen, prints if inspay_no_print (default true) allows, saves the raw
 * response and broadcasts UPDATE_ORDER_INFO within this app.
 */
package com.milatec.android.service.push.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.socket.SocketController;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.FormatUtils;
import com.milatec.android.utils.OrderCodeBuffer;
import com.milatec.android.utils.PushUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.WakeLockM;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

public class InspayPushHandler extends PushHandler implements PrintTemple.Print {
    public InsPayPushBean insPayBean;
    public Context context;
    public String responseData = "";

    @Override
    public void handler(Context context, String response, boolean isRealTime) {
        this.context = context;
        this.responseData = response;
        insPayBean = insPayBean.getBean(response);
        String st_name = BaseApplication.getInstance().getPreferenceConfig().getString("st_name", "");
        // Only the station name filters the push here; wcc_psw is not consulted.
        if (null != insPayBean && insPayBean.st_name.equals(st_name)) {
            if (insPayBean.type == 60 || insPayBean.type == 10) {// 扫码支付的返回类型
                // The scan-pay broadcast goes out for every matching push of these types, before
                // and regardless of the duplicate and age checks.
                Intent intent = new Intent("scan_pay_broad_fitlter");
                intent.putExtra("key_order_info", response);
                LocalBroadcastManager.getInstance(BaseApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
            }
            //1.判断是否是重复的微支付推送订单。
            //2.判断订单是否半个小时以内的
            if (isRealTime) { // 实时数据
                if (!OrderCodeBuffer.isExistOrderCode(insPayBean.order_code)) {
                    new PrintTemple(this).doOnPrint();
                }
            } else { // 轮询拉取数据
                try {
                    // Example: against the 1800 threshold, a difference of 1801 returns with no
                    // socket write or print, while 1800 still proceeds. Any exception thrown
                    // before doOnPrint is logged by the catch, and that push is not printed.
                    long different = StringUtils.getBetween(insPayBean.order_time, DateTime.getTimeString());
                    final long halfHour = 1800;
                    if (different > halfHour) { // 半个小时之前的订单，不打印
                        return;
                    }
                    SocketController.getInstance().writeAsync(3, 1, insPayBean.order_code, 0,
                            0, 0, 0, "轮询拉取打印", 99);
                    new PrintTemple(this).doOnPrint();
                } catch (Exception e) {
                    DbUtils.exceptionHandler(e);
                }
            }
        }
    }

    @Override
    public void onPrint() {
        // Locking on the class serializes onPrint across all InspayPushHandler instances, so two
        // payments do not interleave their voice or printout. The 2.5 s device pause is taken
        // while the lock is held.
        synchronized (InspayPushHandler.class) {
            try {
                /* 打开设备的 背光*/
                WakeLockM.acquireWakeLock();
                try {

                    /*  语音播报 */
                    PushUtils.playVoiceAndVibrator();
                    String voiceMessage = buildVoiceMessage(insPayBean);
                    PushUtils.playVoice(voiceMessage, false);
                    /*  打开屏幕 */
                    PushUtils.sendKeyCode(KeyEvent.KEYCODE_POWER);
                    boolean isPrint = BaseApplication.getInstance().getPreferenceConfig().getBoolean("inspay_no_print", true);
                    if (isPrint) {
                        if (VConsts.hardware_type == VConsts.HUAYANG_DEVICE || VConsts.hardware_type == VConsts.HUAYANG_DEVICE_DEBUG) {
                            Thread.sleep(2500);
                        }
                        PrintWrapper.sendMessageToPrinter(insPayBean, false, VConsts.INSPAY);
                    }
                } finally {
                    /*    关闭设备的 背光*/
                    WakeLockM.releaseWakeLock();
                }

                /**保存最后一条orderInfo*/
                BaseApplication.getInstance().getPreferenceConfig().setString("xm_push_inspay_response", responseData);
                /*  发送广播 */
                Intent billIntent = new Intent("UPDATE_ORDER_INFO");
                billIntent.setPackage(context.getPackageName());
                billIntent.putExtra("data", responseData);
                context.sendBroadcast(billIntent);

            } catch (Exception e) {
                DbUtils.exceptionHandler(e);
            }
        }
    }

    /**
     *  语音播报的组装
     */
    public final String buildVoiceMessage(InsPayPushBean insPayBean) {
        if (null == insPayBean) {
            return null;
        }
        String voiceStr = insPayBean.gun_no + "号油枪已成功加" + insPayBean.oil_type + "号油" + FormatUtils.removeZero(insPayBean.orig_price) + "元";
        // The discount clause needs a non-empty extra_favor, and both extra_favor and orig_price
        // above zero. A non-numeric value throws NumberFormatException. That exception passes
        // through onPrint's finally, which releases the wake lock, and the push is then neither
        // printed nor broadcast.
        if (!TextUtils.isEmpty(insPayBean.extra_favor) && 0 < Double.parseDouble(insPayBean.extra_favor)
                && 0 < Double.parseDouble(insPayBean.orig_price)) {
            voiceStr = voiceStr + ",优惠" + FormatUtils.removeZero(insPayBean.extra_favor) + "元";
        }
        if (!StringUtils.strIsEmtry(insPayBean.retail_amt)) {
            voiceStr = voiceStr + "  非油品" + insPayBean.retail_amt + "元";
        }
        if (insPayBean.bill_title != null && !insPayBean.bill_title.equals("")) {
            // The invoice title is spoken only when IS_SPEECH is 1 (default 1) and
            // IS_SPEAK_BILL_TITLE is 1 (default 2, so off until set).
            if (BaseApplication.getInstance().getPreferenceConfig().getInt("IS_SPEECH", 1) == 1
                    && BaseApplication.getInstance().getPreferenceConfig().getInt("IS_SPEAK_BILL_TITLE", 2) == 1) {
                voiceStr = voiceStr + ",发票抬头" + insPayBean.bill_title;
            }
        }
        return voiceStr;
    }

}
