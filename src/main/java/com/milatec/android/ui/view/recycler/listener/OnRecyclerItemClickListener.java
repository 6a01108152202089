/*
 * Receives the clicked row view and its layout position from BaseAdapter.
 */
package com.milatec.android.ui.view.recycler.listener;

import android.view.View;

/**
 * 自定监听点击事件
 */
public interface OnRecyclerItemClickListener {
    public void onItemClick(View view, int postion);
}
