package com.milatec.android.ui.view.baseRecyclerview;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.milatec.android.ui.view.ChangeTextSpaceView;

/**
 * ViewHolder that looks views up by id once and keeps them. Every setter returns the holder so
 * calls can be chained.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Views found so far, keyed by id.
     */
    public final SparseArray<View> views;

    public BaseViewHolder(View view) {
        super(view);
        this.views = new SparseArray<View>();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * false hides the view with GONE, so it takes no space.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * Sets the text, bold or normal.
     */
    public BaseViewHolder setTextStyle(int viewId, String value, boolean bold) {
        TextView view = getView(viewId);
        view.setText(value);
        view.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return this;
    }

    /**
     * Sets the text and, when color is given (e.g. "#FF0000"), its colour; an empty color keeps
     * the current one.
     */
    public BaseViewHolder setTextInfo(int viewId, String value, String color) {
        TextView view = getView(viewId);
        view.setText(value);
        if (!TextUtils.isEmpty(color)) {
            view.setTextColor(Color.parseColor(color));
        }
        return this;
    }

    public BaseViewHolder setTextFocusable(int viewId, boolean focusable) {
        TextView view = getView(viewId);
        view.setFocusable(focusable);
        // A marquee line scrolls only while selected.
        view.setSelected(focusable);
        return this;
    }

    /**
     * For a ChangeTextSpaceView: letter spacing, text, text colour and background in one call.
     */
    public BaseViewHolder setChangeTextSpaceAndColor(int viewId, String value, int textColor,
                                                     int backgroundRes, float spacing) {
        ChangeTextSpaceView view = getView(viewId);
        view.setSpacing(spacing);
        view.setText(value);
        view.setTextColor(textColor);
        view.setBackgroundResource(backgroundRes);
        return this;
    }
}
