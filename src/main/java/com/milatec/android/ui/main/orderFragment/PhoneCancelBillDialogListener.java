/*
 * Confirm action of the cancel prompt opened by PhoneSureBillClickListener; it sends the cancel
 * request like CancelBillDialogListener, then closes the prompt and also the bill dialog, which
 * the phone flow leaves open behind the prompt.
 */
package com.milatec.android.ui.main.orderFragment;

import android.content.DialogInterface;

import com.milatec.android.net.AllHttpRequest;

public class PhoneCancelBillDialogListener implements DialogInterface.OnClickListener {

    public final PhoneSureBillClickListener listener;

    public PhoneCancelBillDialogListener(PhoneSureBillClickListener phoneSureBillClickListener) {
        this.listener = phoneSureBillClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //取消开发票通知
        listener.billFragment.dismissLoadingProgressDialog();
        listener.billFragment.showLoadingAnimation();
        AllHttpRequest.requestCancelBill(listener.itemsBean.invoice_id, listener.billFragment.getUrlHead());
        dialog.cancel();
        listener.billFragment.dialog.cancel();
    }
}
