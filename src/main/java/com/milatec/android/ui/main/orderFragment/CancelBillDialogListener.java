/*
 * Confirm action of the cancel prompt opened by SureBillClickListener: it swaps any loading dialog
 * for a loading animation, sends the cancel request for that listener's invoice and closes the
 * prompt.
 */
package com.milatec.android.ui.main.orderFragment;

import android.content.DialogInterface;

import com.milatec.android.net.AllHttpRequest;

public class CancelBillDialogListener implements DialogInterface.OnClickListener {

    /**
     * Source of both the fragment and the invoice.
     */
    public final SureBillClickListener listener;

    public CancelBillDialogListener(SureBillClickListener sureBillClickListener) {
        this.listener = sureBillClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //取消开发票通知
        this.listener.billFragment.dismissLoadingProgressDialog();
        this.listener.billFragment.showLoadingAnimation();
        AllHttpRequest.requestCancelBill(this.listener.itemsBean.invoice_id, this.listener.billFragment.getUrlHead());
        dialog.cancel();
    }
}
