/*
 * Carries an SDK error as a code string and a readable message, and passes them between components
 * through Android's Parcel. Codes are grouped by their number range: 1xxx device authentication,
 * 3xxx service binding, 5xxx trading, 6xxx user cancellation, 7xxx the Ali payment flow, plus one
 * catch-all code for unexpected exceptions. The parcel form is just the code followed by the
 * message, so writeToParcel and readFromParcel must keep that order. Both fields are public and
 * can also change through setters after construction.
 */
package com.torderel.cashbox.minisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorMsg implements Parcelable {

	public String errorCode;
	public String errorMsg;

	/**
	 * Catch-all code for failures that fit no other group.
	 */
	public final static String CODE_UNKNOW_EXCEPTION = "SDK-0001";

	// device auth authed
	public final static String CODE_DEVICE_AUTH_CANCEL = "SDK-1001";
	public final static String CODE_DEVICE_AUTH_HAVENT_BIND = "SDK-1002";
	public final static String CODE_DEVICE_AUTH_REGIST_FAILED = "SDK-1003";
	public final static String CODE_DEVICE_AUTH_AUTHENED_FAILED = "SDK-1004";
	public final static String CODE_DEVICE_AUTH_AUTHENED_FAILED_NET_ERROR = "SDK-1005";

	// service connect error
	public final static String CODE_SERVICE_BIND_FAILED = "SDK-3001";
	public final static String CODE_SERVICE_BIND_DISCONNECT = "SDK-3002";

	// trade error
	public final static String CODE_TRADEIMAGE_UPLOAD_FAILED = "SDK-5001";
	public final static String CODE_TRADING_FAILED_ALREADY_IN_TRADING_STATE = "SDK-5002";
	public final static String CODE_TRADE_NET_ERROR = "SDK-5003";
	public final static String CODE_GET_TRANSACTION_DETAIL_EXCEPTION = "SDK-5004";
	public final static String CODE_GET_TRANSACTION_DETAIL_NOT_SUPPORT = "SDK-5005";
	public final static String CODE_REVERSAL_TIMEOUT = "SDK-5006";
	public final static String CODE_TRADING_FAILED_ALREADY_IN_AUTHING_STATE = "SDK-5007";

	// usr cancel
	public final static String CODE_USR_CANCELED = "SDK-6001";

	// ali error
	public final static String CODE_ALI_NET_ERROR = "SDK-7001";
	public final static String CODE_ALI_TRADE_OUTTIME = "SDK-7002";
	public final static String CODE_ALI_QRCODE_URL_NULL = "SDK-7003";
	public final static String CODE_ALI_QRCODE_URL_ERROR = "SDK-7004";
	public final static String CODE_ALI_TRADE_CANCELLED = "SDK-7005";
	public final static String CODE_ALI_TRADE_CANCELLED_FAIL = "SDK-7006";
	public final static String CODE_ALI_PAY_FAIL = "SDK-7007";
	public final static String CODE_ALI_PAY_REMOVED = "SDK-7008";
	public final static String CODE_ALI_PAY_OVERDUE = "SDK-7009";
	public final static String CODE_ALI_PAY_REFUNDED = "SDK-7010";

	/**
	 * Leaves both errorCode and errorMsg null; fill them through the setters or the public fields.
	 */
	public ErrorMsg() {

	}

	public ErrorMsg(String errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	/**
	 * Used by CREATOR; expects a parcel holding the code followed by the message.
	 */
	public ErrorMsg(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads in the same order writeToParcel writes: code first, then message.
	 */
	public void readFromParcel(Parcel in) {
		this.errorCode = in.readString();
		this.errorMsg = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel.writeString accepts null, so an instance with no code or message still parcels
		// and reads back with nulls.
		dest.writeString(errorCode);
		dest.writeString(errorMsg);
	}

	public static final Creator<ErrorMsg> CREATOR = new Creator<ErrorMsg>() {

		@Override
		public ErrorMsg createFromParcel(Parcel source) {
			return new ErrorMsg(source);
		}

		@Override
		public ErrorMsg[] newArray(int size) {
			return new ErrorMsg[size];
		}
	};

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
