package com.milatec.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milatec.android.R;

/**
 * 1px grey divider lines between RecyclerView items: for a list a line under each item, for a grid
 * also a line to the right of each cell.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {
    public Paint dividerPaint;
    public int dividerHeight = 1;
    public boolean isGrid;

    /**
     * @param isGrid true for a GridLayoutManager, false for a vertical list
     */
    public MyItemDecoration(Context context, boolean isGrid) {
        this.isGrid = isGrid;
        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(R.color.gray_10));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, isGrid ? dividerHeight : 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The line under the item.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + (isGrid ? dividerHeight : 0),
                    child.getBottom() + dividerHeight, dividerPaint);
            if (isGrid) {
                // The line right of the cell.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerHeight,
                        child.getBottom(), dividerPaint);
            }
        }
    }
}
