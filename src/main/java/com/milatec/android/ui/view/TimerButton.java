/*
 * A button that runs its click listener on touch down and then counts down once per second. During
 * the count it shows the remaining seconds after its original text and stays disabled until zero.
 * All work passes through the handler: a tick message runs the listener and starts the count. Each
 * end message lowers remaining and reposts itself a second later, until zero restores the text and
 * enabled state.
 */
package com.milatec.android.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class TimerButton extends Button {

    public String normalText;
    public View view;
    /**
     * Countdown length in seconds; setTime affects the next run, because remaining is reset from
     * it on each tap.
     */
    public int duration = 60;
    public int remaining = 60;
    /**
     * Message codes: tickWhat triggers a click and endWhat a countdown step.
     */
    public int endWhat = 0;
    public int tickWhat = 1;
    public OnClickListener clickListener;
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == tickWhat) {
                // Disabled buttons ignore taps, which is how presses during a countdown are
                // blocked.
                if (isEnabled() && clickListener != null) {
                    remaining = duration;
                    clickListener.onClick(view);
                    // The first step runs at once. With duration 60 it shows 59 immediately and
                    // then one less each second down to 0; a second after 0, the text and enabled
                    // state are restored.
                    handler.sendEmptyMessage(endWhat);
                }
            } else if (msg.what == endWhat) {
                if (remaining == 0) {
                    remaining = duration;
                    enableView();
                    setText(normalText);
                } else {
                    remaining--;
                    setText(normalText + "(" + remaining + ")");
                    handler.sendEmptyMessageDelayed(endWhat, 1000);
                    disableView();
                }
            }
        }

    };

    public TimerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerButton(Context context) {
        this(context, null);
    }

    public final void initView(Context context, AttributeSet attrs, int defStyle) {
        view = this;
        setGravity(Gravity.CENTER);
        // Captured at construction; text set later does not become the base of the countdown
        // label.
        normalText = getText().toString();

    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Kept instead of handed to Button, so the listener runs only through the handler on touch
        // down.
        this.clickListener = l;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the down event, so the tap counts as soon as the finger lands
        // and Button never sees that down.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handler.sendEmptyMessage(tickWhat);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public final void disableView() {
        view.setEnabled(false);
        view.setAlpha(0.9f);
    }

    public void enableView() {
        view.setEnabled(true);
        view.setAlpha(1.0f);
        // Drops any queued countdown step, so re-enabling during a count stops it.
        if (handler.hasMessages(endWhat)) {
            handler.removeMessages(endWhat);
        }
        setText(normalText);
    }

    public void setTime(int time) {
        this.duration = time;
    }

}
