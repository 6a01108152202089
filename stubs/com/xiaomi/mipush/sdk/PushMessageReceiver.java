// Stand-in for the Xiaomi push SDK's PushMessageReceiver: the BroadcastReceiver base that turns SDK intents into callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The SDK delivers to the app's receiver (registered for ACTION_RECEIVE_MESSAGE) an intent with
 * EXTRA_MESSAGE_TYPE and either KEY_MESSAGE (a MiPushMessage) or KEY_COMMAND (a
 * MiPushCommandMessage). A run can send such an intent to push a pass-through message:
 * <pre>
 * MiPushMessage m = new MiPushMessage(); m.setContent(json);
 * context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(pkg)
 *         .putExtra(PushMessageReceiver.EXTRA_MESSAGE_TYPE, PushMessageReceiver.MESSAGE_TYPE_MESSAGE)
 *         .putExtra(PushMessageReceiver.KEY_MESSAGE, m));
 * </pre>
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_MESSAGE_TYPE = "message_type";
    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_COMMAND = "key_command";
    public static final int MESSAGE_TYPE_MESSAGE = 1;
    public static final int MESSAGE_TYPE_COMMAND = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra(EXTRA_MESSAGE_TYPE, 0);
        if (type == MESSAGE_TYPE_MESSAGE) {
            onReceivePassThroughMessage(context, (MiPushMessage) intent.getSerializableExtra(KEY_MESSAGE));
        } else if (type == MESSAGE_TYPE_COMMAND) {
            MiPushCommandMessage message = (MiPushCommandMessage) intent.getSerializableExtra(KEY_COMMAND);
            // The answer to "register" goes to both callbacks.
            if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
