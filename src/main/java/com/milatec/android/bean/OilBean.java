/*
 * Two public fields with setters and no getters; callers read the fields directly.
 */
package com.milatec.android.bean;

/**
 * 油枪对应的油品：油号及油品名称，来自本地表 t_oil_info
 */
public class OilBean {
	/** 油号，如 92 */
	public int oil_number;
	/** 油品名称 */
	public String oil_name;

	public void setOil_number(int oil_number) {
		this.oil_number = oil_number;
	}

	public void setOil_name(String oil_name) {
		this.oil_name = oil_name;
	}
}
