/*
 * Lists set items as single text rows, colours the selected ones green, and forwards a tap on a
 * row's text to an OnContentClick listener with that row's position.
 */
package com.milatec.android.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.bean.CarSetBean;

import java.util.List;
import java.util.Objects;

public class EnterCarInfoSetAdapter extends BaseAdapter {
    public final Context context;
    public List<CarSetBean.SetItemsBean> beans;

    public OnContentClick listener;

    public void setOnContentClick(OnContentClick listener) {
        this.listener = listener;
    }

    public EnterCarInfoSetAdapter(Context context, List<CarSetBean.SetItemsBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    /**
     * getItem always returns null and getItemId always 0, so callers work from beans and from the
     * position passed to onTitleClick.
     */
    @Override
    public Objects getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_tv, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Both branches set a colour because the view may be recycled from a row in the other
        // state; only an is_select value of exactly 1 counts as selected.
        if (beans.get(position).is_select == 1) {
            viewHolder.content_tv.setTextColor(ContextCompat.getColor(context, R.color.new_green_main));
        } else {
            viewHolder.content_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        viewHolder.content_tv.setText(beans.get(position).title);
        bindContentClick(viewHolder, position, 2);
        return view;
    }

    /**
     * Sets a new listener on every bind so the captured position matches the current row. The
     * listener field is read when the click happens, so a listener set after binding still
     * receives the tap, and while it is null the tap does nothing.
     */
    public final void bindContentClick(ViewHolder holder, final int position, int type) {
        holder.content_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTitleClick(position);
                }
            }
        });
    }

    public static class ViewHolder {
        public final TextView content_tv;

        public ViewHolder(View view) {
            content_tv = (TextView) view.findViewById(R.id.tv);
        }
    }

    public interface OnContentClick {
        void onTitleClick(int position);
    }
}
