/*
 * Each setter is overridden only to narrow its return type, which Java allows in an override: it
 * calls the parent setter, which stores the option, and then returns this typed as
 * AlertDialogM.Builder. A chain started with new AlertDialogM.Builder(context) keeps that type
 * through every overridden setter. A setter of AlertDialog.Builder that is not overridden here
 * still returns the plain AlertDialog.Builder, so calling one in a chain ends the narrower type
 * from that call on.
 */
package com.milatec.android.ui.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Holder of the app's AlertDialog builder. The setters return AlertDialogM.Builder, so whole
 * chains can be kept in an AlertDialogM.Builder variable; create() and show() give the plain
 * android.app.AlertDialog.
 */
public class AlertDialogM {

    /**
     * Holds no state of its own: every option lives in the parent builder, and the inherited
     * create() and show() read it from there.
     */
    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * The parent already returns this builder, but only as AlertDialog.Builder; returning this
         * here gives the caller the subclass type.
         */
        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setView(View view) {
            super.setView(view);
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNeutralButton(text, listener);
            return this;
        }

        /**
         * checkedItem is the index shown as chosen when the dialog opens; the parent treats -1 as
         * no choice.
         */
        @Override
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            super.setSingleChoiceItems(items, checkedItem, listener);
            return this;
        }

        @Override
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            super.setItems(items, listener);
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            super.setOnCancelListener(onCancelListener);
            return this;
        }
    }
}
