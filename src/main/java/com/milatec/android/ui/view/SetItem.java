/*
 * A settings row that inflates a layout holding a title, a status text and a suffix image, and
 * gathers these views into an ItemViews holder. Constructors inflate first and then, when XML
 * attributes are given, apply the status visibility and title. Click listeners set after inflation
 * go to the inner row layout rather than to this view.
 */
package com.milatec.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.utils.AttrsUtils;

public class SetItem extends LinearLayout {
    public Context context;
    public ItemViews views;
    public String[] statusList = null;

    public SetItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        applyAttributes(context, attrs);
    }

    public SetItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        applyAttributes(context, attrs);
    }

    public SetItem(Context context) {
        super(context);
        initView(context);
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        // Uses the context saved by initView, so initView must run first.
        TypedArray array = this.context.obtainStyledAttributes(attrs, R.styleable.setItem);

        // Index 0 of the setItem styleable is read as a raw visibility value with GONE as the
        // default, so the status text stays hidden unless the attribute is set.
        int statusVisibility = array.getInt(0, View.GONE);
        View statusText = findViewById(R.id.tv_status);
        statusText.setVisibility(statusVisibility);
        // The title is read through AttrsUtils by the attribute name text; a null or empty value
        // keeps the layout's own text.
        String title = AttrsUtils.getAttrsString(this.context, attrs, "text");
        if (title != null && title.length() > 0) {
            setText(title);
        }
        array.recycle();
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this view as root, so the row's views become its children and findViewById
        // on this view finds them.
        inflater.inflate(R.layout.ll_set_item, this);
        setUserInterfaceComponent(views = new ItemViews());
    }

    private void setUserInterfaceComponent(ItemViews uComponent) {
        uComponent.itemLayout = (LinearLayout)findViewById(R.id.ll_item);
        uComponent.itemText = (TextView)findViewById(R.id.tv_item);
        uComponent.statusText = (TextView)findViewById(R.id.tv_status);
        uComponent.suffixImage = (ImageView)findViewById(R.id.iv_suffix);
    }

    public void setStatusList(String[] statusList) {
        this.statusList = statusList;
    }

    public String[] getStatusList() {
        return statusList;
    }

    public void setText(String text) {
        views.itemText.setText(text);
    }

    public void setTextStatus(String status) {
        views.statusText.setText(status);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Super constructors may call this before initView has run; with views still null, the
        // listener goes to this view itself.
        if (views == null) {
            super.setOnClickListener(l);
            return;
        }
        views.itemLayout.setOnClickListener(l);
    }

    /**
     * Returns the title text view's id, not a list position.
     */
    public int getItemId() {
        return views.itemText.getId();
    }

    public class ItemViews {
        public LinearLayout itemLayout;
        public TextView itemText, statusText;
        public ImageView suffixImage;
    }

}
