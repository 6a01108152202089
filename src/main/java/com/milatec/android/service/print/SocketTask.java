/*
 * Sends queued socket writes one at a time on AsyncTask background threads. executeSocket adds a
 * bean to the static pendingTasks queue and starts a task only when that bean is the sole entry.
 * Each finished task removes its bean on the main thread and starts the new head, so writes leave
 * in queue order.
 */
package com.milatec.android.service.print;

import android.os.AsyncTask;

import com.milatec.android.bean.SocketBean;
import com.milatec.android.net.socket.SocketController;

import java.util.ArrayList;

/**
 * desc    : Socket Task
 */

public class SocketTask extends AsyncTask<SocketBean, Integer, SocketBean> {

    public static ArrayList<SocketBean> pendingTasks = new ArrayList<>();

    public static void executeSocket(SocketBean param) {
        if (param != null) {
            pendingTasks.add(param);
            // A size above 1 means a task is already running, and onPostExecute will pick this
            // bean up later.
            if (pendingTasks.size() == 1) {
                new SocketTask().execute(pendingTasks.get(0));
            }
        }

    }


    @Override
    public SocketBean doInBackground(SocketBean... params) {
        int requestType, type, networkType, networkStatus, jpushType, strength;
        String code, logContent;
        requestType = params[0].getRequestType();
        type = params[0].getType();
        code = params[0].getCode();
        networkType = params[0].getNetworkType();
        networkStatus = params[0].getNetworkStatus();
        jpushType = params[0].getJpushType();
        strength = params[0].getStrength();
        logContent = params[0].getLogContent();
        SocketController.getInstance().writeAsync(requestType, type, code,
                networkType,
                networkStatus, jpushType,
                strength, logContent, 0);
        // Returning the same bean lets onPostExecute remove exactly this entry from the queue.
        return params[0];

    }


    @Override
    public void onPostExecute(SocketBean result) {
        if (result != null) {
            if (pendingTasks.contains(result)) {
                pendingTasks.remove(result);
            }

        }

        if (pendingTasks.size() > 0) {
            new SocketTask().execute(pendingTasks.get(0));
        }

    }


}
