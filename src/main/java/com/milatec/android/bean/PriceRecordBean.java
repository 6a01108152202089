/*
 * Parses a list of application records with Gson; each record is an id and an apply time as
 * strings. The list starts empty and each field defaults to an empty string.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class PriceRecordBean {

	public ArrayList<PriceBean> items = new ArrayList<PriceRecordBean.PriceBean>();

	public static class PriceBean {
		/** 申请单号 **/
		public String id = "";// "1",

		/** 申请单时间 **/
		public String apply_time = "";// "2014-04-11 00:12:20",

		public static PriceBean getBean(String jsonString) {
			Gson gson = new Gson();
			return gson.fromJson(jsonString, PriceBean.class);
		}
	}

	/**
	 * 返回对象
	 */
	public static PriceRecordBean getBean(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, PriceRecordBean.class);
	}
}
