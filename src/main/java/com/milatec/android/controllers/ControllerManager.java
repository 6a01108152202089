/*
 * Owns one NetServerController, created in the constructor, and forwards listener registration and
 * task requests to it. startTask queues a Message whose what is the request ID and whose obj is
 * the JSON payload on the controller's inbox thread, where the controller turns it into a task.
 */
package com.milatec.android.controllers;

import android.os.Message;

import com.milatec.android.ui.IActivity;

import org.json.JSONObject;

public class ControllerManager {

    public NetServerController networkController;

    public ControllerManager() {
        // This local shadows the field, so the setter call on the next line is what stores the
        // controller.
        NetServerController networkController = new NetServerController();
        setNetworkController(networkController);
    }

    /**
     * Returns as soon as the message is queued; a null object later makes msg.obj.toString() throw
     * on the inbox thread.
     */
    public void startTask(int requestID, JSONObject object) {
        Message msg = networkController.getInBoxHandler().obtainMessage(
                requestID);
        msg.obj = object;
        networkController.getInBoxHandler().sendMessage(msg);
    }

    public void startTask(int requestID, JSONObject object,
                          JSONObject outLevelObject) {
        Message msg = networkController.getInBoxHandler().obtainMessage(
                requestID);
    }

    public void addIActivity(IActivity iActivity) {
        networkController.addIActivity(iActivity);
    }

    public void removeIActivity(IActivity iActivity) {
        networkController.removeIActivity(iActivity);
    }

    public NetServerController getNetworkController() {
        return networkController;
    }

    public void setNetworkController(NetServerController networkController) {
        this.networkController = networkController;
    }

}
