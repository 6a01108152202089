/*
 * Holds receipt print settings: merchant name, order title, operator number and a flag for showing
 * the sale slip. It is both Serializable and Parcelable, so Config can carry it in either form.
 * The parcel order is title, merchant name, operator number, then the slip flag, and
 * readFromParcel must match it.
 */
package com.torderel.cashbox.minisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PrintPreference implements Parcelable, Serializable {

	// salesSlip
	public static final int SALESLIP_SHOW = 0;
	public static final int SALESLIP_HIDE = 1;

	/**
	 * Strings start as null and the slip flag as 0, which is SALESLIP_SHOW.
	 */
	public PrintPreference() {

	}

	public PrintPreference(Parcel in) {
		readFromParcel(in);
	}

	public String merchantName;

	public String orderTitle;

	public String operatorNo;

	public int displayTordeRelSaleSlip;

	public String getOperatorNo() {
		return operatorNo;
	}

	public void setOperatorNo(String operatorNo) {
		this.operatorNo = operatorNo;
	}

	public String getOrderTitle() {
		return orderTitle;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public int getDisplayTordeRelSaleSlip() {
		return displayTordeRelSaleSlip;
	}

	public void setDisplayTordeRelSaleSlip(int displayTordeRelSaleSlip) {
		this.displayTordeRelSaleSlip = displayTordeRelSaleSlip;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * orderTitle comes before merchantName here, even though the fields are declared in the other
	 * order; keep this in step with writeToParcel.
	 */
	public void readFromParcel(Parcel in) {
		orderTitle = in.readString();
		merchantName = in.readString();
		operatorNo = in.readString();
		displayTordeRelSaleSlip = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The int flag goes last; changing this order without changing readFromParcel would read
		// strings into the wrong fields.
		dest.writeString(orderTitle);
		dest.writeString(merchantName);
		dest.writeString(operatorNo);
		dest.writeInt(displayTordeRelSaleSlip);
	}

	public static final Creator<PrintPreference> CREATOR = new Creator<PrintPreference>() {

		@Override
		public PrintPreference createFromParcel(Parcel source) {
			return new PrintPreference(source);
		}

		@Override
		public PrintPreference[] newArray(int size) {
			return new PrintPreference[size];
		}
	};
}
