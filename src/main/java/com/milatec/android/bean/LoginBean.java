/*
 * Holds login results parsed from JSON with Gson, plus two nested beans that are parsed
 * separately. PrivilegeBean has integer permission flags defaulting to 0, and OilInfoBean
 * describes one oil and gun. The outer class and OilInfoBean implement Serializable, but
 * PrivilegeBean does not.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class LoginBean implements Serializable{

	public String station_name = "";
	public String user_name= "";
	
	public int station_id;
	
	/**
	 * Has no initializer, so token is null when the JSON omits it, while station_id and user_id
	 * fall back to 0.
	 */
	public String token;
	
	public int user_id;
	
	public int merchant_id = 0;//是否联盟商 0不是 >0联盟商id
	
	
	public static LoginBean getBean(String str){
		Gson gson = new Gson();
		LoginBean temp = gson.fromJson(str, LoginBean.class);
		return temp;
	}
	
	
	public static class PrivilegeBean {
		
		public int scanQrCode = 0;
		public int openPos = 0;
		public int openCarConfig = 0;
		public int posRefund = 0;
		public int billLeagueNum = 0;
		public int billStyleSet = 0;
		public int billPauseSet = 0;
		public int billRemindSet = 0;
		public int auditRefund = 0;
		public int applyRefund = 0;
		public int searchCredits = 0;
		public int addCredits = 0;
		public int creditsExchange = 0;
		public int handExchange = 0;
		public int scanGun = 0;
		public int printConfig = 0;
		public int keyCustomer = 0;
		public int unbind = 0;

		public static PrivilegeBean getBean(String str){
			Gson gson = new Gson();
			PrivilegeBean temp = gson.fromJson(str, PrivilegeBean.class);
			return temp;
		}
	}


	public static class OilInfoBean implements Serializable{

		public String oil_name = "";

		public int gun_no = 0;
		public int oil_id = 0;
		public int oil_number = 0;
		public String real_price = "";
		public String market_price = "";
		public String oil_type = ""; 

		public static OilInfoBean getBean(String str){
			Gson gson = new Gson();
			OilInfoBean temp = gson.fromJson(str, OilInfoBean.class);
			return temp;
		}

	}

}
