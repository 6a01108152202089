package com.milatec.android.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drag to select a range of RecyclerView items. After setStartSelectPosition (from a long click)
 * the listener takes over the touch stream: moving the finger over other items reports the
 * changed part of the range start..current through onSelectChange, until the finger is lifted.
 */
public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {

    public boolean isActive = false;
    public int start = RecyclerView.NO_POSITION;
    public int end = RecyclerView.NO_POSITION;
    /**
     * The range reported last, so only the difference is reported next.
     */
    public int lastStart = RecyclerView.NO_POSITION;
    public int lastEnd = RecyclerView.NO_POSITION;
    public onSelectListener selectListener;

    public interface onSelectListener {
        /**
         * Items start..end (inclusive) became selected (true) or unselected (false).
         */
        void onSelectChange(int start, int end, boolean isSelected);
    }

    public DragSelectTouchListener setSelectListener(onSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    /**
     * The item at position is the fixed end of the range; the caller has selected it already.
     */
    public void setStartSelectPosition(int position) {
        isActive = true;
        start = position;
        end = position;
        lastStart = position;
        lastEnd = position;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!isActive || rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                reset();
                break;
        }
        return isActive;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!isActive) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                updateSelectedRange(rv, e.getX(), e.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                reset();
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public final void updateSelectedRange(RecyclerView rv, float x, float y) {
        View child = rv.findChildViewUnder(x, y);
        if (child != null) {
            int position = rv.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && end != position) {
                end = position;
                notifySelectRangeChange();
            }
        }
    }

    /**
     * Compares the new range with the last one. For example, start 3 dragged from 5 to 7 selects
     * 6..7; dragged back from 7 to 4 unselects 5..7.
     */
    public final void notifySelectRangeChange() {
        if (selectListener == null) {
            return;
        }
        int newStart = Math.min(start, end);
        int newEnd = Math.max(start, end);
        if (newStart > lastStart) {
            selectListener.onSelectChange(lastStart, newStart - 1, false);
        } else if (newStart < lastStart) {
            selectListener.onSelectChange(newStart, lastStart - 1, true);
        }
        if (newEnd > lastEnd) {
            selectListener.onSelectChange(lastEnd + 1, newEnd, true);
        } else if (newEnd < lastEnd) {
            selectListener.onSelectChange(newEnd + 1, lastEnd, false);
        }
        lastStart = newStart;
        lastEnd = newEnd;
    }

    public final void reset() {
        isActive = false;
        start = RecyclerView.NO_POSITION;
        end = RecyclerView.NO_POSITION;
        lastStart = RecyclerView.NO_POSITION;
        lastEnd = RecyclerView.NO_POSITION;
    }
}
