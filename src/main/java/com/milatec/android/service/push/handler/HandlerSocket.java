/*
 * Handler that, on construction, posts one message to itself carrying what and orderCode. The
 * implicit Handler() constructor binds it to the creating thread's Looper.
 */
package com.milatec.android.service.push.handler;

import android.os.Handler;
import android.os.Message;

/**
 * 与socket通道交互的handler
 */
public class HandlerSocket extends Handler {
    public HandlerSocket(int what, int retPrintType, int gun_no, int connection, String orderCode, String result) {
        Message msg = obtainMessage();
        msg.what = what;
        msg.obj = orderCode;
        msg.sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
