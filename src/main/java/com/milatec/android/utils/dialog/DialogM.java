/*
 * Builds a Dialog from a message, with or without a title; ProgressDialog implements it.
 */
package com.milatec.android.utils.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 弹出框样式
 */
public interface DialogM {
    Dialog getDialog(Context context, String loadingStr);

    Dialog getDialog(Context context, String title, String loadingStr);
}
