/*
 * Shows ticket product items, each with an image, texts and a checkbox, and tracks the checks in
 * two places: a static position-to-Boolean map and the instance list of chosen product ids
 * returned by getData. The constructor replaces the static map and seeds it through initSelection.
 * A checkbox click flips the map entry for its position and adds or removes the id shown in that
 * row, and getView redraws each box from the map. Because the map is static, creating another
 * adapter resets the state that every instance reads.
 */
package com.milatec.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.bean.TicketDetailsBean;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.hexiao.TicketHexiaoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TicketHeXiaoAdapter extends BaseAdapter {
    /**
     * Holds the chosen product ids. Adding skips a duplicate, and removal matches the text in the
     * row's id view.
     */
    public List<String> mList = new ArrayList<String>();
    public static HashMap<Integer, Boolean> selectionMap;
    public List<TicketDetailsBean.TicketDetailsItemsBean> details;
    public Context context;

    public static HashMap getSelectionMap() {
        return selectionMap;
    }

    public TicketHeXiaoAdapter(Context context, List<TicketDetailsBean.TicketDetailsItemsBean> mDetailsItemsBeen) {
        this.details = mDetailsItemsBeen;
        this.context = context;
        selectionMap = new HashMap<Integer, Boolean>();
        initSelection();
    }

    public final void initSelection() {
        // A single item starts checked, with its id already in mList. Otherwise each index gets
        // false, so every position has an entry to unbox later. An empty list adds nothing.
        if (details.size() == 1) {
            getIsSelected().put(0, true);
            mList.add(details.get(0).prd_id);
        } else
            for (int i = 0; i < details.size(); i++) {
                getIsSelected().put(i, false);
            }
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public ImageView prd_imv;
        public CheckBox cb;
        public TextView prd_id_tv, prd_content_tv, prd_orig_amt_tv, prd_pay_amt_tv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.ticket_prd_items, null);

            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.prd_cb);
            holder.prd_imv = (ImageView) convertView.findViewById(R.id.prd_imv);
            holder.prd_id_tv = (TextView) convertView.findViewById(R.id.prd_id_tv);
            holder.prd_content_tv = (TextView) convertView.findViewById(R.id.prd_content_tv);
            holder.prd_orig_amt_tv = (TextView) convertView.findViewById(R.id.prd_orig_amt_tv);
            holder.prd_pay_amt_tv = (TextView) convertView.findViewById(R.id.prd_pay_amt_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BaseApplication.imageLoader.displayImage(details.get(position).prd_url, holder.prd_imv, BaseApplication.options);
        holder.prd_id_tv.setText(details.get(position).prd_id);

        holder.prd_content_tv.setText(details.get(position).prd_name);
        holder.prd_orig_amt_tv.setText("￥" + details.get(position).pay_amt + "元");

        holder.prd_pay_amt_tv.setText("￥" + details.get(position).orig_amt + "元");
        holder.prd_pay_amt_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // A new listener is set on each bind and replaces the one from a recycled row, so it
        // captures the current position and holder.
        holder.cb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                TicketHexiaoActivity.stringList = null;
                // Unboxing throws NullPointerException for a position with no entry. Example: with
                // three items, a first click on row 1 reads false, stores true and appends row 1's
                // id text.
                if ((Boolean) getSelectionMap().get(position)) {
                    getSelectionMap().put(position, false);
                    // Stores back the same map object, so in effect the static field does not
                    // change.
                    setIsSelected(getSelectionMap());
                    mList.remove(holder.prd_id_tv.getText().toString());
                } else {
                    getSelectionMap().put(position, true);
                    setIsSelected(getSelectionMap());
                    if (!mList.contains(holder.prd_id_tv.getText().toString())) {
                        mList.add(holder.prd_id_tv.getText().toString());
                    }
                }

            }
        });
        // setChecked does not fire the OnClickListener, so this redraw leaves mList alone.
        holder.cb.setChecked(getIsSelected().get(position));

        return convertView;
    }


    public HashMap<Integer, Boolean> getIsSelected() {
        return selectionMap;
    }

    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        TicketHeXiaoAdapter.selectionMap = isSelected;
    }

    public List<String> getData() {
        return mList;
    }
}
