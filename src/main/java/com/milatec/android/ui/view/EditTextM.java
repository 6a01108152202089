/*
 * Builds an underlined input field with an optional prefix, a delete icon, a character counter and
 * a bottom prompt line, all inflated into this LinearLayout. The inner UserInterfaceComponent
 * binds the child views and drives their display. The outer class holds the settings (type,
 * maxChar, maxLength, format), which the component's listeners read each time they fire.
 * Construction runs initComponent first and then applyAttrs, which writes into the component's
 * views. On each text change the component refreshes the decorations for the current type,
 * optionally reformats the text through StringUtils.getFormatString, and then calls the single
 * TextWatcherM. An input filter caps the length by maxChar for the counter types, and by maxLength
 * whenever that is positive.
 */
package com.milatec.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.utils.AttrsUtils;
import com.milatec.android.utils.DensityUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.db.DbUtils;

public class EditTextM extends LinearLayout {

    /**
     * Each type chooses which decorations appear. applyType sets their visibility once, and
     * updateByType refreshes them on every edit. Index 0 of MyAttr supplies the value.
     */
    public static final int TYPE_ONLY_DELETE = 2;
    public static final int TYPE_ALL = 1;
    public static final int TYPE_ONLY_CHAR_NUM = 3;
    public static final int TYPE_ONLY_BOTTOM_PROMPT = 4;
    public static final int TYPE_DELETE_AND_NUM = 5;
    public static final int TYPE_DELETE_AND_BOTTOM_PROMPT = 6;

    /**
     * This default is kept when the view is built in code or the type attribute is absent.
     */
    public int type = TYPE_ONLY_DELETE;

    /**
     * This one value is both the "/N" shown by the counter and the filter limit for
     * TYPE_ONLY_CHAR_NUM and TYPE_DELETE_AND_NUM.
     */
    public int maxChar = 30;

    /**
     * Created in initComponent. Every method that touches the child views goes through it, so it
     * must exist before any of them run.
     */
    public UserInterfaceComponent component;

    public Context context;


    public EditTextM(Context context) {
        super(context);
        this.context = context;
        // applyAttrs and applyType are not called here. Until setType is called, visibilities are
        // whatever the inflated layout declares.
        initComponent();
    }

    public EditTextM(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initComponent();
        // applyAttrs must come after initComponent because it writes into the component's views.
        applyAttrs(context, attrs);
    }

    public EditTextM(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initComponent();
        applyAttrs(context, attrs);
    }

    public final void applyAttrs(Context context, AttributeSet attrs) {

        // From this array, index 0 is read as the type, 2 as maxChar, 3 as the prefix image and 5
        // as the prefix visibility. The other attributes are read as raw strings through
        // AttrsUtils.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyAttr);

        String hint = AttrsUtils.getAttrsString(context, attrs, "hint");
        component.editText.setHint(hint);

        String text = AttrsUtils.getAttrsString(context, attrs, "text");
        // setText already fires the internal afterTextChanged. The type is still the default at
        // this point, so that refresh only updates the delete icon.
        component.editText.setText(text);

        String gravity = AttrsUtils.getAttrs(context, attrs, "gravity");
        if (gravity != null) {
            // Integer.decode accepts decimal, 0x hex or # forms. The same gravity goes to both the
            // input and the info line.
            component.editText.setGravity(Integer.decode(gravity));
            component.infoText.setGravity(Integer.decode(gravity));
        }

        String singleLine = AttrsUtils.getAttrs(context, attrs, "singleLine");
        if (singleLine != null) {
            // Only the exact string "true" turns single-line on; any other value turns it off.
            component.editText.setSingleLine(singleLine.equals("true"));
        }

        String textColorHint = AttrsUtils.getAttrs(context, attrs, "textColorHint");
        // The value is expected as "@" followed by a numeric resource id. The "@" is stripped and
        // the rest parsed as decimal, and a non-numeric rest throws out of the constructor.
        if (textColorHint != null && textColorHint.length() > 0) {
            component.editText.setHintTextColor(
                    context.getResources().getColor(Integer.parseInt(textColorHint.replace("@",
                            ""))));
        }


        // textSize 可以是尺寸资源，也可以是 sp/dp 数值
        String textSize = AttrsUtils.getAttrs(context, attrs, "textSize");
        if (textSize != null) {
            // For the "@id" form the dimension is read in pixels, converted with
            // DensityUtils.pxToDp, then passed to setTextSize. For a literal, "14sp" becomes 14f.
            // A value with another unit, such as px, is ignored.
            if (textSize.startsWith("@")) {
                textSize = textSize.replace("@", "");
                float textsize = context.getResources().getDimension(Integer.parseInt(textSize));
                component.editText.setTextSize(DensityUtils.pxToDp((int) textsize));
            } else {
                if (textSize.contains("sp") || textSize.contains("dp")) {
                    textSize = textSize.replace("sp", "").replace("dp", "");
                    component.editText.setTextSize(Float.parseFloat(textSize));
                }
            }
        }
        // 设置最大长度
        int maxChar = array.getInt(2, 30);
        // Set before setType so that applyType's updateCharNum already shows the right maximum,
        // e.g. "/30" when unset.
        this.maxChar = maxChar;
        // 设置前面的TextView
        String text_pre = AttrsUtils.getAttrsStringM(context, attrs, "text_pre");
        // setPrefixText shows the text and hides the prefix icon.
        if (text_pre != null && text_pre.length() > 0) {
            component.setPrefixText(text_pre);
        }

        // 设置前面的ImageView
        int imageID = array.getInt(3, 0);
        if (imageID != 0) {
            component.setPrefixImage(imageID);
        }

        // 设置前面的View是否隐藏
        int visibility = array.getInt(5, View.GONE);
        if (visibility == View.VISIBLE)
            component.prefixLayout.setVisibility(View.VISIBLE);
        else
            component.prefixLayout.setVisibility(View.GONE);

        // 一般来说不需要全设置，设置哪一个类型就行了，初始化的时候会有个这个值
        int t = array.getInt(0, TYPE_ONLY_DELETE);
        // Applied last so the decorations reflect the text and maxChar already loaded.
        setType(t);

        // Any failure while reading or decoding inputType goes to DbUtils.exceptionHandler instead
        // of aborting construction.
        try {
            String input_type = AttrsUtils.getAttrs(context, attrs, "inputType");
            if (input_type != null) {
                int inputType = Integer.decode(input_type);
                component.editText.setInputType(inputType);

            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }

        // Recycled only after every read from array; it must not be used afterwards.
        array.recycle();
    }

    // 初始化
    public final void initComponent() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root makes the children findable by the outer findViewById that
        // bindViews uses.
        inflater.inflate(R.layout.component_edittext, this);

        component = new UserInterfaceComponent();
        // Passing the new component as both arguments makes it fill its own fields. This must
        // happen before the focus listener below reads component.editText.
        component.bind(component, component);

        // 聚焦验证，无聚焦的时候下划线为灰色
        component.editText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    component.showFocused();
                } else {
                    component.showUnfocused();
                }
            }
        });
    }

    // 设置文字变化监听器
    public TextWatcherM textWatcher;

    /**
     * Replaces the single stored watcher rather than adding one, and null removes it. It is called
     * after the internal refresh and any reformatting.
     */
    public void addTextChangedListener(TextWatcherM textWatcher) {
        this.textWatcher = textWatcher;
    }

    /**
     * Turns the divider and info text red. The next focus change recolours them, and for the three
     * prompt types the next edit clears the message through updateFocusHint.
     */
    public void setTextErrorPrompt(String str) {
        component.showErrorPrompt(str);
    }

    public void setTextNormalPrompt(String str) {
        component.showNormalPrompt(str);
    }

    /**
     * setTextInternal refreshes before the text changes, and the internal watcher refreshes again
     * after it. The cursor then moves to the end, and any exception is only printed.
     */
    public void setText(String s) {
        component.setTextInternal(s);
        try {
            // 设置光标位置
            component.editText.setSelection(component.editText.getText().toString().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setInputType(int type) {
        component.editText.setInputType(type);
    }

    /**
     * The field is stored first so that the input filter and later refreshes see the new type.
     */
    public void setType(int type) {
        this.type = type;
        component.applyType(type);
    }

    public Editable getText() {
        return component.editText.getText();
    }

    public void setImeOptions(int imeAction) {
        component.editText.setImeOptions(imeAction);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        component.editText.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * No clamping here: a position outside the text goes straight to EditText.setSelection.
     */
    public void setSelection(int length) {
        component.editText.setSelection(length);
    }

    public void setHint(String content) {
        component.editText.setHint(content);
    }

    public void setHint(int id) {
        component.editText.setHint(getResources().getString(id));
    }

    /**
     * Only the inner EditText's focusability changes; this container's own flag is left as it is.
     */
    @Override
    public void setFocusable(boolean b) {
        component.editText.setFocusable(b);
    }

    /**
     * This replaces the whole filter array, including the length filter installed in bindViews.
     * After this call, maxChar and maxLength no longer limit input.
     */
    public void setFilters(InputFilter[] filter) {
        component.editText.setFilters(filter);
    }

    /**
     * 0 or any negative value disables the maxLength check in the input filter.
     */
    public int maxLength = 0;

    public void setMaxLength(int length) {
        this.maxLength = length;
    }

    public void setTextColor(int color) {
        component.editText.setTextColor(color);
    }

    public void selectAll() {
        component.editText.selectAll();
    }

    public EditText getEditText() {
        return component.editText;
    }

    /**
     * The counter text is not refreshed until the next edit or setType.
     */
    public void setMaxChar(int length) {
        this.maxChar = length;
    }

    /**
     * Static accessors used by the inner component's listeners to read the outer fields when each
     * event fires.
     */
    public static int getType(EditTextM v) {
        return v.type;
    }

    public static int getMaxChar(EditTextM v) {

        return v.maxChar;
    }

    /**
     * While formatArray is null or empty, afterTextChanged skips reformatting. formatLoop is
     * passed to StringUtils.getFormatString as given.
     */
    public int[] formatArray = null;
    public boolean formatLoop = false;

    public void setFormatPhoneString() {
        // Group sizes 3, 4, 4 with looping off; the resulting text depends on
        // StringUtils.getFormatString.
        setFormat(new int[]{3,4,4},false);
    }
    public void setFormat(int[] format,boolean loop) {
        // The format is stored only. Existing text is reformatted on the next change, not now.
        this.formatArray = format;
        formatLoop = loop;
    }

    /**
     * Receives the same Editable as the internal watcher, once the internal refresh and any
     * reformatting are done.
     */
    public interface TextWatcherM {
        void afterTextChanged(Editable s);
    }

    // 管理UI交互，这个类要在基础UI初始化之后初始化
    public class UserInterfaceComponent {

        public EditText editText;
        public View divider;
        public TextView infoText;
        public ImageView deleteIcon;
        public TextView charNumText;
        public TextView charNumMaxText;
        public LinearLayout charNumLayout;
        public LinearLayout prefixLayout;
        public TextView prefixText;
        public ImageView prefixIcon;

        // 把布局中的子View绑定到m的对应变量中
        public void bind(UserInterfaceComponent ui, UserInterfaceComponent m) {
            // ui runs the binding and m receives the views. findViewById belongs to the enclosing
            // EditTextM, so lookups search its inflated children.
            ui.bindViews(m);
        }

        // 放置所有的绑定逻辑
        public final void bindViews(UserInterfaceComponent m) {
            m.editText = (EditText) findViewById(R.id.et_text);
            m.divider = findViewById(R.id.v_line);
            m.infoText = (TextView) findViewById(R.id.tv_info);
            m.deleteIcon = (ImageView) findViewById(R.id.iv_del);
            m.charNumText = (TextView) findViewById(R.id.tv_char_num);
            m.charNumMaxText = (TextView) findViewById(R.id.tv_char_num_max);
            m.charNumLayout = (LinearLayout) findViewById(R.id.LL_char_num);
            m.prefixLayout = (LinearLayout) findViewById(R.id.ll_pre);
            m.prefixText = (TextView) findViewById(R.id.tv_pre);
            m.prefixIcon = (ImageView) findViewById(R.id.iv_pre);

            // Each change runs three steps in order: refresh the decorations, reformat if a format
            // is set, then notify textWatcher.
            m.editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    refresh(UserInterfaceComponent.this);

                    if (formatArray != null && formatArray.length>0) {
                        String phoneString = s.toString();
                        if (phoneString != null && phoneString.length() > 0) {
                            String temp = StringUtils.getFormatString(
                                    phoneString, formatArray, formatLoop
                            );

                            // setText re-enters this same afterTextChanged with the formatted
                            // text. The equality check is what ends the recursion once
                            // getFormatString returns its input unchanged.
                            if (!phoneString.equals(temp)) {
                                component.editText.setText(temp);
                                try {
                                    // 设置光标位置
                                    component.editText.setSelection(
                                            component.editText.getText().toString().length()
                                    );
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // When reformatting happened, the nested pass has already notified
                    // textWatcher, so it is called at least twice for that edit.
                    if (textWatcher != null) {
                        textWatcher.afterTextChanged(s);
                    }
                }
            });
            // 添加过滤器
            m.editText.setFilters(new InputFilter[]{new InputFilter() {
                // For the counter types, input that would exceed maxChar is cut or refused.
                // Example: maxChar 30, existing text 28, pasting "abcde" (length 5, over 2) gives
                // 33 > 30, so "ab" is kept. A single typed character at 30 is refused. The whole
                // of dest is counted, even the part being replaced. A source that is not a String
                // fails the cast and ends in the empty return.
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                        int dstart, int dend) {
                    // 如果需要显示字数
                    if (getType(EditTextM.this) == TYPE_ONLY_CHAR_NUM ||
                        getType(EditTextM.this) == TYPE_DELETE_AND_NUM) {
                        // 判断字符串长度和最大长度
                        if (source.length() + dest.length() > getMaxChar(EditTextM.this)) {
                            // 如果长度超过了，则截取到最大长度或停止输入
                            try {
                                if (source.length() > 2) {
                                    return ((String) source).substring(0,
                                            Math.max(0, getMaxChar(EditTextM.this) - dest.length()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return "";
                        }
                    }
                    // Unlike the maxChar branch, this rejects the whole insertion instead of
                    // truncating it, and it applies to every type.
                    if (maxLength > 0) {
                        // 如果长度超过一定长度，也不能输入
                        if (source.length() + dest.length() > maxLength) {
                            return "";
                        }
                    }
                    return source;
                }
            }});


            m.deleteIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires afterTextChanged, whose refresh then hides the
                    // delete icon for the delete types.
                    component.editText.setText("");
                }
            });
        }

        public void refresh(UserInterfaceComponent m) {
            m.updateByType();
        }

        /**
         * Runs on every edit. Unlike applyType it never changes the counter or info visibility,
         * and an unknown type updates nothing.
         */
        public final void updateByType() {
            if (getType(EditTextM.this) == TYPE_ALL) {
                updateDeleteIcon();
                updateCharNum();
                updateFocusHint();
            } else {
                if (getType(EditTextM.this) == TYPE_ONLY_DELETE) {
                    updateDeleteIcon();
                } else {
                    if (getType(EditTextM.this) == TYPE_ONLY_CHAR_NUM) {
                        updateCharNum();
                    } else {
                        if (getType(EditTextM.this) == TYPE_ONLY_BOTTOM_PROMPT) {
                            updateFocusHint();
                        } else {
                            if (getType(EditTextM.this) == TYPE_DELETE_AND_NUM) {
                                updateDeleteIcon();
                                updateCharNum();
                            } else {
                                if (getType(EditTextM.this) == TYPE_DELETE_AND_BOTTOM_PROMPT) {
                                    updateDeleteIcon();
                                    updateFocusHint();
                                }
                            }
                        }
                    }
                }
            }

        }

        // 根据类型把所有的都初始化一下
        public void applyType(int type) {
            // TYPE_ALL shows the info line without clearing it, and TYPE_ONLY_BOTTOM_PROMPT only
            // sets visibility. TYPE_DELETE_AND_BOTTOM_PROMPT relies on updateFocusHint to make the
            // info line visible. An unknown type changes nothing.
            if (type == TYPE_ALL) {
                updateDeleteIcon();
                updateCharNum();
                component.charNumLayout.setVisibility(View.VISIBLE);
                component.infoText.setVisibility(View.VISIBLE);
            } else {
                if (type == TYPE_ONLY_DELETE) {
                    updateDeleteIcon();
                    component.charNumLayout.setVisibility(View.GONE);
                    component.infoText.setVisibility(View.GONE);
                } else {
                    if (type == TYPE_ONLY_CHAR_NUM) {
                        component.deleteIcon.setVisibility(View.GONE);
                        component.infoText.setVisibility(View.GONE);
                        component.charNumLayout.setVisibility(View.VISIBLE);
                        updateCharNum();
                    } else {
                        if (type == TYPE_ONLY_BOTTOM_PROMPT) {
                            component.deleteIcon.setVisibility(View.GONE);
                            component.charNumLayout.setVisibility(View.GONE);
                            component.infoText.setVisibility(View.VISIBLE);
                        } else {
                            if (type == TYPE_DELETE_AND_NUM) {
                                updateDeleteIcon();
                                updateCharNum();
                                component.charNumLayout.setVisibility(View.VISIBLE);
                                component.infoText.setVisibility(View.GONE);
                            } else {
                                if (type == TYPE_DELETE_AND_BOTTOM_PROMPT) {
                                    updateDeleteIcon();
                                    updateFocusHint();
                                    component.charNumLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        }

        public final void updateDeleteIcon() {
            String content = component.editText.getText().toString();
            // The delete icon appears only while there is text to clear.
            if (content == null || content.length() <= 0) {
                component.deleteIcon.setVisibility(View.GONE);
            } else {
                component.deleteIcon.setVisibility(View.VISIBLE);
            }


        }

        /**
         * Example: 12 characters with maxChar 30 show "12" and "/30". The counter counts UTF-16
         * chars, as the filter does.
         */
        public final void updateCharNum() {
            String content = component.editText.getText().toString();
            if (content == null || content.length() < 0) {
                component.charNumText.setText("0");
                component.charNumMaxText.setText("/" + getMaxChar(EditTextM.this));
            } else {
                component.charNumText.setText(content.length() + "");
                component.charNumMaxText.setText("/" + getMaxChar(EditTextM.this));
            }
        }

        /**
         * Keeps the divider's current thickness; only colours and the message change.
         */
        public void showErrorPrompt(String str) {
            component.divider.setBackgroundColor(getResources().getColor(R.color.red_main));
            component.infoText.setTextColor(getResources().getColor(R.color.red_main));
            component.infoText.setVisibility(View.VISIBLE);
            component.infoText.setText(str);
        }

        /**
         * Green divider with deep-gray text. Like the error prompt, this message is cleared on the
         * next edit for the prompt types.
         */
        public void showNormalPrompt(String str) {
            component.infoText.setVisibility(View.VISIBLE);
            component.divider.setBackgroundColor(getResources().getColor(R.color.green_main));
            component.infoText.setTextColor(getResources().getColor(R.color.deep_gray));
            component.infoText.setText(str);

        }

        // 有聚焦的时候需要把下划线的颜色变成绿色，并加大线的粗细
        public void showFocused() {

            // New LayoutParams replace the divider's existing ones, so any margins declared in the
            // layout are dropped as well.
            component.divider.setBackgroundColor(getResources().getColor(R.color.green_main));
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils
                            .dpToPx(2));
            component.divider.setLayoutParams(params);
            component.infoText.setTextColor(getResources().getColor(R.color.deep_gray));
        }

        // 没有聚焦的时候，需要把下划线还原，颜色设为灰色，粗细设为1dp
        public void showUnfocused() {
            // The divider and the info text share the semi-transparent colour, which also dims any
            // visible prompt.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils
                            .dpToPx(1));
            component.divider.setLayoutParams(params);
            component.divider.setBackgroundColor(getResources().getColor(R.color.transparent_semi_ts));
            component.infoText.setTextColor(getResources().getColor(R.color.transparent_semi_ts));

        }

        // 根据聚焦状态设置下划线颜色，并清空下方的提示
        public final void updateFocusHint() {
            // 如果是focused状态，则下面的线为绿色
            if (editText.isFocused()) {
                // Runs on edits for the prompt types, so it also erases any message set by
                // setTextErrorPrompt or setTextNormalPrompt.
                component.divider.setBackgroundColor(getResources().getColor(R.color.green_main));
            } else {
                component.divider.setBackgroundColor(getResources().getColor(R.color.transparent_semi_ts));
            }
            component.infoText.setTextColor(getResources().getColor(R.color.deep_gray));
            component.infoText.setVisibility(View.VISIBLE);
            component.infoText.setText("");
        }

        /**
         * Refreshes using the old text. The refresh for the new text comes from the watcher that
         * setText triggers.
         */
        public void setTextInternal(String arg) {
            updateByType();
            component.editText.setText(arg);
        }

        /**
         * The prefix text and icon are mutually exclusive. prefixLayout's own visibility is set
         * separately, in applyAttrs.
         */
        public void setPrefixText(String arg) {
            component.prefixText.setText(arg);
            component.prefixText.setVisibility(View.VISIBLE);
            component.prefixIcon.setVisibility(View.GONE);

        }

        /**
         * The reverse of setPrefixText: the icon is shown and the text hidden.
         */
        public void setPrefixImage(int arg) {
            component.prefixIcon.setImageResource(arg);
            component.prefixText.setVisibility(View.GONE);
            component.prefixIcon.setVisibility(View.VISIBLE);

        }
    }

}
