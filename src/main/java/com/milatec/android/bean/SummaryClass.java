/*
 * Parsed from JSON with Gson. Missing keys keep their defaults, so sleep_sec is 1 and the strings
 * are "".
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

public class SummaryClass {
	public int sleep_sec = 1;
	public String str = "";
	public String class_id = "";
	public String start_time = "";
	public String end_time = "";
	
	public static SummaryClass getBean(String content) {
		Gson gson = new Gson();
		return gson.fromJson(content, SummaryClass.class);
	}
}
