/*
 * Builds each summary block as a new vertical LinearLayout in getView. The block holds a title,
 * then a table between two 1px gray dividers when details exist, then any lines of str_items in
 * light black. The table has three or four columns depending on row_num, and each column's share
 * of the row follows its weight in column. Data comes in through getdata2Adapter, which copies the
 * list into BaseAdapterM and notifies; the one-argument constructor sets no data.
 */
package com.milatec.android.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.bean.OutWorkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 班结统计的分块表格：每项显示标题、表格（row_num 为 4 时四列，否则三列，列宽按 column 的比例）
 * 以及表格下的说明文字（str_items）。
 */
public class SummaryOutterAdapter extends BaseAdapterM<OutWorkBean.TabItems.Items> {
    public Context context;

    public SummaryOutterAdapter(Context context) {
        this.context = context;
    }

    public SummaryOutterAdapter(Context context, List<OutWorkBean.TabItems.Items> items) {
        this.context = context;
        getdata2Adapter(items);
    }

    /**
     * Shows items in place of the current ones.
     */
    public void getdata2Adapter(List<OutWorkBean.TabItems.Items> items) {
        // Copied, so the caller's later changes don't reach the adapter until the next call.
        setData(new ArrayList<OutWorkBean.TabItems.Items>(items));
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The rows differ in size and shape, so each one is built anew.
        OutWorkBean.TabItems.Items item = (OutWorkBean.TabItems.Items) getItem(position);
        int padding = dip2px(8);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp left and right, 8dp top and bottom.
        layout.setPadding(dip2px(16), padding, dip2px(16), padding);

        TextView titleText = new TextView(context);
        titleText.setTextAppearance(context, R.style.text_style);
        titleText.setText(item.title);
        layout.addView(titleText);

        // A null or empty details list leaves out the table and both dividers.
        if (item.details != null && item.details.size() > 0) {
            layout.addView(newDivider());
            int[] widths;
            // Any row_num other than 4 gives three columns, and t4 of each detail is then not
            // shown. column must not be null whenever details exist.
            if (item.row_num == 4) {
                widths = new int[]{item.column.t1, item.column.t2, item.column.t3, item.column.t4};
            } else {
                widths = new int[]{item.column.t1, item.column.t2, item.column.t3};
            }
            for (OutWorkBean.TabItems.Items.Details details : item.details) {
                // All four texts are gathered, but only the first widths.length are placed.
                String[] cells = new String[]{details.t1, details.t2, details.t3, details.t4};
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                // Half of the 8dp padding, so about 4dp above and below each table row.
                row.setPadding(0, padding / 2, 0, padding / 2);
                for (int i = 0; i < widths.length; i++) {
                    TextView cell = new TextView(context);
                    cell.setText(cells[i]);
                    cell.setTextColor(context.getResources().getColor(R.color.black));
                    // The first column is aligned left and the others right.
                    cell.setGravity(i == 0 ? Gravity.LEFT : Gravity.RIGHT);
                    // A width of 0 from the server would hide the column, so all columns then
                    // share the row equally.
                    float weight = widths[i] > 0 ? widths[i] : 1;
                    // For example, weights 3, 0 and 1 become 3, 1 and 1, so the first column takes
                    // three fifths of the row width.
                    row.addView(cell, new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, weight));
                }
                layout.addView(row);
            }
            layout.addView(newDivider());
        }

        if (item.str_items != null) {
            for (String str : item.str_items) {
                TextView strText = new TextView(context);
                strText.setText(str);
                strText.setTextColor(context.getResources().getColor(R.color.light_black));
                layout.addView(strText);
            }
        }
        return layout;
    }

    public final View newDivider() {
        View divider = new View(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.gray_10));
        // Height 1 is one raw pixel, not dp.
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return divider;
    }

    public final int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 8dp at density 1.5 gives 8 * 1.5 + 0.5 = 12.5, which truncates to 12 px; adding 0.5
        // before the cast rounds to the nearest pixel.
        return (int) (dpValue * scale + 0.5f);
    }
}
