/*
 * Shows a centered horizontal footer whose children are rebuilt from footerState on each state
 * change. setLoadView(CUSTOM) sets state 1 and creates a ProgressBar, then addViews shows that
 * spinner beside a loading text. setNoMoreView sets state 5 and shows only the no-more text.
 * addViews clears all children first, so repeated calls never stack views.
 */
package com.milatec.android.ui.view.baseRecyclerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milatec.android.R;

public class FooterView extends LinearLayout{
    // -1: nothing shown, 1: loading, 5: no more data
    public int footerState = -1;
    public View loadingProgress;
    public TextView loadingText;
    public int paddingPx;
    public Context viewContext;
    public LinearLayout.LayoutParams textLayoutParams;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public FooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        viewContext = context;
        // Padding is converted once here, and initView must run before addViews because addViews
        // relies on viewContext.
        paddingPx = dip2px(8.0f);
    }

    public void addViews(){
        removeAllViews();
        loadingText = new TextView(viewContext);
        textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.leftMargin = dip2px(8.0f);
        textLayoutParams.topMargin = dip2px(5.0f);
        textLayoutParams.bottomMargin = dip2px(5.0f);
        loadingText.setLayoutParams(textLayoutParams);
        loadingText.setText(R.string.loading);
        // Any other state, such as the initial -1, adds nothing, which leaves the footer empty
        // after the clear above.
        switch (footerState){
            case 1:
                setPadding(0,paddingPx,0,paddingPx);
                // loadingProgress is non-null here because state 1 is only set together with its
                // creation in setLoadView.
                loadingProgress.setLayoutParams(new LayoutParams(dip2px(36), dip2px(36)));
                addView(loadingProgress);
                addView(loadingText);
                break;
            case 5:
                loadingText.setText(R.string.no_more);
                addView(loadingText);
                break;
        }

    }

    public void setLoadView(LoadType loadType) {
        // Any LoadType other than CUSTOM keeps the previous state and spinner and only rebuilds
        // the views.
        switch (loadType){
            case CUSTOM:
                footerState = 1;
                loadingProgress = new ProgressBar(viewContext);
                break;
        }
        addViews();
    }

    public void setNoMoreView(){
        footerState = 5;
        addViews();
    }

    /**
     * Converts dp to pixels, rounding to the nearest value. At density 2.0, 8 dp gives 8 * 2 + 0.5
     * = 16.5, cast to 16. At density 1.5, 5 dp gives 7.5 + 0.5 = 8.0, cast to 8.
     */
    public int dip2px(float dpValue) {
        final float scale = viewContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
