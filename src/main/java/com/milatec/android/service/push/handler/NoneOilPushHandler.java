/*
 * Handles a pushed non-fuel quick payment. handler reads the response both as an InsPayPushBean,
 * which must carry wcc_psw "wcc_001" and the stored station name, and as a NoneOilPushBean, whose
 * order code OrderCodeBuffer checks for repeats. Type 35 pushes are also forwarded on the local
 * scan-pay broadcast. onPrint runs synchronously through PrintTemple; it speaks the paid amount,
 * wakes the screen, prints when run_pay_no_print (default true) allows, and broadcasts the
 * response. It saves the raw response under xm_push_product_last_response, the key
 * ProductPushHandler also writes.
 */
package com.milatec.android.service.push.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.NoneOilPushBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.OrderCodeBuffer;
import com.milatec.android.utils.PushUtils;
import com.milatec.android.utils.WakeLockM;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

public class NoneOilPushHandler extends PushHandler implements PrintTemple.Print {
    public NoneOilPushBean noneOilBean;
    public InsPayPushBean insPayBean;
    public Context context;
    public String responseData = "";

    @Override
    public void handler(Context context, String response, boolean isRealTime) {
        this.context = context;
        this.responseData = response;
        insPayBean = InsPayPushBean.getBean(response);
        noneOilBean = NoneOilPushBean.getBean(response);
        String st_name = BaseApplication.getInstance().getPreferenceConfig().getString("st_name", "");
        if (null != insPayBean && insPayBean.wcc_psw.equals("wcc_001") && insPayBean.st_name.equals(st_name)) {
            // The scan-pay broadcast is sent for every type 35 push from this station, even one
            // whose order code is a repeat.
            if (insPayBean.type == 35) { // 扫码加油的返回类型
                Intent intent = new Intent("scan_pay_broad_fitlter");
                intent.putExtra("key_order_info", response);
                LocalBroadcastManager.getInstance(BaseApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
            }
            // noneOilBean supplies the order code for the repeat check, while insPayBean decided
            // the station and type above.
            if (!OrderCodeBuffer.isExistOrderCode(noneOilBean.order_code)) {
                new PrintTemple(this).doOnPrint();
            }
        }
    }

    @Override
    public void onPrint() {
        try {
            /* 打开设备的  背光 */
            WakeLockM.acquireWakeLock();
            /* 语音播报 */
            PushUtils.playVoiceAndVibrator();
            String voiceMessage = buildVoiceMessage(noneOilBean);
            PushUtils.playVoice(voiceMessage, false);
            /* 打开屏幕 */
            PushUtils.sendKeyCode(KeyEvent.KEYCODE_POWER);
            /* 关闭设备的 背光 */
            WakeLockM.releaseWakeLock();
            /* 是否打印的判断 */

            boolean isPrint = BaseApplication.getInstance().getPreferenceConfig().getBoolean("run_pay_no_print", true);
            // Printing runs when run_pay_no_print is true, its default, and a HUAYANG device first
            // waits 2.5 s.
            if (isPrint) {
                if (VConsts.hardware_type == VConsts.HUAYANG_DEVICE || VConsts.hardware_type == VConsts.HUAYANG_DEVICE_DEBUG) {
                    Thread.sleep(2500);
                }
                PrintWrapper.sendMessageRunPayToPrinters(noneOilBean, false, false);
            }
            /*  保存 最后一条 orderInfo */
            BaseApplication.getInstance().getPreferenceConfig()
                    .setString("xm_push_product_last_response", responseData);
            /*  发送广播 */
            PushUtils.sendBroadcast(context, responseData);


        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }


    /**
     *  语音播报的组装
     */
    public final String buildVoiceMessage(NoneOilPushBean pushBean) {
        if (null == pushBean) {
            return null;
        }
        // pay_amt is concatenated as it stands, with no number formatting applied.
        String voiceStr = "闪付" + pushBean.pay_amt + "元,支付成功。";
        return voiceStr;
    }
}
