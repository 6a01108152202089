/*
 * Holds one gun cell's number and selection flag; OilGunSelectAdapter reads this flag and changes
 * it in place.
 */
package com.milatec.android.bean;

/**
 * 油枪选择页面中一个油枪格子的数据：油枪号及是否选中
 */
public class DataModel {
	/** 油枪号 */
	public String gunNumber;
	/** 是否选中 */
	public boolean selected;

	public String getGunNumber() {
		return gunNumber;
	}

	public void setGunNumber(String gunNumber) {
		this.gunNumber = gunNumber;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
