/*
 * Confirm-dialog callback for invalidating one row's order, reading the row's fragment, item and
 * view holder through the InvalidOrderListener that opened the dialog.
 */
package com.milatec.android.ui.seconds_pay;

import android.support.v4.app.DialogFragment;

import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.utils.ButtonCallBack;
import com.milatec.android.utils.NetUtils;

public class InvalidOrderCallback implements ButtonCallBack {
    public final InvalidOrderListener listener;

    public InvalidOrderCallback(InvalidOrderListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCancelOnclick(DialogFragment customDialog) {
        customDialog.dismiss();
    }

    @Override
    public void setPrintOnclick(DialogFragment customDialog) {
        // Offline presses leave the dialog open and send nothing; online, the holder's current
        // index is stored in the shared position before the request, so a later updateItem targets
        // that row.
        if (NetUtils.isNetworkAvailable(listener.fragment.context)) {
            listener.fragment.position = listener.viewHolder.getPosition();
            AllHttpRequest.requestInvalidOrder(listener.fragment.fragment, listener.itemsBean.car.getStall_id(), listener.itemsBean.car.getOrder_id(), listener.fragment.getUrlHead());
            customDialog.dismiss();
        }
    }
}
