/*
 * Holds one gun row for a selection list: gun id, gun name and fuel grade as strings, plus a
 * checked flag that starts false and changes only through setChecked or direct field access.
 */
package com.milatec.android.bean;

/**
 * 加油枪选择页面中用到的加油枪数据列表对象Bean
 */
public class OilGunSelectBean {

	/** 加油枪编号 */
	public String gun_id;
	/** 加油枪名称 */
	public String oil_gun;
	/** 加油枪汽油标号 */
	public String oil_name;
	/** checkbox是否选中 */
	public boolean checked;
	public String getGun_id() {
		return gun_id;
	}
	public void setGun_id(String gun_id) {
		this.gun_id = gun_id;
	}
	public String getOil_gun() {
		return oil_gun;
	}
	public void setOil_gun(String oil_gun) {
		this.oil_gun = oil_gun;
	}
	public String getOil_name() {
		return oil_name;
	}
	public void setOil_name(String oil_name) {
		this.oil_name = oil_name;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	
}
