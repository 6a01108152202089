/*
 * Click handler for the phone confirm button in the bill dialog. With no network it does nothing.
 * When is_open_bill is 0 it swaps any loading dialog for a loading animation, sends the issue
 * request and closes the dialog; for any other value it opens a confirmation prompt whose confirm
 * runs PhoneCancelBillDialogListener, leaving the bill dialog open underneath.
 */
package com.milatec.android.ui.main.orderFragment;

import android.content.Context;
import android.view.View;

import com.milatec.android.bean.BillBean;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.DialogUtils;
import com.milatec.android.utils.NetUtils;

public class PhoneSureBillClickListener implements View.OnClickListener {

    /**
     * Exposed so PhoneCancelBillDialogListener can reach the fragment, its dialog and the invoice.
     */
    public final BillFragment billFragment;
    public final BillBean.BillItemsBean itemsBean;
    public final Context context;


    public PhoneSureBillClickListener(BillFragment billFragment, BillBean.BillItemsBean itemsBean, Context context) {
        this.billFragment = billFragment;
        this.itemsBean = itemsBean;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (NetUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            //已开发票   1
            //未开发票   0
            if (0 == itemsBean.is_open_bill) {
                //确认开具发票
                this.billFragment.dismissLoadingProgressDialog();
                this.billFragment.showLoadingAnimation();
                AllHttpRequest.requestSureBill(itemsBean.invoice_id, this.billFragment.getUrlHead());
                this.billFragment.dialog.cancel();
            } else {
                //取消开具发票
                DialogUtils.showDialogPrompt(context, "温馨提示", "确定取消已开发票吗?", "确认取消", new PhoneCancelBillDialogListener(PhoneSureBillClickListener.this));
            }
        }
    }
}
