/*
 * Inflates a title-plus-input row into this LinearLayout, fills the title and hint from XML
 * attributes, and passes most setters straight through to the inner EditText. Callers move the row
 * between three visual states with onNormal, onError and onUnavaliable. Each state recolours the
 * title and the input and shows or hides the error icon. The normal field records which state was
 * applied last. The error and unavailable states also call their listener, if one is set, after
 * the views are updated.
 */
package com.milatec.android.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milatec.android.R;

/**
 * 标题加输入框的横向输入控件
 */
public class EditTextHorizontal extends LinearLayout {

    public TextView titleView;
    public EditText et_input;
    public ImageView errorIcon;
    /**
     * Starts false, so isNormal returns false until onNormal has been called at least once. After
     * that it is true after onNormal and false after onError or onUnavaliable.
     */
    public boolean normal;
    public OnUnavaiableListener unavailableListener;
    public OnErrorListener errorListener;

    public EditTextHorizontal(Context context) {
        this(context, null);
    }

    public EditTextHorizontal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextHorizontal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initViews runs after super so the inflated children are attached to a fully built
        // layout. The one- and two-argument constructors both end up here.
        initViews(context, attrs);
    }

    /**
     * The LinearLayout constructor that takes defStyleRes exists only from API 21, hence the
     * target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditTextHorizontal(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    public final void initViews(Context context, AttributeSet attrs) {


        // Passing this as root attaches the layout's children here, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_edit_text_horizontal, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        et_input = (EditText) findViewById(R.id.et_input);
        errorIcon = (ImageView) findViewById(R.id.iv_error_icon);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.EditTextHorizontal);
            // Index 1 is read as the title and index 0 as the hint. These are positions in the
            // EditTextHorizontal styleable, so changing that styleable can shift which value each
            // index returns.
            String title = typedArray.getString(1);
            // A missing or empty title removes the title view from the layout (GONE) instead of
            // leaving an empty label.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            String hint = typedArray.getString(0);
            // An empty hint keeps whatever hint the inflated layout already has.
            if (TextUtils.isEmpty(hint)) {

            } else {
                et_input.setHint(hint);
            }
            typedArray.recycle();

        }
    }

    /**
     * A null listener is ignored here, while setFocusListener passes null through and so clears
     * it.
     */
    public void setEditFocusChangeListener (OnFocusChangeListener onFocusChangeListener) {
        if (onFocusChangeListener != null) {
            et_input.setOnFocusChangeListener(onFocusChangeListener);
        }
    }

    /**
     * onError does not touch the enabled flag. After onUnavaliable the input stays disabled while
     * it turns orange.
     */
    public void onError() {
        normal = false;
        errorIcon.setVisibility(VISIBLE);
        titleView.setTextColor(getResources().getColor(R.color.orange_light));
        et_input.setTextColor(getResources().getColor(R.color.orange_light));
        if (errorListener != null) {
            errorListener.onError();
        }
    }

    public void setHint(String text) {
        if (!TextUtils.isEmpty(text) && et_input != null) {
            et_input.setHint(text);
        }
    }

    public void onInput() {
    }

    /**
     * Watchers are added, not replaced: each call stacks another one, and none are removed here.
     */
    public void setTextWatcher(TextWatcher watcher) {
        if (et_input != null) {
            et_input.addTextChangedListener(watcher);
        }
    }

    /**
     * This is the only state method that re-enables the input. It calls no listener.
     */
    public void onNormal() {
        normal = true;
        et_input.setEnabled(true);
        et_input.setTextColor(getResources().getColor(R.color.black));
        titleView.setTextColor(getResources().getColor(R.color.black));
        errorIcon.setVisibility(GONE);
    }

    public String getText() {
        return et_input != null ? et_input.getText().toString() : "";
    }

    public void requestETFocus() {
        if (et_input != null) {
            et_input.requestFocus();
        }
    }

    /**
     * Editing is disabled but the current text is kept. The error icon is hidden, so this state
     * overrides a previous onError.
     */
    public void onUnavaliable() {
        normal = false;
        titleView.setTextColor(getResources().getColor(R.color.gray_unavailable));
        et_input.setEnabled(false);
        errorIcon.setVisibility(GONE);
        et_input.setTextColor(getResources().getColor(R.color.gray_unavailable));
        if (unavailableListener != null) {
            unavailableListener.onUnavaiable();
        }
    }

    public void setFocusListener(OnFocusChangeListener listener) {
        if (et_input != null) {
            et_input.setOnFocusChangeListener(listener);
        }
    }

    public void setText(String string) {
        if (et_input != null) {
            et_input.setText(string);
        }
    }

    public View getEditText() {
        if (et_input != null) {
            return et_input;
        }
        return null;
    }

    public boolean isNormal() {
        return normal;
    }

    public void setOnUnavaiableListener(OnUnavaiableListener listener) {
        unavailableListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public interface OnUnavaiableListener {
        public void onUnavaiable();
    }

    public interface OnErrorListener {
        public void onError();
    }

    /**
     * A negative position is clamped to 0. A position past the end of the text is passed to
     * EditText.setSelection unchanged.
     */
    public void setSelection(int length) {
        if (length < 0) {
            length = 0;
        }
        if (et_input != null) {
            et_input.setSelection(length);
        }
    }


    /**
     * Empty bodies for the two early callbacks mean a subclass only has to implement
     * afterTextChanged, which stays abstract.
     */
    public static abstract class SimpleTextWatcher implements TextWatcher {
        public SimpleTextWatcher() {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

}
