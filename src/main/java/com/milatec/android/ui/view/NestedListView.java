package com.milatec.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same full-height list as ListViewForScrollView, under the name some layouts use.
 */
public class NestedListView extends ListViewForScrollView {

    public NestedListView(Context context) {
        super(context);
    }

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
