/*
 * Wraps a single time string for JSON round trips with Gson; getTestBean supplies a fixed sample
 * in yyyy-MM-dd HH:mm:ss form.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

public class TimeBean {
	public String time = "";
	
	public static TimeBean getBean(String content) {
		Gson gson = new Gson();
		return gson.fromJson(content, TimeBean.class);
	}
	
	public static TimeBean getTestBean() {
		TimeBean bean = new TimeBean();
		bean.time = "2014-12-19 11:50:55";
		return bean;
	}
	
	public String getJsonString() {
		Gson gson = new Gson();
		return gson.toJson(this).toString();
	}
}
