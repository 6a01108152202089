/*
 * Parses a JSON reply and reports whether it is an error. Any status other than 200 toasts the
 * info text and returns true; status 200 returns false.
 */
package com.milatec.android.utils;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonInterface {
	public static String STATUS_FIELD = "status";
	public static String INFO_FIELD = "info";
	public static String DATA_FIELD = "data";

	public static boolean judgeOk(Context context, String jsonstr) throws JSONException {
		// Malformed JSON, or a missing status or info key, throws JSONException to the caller.
		JSONObject obj = new JSONObject(jsonstr);
		int status = obj.getInt(CommonInterface.STATUS_FIELD);
		// 有错误,提示错误信息
		if (status != 200) {
			String info = obj.getString(CommonInterface.INFO_FIELD);
			Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
}
