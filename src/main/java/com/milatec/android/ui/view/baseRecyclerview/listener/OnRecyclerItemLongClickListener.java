/*
 * Callback for a long press on a list item view; it returns a boolean.
 */
package com.milatec.android.ui.view.baseRecyclerview.listener;

import android.view.View;

public abstract interface  OnRecyclerItemLongClickListener {
        public boolean onItemLongClick(View view, int i);
}
