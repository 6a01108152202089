/*
 * Parses text as a double and returns the caller's default when the text is null or not a number.
 */
package com.milatec.android.utils;

public class TransformUtils {

	/**
	 * 转为 double，null 或不是数字时返回 defaultValue
	 */
	public static double convertToDouble(String value, double defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
