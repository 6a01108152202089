/*
 * Parses a list of gun entries with Gson. Each InfoItemsBean holds an int id, an amount string and
 * a gun label such as "95#-001", which default to 0 or empty when missing.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class OilGunBean {

	/**
	 * Starts empty, so an absent items key still gives a list that can be iterated.
	 */
	public ArrayList<InfoItemsBean> items  =new ArrayList<OilGunBean.InfoItemsBean>();
	
	public static class InfoItemsBean {
		
		/**加油枪编号**/
		public int select_gun_id = 0;
		
		/** 加油枪实收 **/  
		public String orig_amt= ""; 
				
		/** 加油枪 ，如"95#-001"**/
		public String gun_no= ""; 
		
		/**
		 * 返回对象
		 */
		public static InfoItemsBean getBean(String jsonString) {
			Gson gson = new Gson();
			return gson.fromJson(jsonString, InfoItemsBean.class);
		}
	}
	
	/**
	 * 返回对象
	 */
	public static OilGunBean getBean(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, OilGunBean.class);
	}
	
}
