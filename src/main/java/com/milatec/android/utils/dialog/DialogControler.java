/*
 * Shows and dismisses loading dialogs through one lazily created shared controller. getInstance
 * must run first, since it also creates the static map that getDialog and dissmissDialog(Context)
 * read; without it they return null or do nothing. getDialog keeps one dialog per context class,
 * while showLoadingProgress reuses two fields, a plain dialog for empty text and a text dialog
 * otherwise, both cleared by dissmissDialog().
 */
package com.milatec.android.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.milatec.android.ui.view.AlertDialogProgress;
import com.milatec.android.utils.DialogUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.HashMap;

/**
 * 弹出框控制器
 */
public class DialogControler {

    public static DialogControler instance;

    /**
     * Keyed by the context's simple class name, so contexts whose classes share a simple name
     * share one slot.
     */
    public static HashMap<String, Dialog> dialogs;

    public Dialog alertDialog;
    public AlertDialogProgress progressDialog;

    public static DialogControler getInstance() {
        if (instance == null) {
            instance = new DialogControler();
            dialogs = new HashMap<>();
            new DialogFactory();
        }
        return instance;
    }

    public Dialog getDialog(Context context, String loadingStr) {
        String className = context.getClass().getSimpleName();
        try {
            if (dialogs == null) {
                return null;
            } else {
                // Hides this context class's current dialog; the put below then replaces its map
                // entry.
                dissmissDialog(context);
                Dialog target = DialogFactory.createDialog(context, loadingStr);
                dialogs.put(className, target);
                target.show();
                return target;
            }
        } catch (Exception e) {
            // Any failure while building or showing ends here, and the method returns null.
            DbUtils.exceptionHandler(e);
        }
        return null;
    }

    public void showLoadingProgress(Context context) {
        showLoadingProgress(context, null);
    }

    public void dissmissDialog() {
        // A dialog that is not showing keeps its field and is reused by showLoadingProgress.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showLoadingProgress(Context context, String loadingStr) {
        if (TextUtils.isEmpty(loadingStr)) {
            if (alertDialog == null) {
                alertDialog = DialogUtils.showAlertMid(context);
            } else if (alertDialog.isShowing()) {
                return;
            } else {
                alertDialog.show();
            }
        } else {
            if (progressDialog == null) {
                // The text is set only when this dialog is built; later calls reuse it with its
                // first text until dissmissDialog() clears the field.
                progressDialog = new AlertDialogProgress.Builder(context).setMessage(loadingStr).create();
            }
            if (progressDialog.isShowing()) {
                return;
            }
            progressDialog.show();
        }
    }

    public void dissmissDialog(Context context) {
        String className = context.getClass().getSimpleName();
        if (dialogs == null) {
            return;
        }
        Dialog target = dialogs.get(className);
        if (null != target) {
            if (target.isShowing()) {
                target.dismiss();
            }
        }
    }
}
