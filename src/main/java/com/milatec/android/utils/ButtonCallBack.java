/*
 * Declares two callbacks, each given the DialogFragment that raised it.
 */
package com.milatec.android.utils;

import android.support.v4.app.DialogFragment;

public interface ButtonCallBack {
	public void setPrintOnclick(DialogFragment dialog);
	public void setCancelOnclick(DialogFragment dialog);
}
