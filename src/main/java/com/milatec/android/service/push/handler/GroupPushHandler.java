/*
 * Handles a pushed group-buying voucher redemption. handler parses the same response twice: the
 * InsPayPushBean view checks wcc_psw and station name, and the CodeVerificationRespBean view
 * supplies the order code, voice text and printout. A push passes only when both beans are
 * non-null and OrderCodeBuffer does not report the order code; onPrint then runs synchronously via
 * PrintTemple. onPrint speaks, wakes the screen, prints if group_no_print (default true) allows,
 * and broadcasts the response. It also saves the raw response under the key the bill and inspay
 * handlers write.
 */
package com.milatec.android.service.push.handler;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.milatec.android.bean.CodeVerificationRespBean;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.OrderCodeBuffer;
import com.milatec.android.utils.PushUtils;
import com.milatec.android.utils.WakeLockM;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

public class GroupPushHandler extends PushHandler implements PrintTemple.Print {
    public CodeVerificationRespBean verifyBean;
    public InsPayPushBean insPayBean;
    public Context context;
    public String responseData = "";

    @Override
    public void handler(Context context, String response, boolean isRealTime) {
        this.context = context;
        this.responseData = response;
        verifyBean = CodeVerificationRespBean.getBean(response);
        insPayBean = InsPayPushBean.getBean(response);
        String st_name = BaseApplication.getInstance().getPreferenceConfig().getString("st_name", "");
        if (null != insPayBean && insPayBean.wcc_psw.equals("wcc_001") && insPayBean.st_name.equals(st_name)) {
            if (null != verifyBean && !OrderCodeBuffer.isExistOrderCode(verifyBean.order_code)) {
                new PrintTemple(this).doOnPrint();
            }
        }
    }

    @Override
    public void onPrint() {
        try {
            /* 打开设备的背光 */
            WakeLockM.acquireWakeLock();
            // The finally releases the wake lock even when building or playing the voice throws,
            // for example when extra_favor is not a number.
            try {
                /* 语音播报 */
                String voice = buildVoiceMessage(verifyBean);
                PushUtils.playVoice(voice, false);
                /* 打开屏幕 */
                PushUtils.sendKeyCode(KeyEvent.KEYCODE_POWER);
            } finally {
                /* 关闭设备的背光 */
                WakeLockM.releaseWakeLock();
            }
            /* 是否打印的判断 */
            boolean isPrint = BaseApplication.getInstance().getPreferenceConfig()
                    .getBoolean("group_no_print", true);
            if (isPrint) {
                if (VConsts.hardware_type == VConsts.HUAYANG_DEVICE || VConsts.hardware_type == VConsts.HUAYANG_DEVICE_DEBUG) {
                    Thread.sleep(2500);
                }
                PrintWrapper.sendMessageToPrinter(verifyBean, false);
            }
            /*  保存 最后一条 orderInfo */
            BaseApplication.getInstance().getPreferenceConfig()
                    .setString("xm_push_inspay_response", responseData);
            /*  发送广播 */
            PushUtils.sendBroadcast(context, responseData);
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }

    /**
     * 团购语音播报的  消息组装
     *
     * @param verifyBean 团购券核销结果
     * @return 语音播报的消息
     */
    public final String buildVoiceMessage(CodeVerificationRespBean verifyBean) {
        if (verifyBean == null) {
            return null;
        }
        String voiceStr = VConsts.BRAND_NAME + "温馨提示,";
        if (verifyBean.oil_type != null && verifyBean.oil_type.length() > 0) {
            voiceStr = voiceStr + verifyBean.oil_type + "号油";
        }
        voiceStr = voiceStr + verifyBean.orig_price + "元团购券已成功核销";
        // Double.parseDouble throws NumberFormatException on a non-numeric extra_favor, and
        // onPrint's catch receives it, so nothing is printed, saved or broadcast for that push.
        // Example: oil_type "92", orig_price "100" and extra_favor "0" give the brand prefix plus
        // 92号油100元团购券已成功核销, with no discount clause.
        if (!TextUtils.isEmpty(verifyBean.extra_favor) && 0 < Double.parseDouble(verifyBean.extra_favor)) {
            voiceStr = voiceStr + ",优惠" + verifyBean.extra_favor + "元";
        }
        return voiceStr;
    }
}
