/*
 * Handles a pushed shop purchase. handler accepts a push whose wcc_psw is "wcc_001" and whose
 * station name matches the stored one, and runs onPrint synchronously via PrintTemple for order
 * codes OrderCodeBuffer does not report. onPrint re-parses the raw response as a ProductBean for
 * the spoken total and the printout. insPayBean.inspay_bool decides whether the total is spoken
 * and the response broadcast; the power key, vibration sound and optional print run regardless of
 * it. The raw response is saved under xm_push_product_last_response, a key shared with
 * NoneOilPushHandler.
 */
package com.milatec.android.service.push.handler;

import android.content.Context;
import android.view.KeyEvent;

import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.ProductBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.OrderCodeBuffer;
import com.milatec.android.utils.PushUtils;
import com.milatec.android.utils.WakeLockM;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

public class ProductPushHandler extends PushHandler implements PrintTemple.Print {
    public InsPayPushBean insPayBean;
    public Context context;
    public String responseData = "";

    @Override
    public void handler(Context context, String response, boolean isRealTime) {
        this.context = context;
        this.responseData = response;
        insPayBean = insPayBean.getBean(response);
        String st_name = BaseApplication.getInstance().getPreferenceConfig().getString("st_name", "");
        if (null != insPayBean && insPayBean.wcc_psw.equals("wcc_001") && insPayBean.st_name.equals(st_name)) {
            if (!OrderCodeBuffer.isExistProductOrderCode(insPayBean.order_code)) {
                new PrintTemple(this).doOnPrint();
            }

        }
    }

    @Override
    public void onPrint() {
        try {
            ProductBean productBean = ProductBean.getBean(responseData);
            /* 语音播报 */
            String voiceMessage = insPayBean.inspay_bool != 0 ? buildVoiceMessage(productBean) : null;
            /*  打开设备的 背光 */
            WakeLockM.acquireWakeLock();
            if (insPayBean.inspay_bool != 0) {
                PushUtils.playVoice(voiceMessage, false);
                /*  发送广播 */
                PushUtils.sendBroadcast(context, responseData);
            }
            /*  打开屏幕 */
            PushUtils.sendKeyCode(KeyEvent.KEYCODE_POWER);
            /*  语音播报 */
            PushUtils.playVoiceAndVibrator();
            /*  关闭设备的  背光 */
            WakeLockM.releaseWakeLock();
            /* 是否打印的判断 */
            boolean isPrint = BaseApplication.getInstance().getPreferenceConfig().getBoolean("none_oil_no_print", true);
            if (isPrint) {
                if (VConsts.hardware_type == VConsts.HUAYANG_DEVICE || VConsts.hardware_type == VConsts.HUAYANG_DEVICE_DEBUG) {
                    Thread.sleep(2500);
                }
                // ZhengTong devices wait another 2 s, and the two waits add up when both checks
                // hold.
                if (VConsts.isZhengTongDevice()) {
                    Thread.sleep(2000);
                }
                PrintWrapper.sendMessageToPrinter(productBean, "", false);
            }
            /*  保存 最后一条 orderInfo */
            BaseApplication.getInstance().getPreferenceConfig()
                    .setString("xm_push_product_last_response", responseData);
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }

    }

    /**
     * 语音播报的组装
     */
    public final String buildVoiceMessage(ProductBean productBean) {
        if (null == productBean) {
            return null;
        }
        String productPrice = "";
        String productStr = "";
        //1.计算商品总价
        double totalPrice = 0f;
        // Each product_curr_price must parse as a double. Otherwise NumberFormatException reaches
        // onPrint's catch before the wake lock is acquired.
        for (ProductBean.ProductBean1 item : productBean.items) {
            totalPrice = totalPrice + Double.parseDouble(item.product_curr_price);
        }
        productStr = String.valueOf(totalPrice);
        //2.去掉整数部分和小数点，只留小数部分
        productStr = productStr.replaceAll("\\d+\\.", "");
        //3.拼接商品的金额
        if (productStr.length() > 0) {
            if (productStr.length() > 2) {
                productPrice = String.format("%.2f", totalPrice);
            }
            if (productStr.length() <= 2) {
                productPrice = productPrice + totalPrice;
            }
        }
        String voiceStr = "商城购物" + productPrice + "元,支付成功";
        return voiceStr;
    }

}
