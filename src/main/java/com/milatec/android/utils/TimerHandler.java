/*
 * Pairs a java.util.Timer, which calls TimerRun periodically on the timer's own thread, with an
 * Android Handler, which passes each message to MessageHandler. Build it on a thread with a
 * Looper, since the Handler binds to that thread. Work in TimerRun can reach that thread by
 * sending messages through getHandler().
 */
package com.milatec.android.utils;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TimerHandler {

    public Timer timer;
    public Handler handler;
    public TimerRun timerRun;
    public MessageHandler messageHandler;

    public TimerHandler(final TimerRun timerRun, final MessageHandler messageHandler) {
        new TimerTask() {
            @Override
            public void run() {
            }
        };
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (TimerHandler.this.messageHandler != null) {
                    TimerHandler.this.messageHandler.handler(msg);
                }
            }

        };

        this.timerRun = timerRun;
        this.messageHandler = messageHandler;

    }

    public void schedule(int timing) {
        try {
            timer = new Timer();
            // The first run is immediate and later runs follow every timing ms. A zero or negative
            // period makes Timer throw, which is caught and only printed. Each call replaces the
            // timer field with a new Timer.
            timer.schedule(new TimerRunTask(), 0, timing);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Handler getHandler() {
        return handler;
    }

    public Timer getTimer() {
        return timer;
    }

    public class TimerRunTask extends TimerTask {


        @Override
        public void run() {
            if (timerRun != null) {
                timerRun.run();
            }

        }

    }

    public interface TimerRun {
        public void run();
    }

    public interface MessageHandler {
        public void handler(Message msg);
    }


}
