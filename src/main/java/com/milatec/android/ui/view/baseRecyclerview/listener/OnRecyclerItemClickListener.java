/*
 * Callback for a tap on a list item view, passed with an int.
 */
package com.milatec.android.ui.view.baseRecyclerview.listener;

import android.view.View;

public interface OnRecyclerItemClickListener {
    public void onItemClick(View view, int i);
}
