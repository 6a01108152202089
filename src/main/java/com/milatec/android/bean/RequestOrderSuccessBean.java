/*
 * Holds price, order-code and payment fields parsed from JSON. getBean returns null for null or
 * empty input instead of handing it to Gson.
 */
package com.milatec.android.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

public class RequestOrderSuccessBean {
	public String sale_price;
	public String pay_price;
	public String coupon_price;
	public String order_code;
	public String wx_order;
	public String out_trade_no;
	public String disocunt_info;
	
	public static RequestOrderSuccessBean getBean(String json){
		if(TextUtils.isEmpty(json)){
			return null;
		}
		Gson gson = new Gson();
		return gson.fromJson(json, RequestOrderSuccessBean.class);
	}

}
