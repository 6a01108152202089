/*
 * Handles the time-correction alarm broadcast. A start action starts the shared TimeCorrectTask. A
 * timeout action stops the task and asks SocketService for a new start broadcast.
 */
package com.milatec.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milatec.android.service.SocketService;
import com.milatec.android.tasks.TimeCorrectTask;

public class TimeCorrectReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
        if(null != intent) {
            String _what = intent.getStringExtra("time_corrcet_alarm");
            if(!TextUtils.isEmpty(_what)) {
                switch (_what) {
                    case "time_corrcet_start":
                        TimeCorrectTask.getInstance().start();
                        break;
                    case "time_corrcet_time_out":
                        TimeCorrectTask.getInstance().stop();
                        // 5 * 60 * 1000 = 300000 ms, the five-minute value passed after a timeout.
                        SocketService.getInstance().sendTimeCorrectStartBroadcast(5 * 60 *1000);//5分钟
                        break;
                }
            }
        }
    }
}
