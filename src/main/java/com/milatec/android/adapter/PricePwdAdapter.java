/*
 * Lists oil names and prices from a list of string maps, copied once in the constructor and passed
 * to setData of BaseAdapterM. getView inflates item_oil_price only when there is no view to reuse,
 * and keeps the view's ViewHolder in its tag.
 */
package com.milatec.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milatec.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 改价确认框中的油价列表：每行油品名称（"oil_name"）和新挂牌价（"oil_price"）。
 * Rows use the item_oil_price layout (oil_price_tv1, oil_price_tv2).
 */
public class PricePwdAdapter extends BaseAdapterM<Map<String, String>> {
    public Context context;

    public PricePwdAdapter(Context context, List<Map<String, String>> items) {
        this.context = context;
        setData(new ArrayList<Map<String, String>>(items));
    }

    public static class ViewHolder {
        public final TextView nameTv;
        public final TextView priceTv;

        public ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.oil_price_tv1);
            priceTv = (TextView) view.findViewById(R.id.oil_price_tv2);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_oil_price, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast is unchecked; the constructor only accepts maps, so each item is one. A missing
        // key gives null from the standard maps, and the TextView then shows no text.
        Map<String, String> item = (Map<String, String>) getItem(position);
        holder.nameTv.setText(item.get("oil_name"));
        holder.priceTv.setText(item.get("oil_price"));
        return convertView;
    }
}
