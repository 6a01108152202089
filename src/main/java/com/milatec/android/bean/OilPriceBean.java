/*
 * Converts a station's prices for four fuel grades to and from JSON with Gson. Every field
 * defaults to an empty string, so a grade that was never set is written as "" rather than left
 * out.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

public class OilPriceBean {
	
	public String  st_name = "";

	/** 93#**/
	public String  oil93 = "";
	
	/** 97#**/
	public String  oil97  = "";

	/** 98#**/
	public String  oil98  = "";

	/** 0#号**/
	public String  oil0 = "";

	public static  OilPriceBean getBean(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, OilPriceBean.class);
	}

	
	/**
	 * 讲对象转换为Json
	 */
	public static String toJSON(OilPriceBean oilPriceBean) {
		Gson gson = new Gson();
		return gson.toJson(oilPriceBean);
	}
	
}
