package com.milatec.android.adapter;

import android.view.View;

/**
 * Click on a button inside a list row: the button, the row position and a code telling which
 * button or action it was.
 */
public interface OnButtonClickListener {
    void onClick(View view, int position, int code);
}
