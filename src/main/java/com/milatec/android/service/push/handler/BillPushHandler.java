/*
 * Handles a pushed invoice request. handler parses the response into a bill bean and keeps it only
 * when its wcc_psw is "wcc_001", merchant_type is 1 and st_id matches the station id stored in
 * preferences. It also skips invoice ids that OrderCodeBuffer already reports. An accepted push
 * runs onPrint synchronously through PrintTemple, which announces it by voice, wakes the screen,
 * optionally prints, stores the raw response and broadcasts it. handler sets context, responseData
 * and billBean, and onPrint reads them, so handler must run first.
 */
package com.milatec.android.service.push.handler;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.milatec.android.bean.BillPushBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.OrderCodeBuffer;
import com.milatec.android.utils.PushUtils;
import com.milatec.android.utils.WakeLockM;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

public class BillPushHandler extends PushHandler implements PrintTemple.Print {
    public BillPushBean billBean;
    public Context context;
    public String responseData = "";

    @Override
    public void handler(Context context, String response, boolean isRealTime) {
        this.context = context;
        this.responseData = response;
        billBean = billBean.getBean(response);
        // The station id defaults to 0 when none is stored, so only bills with st_id 0 pass until
        // one is set.
        int st_id = BaseApplication.getInstance().getPreferenceConfig().getInt("station_id_fleet_card_in_push", 0);
        if (null != billBean && billBean.wcc_psw.equals("wcc_001") && billBean.merchant_type == 1
                && billBean.st_id == st_id) {
            if (!OrderCodeBuffer.isExistBillCode(billBean.invoice_id)) {
                new PrintTemple(this).doOnPrint();
            }
        }
    }

    @Override
    public void onPrint() {
        try {
            /* 打开设备的 背光*/
            WakeLockM.acquireWakeLock();
            /*  语音播报 */
            PushUtils.playVoiceAndVibrator();
            String voiceMessage = buildVoiceMessage(billBean);
            PushUtils.playVoice(voiceMessage, false);
            /*  打开屏幕 */
            PushUtils.sendKeyCode(KeyEvent.KEYCODE_POWER);
            /*    关闭设备的 背光*/
            WakeLockM.releaseWakeLock();
            // Printing happens when this preference is true, and it defaults to true.
            boolean isPrint = BaseApplication.getInstance().getPreferenceConfig().getBoolean("bill_no_print", true);
            if (isPrint) {
                if (VConsts.hardware_type == VConsts.HUAYANG_DEVICE || VConsts.hardware_type == VConsts.HUAYANG_DEVICE_DEBUG) {
                    Thread.sleep(2500);
                }
                PrintWrapper.sendMessageBillToPrinters(billBean, false);
            }
            /**保存最后一条orderInfo*/
            BaseApplication.getInstance().getPreferenceConfig().setString("xm_push_inspay_response", responseData);
            /*  发送广播 */
            Intent billIntent = new Intent("UPDATE_ORDER_INFO");
            // Setting the package limits delivery of the raw response to components of this app.
            billIntent.setPackage(context.getPackageName());
            billIntent.putExtra("data", responseData);
            context.sendBroadcast(billIntent);

        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     *  语音播报的组装
     */
    public final String buildVoiceMessage(BillPushBean pushBean) {
        if (null == pushBean) {
            return null;
        }
        return "有车主申请补开发票，请留意";
    }


}
