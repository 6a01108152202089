/*
 * Converts between dp and px using the app-wide screen density. dpToPx rounds positive results to
 * the nearest pixel, dpToPxFloat keeps the fraction and pxToDp truncates.
 */
package com.milatec.android.utils;

import com.milatec.android.bean.ApplicationContext;

/**
 * 常用的单位转换
 */
public class DensityUtils {
	
	/**
	 * dp转px
	 */
	public static int dpToPx(int dpValue) {
		float scale = ApplicationContext.getInstance().getScreenDensity();
		// For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}
	
	
	
	public static float dpToPxFloat(float dpValue) {
		float scale = ApplicationContext.getInstance().getScreenDensity();
		return dpValue * scale;
	}
	
	
	/**
	 * px 转dp
	 */
	public static int pxToDp(int px){
		 float scale = ApplicationContext.getInstance().getScreenDensity();
		 return (int) (px / scale);
	}
}
