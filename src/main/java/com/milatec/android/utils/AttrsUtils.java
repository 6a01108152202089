package com.milatec.android.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 按名字读取布局中的属性值。Names are matched without their namespace, so "text" finds
 * android:text and "text_pre" finds app:text_pre.
 */
public class AttrsUtils {

	/**
	 * 属性的原始值：引用为 "@" 加十进制资源 id，例如 "@2131099700"。Absent gives null.
	 */
	public static String getAttrs(Context context, AttributeSet attrs, String name) {
		if (attrs == null) {
			return null;
		}
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			if (name.equals(attrs.getAttributeName(i))) {
				return attrs.getAttributeValue(i);
			}
		}
		return null;
	}

	/**
	 * 文字属性：字符串资源引用取出资源中的文字，其它原样返回。Absent gives null.
	 */
	public static String getAttrsString(Context context, AttributeSet attrs, String name) {
		String value = getAttrs(context, attrs, name);
		if (value != null && value.startsWith("@")) {
			return context.getString(Integer.parseInt(value.substring(1)));
		}
		return value;
	}

	/**
	 * Same as getAttrsString; used for the app's own attributes.
	 */
	public static String getAttrsStringM(Context context, AttributeSet attrs, String name) {
		return getAttrsString(context, attrs, name);
	}
}
