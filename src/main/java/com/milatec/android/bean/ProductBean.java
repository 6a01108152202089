/*
 * Holds a purchase that toGson writes as JSON and getBean reads back. It carries order and station
 * strings, two int flags that their comments give as 0 or 1, and an items list of ProductBean1
 * rows, one per product with quantity, unit prices and credit. getTestBean builds a two-row sample
 * order without JSON.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ProductBean {
	
	/**支付密码**/
	public String wcc_psw="";
	
	/**订单号**/
	public String order_code="";
	
	/**订单组**/
	public String master_code="";

	public String retail_code="";// "XXXX",
	
	/**油站名称**/
	public String st_name="";
	
	/**备注**/
	public String memo="";
	
	/**加油枪**/
	public String gun_no="";
	
	/**是否是会员 0 不是 1 是**/
	public int is_vip=0;
	
	/** 是否 cli实时支付商品 1 是 0 不是**/
	public int inspay_bool = 0;
	
	/**配送方式**/
	public String send_type="";

	/**预送时间**/
	public String take_time="";

	/**自提码**/
	public String take_code="";
	
	/**
	 * CLI中购买的商品细节
	 */
	public ArrayList<ProductBean1> items = new ArrayList<ProductBean1>();

	/**
	 * Prices stay strings, and the field comment treats an empty current unit price as free, read
	 * as "0".
	 */
	public static class ProductBean1 {
		
		/** 商品编号 ex:Json: "1" **/
		public String product_id;
		
		
		/**	商品名称**/
		public  String	product_name;
		
		/**	商品购买数量**/
		public  int	 product_amt;
		
		/**（本次购买中） 商品本次实收单价：(为空时表示免费则为0字符串）**/
		public String product_curr_price;
		
	    /** 商品原始单价：这里主要用来做参考，方便显示用**/
		public String  product_orig_price;
		
		/** 使用折扣**/
		public  int credit = 0;
		
		/** 商品实付折扣**/
		public  String curr_price;

		public static   ProductBean1 getBean(String jsonString) {
			Gson gson = new Gson();
			return gson.fromJson(jsonString, ProductBean1.class);
		}
		
		/**
		 * Does not set curr_price, which stays null; the curr_price argument goes to
		 * product_curr_price instead.
		 */
		public static ProductBean1 getTestBean(String pro_id, String pro_name,
				int pro_amt, String curr_price, String orig_price, int credit) {
			ProductBean1 tBean = new ProductBean1();

			tBean.product_id = pro_id;
			tBean.product_name = pro_name;
			tBean.product_amt = pro_amt;
			tBean.product_curr_price = curr_price;
			tBean.product_orig_price = orig_price;
			tBean.credit = credit;
			return tBean;
		}

	}
	
	/**
	 * Writes wcc_psw along with the other fields and leaves out null fields, such as a row's unset
	 * curr_price.
	 */
	public static String toGson(ProductBean tempBean) {
		Gson gson = new Gson();
		return gson.toJson(tempBean);
	}

	
	public static ProductBean getBean(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, ProductBean.class);
	}
	
	public  static ProductBean getTestBean(){
		ProductBean pBean = new ProductBean();
		// Both sample rows use product id "1", so the id does not tell them apart.
		pBean.items.add(ProductBean1.getTestBean("1", "农夫山泉xxxxxx", 4, "12440", "10", 100));
		pBean.items.add(ProductBean1.getTestBean("1", "红牛", 3, "12440", "12", 100));
		return pBean;
	}
}
