package com.milatec.android.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.PushUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送接收：自定义消息（透传）到达后交给 PushController 处理。
 */
public class MyJPushReceiver extends BroadcastReceiver {

    //透传消息到达
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String token = BaseApplication.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                // push_type defaults to 3 (all channels). Only 3 or 0 (JPush) let JPush messages
                // through.
                int pushType = BaseApplication.getInstance().getPreferenceConfig().getInt("push_type", 3);
                if (pushType == 3 || pushType == 0) {
                    Message msg = Message.obtain();
                    // what = 2 routes to jpushHandler with type 2 in PushController.
                    msg.what = 2;
                    msg.obj = context;
                    String extra = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
                    // a test order of TestPushActivity is recorded in its JPUSH row and goes no further
                    try {
                        if (PushUtils.saveTestPush(context, InsPayPushBean.getBean(ResponseBean.getBeanFromJsonObjectString(extra).getData()), VConsts.PUSH_TYPE_JPUSH)) {
                            return;
                        }
                    } catch (RuntimeException e) {
                        // no order: PushController takes it as before
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("push_content", extra);
                    msg.setData(bundle);
                    // Dropped if PushController.init has not run yet.
                    PushController.getInstance().handlePush(msg);
                }
            }
        }
    }
}
