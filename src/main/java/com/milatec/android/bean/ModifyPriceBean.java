/*
 * Holds oil price modification data parsed from JSON with Gson. It carries flags for modify
 * support and a pending next price, the next apply time, a string list, and PriceItemBean entries
 * with each oil's current and next price.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModifyPriceBean implements Serializable{
	
	public String next_apply_time = "";
	public int has_next_price = 0;//0-没有 1-有
	public int is_support_modify = 0;//是否支持修价 0-不支持 1-支持
	
	/**
	 * Null unless the JSON supplies it, unlike items, which starts as an empty list.
	 */
	public List<String> str_arr = null;
	
	public ArrayList<PriceItemBean> items = new  ArrayList<PriceItemBean>();
	
	public static ModifyPriceBean getBean(String str){
		
		Gson gson = new Gson();
		ModifyPriceBean temp = gson.fromJson(str, ModifyPriceBean.class);
		return temp;
	}

	public static class PriceItemBean implements Serializable{
		public String oil_name = "";
		public String oil_price = "";
		public String oil_id = "";
		public String next_oil_price = "";
		
		public static PriceItemBean getBean(String str){
			Gson gson = new Gson();
			PriceItemBean temp = gson.fromJson(str, PriceItemBean.class);
			return temp;
		}
	}
}
