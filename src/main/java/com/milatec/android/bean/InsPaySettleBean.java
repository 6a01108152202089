/*
 * Holds a settlement summary parsed from JSON with Gson. It has totals for oil, orders and money,
 * overall and per group (vip, third, refunded, vipgrade), plus printer text lines and per-group
 * item lists. getBean parses the text and sorts four of the lists with InspaySettleComparator, and
 * getTestBean builds sample totals and lists and sorts them the same way. The two static helpers
 * parse a bare JSON array into a list of InsPayItemsBean or VipgradeItems. Totals stay strings,
 * defaulting to "" or "0" when keys are absent.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milatec.android.utils.comparator.InspaySettleComparator;

import java.util.ArrayList;
import java.util.Collections;

public class InsPaySettleBean {

	public int query_type = 0;//0查今天 1查上一天
	public String last_settle_time = "";
	public String cur_settle_time = "";
	public String t_oil_amt = "";
	public String t_order_amt = "";
	public String t_money_amt = "";
	public String t_vip_oil_amt = "";
	public String t_vip_order_amt = "";
	public String t_vip_money_amt = "";
	public String t_third_oil_amt = "";
	public String t_third_order_amt = "";
	public String t_third_money_amt = "";
	public String t_refunded_oil_amt = "";
	public String t_refunded_order_amt = "0";
	public String t_refunded_money_amt = "0";
	public String t_vipgrade_oil_amt ="0";
	public String t_vipgrade_order_amt = "0";
	public String t_vipgrade_money_amt = "0";

	public String pos_count = "0";
	public String pos_orig_amt = "0";
	public String t_money_wcc_amt = "";
	public String t_money_closing_amt = "0";

	//加油站剩余现金
	public String t_left_money = "";

	/**
	 * -1 stays when the JSON omits the key, so a count sent as 0 can be told apart from a missing
	 * one.
	 */
	public int share_count = -1;
	public int coupon_count = -1;
	public String coupon_amt  = "";

	//给打印机
	public String inspay_print_txt1 = "";
	public String inspay_print_txt2 = "";
	public String inspay_print_txt3 = "";
	public String inspay_print_txt4 = "";



	/**
	 * Initialized empty so absent keys still leave usable lists. The sorting code checks for null
	 * anyway, because a JSON null replaces these lists.
	 */
	public ArrayList<InsPayItemsBean> allItems = new ArrayList<InsPayItemsBean>();
	public ArrayList<InsPayItemsBean> vipItems = new ArrayList<InsPayItemsBean>();
	public ArrayList<InsPayItemsBean> thirdItems = new ArrayList<InsPayItemsBean>();
	public ArrayList<InsPayItemsBean> refundedItems = new ArrayList<InsPayItemsBean>();
	/**
	 * Neither getBean nor getTestBean sorts vipgradeItems, so it keeps the order the JSON gave.
	 */
	public ArrayList<InsPayItemsBean> vipgradeItems = new ArrayList<InsPayItemsBean>();

	
	/**
	 * Sorts in place after parsing, reusing one comparator instance for every list. The temp null
	 * check covers Gson returning null for null or empty input, and null or empty lists are
	 * skipped.
	 */
	public static InsPaySettleBean getBean(String str) {
		Gson gson = new Gson();
		InsPaySettleBean temp = gson.fromJson(str, InsPaySettleBean.class);


		InspaySettleComparator com1 = new InspaySettleComparator();
		if(temp != null){
			if(temp.allItems != null && temp.allItems.size() > 0){
				Collections.sort(temp.allItems, com1);
			}

			if(temp.vipItems != null && temp.vipItems.size() > 0){
				Collections.sort(temp.vipItems, com1);
			}

			if(temp.thirdItems != null && temp.thirdItems.size() > 0){
				Collections.sort(temp.thirdItems, com1);
			}

			if(temp.refundedItems != null && temp.refundedItems.size() > 0){
				Collections.sort(temp.refundedItems, com1);
			}
		}


		return temp;
	}

	/**
	 * Adds five items to allItems and two each to vipItems, thirdItems and refundedItems, and sets
	 * the twelve t_ totals to sample strings. It then sorts the four lists exactly as getBean
	 * does, so the sample is ordered like parsed data.
	 */
	public static InsPaySettleBean getTestBean() {
		InsPaySettleBean temp = new InsPaySettleBean();
		temp.allItems.add(InsPayItemsBean.getTestBean(95, "4483", "645"));
		temp.allItems.add(InsPayItemsBean.getTestBean(92, "2383", "345"));
		temp.allItems.add(InsPayItemsBean.getTestBean(0, "44", "321"));

		temp.allItems.add(InsPayItemsBean.getTestBean(1, "55", "123"));
		temp.allItems.add(InsPayItemsBean.getTestBean(0, "55555", "125553"));

		temp.vipItems.add(InsPayItemsBean.getTestBean(92, "2383", "345"));
		temp.vipItems.add(InsPayItemsBean.getTestBean(95, "4483", "645"));

		temp.thirdItems.add(InsPayItemsBean.getTestBean(92, "2383", "345"));
		temp.thirdItems.add(InsPayItemsBean.getTestBean(95, "4483", "645"));

		temp.refundedItems.add(InsPayItemsBean.getTestBean(92, "2383", "345"));
		temp.refundedItems.add(InsPayItemsBean.getTestBean(95, "4483", "645"));

		temp.t_oil_amt = "1";
		temp.t_order_amt = "2";
		temp.t_money_amt = "3";
		temp.t_vip_oil_amt = "4";
		temp.t_vip_order_amt ="5";
		temp.t_vip_money_amt ="6";
		temp.t_third_oil_amt = "7";
		temp.t_third_order_amt = "8";
		temp.t_third_money_amt ="9";
		temp.t_refunded_oil_amt ="44";
		temp.t_refunded_order_amt = "877";
		temp.t_refunded_money_amt = "87766";


		InspaySettleComparator com1 = new InspaySettleComparator();
		if(temp.allItems != null && temp.allItems.size() > 0){
			Collections.sort(temp.allItems, com1);
		}

		if(temp.vipItems != null && temp.vipItems.size() > 0){
			Collections.sort(temp.vipItems, com1);
		}

		if(temp.thirdItems != null && temp.thirdItems.size() > 0){
			Collections.sort(temp.thirdItems, com1);
		}

		if(temp.refundedItems != null && temp.refundedItems.size() > 0){
			Collections.sort(temp.refundedItems, com1);
		}

		return temp;
	}



	/**
	 * A separate type from InsPayRecordBean.InsPayItemsBean despite the same simple name. It holds
	 * one row of totals keyed by oil_type, and oil_type falls back to 92 when the key is missing.
	 */
	public static class InsPayItemsBean {

		public int oil_type = 92;
		public String oil_amt = "";
		public String order_amt = "";
		public String money_amt = "";
		public String money_wcc_amt = "";

		public String grade = "";

		public static InsPayItemsBean getBean(String str) {
			Gson gson = new Gson();
			InsPayItemsBean temp = gson.fromJson(str, InsPayItemsBean.class);
			return temp;
		}

		public static InsPayItemsBean getTestBean(int oilType, String oilAmt, String moneyAmt) {

			InsPayItemsBean temp = new InsPayItemsBean();

			temp.oil_type = oilType;
			temp.oil_amt = oilAmt;
			temp.money_amt = moneyAmt;

			return temp;
		}
	}


	/**
	 * Same string fields as InsPayItemsBean minus oil_type, but with no initializers, so each is
	 * null when the JSON omits it.
	 */
	public static class VipgradeItems {

		public String oil_amt;
		public String order_amt;
		public String money_amt;
		public String money_wcc_amt;
		public String grade;

		public static VipgradeItems getBean(String str) {
			Gson gson = new Gson();
			VipgradeItems temp = gson.fromJson(str, VipgradeItems.class);
			return temp;
		}
	}

	/**
	 * Parses str as a JSON array, using a TypeToken so the element type survives erasure. The
	 * empty list created first is replaced by Gson's result, so null or empty input returns null,
	 * not an empty list.
	 */
	public static ArrayList<InsPayItemsBean> getBeansFromJSONArrayString(String str) {
		ArrayList<InsPayItemsBean> itemlist = new ArrayList<InsPayItemsBean>();

		Gson gson = new Gson();

		itemlist = gson.fromJson(str, new TypeToken<ArrayList<InsPayItemsBean>>(){}.getType());
		return itemlist;
	}
	
	public static ArrayList<VipgradeItems> getBeansFromJSONArrayGradeString(String str) {
		ArrayList<VipgradeItems> itemlist = new ArrayList<VipgradeItems>();
		
		Gson gson = new Gson();
		
		itemlist = gson.fromJson(str, new TypeToken<ArrayList<VipgradeItems>>(){}.getType());
		return itemlist;
	}
}
