/*
 * Text and checked flag of one option; StatusSelectAdapter reads both when it draws a cell.
 */
package com.milatec.android.bean;

/**
 * 订单状态单选项：显示文字及是否选中
 */
public class StatusSelectBean {
	public String content;
	public boolean checked;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
