package com.milatec.android.bean;

import com.google.gson.Gson;

/**
 * Parsed from the server. sign arrives already computed and nothing in this class computes or
 * checks it.
 */
public class OrderSignBean {
	
	/**订单号**/
	public String out_trade_no = "";
	
	/** 服务器平台通知地址**/
	public String callbackUrl = "";

	/**
	 * 签名
	 * 
	 * 计算方法 md5(sort(参数名称=参数;参数名称=参数)+商家签名密钥)
	 * （1）参数只包含 合作商家参数和交易参数，业务参数不参与签名运算
	 * （2）参数排序用Arrays
	 * .sort(params);
	 * （3）参数加密字符集使用UTF-8或GBK，与下单接口一致
	 * （4）参数为空不参加签名:orig_amt,phone,sourcesID,term_no
	 */
	public String sign = "";
	
	/**
	 * 所需支付参数JSON格式化
	 * 业务参数，要做URL编码，编码字符集使用UTF-8或GBK，与下单接口一致
	 */
	public String resv = "";

	/**
	 * （合作商家参数）时间戳
	 * 
	 * 时间ms 固定长度13位，不足左补零
	 * 
	 */
	public String orderTime = "";

	/**
	 * （交易参数）交易流水号
	 * 
	 * 由 = 商家编号+唯一订单编号组成
	 * 合作商家一天内交易流水号不得重复包含字母或数字，如“000010000100000622098”
	 * 或“0000100003a000622092b”缺省不做验证
	 * 
	 */
	public String transactionId = "";

	/**
	 * （交易参数）交易订单金额
	 * 
	 * 交易订单金额 固定长度12位，不足左补零
	 * 
	 */
	public String amount = "";
    
	/**
	 * （交易参数）本机机身码
	 * int串，POS厂商自定义，位数为8～15
	 * 长度不足，左补零
	 */
	public String merchant_no = "";
	/**
	 * （合作商家参数）机具终端号 
	 * int串，合作商家自定义，位数为8
	 * 长度不足，左补零
	 * 
	 */
	public String term_no = "";

	/** 是否支持IC
	 * Number	1
	 * 0：不支持
	 * 1: 支持
	 */
	public int support_ic = 2;

	/** 是否支持Mag
	 * Number	1
	 * 0：不支持
	 * 1: 支持
	 */
	public int support_mag = 2;

	/** 是否支持Rf
	 * Number	1
	 * 0：不支持
	 * 1: 支持
	 */
	public int support_rf = 2;

	/** 抬头
	 * String(20)
	 * 需要打印的刷卡单抬头
	 */
	public String title = "";
    
    /** 商户名称
     */
    public String merchant_name = "";
	
    /** MD5输入KEY
     * String(20)
     * MD5输入KEY
     */
	public String md5key = "";


	
	
	/**
	 * support_ic, support_mag and support_rf default to 2, which is neither documented value. An
	 * absent key therefore stays distinguishable from an explicit 0 or 1.
	 */
	public static  OrderSignBean getBean(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, OrderSignBean.class);
	}


	
}
