/*
 * Shows a four-column table in a RecyclerView, one LineBean per row. Each holder builds its views
 * in code: a vertical root with an empty top container, a row of four equal-width centered black
 * cells, and an empty bottom container. onBindViewHolder fills the cells from first to fourth and
 * calls drawLine for both containers. drawLine clears each container and refills it, so a recycled
 * row never keeps the lines of its previous item.
 */
package com.milatec.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.bean.LineBean;

import java.util.List;

/**
 * 油枪统计表：每行四列文字（枪号、油品、笔数、金额），行上下可带分隔线
 * （0 无线，1 单实线，2 双实线）。
 */
public class OilGunAdapter extends RecyclerView.Adapter<OilGunAdapter.LineHolder> {
    public List<LineBean> items;

    public OilGunAdapter(List<LineBean> items) {
        this.items = items;
    }

    /**
     * Shows lines in place of the current rows.
     */
    public void setItems(List<LineBean> lines) {
        // The list is swapped, not copied; notifyDataSetChanged makes every visible row bind
        // again.
        this.items = lines;
        notifyDataSetChanged();
    }

    public static class LineHolder extends RecyclerView.ViewHolder {
        public final LinearLayout topLine;
        public final LinearLayout bottomLine;
        public final TextView[] cells = new TextView[4];

        public LineHolder(LinearLayout view) {
            super(view);
            Context context = view.getContext();
            topLine = new LinearLayout(context);
            topLine.setOrientation(LinearLayout.VERTICAL);
            view.addView(topLine);

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // 6dp converted to pixels and rounded: at density 2.0, 6 * 2.0 + 0.5 = 12.5, which
            // truncates to 12 px.
            int padding = (int) (6 * context.getResources().getDisplayMetrics().density + 0.5f);
            row.setPadding(0, padding, 0, padding);
            for (int i = 0; i < cells.length; i++) {
                cells[i] = new TextView(context);
                cells[i].setGravity(Gravity.CENTER);
                cells[i].setTextColor(context.getResources().getColor(R.color.black));
                // Width 0 with weight 1 for each of the four cells splits the row into equal
                // quarters, whatever the text length.
                row.addView(cells[i], new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            view.addView(row);

            bottomLine = new LinearLayout(context);
            bottomLine.setOrientation(LinearLayout.VERTICAL);
            view.addView(bottomLine);
        }
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout view = new LinearLayout(parent.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LineHolder(view);
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        LineBean line = items.get(position);
        holder.cells[0].setText(line.first);
        holder.cells[1].setText(line.second);
        holder.cells[2].setText(line.third);
        holder.cells[3].setText(line.fourth);
        drawLine(holder.topLine, line.topLine);
        drawLine(holder.bottomLine, line.bottomLine);
    }

    /**
     * 0 leaves the container empty, 1 puts one 1px line in it, 2 two lines 2px apart.
     */
    public final void drawLine(LinearLayout container, int type) {
        // Cleared first because the same containers are reused when rows are recycled.
        container.removeAllViews();
        Context context = container.getContext();
        // Any type above 2 still draws two lines, and 0 or a negative type draws none. For type 2
        // the loop runs i = 0 and i = 1, giving a 1px line, a 2px gap and a second 1px line.
        for (int i = 0; i < type && i < 2; i++) {
            View line = new View(context);
            line.setBackgroundColor(context.getResources().getColor(R.color.black));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            if (i > 0) {
                lp.topMargin = 2;
            }
            container.addView(line, lp);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
