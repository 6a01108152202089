/*
 * Controller that turns inbox messages into tasks: each message's what chooses the task through
 * TaskFactory, its obj supplies the JSON, and the resulting task runs on the inherited
 * TaskExecutor.
 */
package com.milatec.android.controllers;

import android.os.Handler;
import android.os.Message;

import com.milatec.android.tasks.AbsTask;
import com.milatec.android.tasks.TaskFactory;
import com.milatec.android.utils.logger.L;

import org.json.JSONObject;

public class NetServerController extends Controller {

    public NetServerController() {
        super();
        initController();
    }

    public final void initController() {
        // start must come first, because initInBoxHandler needs the inbox thread's Looper, which
        // is available only after that thread has started.
        start();
        // dispatch by command id
        initInBoxHandler();
    }

    public final void initInBoxHandler() {
        inBoxHandler = new Handler(inBoxHandlerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                int requestID = msg.what;
                L.e("NetServerController" + "--initInBoxHandler" + ":" + msg.obj.toString());
                AbsTask<?> task = TaskFactory.createTask(requestID,
                        NetServerController.this, (JSONObject) msg.obj);
                // When TaskFactory returns null, the message is dropped and no listener is
                // notified.
                if (task != null) {
                    taskExecutor.excecute(task);
                }
            }
        };
    }
}
