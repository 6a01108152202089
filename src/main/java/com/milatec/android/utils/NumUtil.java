/*
 * Random wait times, dash-free UUIDs and decimal place counts.
 */
package com.milatec.android.utils;

import java.math.BigDecimal;
import java.util.Random;
import java.util.UUID;

public class NumUtil {

	private static Random random = new Random();

	/**
	 * 取 min 到 max（含）之间的随机数，用作毫秒等待时间
	 */
	public static long getRandomNum(int min, int max) {
		// The range is inclusive: (100, 300) calls nextInt(201), giving 100 to 300; max below min
		// throws IllegalArgumentException.
		return min + random.nextInt(max - min + 1);
	}

	/**
	 * 32 位不带横线的 UUID，用作客户端生成的订单号
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 小数位数，例如 12.345 得到 3，12.0 得到 0
	 */
	public static int getDecimalLen(double number) {
		// Negative scales, e.g. 1200.0 stripped to 1.2E+3, are clamped to 0.
		int scale = BigDecimal.valueOf(number).stripTrailingZeros().scale();
		return scale > 0 ? scale : 0;
	}
}
