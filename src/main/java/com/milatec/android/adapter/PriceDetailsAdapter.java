/*
 * Lists oil prices on top of BaseAdapterM. The list is copied when the adapter is built, and one
 * hasNextPrice flag applies to all rows. getView reuses convertView with a tagged ViewHolder, sets
 * the name and current price, and shows or hides the third column according to that flag.
 */
package com.milatec.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.bean.ModifyPriceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 油价列表：油品名称、当前挂牌价；有下次调价（hasNextPrice 为 1）时第三列显示调整后的价格。
 * Rows use the item_oil_price_bottom layout (oil_price_tv1..3).
 */
public class PriceDetailsAdapter extends BaseAdapterM<ModifyPriceBean.PriceItemBean> {
    public Context context;
    public int hasNextPrice;

    public PriceDetailsAdapter(Context context, List<ModifyPriceBean.PriceItemBean> items, int hasNextPrice) {
        this.context = context;
        this.hasNextPrice = hasNextPrice;
        // A copy is handed to setData, so later changes to the caller's list don't reach the
        // adapter.
        setData(new ArrayList<ModifyPriceBean.PriceItemBean>(items));
    }

    public static class ViewHolder {
        public final TextView nameTv;
        public final TextView priceTv;
        public final TextView nextPriceTv;

        public ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.oil_price_tv1);
            priceTv = (TextView) view.findViewById(R.id.oil_price_tv2);
            nextPriceTv = (TextView) view.findViewById(R.id.oil_price_tv3);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored as the view's tag when the view is made and read back on reuse, so
        // the findViewById calls run once per row view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_oil_price_bottom, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ModifyPriceBean.PriceItemBean bean = (ModifyPriceBean.PriceItemBean) getItem(position);
        holder.nameTv.setText(bean.oil_name);
        holder.priceTv.setText(bean.oil_price);
        // Any value other than 1, 0 included, hides the column; both branches set visibility
        // because a reused view may have the other one.
        if (hasNextPrice == 1) {
            holder.nextPriceTv.setVisibility(View.VISIBLE);
            holder.nextPriceTv.setText(bean.next_oil_price);
        } else {
            holder.nextPriceTv.setVisibility(View.GONE);
        }
        return convertView;
    }
}
