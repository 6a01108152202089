/*
 * Shows gift rows with an id, a name, a credit cost and an exchange button, and reports button
 * taps through OnButtonClickListener. The button is enabled only when the gift is in stock and the
 * user's credit covers its cost. Rows come from the inherited items list, filled through setData.
 */
package com.milatec.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.bean.GiftsBean;
import com.milatec.android.ui.BaseApplication;

public class GiftItemsAdapter extends BaseAdapterM {
    public int userCredit = 0;

    public GiftItemsAdapter(int userCredit) {
        this.userCredit = userCredit;
        // Obtained from the application instance, so the adapter needs no Context argument;
        // BaseApplication.getInstance() must already return an instance when this runs.
        inflater = (LayoutInflater) BaseApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class GiftItemHolder {
        public TextView idTv;
        public TextView titleTv;
        public TextView creditTv;
        public Button exchangeBtn;
    }

    public LayoutInflater inflater;

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        final int position = arg0;
        GiftItemHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_gift, null);
            holder = new GiftItemHolder();
            holder.idTv = (TextView) convertView.findViewById(R.id.item_id);
            holder.titleTv = (TextView) convertView.findViewById(R.id.item_title);
            holder.creditTv = (TextView) convertView.findViewById(R.id.item_credit);
            holder.exchangeBtn = (Button) convertView.findViewById(R.id.item_btn);

            convertView.setTag(holder);
        } else {
            holder = (GiftItemHolder) convertView.getTag();
        }

        // Rows are bound only when items is non-empty. Each element is cast to GiftsBean.GiftBean,
        // so setData must receive a list of that type or a ClassCastException follows.
        if (items != null && items.size() > 0) {
            GiftsBean.GiftBean bean = (GiftsBean.GiftBean) items.get(position);
            bindGift(holder,bean);
            bindButtonClick(holder,position);
        }
        return convertView;
    }

    public final void bindGift(GiftItemHolder holder, GiftsBean.GiftBean data) {
        holder.idTv.setText("" + data.gift_id);
        holder.titleTv.setText("" + data.gift_name);
        holder.creditTv.setText("" + data.gift_credit_cost);
        // There are three outcomes. In stock with enough credit shows "兑换" (exchange) and is
        // enabled; in stock with too little credit shows "积分不足" (insufficient points) and is
        // disabled; an is_enough of 0 or less shows "缺货" (out of stock) and is disabled. E.g.
        // userCredit 100, cost 120 and is_enough 1 give the disabled insufficient-points state.
        if(data.is_enough > 0) {
            if (userCredit >= data.gift_credit_cost) {
                holder.exchangeBtn.setText("兑换");
                holder.exchangeBtn.setEnabled(true);
            } else {
                holder.exchangeBtn.setText("积分不足");
                holder.exchangeBtn.setEnabled(false);
            }
        }else{
            holder.exchangeBtn.setText("缺货");
            holder.exchangeBtn.setEnabled(false);
        }
    }

    public final void bindButtonClick(GiftItemHolder holder,final int position){
        holder.exchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the row position with a fixed type of 0; taps are dropped while no
                // listener is set.
                if(listener!= null)
                    listener.onClick(view,position,0);
            }
        });
    }

    public OnButtonClickListener listener;

    public void setOnButtonClickListener(OnButtonClickListener listener){
        this.listener = listener;
    }
}
