/*
 * Holds helpers for the custom keyboard: one measures the bottom bar from window geometry, and the
 * other turns an EditText tag into a keyboard view.
 */
package com.milatec.android.utils.keyboardUtils;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Window;

/**
 * 键盘工具
 */
public class KeyboardUtils {

	/**
	 * 底部导航栏高度：屏幕实际高度减去窗口可见区域的底边，没有导航栏时为 0
	 */
	public static int getNavigationBarHeight(Window window) {
		Rect frame = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(frame);
		DisplayMetrics metrics = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		// Example: a real screen height of 1920 and a visible frame bottom of 1800 give 120.
		int height = metrics.heightPixels - frame.bottom;
		// The difference can come out negative, so it is clamped to 0.
		return height > 0 ? height : 0;
	}

	/**
	 * EditText 的 tag 为 digital、telephone 时的键盘，都是数字键盘。Any other tag throws
	 * IllegalArgumentException.
	 */
	public static IKeyboardView getKeyboardViewFromInputType(String raws, Window window) {
		// Calling equals on the constants sends a null tag to the throw.
		if (NumberInputType.INPUT_TYPE_DIGITAL.equals(raws)
				|| NumberInputType.INPUT_TYPE_TELEPHONE.equals(raws)) {
			return new NumberKeyboardView(window);
		}
		throw new IllegalArgumentException("unknown keyboard tag: " + raws);
	}
}
