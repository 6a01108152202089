/*
 * Wraps a single order read with Gson from the order_info key of a JSON response. getBean is the
 * only shown way to fill it, and order_info stays null when that key is missing.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

public class SecPayLiteOrderBean {
	public OrderBean order_info;
	
	public static SecPayLiteOrderBean getBean(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, SecPayLiteOrderBean.class);
	}
	
	public class OrderBean {
		public String order_code = "";
		public String car_no = "";
		public String gun_no = "";
		public String oil_name = "";
		public String create_time = "";
		public String orig_amt = "";
	}
}
