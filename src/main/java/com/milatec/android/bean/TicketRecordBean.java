/*
 * Holds a list of ticket records parsed from JSON with Gson. Each TicketItemsBean carries string
 * fields plus a list of product strings.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TicketRecordBean {
	public ArrayList<TicketItemsBean> items = new ArrayList<TicketItemsBean>();
	
	public static TicketRecordBean getBean(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, TicketRecordBean.class);
	}
	
	public static class TicketItemsBean {
		public String ticket_name = "";
		public String time = "";
		public String ticket_amt = "";
		public String ticket_code = "";
		/**
		 * Unlike the other fields this defaults to null, so callers must null-check it when the
		 * JSON has no products key.
		 */
		public List<String> products = null;
		public String orig_amt = "";
		public String pay_amt = "";
		public String st_name = "";
		public String bill_title = "";
		public String opera_name = "";
		
		public static TicketItemsBean getBean(String jsonString) {
			Gson gson = new Gson();
			return gson.fromJson(jsonString, TicketItemsBean.class);
		}
	}
}
