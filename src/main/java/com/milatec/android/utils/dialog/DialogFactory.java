/*
 * Builds every dialog through ProgressDialog, so DialogControler.getDialog always shows a
 * message-only progress dialog.
 */
package com.milatec.android.utils.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 弹出框生产工厂
 */
public class DialogFactory {

    public static Dialog createDialog(Context context, String loadingStr) {
        DialogM dialogm = new ProgressDialog();
        return dialogm.getDialog(context, loadingStr);
    }
}
