/*
 * Wraps an inflated EditText with a clear button and an optional image. A single TextWatcher shows
 * the button only while there is text, forwards each new value to textChangedListener, keeps the
 * cursor at the end and then calls afterTextChangedListener. Pressing the button empties the
 * field, which runs the same watcher and hides the button again.
 */
package com.milatec.android.costumcontrol;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.milatec.android.R;

/**
 * 带删除按钮的输入框
 *
 */
public class ControlDeleteEditText extends RelativeLayout {
    public static String TAG = ControlDeleteEditText.class.getSimpleName();
    public EditText editText;
    public Button deleteButton;
    public ImageView selectImage;
    public ControlDeleteEditText.TextChangedListener textChangedListener = null;
    /**
     * Field initializers run before the constructor body, so this watcher and deleteClickListener
     * already exist when initView attaches them.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Visibility changes only on a switch between empty and non-empty, and only from GONE
            // or VISIBLE; a button the layout sets INVISIBLE matches neither branch.
            if (s.length() > 0 && View.GONE == deleteButton.getVisibility()) {

                deleteButton.setVisibility(View.VISIBLE);
            } else if (s.length() == 0 && View.VISIBLE == deleteButton.getVisibility()) {
                deleteButton.setVisibility(View.GONE);
            }

            if (textChangedListener != null) {
                textChangedListener.onTextChanged(s.toString());
            }

            // Runs after every change, so an edit in the middle of the text still leaves the
            // cursor at the end.
            editText.setSelection(editText.getText().length());

            if (afterTextChangedListener != null) {
                afterTextChangedListener.afterTextChanged();
            }
        }
    };


    public OnClickListener deleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            editText.setText("");
        }
    };
    public AfterTextChanged afterTextChangedListener = null;

    public ControlDeleteEditText(Context context) {
        super(context);
        initView(context);
    }

    public ControlDeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ControlDeleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    public void setTextChangedListener(ControlDeleteEditText.TextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    public String getContent() {
        return editText.getText().toString();
    }

    public void setContent(String content) {
        editText.setText(content);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setHintText(String hintString) {
        editText.setHint(hintString);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.control_delete_edit_text, this);
        editText = (EditText) findViewById(R.id.edit_text);
        editText.addTextChangedListener(textWatcher);
        deleteButton = (Button) findViewById(R.id.btn_delete_text);
        deleteButton.setOnClickListener(deleteClickListener);
        selectImage = (ImageView) findViewById(R.id.iv_select);
    }

    public void setHint(String text) {
        editText.setHint(text);
    }

    /**
     * Clicks go to the inner EditText only; the wrapper itself is given no listener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        editText.setOnClickListener(l);
    }

    public void onFocusChange(OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }

    /**
     * Replaces, rather than adds to, the single AfterTextChanged callback; passing null turns it
     * off.
     */
    public void addTextChangedListener(AfterTextChanged l) {
        afterTextChangedListener = l;
    }

    public interface TextChangedListener {
        void onTextChanged(String str);
    }

    public interface AfterTextChanged {
        void afterTextChanged();
    }

    /**
     * Setting a listener is also what makes the image visible; nothing here hides it again.
     */
    public void setOnClickListenerForImage(OnClickListener listener) {
        selectImage.setOnClickListener(listener);
        selectImage.setVisibility(View.VISIBLE);
    }
}
