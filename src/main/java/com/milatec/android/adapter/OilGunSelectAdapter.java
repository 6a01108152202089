/*
 * Shows gun numbers from a list of DataModel as selectable text cells, and keeps the selection in
 * the DataModel entries themselves. onBindViewHolder draws each cell from its entry's selected
 * flag and attaches the shared click and long-click listeners. setSelected and selectRangeChange
 * change the flags and redraw only cells whose flag actually changed. getSelectData returns the
 * same list, so the caller reads the selection from its entries.
 */
package com.milatec.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.bean.DataModel;

import java.util.List;

/**
 * 油枪选择格子：每格显示油枪号，选中的格子绿框绿字。
 * The click listeners get the cell view; the caller finds its position through the RecyclerView.
 */
public class OilGunSelectAdapter extends RecyclerView.Adapter<OilGunSelectAdapter.GunHolder> {
    public Context context;
    public List<DataModel> items;
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;

    public OilGunSelectAdapter(Context context, List<DataModel> items) {
        this.context = context;
        this.items = items;
    }

    public static class GunHolder extends RecyclerView.ViewHolder {
        public final TextView gunText;

        public GunHolder(TextView view) {
            super(view);
            gunText = view;
        }
    }

    @Override
    public GunHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built with the adapter's own context, not the parent's.
        TextView gunText = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 12dp padding and 4dp margin in pixels, each rounded: at density 3.0 these give 36 px and
        // 12 px.
        int padding = (int) (12 * density + 0.5f);
        int margin = (int) (4 * density + 0.5f);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        gunText.setLayoutParams(lp);
        gunText.setGravity(Gravity.CENTER);
        gunText.setPadding(0, padding, 0, padding);
        gunText.setTextSize(18);
        return new GunHolder(gunText);
    }

    @Override
    public void onBindViewHolder(GunHolder holder, int position) {
        DataModel bean = items.get(position);
        holder.gunText.setText(bean.getGunNumber());
        // Both branches set background and color, since a recycled cell may still carry the other
        // state from its previous item.
        if (bean.isSelected()) {
            holder.gunText.setBackgroundResource(R.drawable.bg_green_frame);
            holder.gunText.setTextColor(context.getResources().getColor(R.color.green_main));
        } else {
            holder.gunText.setBackgroundResource(R.drawable.bg_tran_frame);
            holder.gunText.setTextColor(context.getResources().getColor(R.color.black));
        }
        // The listeners are attached on each bind, so a listener set later reaches a cell only
        // when that cell is bound again; a null listener clears the earlier one.
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnLongClickListener(longClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public boolean getSelected(int position) {
        return items.get(position).isSelected();
    }

    /**
     * Only a real change redraws the cell.
     */
    public void setSelected(int position, boolean selected) {
        if (items.get(position).isSelected() != selected) {
            items.get(position).setSelected(selected);
            notifyItemChanged(position);
        }
    }

    /**
     * Sets start..end (inclusive) to selected, e.g. from a drag over several cells.
     */
    public void selectRangeChange(int start, int end, boolean selected) {
        // If start is greater than end the loop does nothing. For (2, 5, true) it visits 2, 3, 4
        // and 5, and notifies only for cells that were not already selected.
        for (int i = start; i <= end; i++) {
            setSelected(i, selected);
        }
    }

    /**
     * The whole list, each entry with its current selection.
     */
    public List<DataModel> getSelectData() {
        // The adapter's own list, not a copy; changing its entries changes what the cells show at
        // their next bind.
        return items;
    }
}
