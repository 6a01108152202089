/*
 * Holds the settings an app gives the SDK: an app code, partner and merchant identifiers,
 * signature and auto-print flags, and an optional print preference. It can be copied two ways:
 * through Java serialization, and through Android's Parcel, where writeToParcel and readFromParcel
 * must handle the same fields in the same order. Most fields are public and also have plain
 * getters and setters.
 */
package com.torderel.cashbox.minisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Config implements Parcelable, Serializable {

    /**
     * A single static instance shared across the process; this class never assigns it, so it stays
     * null until outside code sets it.
     */
    public static Config config;

	/**
	 * Same as the two-argument constructor with no print preference, so getPrintPreference returns
	 * null.
	 */
	public Config(String appCode) {
		this(appCode, null);
	}

    public Config(String appCode, PrintPreference printPreference) {
        setAppCode(appCode);
        setPrintPreference(printPreference);
    }

    /**
     * Rebuilds an instance from a parcel, which must have been written by writeToParcel.
     */
    public Config(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean autoPrint;

    public String appCode;

    public String partnerUserId;

    public String partnerId;

    public String cbMchtNo;

    public boolean showSignature;

    public PrintPreference printPreference;

    /**
     * Fixed version id so serialized copies still load after compatible changes to the class.
     */
    public static final long serialVersionUID = 1L;

    public static final Creator<Config> CREATOR = new Creator<Config>() {

        @Override
        public Config createFromParcel(Parcel source) {
            return new Config(source);
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: a byte for showSignature, then appCode,
        // partnerUserId, cbMchtNo, partnerId and the print preference; readFromParcel must read in
        // exactly this order.
        dest.writeByte((byte) (showSignature ? 1 : 0));
        dest.writeString(appCode);
        dest.writeString(partnerUserId);
        dest.writeString(cbMchtNo);
        dest.writeString(partnerId);
        dest.writeParcelable(printPreference, flags);
    }

    public void readFromParcel(Parcel in) {
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        showSignature = in.readByte() != 0;
        appCode = in.readString();
        partnerUserId = in.readString();
        cbMchtNo = in.readString();
        partnerId = in.readString();
        // PrintPreference's class loader is passed so the parcel can find that class when
        // rebuilding the nested object.
        printPreference = in.readParcelable(PrintPreference.class.getClassLoader());
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppCode() {
        return appCode;
    }

    public boolean isAutoPrint() {
        return autoPrint;
    }

    public void setAutoPrint(boolean isAutoPrint) {
        autoPrint = isAutoPrint;
    }

    public String getPartnerUserId() {
        return partnerUserId;
    }

    public void setPartnerUserId(String partnerUserId) {
        this.partnerUserId = partnerUserId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    /**
     * Reads the cbMchtNo field, which setIboxMchtNo also writes.
     */
    public String getIboxMchtNo() {
        return cbMchtNo;
    }

    public void setIboxMchtNo(String iboxMchtNo) {
        cbMchtNo = iboxMchtNo;
    }

    public boolean isShowSignature() {
        return showSignature;
    }

    public void setShowSignature(boolean showSignature) {
        this.showSignature = showSignature;
    }

    public PrintPreference getPrintPreference() {
        return printPreference;
    }

    public void setPrintPreference(PrintPreference printPreference) {
        this.printPreference = printPreference;
    }

}
