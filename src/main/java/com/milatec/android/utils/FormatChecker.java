package com.milatec.android.utils;

/**
 * 输入格式校验
 */
public class FormatChecker {

	/**
	 * 11 位手机号，1 开头、第二位 3 到 9
	 */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/**
	 * Same check as isPhoneNumber.
	 */
	public static boolean isMobileNO(String phone) {
		return isPhoneNumber(phone);
	}
}
