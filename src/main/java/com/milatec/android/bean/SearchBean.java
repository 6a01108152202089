/*
 * Holds one search response decoded from JSON with Gson, with two result lists: InsPayItemsBean
 * records under inspay_items and GroupItemsBean records under gpn_items. The outer getBean parses
 * a whole response, while each nested class's getBean parses a single record. getTestBean builds a
 * sample with one record in each list. Gson builds these classes through their no-argument
 * constructors, so any key missing from the JSON leaves its field at the initializer value:
 * strings stay "" and ints stay 0.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SearchBean {
	/**
	 * Filled from the JSON key of the same name, because Gson matches field names exactly;
	 * renaming a field stops that key from being read.
	 */
	public ArrayList<InsPayItemsBean> inspay_items = new ArrayList<InsPayItemsBean>();
	public ArrayList<GroupItemsBean> gpn_items = new ArrayList<GroupItemsBean>();
	
	/**
	 * Returns null when jsonString is null or empty. A JSON null for either key replaces the
	 * initialized empty list with null.
	 */
	public static SearchBean getBean(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, SearchBean.class);
	}
	
	/**
	 * Each list gets exactly one record with oil_type 92 and oil_amount "23.83"; every other field
	 * keeps its default.
	 */
	public static SearchBean getTestBean() {
		SearchBean bean = new SearchBean();
		bean.inspay_items.add(InsPayItemsBean.getTestBean(92, "23.83"));
		bean.gpn_items.add(GroupItemsBean.getTestBean(92, "23.83"));
		return bean;
	}
	
	/**
	 * 团购搜索结果bean
	 */
	public static class GroupItemsBean {
		public int oil_type = 0;
		public String oil_amount = "";
		public int gpn_type = 0;
		public String orig_sell_price = "";
		public String order_price = "";
		public String gpn_password = "";
		public String verify_time = "";
		public String order_code = "";
		public String station_name = "";
		public String status = "";
		
		/**
		 * Parses a single group record from one item's JSON rather than from a full search
		 * response.
		 */
		public static GroupItemsBean getBean(String jsonString) {
			Gson gson = new Gson();
			return gson.fromJson(jsonString, GroupItemsBean.class);
		}
		
		public static GroupItemsBean getTestBean(int oil_type, String oil_amt) {
			GroupItemsBean bean = new GroupItemsBean();
			bean.oil_type = oil_type;
			bean.oil_amount = oil_amt;
			return bean;
		}
	}
	
	public static class InsPayItemsBean {
		public int oil_type = 0;
		public String oil_amount = "";
		public int oil_gun = 0;
		public String orig_price = "";
		public String settle_price = "";
		public String order_time = "";
		public String order_code = "";
		public String station_name = "";
		public String bill_title = "";
		public String orig_sell_price = "";
		public String wcc_sell_price = "";
		public String pay_amt = "";
		public String extra_favor = "";
		public String order_price = "";
		public String status = "";
		public int has_retails = 0;
		public int has_product = 0;
		public String verify_time = "";
		public String remark = "";
		public String car_type = "";
		public String compy = "";
		public String vip_amt = "";
		public String car_amt = "";
		public String scan_amt = "";
		public String time_amt = "";
		public String chnl_prc = "";
		public String chnl = "";
		public String label_1 = "";
		public String label_2 = "";
		public int disable_refund = 0;
		public int refund_status = 0;
		
		public static InsPayItemsBean getBean(String jsonString) {
			Gson gson = new Gson();
			return gson.fromJson(jsonString, InsPayItemsBean.class);
		}
		
		public static InsPayItemsBean getTestBean(int oil_type, String oil_amt) {
			InsPayItemsBean bean = new InsPayItemsBean();
			bean.oil_type = oil_type;
			bean.oil_amount = oil_amt;
			return bean;
		}
	}
}
