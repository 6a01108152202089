/*
 * Click handler for the refund confirm button. It sets the refund reason on the RefundActivity and
 * opens the operator-password dialog. It stores that dialog's views on the activity and hands the
 * dialog's confirm button to RefundPasswordConfirmListener, which reads this listener's public
 * fields.
 */
package com.milatec.android.ui.refund;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.RefundBean;
import com.milatec.android.ui.BaseApplication;

public class RefundConfirmListener implements View.OnClickListener {

    public final RefundActivity refundActivity;
    public final RefundBean refundBean;

    public RefundConfirmListener(RefundActivity ra, RefundBean rb) {
        refundActivity = ra;
        refundBean = rb;
    }

    @Override
    public void onClick(View v) {
        // isDigitsOnly is also true for empty text. So an empty box or a purely numeric entry such
        // as "123" becomes the default reason, while any other entry is used trimmed.
        if (TextUtils.isDigitsOnly(refundActivity.reasonEdit.getText())) {
            refundActivity.reason = "用户支付错误";
        } else {
            refundActivity.reason = refundActivity.reasonEdit.getText().toString().trim();
        }

        String name = BaseApplication.getInstance().getPreferenceConfig().getString("user_name", "");
        // The views are stored on the activity so that RefundPasswordConfirmListener can read the
        // typed password.
        final Dialog dialog = refundActivity.showAlertMid(R.layout.dialog_refund_confirm_operator_psw, refundActivity.context, true, 1);
        dialog.show();
        refundActivity.userNameView = (TextView) dialog.findViewById(R.id.tv_usename);
        refundActivity.passwordEdit = (EditText) dialog.findViewById(R.id.et_operator_psw);
        refundActivity.dialogCancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
        refundActivity.dialogConfirmButton = (Button) dialog.findViewById(R.id.btn_comfirm);
        refundActivity.userNameView.setText("当前账号:" + name);

        refundActivity.dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        refundActivity.dialogConfirmButton.setOnClickListener(new RefundPasswordConfirmListener(this, dialog));
        // This event is logged when the dialog opens, not when a refund is sent.
        MobclickAgent.onEvent(refundActivity.context, "RefundActivity_Start_RefundStatusActivity");

    }

}
