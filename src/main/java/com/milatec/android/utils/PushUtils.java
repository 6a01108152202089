/*
 * Reacts to incoming pushes with a spoken announcement, a start sound with vibration, timing
 * records for test orders, a remote upload command and an EventBus notice for the main screen. The
 * methods are independent and share only the cached MediaPlayer. Most of them read the application
 * singleton, so it must be initialised before any of them run.
 */
package com.milatec.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;

import com.milatec.android.R;
import com.milatec.android.bean.ActionPushBean;
import com.milatec.android.bean.EventBusMsg;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.SuperApplication;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.upload.UploadManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 接受通知工具类
 */
public class PushUtils {

    /**
     * Created on the first playVoiceAndVibrator call and kept for later ones, so the sound is
     * loaded once and then replayed.
     */
    public static MediaPlayer mediaPlayer = null;

    public static void sendKeyCode(final int keyCode) {
        new Thread() {
            @Override
            public void run() {
            }
        }.start();
    }

    /**
     * @param text     语音内容
     * @param isSecpay 为 true 时延迟 1 秒播报
     */
    public static void playVoice(final String text, boolean isSecpay) {
        // IS_SPEECH defaults to 1, so speech stays on until the preference holds another value.
        int isSpeech = BaseApplication.getInstance().getPreferenceConfig().getInt("IS_SPEECH", 1);
        if (isSpeech == 1) {
            if (isSecpay) {
                // The Handler binds to the calling thread's Looper, so a delayed announcement must
                // be requested from a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SuperApplication.getSpeechSynthesizer().speak(text);
                    }
                }, 1000);
            } else {
                SuperApplication.getSpeechSynthesizer().speak(text);
            }
        }
    }


    public static void playVoiceAndVibrator() {

        // 音效
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(BaseApplication.getInstance(), R.raw.voice_start);
        }
        mediaPlayer.start();

        // 震动
        Vibrator vibrator = (Vibrator) BaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // Android reads this as wait 100 ms, vibrate 400 ms, pause 100 ms and vibrate 400 ms; the
        // repeat index -1 plays the pattern once.
        long[] pattern = {100, 400, 100, 400};
        vibrator.vibrate(pattern, -1);
    }


    /**
     * 激光单后台记录
     *
     * @param PUSH_TYPE_JPUSH 推送类型
     */
    public static boolean saveTestPush(Context context, InsPayPushBean pushBean, String PUSH_TYPE_JPUSH) {
        if (pushBean == null) {
            return false;
        }
        try {
            // Only two fixed test order codes are timed; every other order returns false without
            // touching the database.
            if ("1115011662586874".equals(pushBean.order_code) || "1115011610311571".equals(pushBean.order_code)) {
                // 测试订单号，记录推送耗时
                String REQUEST_TIME = VConsts.REQUEST_TIME;
                String endTime = "";
                // With no request time recorded, nothing is updated or broadcast, yet the method
                // still returns true for a test order.
                if (REQUEST_TIME != null && REQUEST_TIME.length() > 0) {
                    Cursor cursor = DbUtils.getDb(context).rawQuery(
                            "select * from t_push_test where requsetTime = ? and typeStr = ?",
                            new String[]{REQUEST_TIME, String.valueOf(PUSH_TYPE_JPUSH)});
                    try {
                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();
                            endTime = DateTime.getTimeString();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("orderTime", pushBean.order_time);
                            contentValues.put("saveTime", endTime);
                            // take stores the seconds from the recorded request time to now.
                            contentValues.put("take", DateTime.cal_secBetween(
                                    REQUEST_TIME, endTime)); // endpay-requestpay秒差）
                            DbUtils.getDb(context).update("t_push_test", contentValues,
                                    " requsetTime = ? and typeStr = ?",
                                    new String[]{REQUEST_TIME, String.valueOf(PUSH_TYPE_JPUSH)});
                        }
                    } finally {
                        cursor.close();
                    }

                    // Receivers are told to refresh the test view for this push type whether or
                    // not a row was updated.
                    Intent it = new Intent("UPDATE_UI_TEST_PUSH");
                    it.putExtra("type", PUSH_TYPE_JPUSH);
                    context.sendBroadcast(it);
                }
                return true;
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }
        return false;
    }

    /**
     * The upload runs only when the password, the device id and the action all match. The device
     * id comes from WCCUtils.getDeviceId, so a device without an IMEI is matched by its
     * ANDROID_ID.
     */
    public static boolean isActionPush(Context context, ActionPushBean actionBean) {
        boolean ret = false;
        if (actionBean.wcc_psw.equals("YOUR_ACTION_PASSWORD")
                && actionBean.device_id.equals(WCCUtils.getDeviceId(context))
                && actionBean.action.equals("upload_weiche_db")) {
            //上传数据
            UploadManager manager = new UploadManager(context);
            manager.uploadDataInBackground();
            ret = true;
        }
        return ret;
    }

    public static void sendBroadcast(Context context, String str) {
        // When SystemUtil does not report the main activity as running, the message is dropped.
        if (!SystemUtil.isRunMainActivity()) {
            return;
        }
        EventBus.getDefault().post(new EventBusMsg(str, "UPDATE_ORDER_INFO"));
    }
}
