package com.milatec.android.utils;

import com.milatec.android.utils.db.DbUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取值失败时返回默认值，不抛异常
 */
public class SafeJSONObject {

	/**
	 * A missing or mistyped key gives defaultValue and is written to the error log.
	 */
	public static String getString(JSONObject object, String key, String defaultValue) {
		try {
			return object.getString(key);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
			return defaultValue;
		}
	}

	/**
	 * A missing or mistyped key gives defaultValue and is written to the error log.
	 */
	public static int getInt(JSONObject object, String key, int defaultValue) {
		try {
			return object.getInt(key);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
			return defaultValue;
		}
	}

	/**
	 * Like getInt, but a missing key is expected and nothing is logged.
	 */
	public static int getIntWithoutError(JSONObject object, String key, int defaultValue) {
		try {
			return object.getInt(key);
		} catch (JSONException e) {
			return defaultValue;
		}
	}
}
