/*
 * Groups the identifiers and keys that configure push messaging and speech synthesis as constants
 * in one interface, so every class that references them reads the same values without creating an
 * instance.
 */
package com.milatec.android.consts;

public interface AppConsts {

	public static final String PUSH_API_KEY = "PUSH_API_KEY_PLACEHOLDER";
	// 小米推送key
	public static final String MI_PUSH_APP_ID = "MI_PUSH_APP_ID_PLACEHOLDER";
	public static final String MI_PUSH_APP_KEY = "MI_PUSH_APP_KEY_PLACEHOLDER";
	// 百度推送key和语音合成key
	public static final String BAIDU_PUSH_API_KEY = "BAIDU_PUSH_API_KEY_PLACEHOLDER";
	public static final String BAIDU_SPEECHSYNTHESIZER_APP_ID = "BAIDU_SPEECHSYNTHESIZER_APP_ID_PLACEHOLDER";
	public static final String BAIDU_SPEECHSYNTHESIZER_API_KEY = "BAIDU_SPEECHSYNTHESIZER_API_KEY_PLACEHOLDER";
	public static final String BAIDU_SPEECHSYNTHESIZER_SECRET_KEY = "BAIDU_SPEECHSYNTHESIZER_SECRET_KEY_PLACEHOLDER";


}
