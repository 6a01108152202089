package com.milatec.android.utils;

public class FormatUtils {

	/**
	 * 去掉小数末尾的 0，例如 "30.50" 得到 "30.5"，"30.00" 得到 "30"。Text without a decimal point,
	 * and null, are returned unchanged.
	 */
	public static String removeZero(String number) {
		if (number == null || number.indexOf('.') < 0) {
			return number;
		}
		return number.replaceAll("0+$", "").replaceAll("\\.$", "");
	}

	/**
	 * 不保留小数，四舍五入，例如 33.6 得到 "34"
	 */
	public static String format_0fra(double number) {
		return String.format("%.0f", number);
	}
}
