/*
 * Turns notification JSON into NotificationBean objects with Gson in three ways: from one object,
 * from an org.json JSONArray converted element by element, or from a JSON array string parsed in
 * one call. The class implements Serializable.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NotificationBean  implements Serializable {

	public int id;
	public String title;
	public String content;
	public int isread;
	public String url;
	public String time;

	public static NotificationBean getJson2Bean(String object) {
		Gson gson = new Gson();
		return gson.fromJson(object, NotificationBean.class);
	}

	public static List<NotificationBean> getJsonArray2BeanList(
			JSONArray jsonArray) {
		List<NotificationBean> list = new ArrayList<NotificationBean>();
		// Each element is turned back into a string with toString and parsed on its own. An
		// element whose get throws JSONException is logged and skipped, so the result can be
		// shorter than the input.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				list.add(new Gson().fromJson(jsonArray.get(i).toString(),
						NotificationBean.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static List<NotificationBean> getJsonArray2BeanList(
			String jsonArray) {
		Gson gson = new Gson();
		// The anonymous TypeToken keeps the generic element type, so Gson builds NotificationBean
		// elements rather than maps. Null or empty input returns null instead of a list.
		List<NotificationBean> list = gson.fromJson(jsonArray,
				new TypeToken<ArrayList<NotificationBean>>() {
				}.getType());
		return list;
	}

	/**
	 * Returns an object with every field at its Java default: 0 for id and isread, null for the
	 * strings.
	 */
	public static NotificationBean getTes() {
		NotificationBean n = new NotificationBean();
		return n;
	}
}
