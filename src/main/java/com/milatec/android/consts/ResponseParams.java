/*
 * Holds string values for update level and token failure, plus two numeric status codes, 555 and
 * 556.
 */
package com.milatec.android.consts;

public interface ResponseParams {

	public static final String IMPORTANT_UPDATE = "important";
	public static final String GENERAL_UPDATE = "general";
	public static final String NO_UPDATE = "no";
	public static final String TOKEN_FAIL = "tokenfail";

	public static final int DECODE_FAIL = 555; // 转码失败
	public static final int SYSTEM_UNDER_MAINTANENCE = 556; //系统维护
}
