/*
 * Shows a list of StatusSelectBean as centered text cells. Checked options get a green frame and
 * green text, and the others a transparent frame and black text. The adapter only reads the
 * checked flags. A click passes the cell's layout position to the listener from
 * setOnItemClickListener, which is read at click time.
 */
package com.milatec.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.bean.StatusSelectBean;

import java.util.List;

/**
 * 订单状态单选：每格显示状态文字，选中项绿框绿字。
 * The caller updates the checked flags on click and then notifies.
 */
public class StatusSelectAdapter extends RecyclerView.Adapter<StatusSelectAdapter.StatusHolder> {
    public List<StatusSelectBean> items;
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public StatusSelectAdapter(List<StatusSelectBean> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class StatusHolder extends RecyclerView.ViewHolder {
        public final TextView contentText;

        public StatusHolder(TextView view) {
            super(view);
            contentText = view;
            // Attached once per holder; the position is read at click time, so a recycled cell
            // reports the row it shows now.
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
    public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        TextView contentText = new TextView(context);
        // 12dp in pixels, rounded: at density 2.0, 12 * 2.0 + 0.5 = 24.5, which gives 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
        contentText.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentText.setGravity(Gravity.CENTER);
        contentText.setPadding(0, padding, 0, padding);
        contentText.setTextSize(16);
        return new StatusHolder(contentText);
    }

    @Override
    public void onBindViewHolder(StatusHolder holder, int position) {
        StatusSelectBean bean = items.get(position);
        // Colors come from the cell's own context, since this adapter holds no context.
        Context context = holder.contentText.getContext();
        holder.contentText.setText(bean.getContent());
        // Both states set background and text color, so a recycled cell drops the look of its
        // previous item.
        if (bean.isChecked()) {
            holder.contentText.setBackgroundResource(R.drawable.bg_green_frame);
            holder.contentText.setTextColor(context.getResources().getColor(R.color.green_main));
        } else {
            holder.contentText.setBackgroundResource(R.drawable.bg_tran_frame);
            holder.contentText.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
