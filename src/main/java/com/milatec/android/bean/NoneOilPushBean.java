/*
 * Describes one order as a flat JSON object: getBean reads it with Gson and getJsonString writes
 * it back. The nested DetailsItems holds one product row each and is also the row type of
 * NoneOilBean's order records. Most string fields default to empty and type to 0, so anything
 * absent from the JSON keeps those values, while items and products stay null.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.List;

public class NoneOilPushBean {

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
		
		/**抵扣额度**/
		public int credit = 0;
		
		/**实付单价**/
		public String curr_price;

		public static DetailsItems getBean(String jsonString) {
			Gson gson = new Gson();
			return gson.fromJson(jsonString, DetailsItems.class);
		}

	}

	/**
	 * 支付的订单类型 0 不限制 1 对私 2 对公
	 **/
	public int type = 0;

	/**
	 * 订单号
	 **/
	public String order_code = "";

	/**
	 * 外部交易号
	 **/
	public String out_trade_no = "";

	/**
	 * 用户手机
	 **/
	public String phone = "";

	/**
	 * 本单备注
	 **/
	public String memo = "";
	
	/**
	 * 下单时间
	 **/
	public String order_time = "";

	/**
	 * Has no default, so it stays null when the JSON has no items key; check it before iterating.
	 */
	public List<DetailsItems> items;

	/**
	 * 油站名称
	 **/
	public String st_name = "";
	
	/**
	 * 支付方式
	 **/
	public String type_name1 = "";
	
	/**
	 * Second payment label; like type_name1, it defaults to empty rather than null.
	 */
	public String type_name2 = "";
	
	/**
	 * 发票抬头
	 **/
	public String bill_title = "";
	
	/**
	 * 总金额
	 **/
	public String orig_amt = "";
	
	/**
	 * 实付金额
	 **/
	public String pay_amt = "";
	
	/**
	 * 可抵用的油卡金额
	 **/
	public String credit = "";// "0.00",
	
	/**
	 * 可抵用的现金券
	 **/
	public String coupons
 = "";// "0.00"
	
	/**
	 * 上次交易额度
	 */
	public String add_credit = "";

	/**
	 * 发票税号
	 **/
	public String tax_payer_id = "";

	/**
	 * 注册地址
	 **/
	public String tax_reg_address = "";

	/**
	 * 注册电话
	 **/
	public String tax_reg_tel = "";

	/**
	 * 开户银行
	 **/
	public String tax_bank_name = "";

	/**
	 * 银行账号
	 **/
	public String tax_bank_account = "";
	
	/**
	 * 配送方式
	 **/
	public String send_type = "";

	/**
	 * 预送时间
	 **/
	public String take_time = "";

	/**
	 * 自提码
	 **/
	public String take_code = "";
	
	/**
	 * 订单实付
	 **/
	public String curr_price = "";
	
	/**
	 * 支付方式
	 **/
	public String pay_type = "";
	
	/**
	 * 非油商品
	 */
	public List<String> products;

	public static NoneOilPushBean getBean(String content) {
		Gson gson = new Gson();
		NoneOilPushBean tempBean = gson.fromJson(content, NoneOilPushBean.class);
		return tempBean;
	}

	/**
	 * Writes every field that has a value, defaults included; Gson leaves out null fields, such as
	 * items or products when they are unset.
	 */
	public String getJsonString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * Puts the caller's value in order_code and fixed sample values in time, station name and
	 * amount; items and products stay null.
	 */
	public static NoneOilPushBean getTestBean(String order_code) {
		NoneOilPushBean bean = new NoneOilPushBean();
		bean.order_code = order_code;
		bean.order_time = "2014-12-21 12:00:00";
		bean.st_name = "测试站点";
		bean.orig_amt = "412";
		bean.bill_title = "";
		return bean;
	}

	
}
