/*
 * Sizes a ListView to fit all its rows at once, and converts dp to px through DensityUtils.
 */
package com.milatec.android.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class LayoutUtils {

	/**
	 * 按所有子项的高度设置 ListView 的高度，用于嵌在 ScrollView 中的列表。A list without an
	 * adapter is left as it is.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its unconstrained
			// height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: three rows of 50 px with 2 px dividers give 150 + 2 * 2
		// = 154, and max keeps an empty list at 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * dp 转 px，同 DensityUtils.dpToPx
	 */
	public static int dip2px(Context context, int dp) {
		return DensityUtils.dpToPx(dp);
	}
}
