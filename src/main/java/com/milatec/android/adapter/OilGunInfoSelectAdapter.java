/*
 * Lists the entries of oilGunBean.items as tappable centered text cells, one per entry, each
 * showing gun_no with orig_amt and 元 on a second line. The adapter reads oilGunBean.items on every
 * bind and count, so a caller that changes that list must notify the adapter. Clicks pass the
 * cell's layout position to the listener from setOnItemClickListener, which is read at click time.
 */
package com.milatec.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.bean.OilGunBean;

/**
 * 挂枪信息选择：每格显示油枪（如 "95#-001"）和该枪的实收金额，点击回调位置。
 */
public class OilGunInfoSelectAdapter extends RecyclerView.Adapter<OilGunInfoSelectAdapter.GunInfoHolder> {
    public OilGunBean oilGunBean;
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OilGunInfoSelectAdapter(OilGunBean oilGunBean) {
        this.oilGunBean = oilGunBean;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class GunInfoHolder extends RecyclerView.ViewHolder {
        public final TextView infoText;

        public GunInfoHolder(TextView view) {
            super(view);
            infoText = view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public GunInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        TextView infoText = new TextView(context);
        // 12dp padding in pixels, rounded: at density 1.5, 12 * 1.5 + 0.5 = 18.5, which gives 18.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
        infoText.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        infoText.setGravity(Gravity.CENTER);
        infoText.setPadding(0, padding, 0, padding);
        // With one argument the size is in sp.
        infoText.setTextSize(16);
        infoText.setTextColor(context.getResources().getColor(R.color.black));
        infoText.setBackgroundResource(R.drawable.bg_tran_frame);
        return new GunInfoHolder(infoText);
    }

    @Override
    public void onBindViewHolder(GunInfoHolder holder, int position) {
        OilGunBean.InfoItemsBean bean = oilGunBean.items.get(position);
        // For example, gun_no "95#-001" and orig_amt "200.00" show as "95#-001" above "200.00元".
        holder.infoText.setText(bean.gun_no + "\n" + bean.orig_amt + "元");
    }

    @Override
    public int getItemCount() {
        return oilGunBean.items.size();
    }
}
