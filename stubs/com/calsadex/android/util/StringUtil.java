// Stand-in for the device SDK's com.calsadex.android.util.StringUtil (hex formatting of byte ranges).
package com.calsadex.android.util;

public class StringUtil {

	/**
	 * Hex text of data[start..end), two digits a byte and no separators, e.g. {0x4e, 0x2d} gives
	 * "4e2d" (or "4E2D" with upperCase).
	 */
	public static String toHexString(byte[] data, int start, int end, boolean upperCase) {
		StringBuilder sb = new StringBuilder();
		for (int i = start; i < end; i++) {
			sb.append(String.format(upperCase ? "%02X" : "%02x", data[i] & 0xff));
		}
		return sb.toString();
	}
}
