/*
 * Wraps a list of order records parsed from JSON with Gson. Each record is a nested
 * InsPayItemsBean carrying order codes, prices, discounts, status flags and tax details, mostly as
 * strings. getBean parses a whole record list, InsPayItemsBean.getBean parses a single record, and
 * the getTestBean methods build sample data in memory without any parsing.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class InsPayRecordBean {

	/**
	 * Empty by default, so a JSON object without items yields an empty list, while an explicit
	 * null items value leaves it null.
	 */
	public ArrayList<InsPayItemsBean> items = new ArrayList<InsPayItemsBean>();

	/**
	 * Returns whatever Gson produces, which is null for null or empty input. No sorting or field
	 * syncing is done here.
	 */
	public static InsPayRecordBean getBean(String str) {
		Gson gson = new Gson();
		InsPayRecordBean temp = gson.fromJson(str, InsPayRecordBean.class);
		return temp;
	}


	/**
	 * Adds eleven records in a fixed order: three with oil_type 92, six with 95 and two with 98.
	 * Each record has only oil_type and oil_amount set, and the list is not sorted.
	 */
	public static InsPayRecordBean getTestBean() {
		InsPayRecordBean temp = new InsPayRecordBean();
		temp.items.add(InsPayItemsBean.getTestBean(92, "23.83"));
		temp.items.add(InsPayItemsBean.getTestBean(92, "44.83"));
		temp.items.add(InsPayItemsBean.getTestBean(92, "56.32"));

		temp.items.add(InsPayItemsBean.getTestBean(95, "103.00"));
		temp.items.add(InsPayItemsBean.getTestBean(95, "20.00"));
		temp.items.add(InsPayItemsBean.getTestBean(95, "30.00"));
		temp.items.add(InsPayItemsBean.getTestBean(95, "14.65"));
		temp.items.add(InsPayItemsBean.getTestBean(95, "65.25"));
		temp.items.add(InsPayItemsBean.getTestBean(95, "70.20"));

		temp.items.add(InsPayItemsBean.getTestBean(98, "12.25"));
		temp.items.add(InsPayItemsBean.getTestBean(98, "45.54"));

		return temp;
	}



	/**
	 * A separate type from InsPaySettleBean.InsPayItemsBean, even though the two share this simple
	 * name; this one describes a single order record.
	 */
	public static class InsPayItemsBean {

		/**
		 * These six fields have no initializer, so they are null when the JSON omits them, unlike
		 * the "" defaults on the fields below.
		 */
		public String agreement_amount;
		public String agreement_price;
		public String car_owner_favor;
		public String discount_total;
		public String service_fee;
		public String station_balance;

		public int oil_type = 0;
		public String oil_amount = "";
		public String oil_gun  = "";
		public String orig_price = "";

		public String settle_price = "";
		public String order_time = ""; 
		public String create_time = ""; 
		public String order_code = "";
		public String master_code = "";
		public String retail_code = "";
		public String out_trade_no = "";

		public String station_name = "";

		public String bill_title = "";

		public String orig_sell_price = ""; 
		public String wcc_sell_price = ""; 
		public String order_price = "";
		public String status  = "";
		public int has_retails  = 0;
		public int has_product  = 0;
		public String discount  = "";
		public String coupon_msg  = "";
		public int is_vip  = 0;
		public String car_no  = "";
		public String bun_amt  = "";
		public String credit_amt  = "";
		public String coupon_amt  = "";
		public String dec_amt  = "";
		public String w_coupon_amt  = "";
		public String pay_amt  = "";
		public String extra_favor  = "";
		public String user_info  = "";
		public String inc_credit  = "";
		public int is_refunded  = 0;
		public String remark  = "";


		public String car_type  = "";//车型
		public String compy  = "";//车企
		public String vip_amt  = "";//会员充值
		public String car_amt  = "";//车主服务
		public String scan_amt  = "";//二维码支付
		public String time_amt  = "";//分时段折扣
		public String chnl_prc  = "";
		public String chnl  = "";
		public String phone  = "";
		public String oil_name  = "";
		public String liter_save_str  = "";//升升优惠
		public String vip_bal  = "";//B端还可以加油的金额
		//完成状态 type=0 未完成， type=1完成 pay_status=0未支付 pay_status=1支付
		public int type = 1;
		public int pay_status = 0;
		public String secpay_msg  = "";
		public int is_open_bill = 0;
		public int open_invoice = 0;
		public String tax_payer_id  = "";//税号
		public String tax_reg_address  = "";//地址
		public String tax_reg_tel  = "";//电话
		public String tax_bank_name  = "";//开户银行
		public String tax_bank_account  = "";//账户
		public String pay_type = "";
		
		//原始金额
		public String orig_amt = "";
		
		public String date = null;

		public static InsPayItemsBean getBean(String str) {
			Gson gson = new Gson();
			InsPayItemsBean temp = gson.fromJson(str, InsPayItemsBean.class);
			return temp;
		}

		public static InsPayItemsBean getTestBean(int oilType, String oilAmt) {

			InsPayItemsBean temp = new InsPayItemsBean();

			temp.oil_type = oilType;
			temp.oil_amount = oilAmt;

			return temp;
		}

	}

}
