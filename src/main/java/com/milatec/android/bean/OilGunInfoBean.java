/*
 * Wraps one info string inside a data object; getData returns null until data is set.
 */
package com.milatec.android.bean;

/**
 * 加油枪说明部分
 */
public class OilGunInfoBean {

	public InfoData data;

	public InfoData getData() {
		return data;
	}
	
	public static class InfoData {
		
		public String info; 

		public String getInfo() {
			return info;
		}
		
	}
}
