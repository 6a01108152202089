package com.milatec.android.utils.net;

import com.milatec.android.net.ServerContactor;
import com.milatec.android.utils.db.DbUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 直接（不经任务队列）发送表单 POST，在调用线程上阻塞
 */
public class HttpRequestProxy {

	/**
	 * Each map entry becomes one form field, its value as String.valueOf (a JSONObject as its JSON
	 * text). Returns the response body, or null when the request fails (no network, timeout, HTTP
	 * error); the failure is written to the error log.
	 */
	public static String doPost(String url, Map<String, ?> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
		}
		try {
			return ServerContactor.getResponseStringWithHttpPost(url, pairs);
		} catch (ServerContactor.ServerException e) {
			DbUtils.exceptionHandler(e);
			return null;
		}
	}
}
