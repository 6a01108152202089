/*
 * Shows a loading icon that spins without end. Every constructor chains to the three-argument one,
 * which inflates the layout, finds the icon and then starts the rotation. The animator is kept in
 * a field so attaching to a window can start it again and detaching can cancel it.
 */
package com.milatec.android.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.milatec.android.R;

public class WCCLoadingView extends RelativeLayout {

    public View loadingIcon;

    private ObjectAnimator animator;

    public WCCLoadingView(Context context) {
        this(context, null);
    }

    public WCCLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WCCLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        startRotateAnimation();
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.loading_progress_wecar_icon, this);
        loadingIcon = findViewById(R.id.iv_roll_circle_loading);
    }

    /**
     * Cancels any earlier animator first so two never drive the same rotation. Each turn from 0 to
     * 360 degrees takes 500 ms at constant speed and repeats forever.
     */
    public final void startRotateAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0f, 360f);
        animator.setDuration(500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isStarted check skips the animator that has been running since construction and
        // restarts only one cancelled by a detach.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach keeps the infinite animation from running for a view that is off
        // screen.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
