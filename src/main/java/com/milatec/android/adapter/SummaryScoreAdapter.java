/*
 * Shows a list of text rows, each with a checkbox and a background that follow the boolean at the
 * same index of a selection array. The adapter keeps the caller's list and array as given, so a
 * flag changed through setIsSelected or by the caller appears at the next getView. The array must
 * be at least as long as the list.
 */
package com.milatec.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.milatec.android.R;

import java.util.List;
import java.util.Objects;

public class SummaryScoreAdapter extends BaseAdapter {
    public List<String> texts = null;
    public final Context context;
    public boolean[] selected;

    public SummaryScoreAdapter(Context context, List<String> texts,boolean[] selected) {
        super();
        this.context = context;
        this.texts = texts;
        this.selected=selected;

    }

    @Override
    public int getCount() {
        // The row count comes from the text list alone, so a selection array shorter than the list
        // makes getView throw ArrayIndexOutOfBoundsException for the extra rows.
        return texts.size();
    }

    @Override
    public Objects getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * There is no bounds check, so position must be a valid index into the shared array.
     */
    public boolean getIsSelected(int position) {
        return selected[position];
    }

    public void setIsSelected(int position, boolean l) {
        selected[position] = l;
    }
    public static class ViewHolder {
        public final TextView content_tv;
        public final CheckBox cb;

        public ViewHolder(View view) {
            this.content_tv = (TextView) view.findViewById(R.id.score_item_tv);
            this.cb = (CheckBox) view.findViewById(R.id.score_item_cb);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder bagHolder = null;
        // A recycled row carries its ViewHolder in its tag, so the child views are looked up only
        // once for each inflated row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.score_item, null);
            bagHolder = new ViewHolder(convertView);
            convertView.setTag(bagHolder);
        } else {
            bagHolder = (ViewHolder) convertView.getTag();
        }

        bagHolder.content_tv.setText(texts.get(position));
        bagHolder.cb.setChecked(getIsSelected(position));
        // Both branches set the background on every bind, because a recycled row may still carry
        // the drawable of the other state.
        if (getIsSelected(position)) {
            convertView.setBackground(context.getResources().getDrawable(R.drawable.btn_main));
        } else {
            convertView.setBackground(context.getResources().getDrawable(R.drawable.sel_tran2half_frame));
        }
        return convertView;
    }

}
