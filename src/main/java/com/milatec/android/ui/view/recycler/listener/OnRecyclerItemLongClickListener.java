/*
 * Receives the long-pressed row and its position; returning true consumes the press.
 */
package com.milatec.android.ui.view.recycler.listener;

import android.view.View;

/**
 * 自定义长点击事件
 */
public interface OnRecyclerItemLongClickListener {
    public boolean onItemLongClick(View view, int postion);
}
