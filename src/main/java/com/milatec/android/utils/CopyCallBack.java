/*
 * Declares three no-argument callbacks that implementers fill in.
 */
package com.milatec.android.utils;

public interface CopyCallBack {

	public void setNoneOilCopy();

	public void setOilCopy();

	public void setOrderCopy();
}
