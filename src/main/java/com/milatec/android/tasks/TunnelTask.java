/*
 * A pass-through task. Its caller reads completed_id from params into completedId and returns the
 * content value of params unchanged. Its listener posts that result to the controller's outbox
 * handler, with completedId as the message code. execute must run before onTaskCompleted, because
 * completedId stays -1 until initAPI sets it.
 */
package com.milatec.android.tasks;

import android.os.Message;
import android.util.Log;

import com.milatec.android.controllers.Controller;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管道式Task
 */
public class TunnelTask<V> extends AbsTask<V> {

    public TunnelTask(Controller controller, JSONObject jsonObject) {
        super(controller, jsonObject);
    }

    // ------------- COMMON DEFINE -----------------
    public static String COMPLETED_ID_FIELD = "completed_id";

    // -------------- VARIABLES ---------------------
    public int completedId = -1;

    @Override
    public void initListener() {
        listener = new TaskListener() {

            @Override
            public void onTaskStart(Object result) {
                Log.i("override", "这里做一些预处理的操作哦！");
            }

            @Override
            public void onTaskFailed(Object result, Throwable ex) {
                Log.i("override", "任务执行失败，请重试！result：" + result.toString());
            }

            @Override
            public void onTaskCompleted(Object result) {
                Message msg = new Message();
                // msg.what carries completedId, so the receiving handler can tell this task's
                // result apart from others.
                msg.what = completedId;
                msg.obj = result;
                controller.getOutBoxHandler().sendMessage(msg);
            }
        };
    }

    @Override
    public void initCaller() {
        caller = new TaskCaller() {

            @Override
            public Object execute() throws JSONException {
                initAPI();
                // org.json throws JSONException when content is absent, just as getInt does for a
                // missing or non-numeric completed_id.
                return params.get("content");
            }
        };
    }

    //----------------- API初始化策略 -----------------

    public final void initAPI() throws JSONException {
        completedId = params.getInt(COMPLETED_ID_FIELD);
    }

}
