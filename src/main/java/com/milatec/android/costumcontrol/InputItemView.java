/*
 * Shows one plate character in a RadioButton and tracks its state as waiting, input, replace or
 * finish mode. Input mode clears the character and runs a blinking cursor; replace mode highlights
 * the slot and keeps its character; finish and waiting modes unselect it. Entering input or
 * replace mode reports the slot's position to positionListener, while onInputting and onDeleting
 * change mode and then report to modeChangeListener, so a parent can move focus between slots.
 */
package com.milatec.android.costumcontrol;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.milatec.android.R;

public class InputItemView extends RelativeLayout {
    /**
     * The mode values only need to be distinct; the code compares them for equality, never by
     * order.
     */
    public static final int WAITING_MODE = 2;

    public static final int INPUT_MODE = 1;

    public static final int REPLACE_MODE = 3;

    public static final int FINISH_MODE = 4;

    /**
     * 当前模式 默认等待输入
     */
    public int mode = WAITING_MODE;

    /**
     * 输入位置
     */
    public int position;

    /**
     * 显示输入字符的按钮
     */
    public RadioButton radioButton;

    /**
     * 光标动画
     */
    public View cursorView;
    public ObjectAnimator cursorAnimator;
    public onModeChangeListener modeChangeListener;

    /**
     * 车牌监听 Of 车牌输入项位置变化监听
     */
    public OnInputPositionChangedListener positionListener;


    public interface OnInputPositionChangedListener {
        /**
         * 输入位置变化监听
         */
        void onInputPositionChanged(int position);
    }


    public InputItemView(Context context) {
        this(context, null);
    }

    public InputItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化输入框视图
     *
     * @param context
     */
    public final void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_view_input_item, this);
        radioButton = (RadioButton) findViewById(R.id.rb_text);
        radioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an empty slot opens it for typing; a tap on a filled one keeps the
                // character and waits for a replacement.
                if (TextUtils.isEmpty(radioButton.getText())) {
                    toInputMode();
                } else {
                    toReplaceMode();
                }
            }
        });

        //光标动画 1->0->1
        cursorView = findViewById(R.id.view_cursor);
        // Fades the cursor out and back over 800 ms, reversing and repeating without end; it is
        // started only in input mode.
        cursorAnimator = ObjectAnimator.ofFloat(cursorView, "alpha", 1, 0, 1.f);
        cursorAnimator.setRepeatMode(ValueAnimator.REVERSE);
        cursorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        cursorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        cursorAnimator.setDuration(800);
    }

    /**
     * 记录车牌输入位置啊
     *
     * @param position 输入车牌位置
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The position is reported before the text is cleared, so a listener already sees INPUT_MODE
     * here. Entering this mode drops any existing character.
     */
    public void toInputMode() {
        mode = INPUT_MODE;
        notifyPositionChanged(position, positionListener);
        radioButton.setText("");
        radioButton.setChecked(true);
        radioButton.setSelected(true);
        cursorView.setVisibility(View.VISIBLE);
        cursorAnimator.start();
    }

    public void toReplaceMode() {
        mode = REPLACE_MODE;
        notifyPositionChanged(position, positionListener);
        radioButton.setChecked(true);
        radioButton.setSelected(true);
        cursorView.setVisibility(View.GONE);
        if (cursorAnimator.isRunning()) {
            cursorAnimator.end();
        }
    }

    /**
     * Unlike the two modes above, finish and waiting send no position change.
     */
    public void toFinishMode() {
        mode = FINISH_MODE;
        radioButton.setChecked(false);
        radioButton.setSelected(false);
        cursorView.setVisibility(View.GONE);
        if (cursorAnimator.isRunning()) {
            cursorAnimator.end();
        }
    }

    public void toWaitingMode() {
        mode = WAITING_MODE;
        radioButton.setChecked(false);
        radioButton.setSelected(false);
        cursorView.setVisibility(View.GONE);
        if (cursorAnimator.isRunning()) {
            cursorAnimator.end();
        }
    }

    /**
     * 输入状态
     *
     * @param text 输入内容
     */
    public void onInputting(String text) {
        // Only the first character is kept, e.g. "AB" shows "A"; null or empty text is ignored.
        // Finish mode is set before the listener runs, so a completeness check counts this slot.
        if (!TextUtils.isEmpty(text)) {
            String radioText = text.substring(0, 1);
            radioButton.setText(radioText);
            //自动切换为完成模式
            toFinishMode();
            if (modeChangeListener != null) {
                modeChangeListener.onInputFinished(position);
            }
        }
    }

    /**
     * 通知光标位置变化
     *
     * @param position         车牌输入框位置
     * @param positionListener 车牌输入框监听
     */
    public final void notifyPositionChanged(int position, OnInputPositionChangedListener positionListener) {
        if (positionListener != null) {
            positionListener.onInputPositionChanged(position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the animator, so a slot still in input mode restarts its blink when it
        // is attached again.
        if (mode == INPUT_MODE && !cursorAnimator.isStarted()) {
            cursorAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cursorAnimator.cancel();
        super.onDetachedFromWindow();
    }

    public void setOnInputPositionChangedListener(OnInputPositionChangedListener positionChangedListener) {
        this.positionListener = positionChangedListener;
    }


    /**
     * 删除
     */
    public void onDeleting() {
        // In input mode the slot empties, waits and asks the listener to move back; in replace or
        // finish mode it reopens for input, which clears the character. A waiting slot ignores the
        // call.
        switch (mode) {
            case INPUT_MODE:
                radioButton.setText("");
                toWaitingMode();
                if (modeChangeListener != null) {
                    modeChangeListener.onDeleteFinished(position);
                }
                break;
            case REPLACE_MODE:
                toInputMode();
                break;
            case FINISH_MODE:
                toInputMode();
        }
    }

    public void setOnModeChangeListener(onModeChangeListener modeChangeListener) {
        this.modeChangeListener = modeChangeListener;
    }

    public void setText(String text) {
        radioButton.setText(text);
    }

    public String getText() {
        return radioButton.getText().toString();
    }

    public int getCurrentMode() {
        return mode;
    }

    public interface onModeChangeListener {
        /**
         * 删除完成监听
         *
         * @param position
         */
        void onDeleteFinished(int position);

        /**
         * 输入完成监听
         *
         * @param position
         */
        void onInputFinished(int position);
    }
}
