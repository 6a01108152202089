/*
 * Carries a list of nested TimeBean records to and from JSON with Gson. getBean parses,
 * getJsonString serializes, and getTestBean fills the list with five samples whose class_time
 * comes from DateTime.getTimeString().
 */
package com.milatec.android.bean;

import com.google.gson.Gson;
import com.milatec.android.utils.DateTime;

import java.util.ArrayList;

public class SummaryBean {
	public ArrayList<TimeBean> items = new ArrayList<TimeBean>();
	
	public static SummaryBean getBean(String content) {
		Gson gson = new Gson();
		return gson.fromJson(content, SummaryBean.class);
	}
	
	public static SummaryBean getTestBean() {
		SummaryBean bean = new SummaryBean();
		// Each of the five items calls DateTime.getTimeString() separately, so their class_time
		// values can differ.
		for (int i = 0; i < 5; i++) {
			bean.items.add(TimeBean.getTestBean());
		}
		return bean;
	}
	
	public String getJsonString() {
		Gson gson = new Gson();
		// Gson.toJson already returns a String, so toString() returns the same text.
		return gson.toJson(this).toString();
	}
	
	public static class TimeBean {
		public String class_time = "";
		public String account = "";
		public String class_time_start = "";
		public String id = "";
		public String class_name = "";
		public String user_id = "";
		
		public static TimeBean getBean(String content) {
			Gson gson = new Gson();
			return gson.fromJson(content, TimeBean.class);
		}
		
		public static TimeBean getTestBean() {
			TimeBean bean = new TimeBean();
			bean.class_time = DateTime.getTimeString();
			return bean;
		}
		
		public String getJsonString() {
			Gson gson = new Gson();
			return gson.toJson(this).toString();
		}
	}
}
