/*
 * Sends a socket heartbeat when the heartbeat alarm fires and SocketService.isHeartBeating is set.
 * sendMsg writes through SocketController only when a network is available, then reports the
 * current heartbeat serial number to SocketService.
 */
package com.milatec.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.milatec.android.net.socket.SocketController;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.NetUtils;

public class HeartBeatReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // On API 19 and above, each alarm sets the heartbeat interval to 30000 ms.
        if (Build.VERSION.SDK_INT >= 19)
            SocketService.getInstance().setHeartBeatInMillis(30000);
        String alarm = intent.getStringExtra("heart_beat_alarm");
        if (!TextUtils.isEmpty(alarm)) {
            if (alarm.equals("heart_beat") && SocketService.isHeartBeating) {
                sendMsg();
            }
        }
    }

    public boolean sendMsg() {
        try {
            if (NetUtils.isNetwork(BaseApplication.getInstance().getApplicationContext())) {
                // The saved network delay, 0 when none is stored, narrowed from long to int.
                int netWorkDelay = (int) BaseApplication.getInstance().getPreferenceConfig().getLong(
                        "key_timestamp_network_delay", 0L);
                SocketController.getInstance().writeAsync(7, netWorkDelay,
                        "", 0, 0, 0, 0 ,"", 0);
                /**
                 * 心跳序号
                 */
                int currentSerNum = SocketController.getInstance().getCurrentHeartBeatSerNum();
                SocketService.getInstance().onSendHeartBeat(currentSerNum);
                // Returns true once the write is queued. It returns false when there is no network
                // or anything throws.
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
