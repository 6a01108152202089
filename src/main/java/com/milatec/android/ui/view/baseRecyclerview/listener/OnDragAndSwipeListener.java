/*
 * Receives item drag and swipe events: moves between two positions, swipes, selection, alpha
 * changes during a swipe, and clearing.
 */
package com.milatec.android.ui.view.baseRecyclerview.listener;

import android.support.v7.widget.RecyclerView;

public interface OnDragAndSwipeListener {
    boolean onItemDrag(int fromPosition, int toPosition);
    void onItemSwipe(int position);
    void onItemSelected(RecyclerView.ViewHolder source);
    void onItemSwipeAlpha(RecyclerView.ViewHolder viewHolder, float alpha);
    void onItemClear(RecyclerView.ViewHolder source);
}
