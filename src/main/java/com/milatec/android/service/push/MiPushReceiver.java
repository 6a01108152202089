/*
 * Receives Xiaomi push callbacks. A pass-through message is handled only when a user is logged in
 * and the push_type preference is 3 or 1 (3 when unset). It is wrapped in a Message with what 5,
 * the Context as obj and the raw content under push_content, then passed to PushController unless
 * PushUtils.saveTestPush claims it first. A successful register result stores the first command
 * argument as xm_push_id.
 */
package com.milatec.android.service.push;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.PushUtils;
import com.milatec.android.utils.logger.L;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {

    //透传消息到达
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        String token = BaseApplication.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            int pushType = BaseApplication.getInstance().getPreferenceConfig().getInt("push_type", 3);
            if (pushType == 3 || pushType == 1) {
                Message msg = Message.obtain();
                // A what value of 5 selects xiaomiHandler in PushController, which acknowledges
                // with type 5.
                msg.what = 5;
                msg.obj = context;
                String extra = message.getContent();
                // a test order of TestPushActivity is recorded in its BAIDU row (the second channel's) and goes no further
                try {
                    if (PushUtils.saveTestPush(context, InsPayPushBean.getBean(ResponseBean.getBeanFromJsonObjectString(extra).getData()), VConsts.PUSH_TYPE_BAIDU)) {
                        return;
                    }
                } catch (RuntimeException e) {
                    // no order: PushController takes it as before
                }
                Bundle bundle = new Bundle();
                bundle.putString("push_content", extra);
                msg.setData(bundle);
                PushController.getInstance().handlePush(msg);
            }
        }


    }


    //客户端向服务端发送命令消息后返回的响应
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        message.getCommand();
        message.getCommandArguments();


    }

    //向服务端注册设备Token 向服务端注册的回调方法，获取regid
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        L.json("miPushonReceiveRegisterResult, message: " + message.toString());

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A missing or short argument list gives null instead of throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Result code 0 marks success; on any other code, the stored id is left unchanged.
            if (message.getResultCode() == 0L) {
                BaseApplication.getInstance().getPreferenceConfig().setString("xm_push_id", cmdArg1);
            }
        }
    }
}
