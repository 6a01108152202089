/*
 * Holds one pushed order message parsed from JSON with Gson. The type field picks between
 * invoice-order and payment-order variants, and the other fields carry amounts, discounts, tax and
 * pickup details, almost all as strings. getBean parses the text and then makes oil_gun and gun_no
 * agree, getTestBean fills a fixed sample without parsing, and toString prints a subset of the
 * fields. Gson builds the object through the implicit no-argument constructor, so the field
 * initializers ("" or 0) supply the values for keys the JSON omits. A key sent as JSON null
 * overwrites a String or List default with null.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class InsPayPushBean {

	public String wcc_psw = "wcc_001";
	public int type = 0;//0 发票订单-1 发票订单返回支付订单状态 1支付订单 2支付订单返回发票订单状态
	public String order_code = "";
	public String master_code = "";//发票订单里的支付订单 没为空
	public String retail_code = "";//支付订单里的发票 没为空
	
	public String order_time = "";
	public String create_time = "";
	public String st_name = "";
	public String type_name1 = "";
	public String type_name2 = "";
	public int st_id = 0;
	public String orig_amt = "";
	public String gun_no = "";
	public String oil_type = "";
	public String oil_amount = "";
	public String orig_sell_price = "";
	public String wcc_sell_price = "";
	
	public String orig_price = "";// 原价格
	
	
	public String settle_price = "";
	public String extra_favor = "";
	public String order_price = "";
	public String bill_title = "";
	public String oil_gun = "";
	
	public int has_product = 0;
	public int incentive_amt = 0;
	
	public String ins = "";
	public String discount = "";
	public String coupon_msg = "";
	public int is_vip = 0;
	public String car_no = "";
	public String bun_amt = "";
	public String credit_amt = "";
	public String coupon_amt = "";
	public String dec_amt = "";
	public String w_coupon_amt = "";
	public String pay_amt = "";
	public String user_info = "";
	public String inc_credit = "";
	public String remark = "";//车主备注
	
	public String retail_amt = "";//店内小票金额
	public int inspay_bool = 0;//是否有店内支付
	
	public String car_type = "";//车型
	public String compy = "";//车企
	public String vip_amt = "";//会员充值
	public String car_amt = "";//车主服务
	

	public String scan_amt = "";//二维码支付
	public String time_amt = "";//分时段折扣
	
	public String chnl_prc = "";
	public String chnl = "";
	
	/**
	 * Starts as an empty list and becomes null only if the JSON sends null for products.
	 */
	public List<String> products = new ArrayList<String>();
	public String liter_save_str = "";//升升优惠
	public String verify_time = "";//核销码转换时间 

	public int gpn_type = 0;//0 隐藏  非0 显示
	public String gpn_password = "";
	
	public String station_name = "";
	public String status = "";//1 成功
	public String out_trade_no = "";//商户订单号
	
	public int pay_status = 0;//普通支付完成
	public String secpay_msg = "";//二次支付完成
	
	public int notice_id = 0;
	public String notice_title = "";
	public String title = "";
	public String scan_content = "";
	public String message = "";
	
	public String invoice_time = "";//开票时间
	public String invoice_id = "";//执票券id
	
	public String phone = "";//预留手机号
	public String memo = "";//预留手机号提示信息
	
	public String vip_bal = "";//b端会员余额
	
	public int is_open_bill = 0;//开具电子发票
	
	public String tax_payer_id = "";//税号
	public String tax_reg_address = "";//地址
	public String tax_reg_tel = "";//电话
	public String tax_bank_name = "";//开户银行
	public String tax_bank_account = "";//账户
	
	public String send_type = "";
	public String take_time = "";
	public String take_code = "";
	
	public String curr_price = "";
	public String oil_name = "";
	public String tips = "";
	public String pay_type = "";
	public String agreement_price = "";
	public String agreement_amount = "";
	public String service_fee = "";
	public String car_owner_favor = "";
	public String discount_total = "";
	public String station_balance = "";
	public String pintuanAmount = "";
	
	/**
	 * Raw List with no default, so it is null when the key is absent. Gson fills a raw list with
	 * its generic forms (maps for objects, Double for numbers, strings), not typed beans, so
	 * readers must cast the elements.
	 */
	public List items;
	
	
	/**
	 * Parses str, then syncs the two gun fields. The null checks matter because a JSON null
	 * replaces the "" default with null.
	 */
	public static InsPayPushBean getBean(String str){
		Gson gson = new Gson();
		InsPayPushBean temp = gson.fromJson(str, InsPayPushBean.class);
		// oil_gun and gun_no carry the same value; copy whichever is set
		if(temp.oil_gun != null &&temp.oil_gun.length() >0){
			temp.gun_no = temp.oil_gun;
		}
		// Runs after the first copy, so when both fields are set oil_gun wins: oil_gun "2" and
		// gun_no "5" give gun_no "2", and this step copies "2" back. With only gun_no "5", oil_gun
		// becomes "5". With neither set, both stay unchanged.
		if(temp.gun_no != null &&temp.gun_no.length() >0){
			temp.oil_gun = temp.gun_no;
		}
		return temp;
	}
	
	
	
	/**
	 * Builds a sample in memory with a fixed store name, gun, oil grade, quantity and prices, and
	 * uses orderCode as the order code. Every other field keeps its declared default, and
	 * getBean's gun syncing is not applied, so oil_gun stays "".
	 */
	public static InsPayPushBean getTestBean(String orderCode){
		InsPayPushBean temp = new InsPayPushBean();
		temp.wcc_psw = "wcc_001";
		temp.wcc_psw = "";
		temp.order_code = orderCode;
		temp.order_time = "2014-12-21 12:00:00";
		temp.st_name = "测试门店";
		temp.gun_no = "1"; 
		temp.oil_type = "92"; 
		temp.oil_amount = "50.99";
		temp.orig_sell_price = "6.66";
		temp.wcc_sell_price = "5.55";
		
		temp.orig_price = "412";
		temp.extra_favor = "20";
		temp.order_price = "352.12";
		temp.bill_title = "";
		temp.coupon_msg = "";
		
		return temp;
	}
	
	
	@Override
	public String toString() {
		return "InsPayPushBean{wcc_psw='" + wcc_psw + "', type=" + type + ", order_code='" + order_code
				+ "', order_time='" + order_time + "', create_time='" + create_time + "', st_name='"
				+ st_name + "', type_name1='" + type_name1 + "', type_name2='" + type_name2
				+ "', st_id='" + st_id + "', orig_amt='" + orig_amt + "', gun_no='" + gun_no
				+ "', oil_type='" + oil_type + "', oil_amount='" + oil_amount + "', orig_sell_price='"
				+ orig_sell_price + "', wcc_sell_price='" + wcc_sell_price + "', orig_price='"
				+ orig_price + "', settle_price='" + settle_price + "', extra_favor='" + extra_favor
				+ "', order_price='" + order_price + "', bill_title='" + bill_title + "', oil_gun='"
				+ oil_gun + "', has_product=" + has_product + ", incentive_amt="
				+ incentive_amt + ", ins='" + ins + "', discount='" + discount + "', coupon_msg='"
				+ coupon_msg + "', is_vip=" + is_vip + ", car_no='" + car_no + "', bun_amt='"
				+ bun_amt + "', credit_amt='" + credit_amt + "', coupon_amt='" + coupon_amt
				+ "', dec_amt='" + dec_amt + "', w_coupon_amt='" + w_coupon_amt + "', pay_amt='"
				+ pay_amt + "', user_info='" + user_info + "', inc_credit='" + inc_credit + "', remark='"
				+ remark + "', retail_amt='" + retail_amt + "', inspay_bool=" + inspay_bool + ", car_type='" + car_type + "', compy='" + compy + "', vip_amt='" + vip_amt + "', car_amt='" + car_amt + "', scan_amt='"
				+ scan_amt + "', time_amt='" + time_amt + "', chnl_prc='" + chnl_prc + "', chnl='" + chnl + "', products=" + products + ", liter_save_str='" + liter_save_str + "', verify_time='" + verify_time + "'}";
	}

}
