package com.milatec.android.bean;

/***
 * 支付轮询结果
 */
public class PollBean {

	/** 支付状态 ex:"s" **/
	public String o = "";

	/** 支付时间 ex:"0315173201" **/
	public String paytime = "";
}
