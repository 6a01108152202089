// Stand-in for the Xiaomi push SDK's MiPushClient: no Xiaomi server here; registering gives this install a regid of its own.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String PREFS_NAME = "mipush_stand_in";
    public static final String KEY_REG_ID = "reg_id";

    /**
     * The regid is made on the first registration of this install and kept. As with the SDK, the
     * answer reaches the app's PushMessageReceiver as a "register" command result with the regid
     * as its argument and result code 0.
     */
    public static void registerPush(Context context, String appID, String appToken) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String regId = prefs.getString(KEY_REG_ID, "");
        if (regId.length() == 0) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REG_ID, regId).apply();
        }
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.setCommand(COMMAND_REGISTER);
        List<String> arguments = new ArrayList<String>();
        arguments.add(regId);
        message.setCommandArguments(arguments);
        message.setResultCode(0L);
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE_TYPE, PushMessageReceiver.MESSAGE_TYPE_COMMAND);
        intent.putExtra(PushMessageReceiver.KEY_COMMAND, message);
        context.sendBroadcast(intent);
    }
}
