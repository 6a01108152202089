/*
 * Builds loading dialogs from AlertDialogProgress with the given text as message, for
 * DialogFactory.
 */
package com.milatec.android.utils.dialog;

import android.app.Dialog;
import android.content.Context;

import com.milatec.android.ui.view.AlertDialogProgress;

/**
 * 加载界面
 */
public class ProgressDialog implements DialogM {

    @Override
    public Dialog getDialog(Context context, String loadingStr) {
        Dialog dialog;
        dialog = new AlertDialogProgress.Builder(context)
                .setMessage(loadingStr)
                .create();
        return dialog;
    }

    /**
     * Builds the same message-only dialog as the two-argument form; the title does not reach the
     * builder.
     */
    @Override
    public Dialog getDialog(Context context, String title, String loadingStr) {
        Dialog dialog;
        dialog = new AlertDialogProgress.Builder(context)
                .setMessage(loadingStr)
                .create();
        return dialog;
    }
}
