/*
 * Shows toasts in four forms: plain short or long ones built by Toast.makeText, a short one moved
 * toward the top, and centred long ones whose view comes from buildView. toastCustom and
 * toastBigCustom differ only in the title they pass, and toastCustom passes null so its panel has
 * no title line.
 */
package com.milatec.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示工具。Every method shows the toast on the calling thread, so callers off the main thread
 * post to a Handler first.
 */
public class ToastUtils {

	public static void toastShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toastShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void toastLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void toastLong(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示在屏幕上方的短提示
	 */
	public static void toastShortTop(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// The offset is measured downward from the top edge and comes from
		// DensityUtils.dpToPx(80), so the gap follows that helper's conversion.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dpToPx(80));
		toast.show();
	}

	/**
	 * 该类小票在设置中关闭了打印
	 */
	public static void toastNoPrint(Context context) {
		toastShort(context, "该类小票已设置为不打印，可在设置中开启");
	}

	/**
	 * 屏幕中间的大字长提示
	 */
	public static void toastCustom(Context context, String msg) {
		// A Toast made with the constructor has no view of its own, so setView has to run before
		// show.
		Toast toast = new Toast(context);
		toast.setView(buildView(context, null, msg));
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * 屏幕中间带标题的大字长提示
	 */
	public static void toastBigCustom(Context context, String title, String msg) {
		Toast toast = new Toast(context);
		toast.setView(buildView(context, title, msg));
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * White text on a dark panel; the title line is left out when title is null.
	 */
	private static LinearLayout buildView(Context context, String title, String msg) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = DensityUtils.dpToPx(20);
		layout.setPadding(padding, padding, padding, padding);
		// The colour is ARGB, so the top byte 0xCC makes the black panel partly transparent.
		layout.setBackgroundColor(0xCC000000);
		if (title != null) {
			TextView titleView = new TextView(context);
			titleView.setTextColor(Color.WHITE);
			// Sizes are in sp, so they follow the user's font scale, and the 24 sp title stays
			// larger than the 20 sp message.
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			titleView.setGravity(Gravity.CENTER);
			titleView.setText(title);
			layout.addView(titleView);
		}
		TextView msgView = new TextView(context);
		msgView.setTextColor(Color.WHITE);
		msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		msgView.setGravity(Gravity.CENTER);
		msgView.setText(msg);
		layout.addView(msgView);
		return layout;
	}
}
