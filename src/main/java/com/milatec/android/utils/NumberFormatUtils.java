/*
 * Formats amounts by delegating to Formater.formatNumberKeepTwo.
 */
package com.milatec.android.utils;

/**
 * 金额格式化
 */
public class NumberFormatUtils {

	/**
	 * 保留两位小数，例如 12.5 得到 "12.50"
	 */
	public static String format2Fration(double number) {
		return Formater.formatNumberKeepTwo(number);
	}
}
