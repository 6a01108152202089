/*
 * Holds the parameters for one POS transaction: serial number, transaction type and amount, which
 * card kinds are accepted, receipt title, merchant name, reference number, caller id, signature
 * and callback path. The class defines only plain getters and setters and does no parsing or
 * validation. Every String therefore starts null, every boolean false and mTranstype 0 until a
 * caller sets them.
 */
package com.milatec.android.bean;

/**
 * pos机 数据bean
 */
public class ZtPosBean {

	// 序列号
	public String mSn;
	// 交易类型
	public int mTranstype;
	// 交易金额
	public String mTransamount;
	// 是否支持IC卡
	public boolean supportIC;
	// 是否支持磁条卡
	public boolean supportMag;
	// 是否支持RF非接卡
	public boolean supportRF;
	// 自定义小票标题
	public String mTicketTitle;
	// 商家名称
	public String mMerchantName;
	// 交易参考号
	public String mReferenceNo;
	// 外部调用ID
	public String mOutCallId;
	// 签名
	public String mSign;
	// 回调路径
	public String mUrl;

	public String getmSn() {
		return mSn;
	}

	public void setmSn(String mSn) {
		this.mSn = mSn;
	}

	public String getmOutCallId() {
		return mOutCallId;
	}

	public void setmOutCallId(String mOutCallId) {
		this.mOutCallId = mOutCallId;
	}

	public String getmReferenceNo() {
		return mReferenceNo;
	}

	public void setmReferenceNo(String mReferenceNo) {
		this.mReferenceNo = mReferenceNo;
	}

	/**
	 * This class defines no constants for transaction types, so the meaning of each value comes
	 * from the caller.
	 */
	public int getmTranstype() {
		return mTranstype;
	}

	public void setmTranstype(int mTranstype) {
		this.mTranstype = mTranstype;
	}

	/**
	 * The amount is kept as a String exactly as set; no numeric parsing or formatting happens
	 * here.
	 */
	public String getmTransamount() {
		return mTransamount;
	}

	public void setmTransamount(String mTransamount) {
		this.mTransamount = mTransamount;
	}

	public boolean isSupportIC() {
		return supportIC;
	}

	public void setSupportIC(boolean supportIC) {
		this.supportIC = supportIC;
	}

	public boolean isSupportMag() {
		return supportMag;
	}

	public void setSupportMag(boolean supportMag) {
		this.supportMag = supportMag;
	}

	public boolean isSupportRF() {
		return supportRF;
	}

	public void setSupportRF(boolean supportRF) {
		this.supportRF = supportRF;
	}

	public String getmTicketTitle() {
		return mTicketTitle;
	}

	public void setmTicketTitle(String mTicketTitle) {
		this.mTicketTitle = mTicketTitle;
	}

	public String getmMerchantName() {
		return mMerchantName;
	}

	public void setmMerchantName(String mMerchantName) {
		this.mMerchantName = mMerchantName;
	}

	public String getmSign() {
		return mSign;
	}

	public void setmSign(String mSign) {
		this.mSign = mSign;
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

}
