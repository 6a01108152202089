/*
 * Handles a pushed gift order. handler parses the response and accepts it when wcc_psw is
 * "wcc_001" and st_name equals the stored station name. For gift order codes that OrderCodeBuffer
 * does not report, it runs onPrint at once through PrintTemple. onPrint wakes the screen and
 * prints the gift bean. It plays no voice, checks no print preference, and neither stores nor
 * broadcasts the response.
 */
package com.milatec.android.service.push.handler;

import android.content.Context;
import android.view.KeyEvent;

import com.milatec.android.bean.GiftsPushBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.OrderCodeBuffer;
import com.milatec.android.utils.PushUtils;
import com.milatec.android.utils.SystemUtil;
import com.milatec.android.utils.WakeLockM;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

public class GiftPushHandler extends PushHandler implements PrintTemple.Print {
    public GiftsPushBean giftBean;

    @Override
    public void handler(Context context, String response, boolean isRealTime) {
        this.giftBean = GiftsPushBean.getBean(response);
        String st_name = BaseApplication.getInstance().getPreferenceConfig().getString("st_name", "");
        if (null != giftBean && giftBean.wcc_psw.equals("wcc_001") && giftBean.st_name.equals(st_name)) {
            if (!OrderCodeBuffer.isExistGiftOrderCode(giftBean.order_code)) {
                new PrintTemple(this).doOnPrint();
            }
        }
    }

    @Override
    public void onPrint() {
        try {
            // The screen state is read before the power key is sent, so the 2.5 s pause below
            // applies only on a HUAYANG device whose screen was off.
            Boolean power = SystemUtil.isScreenOn(BaseApplication.getInstance());
            /* 打开屏幕 */
            WakeLockM.acquireWakeLock();
            PushUtils.sendKeyCode(KeyEvent.KEYCODE_POWER);
            WakeLockM.releaseWakeLock();

            /* 打印 */
            if ((VConsts.hardware_type == VConsts.HUAYANG_DEVICE || VConsts.hardware_type == VConsts.HUAYANG_DEVICE_DEBUG) && (!power)) {
                Thread.sleep(2500);
            }
            PrintWrapper.sendMessageToPrinter(giftBean);
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
    }
}
