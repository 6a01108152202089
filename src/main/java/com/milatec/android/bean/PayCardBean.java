/*
 * Carries the values for one card payment: amount, transaction type, a caller id, three card-type
 * flags, receipt title, merchant name and number, and a signature string. The constructor sets all
 * of them at once, and each can be read or changed through its getter and setter; toString prints
 * them all on one line.
 */
package com.milatec.android.bean;

public class PayCardBean {
	/**
	 * 交易的金额
	 */
	public String mTransamount;
	/**
	 * 交易的类型
	 */
	public int mTranstype;
	/**
	 * 外部调用标识
	 */
	public String moutcallid;
	/**
	 * 支持IC卡
	 */
	public boolean supportIC;
	/**
	 * 支持磁条卡
	 */
	public boolean supportMag;
	/**
	 * 支持非接触IC卡
	 */
	public boolean supportRF;
	/**
	 * 小票头部
	 */
	public String ticketTitle;	
	/**
	 * 商家名称
	 */
	public String MerchantName;
	
	/**
	 * 交易签名串
	 */
	public String sign;
	
	/**
	 * 商家号
	 */
	public String MerchantNo;

	/**
	 * The parameter order differs from the field order: moutcallid comes first and mTranstype
	 * comes before mTransamount, so positional calls must follow this list. merchantName and
	 * merchantNo are stored in the capitalized fields MerchantName and MerchantNo.
	 */
	public PayCardBean(String moutcallid, int mTranstype, String mTransamount, boolean supportIC, boolean supportMag, boolean supportRF, String ticketTitle,

					   String merchantName, String sign,
					   String merchantNo) {
		this.moutcallid = moutcallid;
		this.mTranstype = mTranstype;
		this.mTransamount = mTransamount;
		this.supportIC = supportIC;
		this.supportMag = supportMag;
		this.supportRF = supportRF;
		this.ticketTitle = ticketTitle;
		this.MerchantName = merchantName;
		this.sign = sign;
		this.MerchantNo = merchantNo;



	}

	public String getMoutcallid() {
		return moutcallid;
	}

	public void setMoutcallid(String moutcallid) {
		this.moutcallid = moutcallid;
	}

	public int getmTranstype() {
		return mTranstype;
	}

	public void setmTranstype(int mTranstype) {
		this.mTranstype = mTranstype;
	}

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

	public String getTicketTitle() {
		return ticketTitle;
	}

	public void setTicketTitle(String ticketTitle) {
		this.ticketTitle = ticketTitle;
	}

	public String getMerchantName() {
		return MerchantName;
	}

	public void setMerchantName(String merchantName) {
		this.MerchantName = merchantName;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getMerchantNo() {
		return MerchantNo;
	}

	/**
	 * Assigns without this., which works because the parameter is merchantNo and the field is
	 * MerchantNo.
	 */
	public void setMerchantNo(String merchantNo) {
		MerchantNo = merchantNo;
	}

	@Override
	public String toString() {
		// Labels the output OutCallModel rather than the class name, quotes the string fields but
		// not the int and booleans, and includes sign, so logging an instance writes out the
		// signature string.
		return "OutCallModel{" +
				"moutcallid='" + moutcallid + '\'' +
				", mTranstype=" + mTranstype +
				", mTransamount='" + mTransamount + '\'' +
				", supportIC=" + supportIC +
				", supportMag=" + supportMag +
				", supportRF=" + supportRF +
				", ticketTitle='" + ticketTitle + '\'' +
				", MerchantName='" + MerchantName + '\'' +
				", sign='" + sign + '\'' +
				", MerchantNo='" + MerchantNo + '\'' +
				'}';
	}
}
