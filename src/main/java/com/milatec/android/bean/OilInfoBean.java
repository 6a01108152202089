/*
 * Holds one gun's fuel data through plain getters and setters: an int gun number, a fuel type
 * string, a price string whose comment shows a slash-separated form such as 100/100/3.94, a list
 * price such as 4.55, and an int quantity that defaults to 0.
 */
package com.milatec.android.bean;

public class OilInfoBean {
	
	/**oilGun 表示SIG 机器上的  加油枪 id**/
	public  int  gunNo;
	
	public String oilType;
	
	/**加油枪的成品油信息  <p>如：100/100/3.94**/
	public String  realPrice;
	
	/**
	 * 牌价 <p>示例：4.55
	 * */
	public String marketPrice;
	
	/** 加油数量 **/
	public  int oilNumber;
	
	

	
	public String getOilType() {
		return oilType;
	}
	public void setOilType(String oilType) {
		this.oilType = oilType;
	}
	public int getGunNo() {
		return gunNo;
	}
	public void setGunNo(int gunNo) {
		this.gunNo = gunNo;
	}
	public int getOilNumber() {
		return oilNumber;
	}
	public void setOilNumber(int oilNumber) {
		this.oilNumber = oilNumber;
	}
	
	public String getRealPrice() {
		return realPrice;
	}
	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}
	public String getMarketPrice() {
		return marketPrice;
	}
	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}
		
}
