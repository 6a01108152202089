/*
 * Shows history rows in one of two layouts chosen by isExchangeMode: gift exchange records with an
 * id, a cost, a gift name and the exchange time, or credit records with an amount, a channel and a
 * time. Each row has a "补打" (reprint) button whose tap is reported through OnButtonClickListener
 * together with the record's exc_type. The button is hidden when hardware_type is NORMAL_PHONE.
 */
package com.milatec.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.bean.GiftRecordsBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.ui.BaseApplication;

public class GiftRecordItemsAdapter extends BaseAdapterM {

    public boolean isExchangeMode;

    public GiftRecordItemsAdapter(boolean isExchangeMode) {
        this.isExchangeMode = isExchangeMode;
    }

    public class GiftRecordItemHolder {
        public TextView idTv;
        public TextView titleTv;
        public TextView contentTv;
        public Button retryBtn;
    }

    /**
     * Initialised as a field, before the constructor body runs, so BaseApplication.getInstance()
     * must be available when the adapter is created.
     */
    public LayoutInflater inflater = (LayoutInflater) BaseApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    /**
     * Switching mode changes only how rows are bound next time; call notifyDataSetChanged to
     * redraw rows already on screen.
     */
    public void setType(boolean isExchangeMode){
        this.isExchangeMode = isExchangeMode;
    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        final int position = arg0;
        GiftRecordItemHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_gift_record_item, null);
            holder = new GiftRecordItemHolder();
            holder.idTv = (TextView) convertView.findViewById(R.id.tv_id);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder.retryBtn = (Button) convertView.findViewById(R.id.btn_second);

            convertView.setTag(holder);
        } else {
            holder = (GiftRecordItemHolder) convertView.getTag();
        }

        // Elements are cast to GiftRecordsBean.GiftBriefBean. With an empty list the row stays
        // unbound and the button gets no new listener.
        if (items != null && items.size() > 0) {
            GiftRecordsBean.GiftBriefBean data = (GiftRecordsBean.GiftBriefBean) items.get(position);
            bindRecord(holder, data);
            bindRetryClick(holder, position,data.exc_type);
        }
        if(VConsts.hardware_type == VConsts.NORMAL_PHONE){
            holder.retryBtn.setVisibility(View.GONE);
        }
        return convertView;
    }

    public final void bindRecord(GiftRecordItemHolder holder, GiftRecordsBean.GiftBriefBean data) {

        holder.retryBtn.setText("补打");
        // Every view is set in both modes, with idTv cleared in credit mode, because recycled rows
        // may still hold text from the other mode. E.g. gift_credit_cost 50 and gift_name "Cup"
        // show as "50积分 Cup".
        if (isExchangeMode) {
            holder.idTv.setText(""+data.exc_id);
            holder.titleTv.setText(data.gift_credit_cost+"积分 "+data.gift_name);
            holder.contentTv.setText(""+data.exc_time);
        } else {
            holder.idTv.setText("");
            holder.titleTv.setText(data.credit+"积分 "+data.credit_channel);
            holder.contentTv.setText("" + data.credit_time);
        }
    }

    public final void bindRetryClick(GiftRecordItemHolder holder, final int position,final int type){
        holder.retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onClick(view,position,type);
                }
            }
        });
    }

    public OnButtonClickListener listener;

    public void setOnButtonClickListener(OnButtonClickListener listener){
        this.listener = listener;
    }
}
