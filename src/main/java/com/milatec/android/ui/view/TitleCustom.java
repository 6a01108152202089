/*
 * Builds a title bar by inflating a fixed layout into this RelativeLayout, keeping its child views
 * in public fields, and styling them from XML attributes. Both constructors run init. It inflates
 * the layout, looks up the children, and makes the back area call onBackPressed on the host. Only
 * then does it call setAttrs, which needs those fields already set. After construction, callers
 * change listeners, texts and visibility through setters that act on the same fields.
 */
package com.milatec.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milatec.android.R;

/**
 * 自定义标题控件
 *
 */
public class TitleCustom extends RelativeLayout {

    public LinearLayout firstImgLayout;
    public TextView titleText;
    public RelativeLayout titlelayout;
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public Button icon_btn;
    public View bottom_line;
    public Context context;

    /**
     * Gives the anonymous back listener the Context passed at construction, the same object the
     * inflater came from.
     */
    public static Context contextOf(TitleCustom titleCustom) {
        return titleCustom.context;
    }

    public TitleCustom(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        init(mContext, attrs);
    }

    private void init(Context mContext, AttributeSet attrs) {
        context = mContext;
        // Inflating with this view as the parent attaches the layout's views to TitleCustom, so
        // the findViewById calls below can find them.
        LayoutInflater holder = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder.inflate(R.layout.component_title, this);

        titlelayout = (RelativeLayout) findViewById(R.id.rl_comp_title);
        firstImgLayout = (LinearLayout)findViewById(R.id.ll_comp_first_img_title);
        titleText = (TextView) findViewById(R.id.btn_comp_title);
        firstButton = (Button) findViewById(R.id.btn_comp_first);
        secondButton = (Button) findViewById(R.id.btn_comp_second);
        thirdButton = (Button) findViewById(R.id.btn_comp_third);
        icon_btn = (Button) findViewById(R.id.btn_icon);
        bottom_line = findViewById(R.id.v_comp_bottom_line);

        // By default a tap calls onBackPressed, so the construction Context must be an Activity or
        // the cast throws on the first tap. setOnclickListerForTitle replaces this listener, since
        // a view holds one click listener.
        firstImgLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity)TitleCustom.contextOf(TitleCustom.this)).onBackPressed();
            }
        });
        setAttrs(mContext, attrs);
    }

    /**
     * Reads each attribute by its position in the TitleCustom styleable array, so every index must
     * match the order of the attributes declared there. Each read has a fallback that is used when
     * the attribute is absent.
     */
    public void setAttrs(Context mContext, AttributeSet attrs){
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TitleCustom);
        int TitleCustom_background_logo = typedArray.getResourceId(1, R.drawable.action_back);
        firstButton.setBackgroundResource(TitleCustom_background_logo);
        // Visibility attributes are integers passed straight to setVisibility, so they must hold
        // View.VISIBLE, INVISIBLE or GONE values. Only the first button defaults to visible.
        int TitleCustom_visibility_logo = typedArray.getInt(14, View.VISIBLE);
        firstButton.setVisibility(TitleCustom_visibility_logo);
        int TitleCustom_visibility_date = typedArray.getInt(15, View.GONE);
        secondButton.setVisibility(TitleCustom_visibility_date);
        int TitleCustom_visibility_search = typedArray.getInt(16, View.GONE);
        thirdButton.setVisibility(TitleCustom_visibility_search);
        int visibility_icon = typedArray.getInt(13, View.GONE);
        icon_btn.setVisibility(visibility_icon);
        int TitleCustom_visibility_bottom_line = typedArray.getInt(12, View.GONE);
        bottom_line.setVisibility(TitleCustom_visibility_bottom_line);
        int TitleCustom_background = typedArray.getResourceId(0, R.color.actionbar_bg);
        titlelayout.setBackgroundResource(TitleCustom_background);
        int TitleCustom_background_third = typedArray.getResourceId(3, R.drawable.sel_tran2half_white_frame);
        thirdButton.setBackgroundResource(TitleCustom_background_third);
        int TitleCustom_background_second = typedArray.getResourceId(2, R.drawable.sel_tran2half_white_frame);
        secondButton.setBackgroundResource(TitleCustom_background_second);
        // With false the back area ignores taps, though a later setOnClickListener on it makes it
        // clickable again.
        Boolean clickable = typedArray.getBoolean(4, true);
        firstImgLayout.setClickable(clickable);
        int TitleCustom_textColor_title = typedArray.getColor(11, getResources().getColor(R.color.white));
        titleText.setTextColor(TitleCustom_textColor_title);
        int TitleCustom_textColor_second = typedArray.getColor(9, getResources().getColor(R.color.white));
        secondButton.setTextColor(TitleCustom_textColor_second);
        int TitleCustom_textColor_third = typedArray.getColor(10, getResources().getColor(R.color.white));
        thirdButton.setTextColor(TitleCustom_textColor_third);
        // Text attributes that are not set come back as null and are passed on unchanged.
        String string_title_name = typedArray.getString(8);
        titleText.setText(string_title_name);
        String TitleCustom_string_second = typedArray.getString(6);
        secondButton.setText(TitleCustom_string_second);
        String TitleCustom_string_third = typedArray.getString(7);
        thirdButton.setText(TitleCustom_string_third);
        String TitleCustom_string_icon = typedArray.getString(5);
        icon_btn.setText(TitleCustom_string_icon);
        // Returns the array for reuse, so no read may follow this call.
        typedArray.recycle();
    }

    /**
     * Same setup as the two-argument constructor. defStyle reaches only the superclass, because
     * setAttrs reads attributes without it.
     */
    public TitleCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setOnclickListerForThird(OnClickListener l) {
        thirdButton.setOnClickListener(l);
    }

    public void setOnclickListerForIcon(OnClickListener listener) {
        icon_btn.setOnClickListener(listener);
    }

    public void setOnclickListerForSecond(OnClickListener listener) {
        secondButton.setOnClickListener(listener);
    }

    /**
     * Replaces the default back-press handler on the back area, not a listener on the title text.
     */
    public void setOnclickListerForTitle(OnClickListener l) {
        firstImgLayout.setOnClickListener(l);
    }

    public void setTextTitle(String string) {
        titleText.setText(string);
    }

    public void setTextForThird(String string) {
        thirdButton.setText(string);
    }

    public void setTextIcon(String string) {
        icon_btn.setText(string);
    }

    /**
     * false uses GONE rather than INVISIBLE, so the hidden button gives up its space in the
     * layout. The other visibility setters follow the same rule.
     */
    public void setVisibilitySecond(boolean is_visible) {
        if(true == is_visible) {
            secondButton.setVisibility(View.VISIBLE);
        } else {
            secondButton.setVisibility(View.GONE);
        }
    }

    public void setVisibilityThrid(boolean is_visible) {
        if(true == is_visible) {
            thirdButton.setVisibility(View.VISIBLE);
        } else {
            thirdButton.setVisibility(View.GONE);
        }
    }

    public void setVisibilityIcon(boolean is_visible) {
        if(true == is_visible) {
            icon_btn.setVisibility(View.VISIBLE);
        } else {
            icon_btn.setVisibility(View.GONE);
        }
    }
}
