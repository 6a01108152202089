/*
 * Holds a list of order records parsed from JSON with Gson: each class's static getBean turns a
 * JSON string into that class, and NoneOilBean.getBean fills items with NoneOilItemsBean entries
 * whose per-product rows are NoneOilPushBean.DetailsItems. Money and time values stay strings
 * exactly as received. Fields given a default keep it when the JSON leaves them out, because Gson
 * builds each object through its no-argument constructor.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NoneOilBean {

	/**
	 * Starts empty, so a parsed object with no items key can be iterated at once; a JSON null for
	 * the key still replaces it with null.
	 */
	public ArrayList<NoneOilItemsBean> items = new ArrayList<NoneOilItemsBean>();

	public static class NoneOilItemsBean {
		/**下单时间**/
		public String order_time;// "2014-06-30 00:09:11",
		
		/**油站名称**/
		public String st_name;
		
		/**本单使用的备注标签**/
		public String label = "";
		
		/**支付方式**/
		public String type_name1;
		/**
		 * Defaults to an empty string, unlike type_name1, which stays null when absent.
		 */
		public String type_name2 = "";
		
		/**总金额**/
		public String orig_amt;// "1.00",
		
		/**发票抬头**/
		public String bill_title;
		
		/**可抵用的油卡金额**/
		public String credit = "";// "0.00",
		
		/**可抵用的现金券**/
		public String coupons = "";// "0.00",
		
		/**上次交易额度**/
		public String add_credit = "";// "0.00",
		
		/**用户手机**/
		public String phone = "";
		
		/**本单备注**/
		public String memo = "";
		
		/**发票税号**/
		public String tax_payer_id = "";
		
		/**注册地址**/
		public String tax_reg_address = "";
		
		/**注册电话**/
		public String tax_reg_tel = "";
		
		/**开户银行**/
		public String tax_bank_name = "";
		
		/**银行账号**/
		public String tax_bank_account = "";
		
		/**是否已开发票**/
		public int open_invoice = 0;// 0,
		
		/**配送方式**/
		public String send_type = "";
		
		/**预送时间**/
		public String take_time = "";
		
		/**自提码**/
		public String take_code = "";
		
		/**实付单价**/
		public String curr_price = "";
		
		/**支付方式**/
		public String pay_type = "";
		
		/**实付金额**/
		public String pay_amt;// 99.00,
		
		/**订单号**/
		public String order_code;// "2014061809260000000000"
		
		/**订单组**/
		public String master_code;
		
		/**外部交易号**/
		public String out_trade_no;// "2014061809260000000000"
		
		/**非油商品**/
		public List<String> products;
		
		/**
		 * The element type comes from NoneOilPushBean, so each row also carries that class's
		 * credit and curr_price; the DetailsItems nested below is a different type.
		 */
		public List<NoneOilPushBean.DetailsItems> items;

		/**
		 * Returns null for null or empty input; malformed JSON makes Gson throw
		 * JsonSyntaxException.
		 */
		public static NoneOilItemsBean getBean(String jsonString) {
			Gson gson = new Gson();
			return gson.fromJson(jsonString, NoneOilItemsBean.class);
		}

		/**
		 * Builds a record in memory without JSON. pay_name goes to type_name1 and type_name to
		 * type_name2, and the products list is stored by reference. Every field not passed keeps
		 * its default, so pay_type, phone and the tax fields stay empty while master_code,
		 * out_trade_no and items stay null.
		 */
		public static NoneOilItemsBean getTestBean(String time, String code,
				String orig_price, String pay_name, String type_name, String label,
				String pay_price, List<String> products, String st_name, String add_credit, String bill_title) {
			NoneOilItemsBean bean = new NoneOilItemsBean();
			bean.order_time = time;
			bean.order_code = code;
			bean.orig_amt = orig_price;
			bean.type_name1 = pay_name;
			bean.type_name2 = type_name;
			bean.label = label;
			bean.pay_amt = pay_price;
			bean.products = products;
			bean.st_name = st_name;
			bean.add_credit = add_credit;
			bean.bill_title = bill_title;
			return bean;
		}
	}

	public static class DetailsItems {
		/**商品名称**/
		public String product_name ;// "可口可乐",

		/**商品原价**/
		public String product_orig_price ;// 19,

		/**商品现价**/
		public String product_curr_price;// 17,

		/**商品数量**/
		public int product_amt;// 1,
		
		/**商品编号**/
		public String product_id;// 1,

		public static DetailsItems getBean(String jsonString) {
			Gson gson = new Gson();
			return gson.fromJson(jsonString, DetailsItems.class);
		}

	}

	/**
	 * 返回对象
	 */
	public static NoneOilBean getBean(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, NoneOilBean.class);
	}
}
