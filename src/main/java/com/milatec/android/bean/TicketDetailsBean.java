/*
 * Describes one ticket by name and amount, plus a list of product items, each with an id, a name,
 * a URL and original and paid amounts, all decoded from JSON with Gson. getBean parses either the
 * whole ticket or one item, and getTestBean builds an item from its five arguments.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class TicketDetailsBean {
	public String ticket_name = "";
	public String ticket_amt = "";
	public ArrayList<TicketDetailsItemsBean> items = new ArrayList<TicketDetailsItemsBean>();
	
	public static TicketDetailsBean getBean(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, TicketDetailsBean.class);
	}
	
	public static class TicketDetailsItemsBean {
		public String prd_id = "";
		public String prd_name = "";
		public String prd_url = "";
		public String orig_amt = "";
		public String pay_amt = "";
		
		public static TicketDetailsItemsBean getBean(String jsonString) {
			Gson gson = new Gson();
			return gson.fromJson(jsonString, TicketDetailsItemsBean.class);
		}
		
		/**
		 * Arguments are stored as given, in the same order as the fields; a null argument is not
		 * replaced by "".
		 */
		public static TicketDetailsItemsBean getTestBean(String prd_id, String prd_name, String prd_url, String orig_amt, String pay_amt) {
			TicketDetailsItemsBean bean = new TicketDetailsItemsBean();
			bean.prd_id = prd_id;
			bean.prd_name = prd_name;
			bean.prd_url = prd_url;
			bean.orig_amt = orig_amt;
			bean.pay_amt = pay_amt;
			return bean;
		}
	}
}
