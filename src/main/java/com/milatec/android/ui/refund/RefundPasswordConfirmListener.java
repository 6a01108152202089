/*
 * Handles the confirm button in the operator-password dialog. It reads the trimmed password from
 * the refund screen. If the password is non-empty and a network is available, it sends the refund
 * request with the encrypted password, the chosen reason and the bean's order code, then closes
 * the dialog.
 */
package com.milatec.android.ui.refund;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.milatec.android.consts.Software;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.PasswordUtils;
import com.milatec.android.utils.ToastUtils;

public class RefundPasswordConfirmListener implements View.OnClickListener {

    private final RefundConfirmListener confirmListener;
    private final Dialog dialog;

    public RefundPasswordConfirmListener(RefundConfirmListener confirmListener, Dialog dialog) {
        this.confirmListener = confirmListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String psw = confirmListener.refundActivity.passwordEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(psw)) {
            // Without a network nothing happens: no request is sent, no message is shown and the
            // dialog stays open.
            if (NetUtils.isNetworkAvailable(confirmListener.refundActivity.context)) {
                String hashedPsw = PasswordUtils.encrypt(psw);
                AllHttpRequest.requestReFundStatus(hashedPsw, confirmListener.refundActivity.reason,
                        confirmListener.refundBean.order_code, Software.URL_HEAD);
                dialog.dismiss();
            }
        } else {
            // An empty password shows a hint and keeps the dialog open.
            ToastUtils.toastShort(confirmListener.refundActivity.context, "请先输入操作密码");
        }
    }
}
