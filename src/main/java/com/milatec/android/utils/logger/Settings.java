/*
 * Holds the logger's per-entry stack line count, read by DefaultPrinter.
 */
package com.milatec.android.utils.logger;

/**
 * 日志打印设置
 */
public class Settings {

	/**
	 * 每条日志附带的调用栈行数
	 */
	private int methodCount = 2;

	public int getMethodCount() {
		return methodCount;
	}
}
