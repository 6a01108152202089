/*
 * Wraps a string-to-string map so it can cross process boundaries as an Android Parcelable, and
 * defines the standard key names used for trade data. The parcel form is an entry count followed
 * by alternating key and value strings. An empty or null map is written as a count of 0, and
 * reading a count of 0 sets the map to null, so callers must allow getMap to return null. put
 * builds the map again when it is needed, and get treats a null map as having no keys.
 */
package com.torderel.cashbox.minisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ParcelableMap implements Parcelable {

	/**
	 * May be null after readFromParcel has read an empty map; put and get both handle that.
	 */
	public Map<String, String> map;

	/**
	 * Creates the map lazily, so put works even on an instance read back from an empty parcel.
	 */
	public void put(String key, String value) {
		if (map == null) {
			map = new HashMap<String, String>();
		}
		map.put(key, value);
	}

	/**
	 * Returns null both for a missing key and when no map exists.
	 */
	public String get(String key) {
		if (map == null) {
			return null;
		}
		return map.get(key);
	}

	/**
	 * Returns the live map, not a copy, and it can be null.
	 */
	public Map<String, String> getMap() {
		return map;
	}

	public ParcelableMap(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Starts with an empty map, unlike the parcel constructor, which may leave it null.
	 */
	public ParcelableMap() {
		map = new HashMap<String, String>();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null map is written as count 0, the same as an empty map, so both read back as null.
		if (map == null) {
			dest.writeInt(0);
			return;
		}

		Set<Map.Entry<String, String>> set = map.entrySet();
		Iterator<Map.Entry<String, String>> iterator = set.iterator();
		// The count goes before the entries so the reader knows how many pairs follow; for a map
		// holding amount and orderNo it writes 2, then each key followed by its value.
		dest.writeInt(set.size());

		while (iterator.hasNext()) {
			Map.Entry<String, String> mapEntry = iterator.next();
			dest.writeString(mapEntry.getKey());
			dest.writeString(mapEntry.getValue());
		}
	}

	public void readFromParcel(Parcel in) {
		// A fresh map is created each time, so any contents from before are dropped.
		map = new HashMap<String, String>();

		int size = in.readInt();
		// A count of zero or less leaves no entries to read, and the map is set to null.
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				String key = in.readString();
				String value = in.readString();
				// If a key appears twice in the parcel, the later value replaces the earlier one.
				map.put(key, value);
			}
		} else {
			map = null;
		}
	}

	public static final Creator<ParcelableMap> CREATOR = new Creator<ParcelableMap>() {

		@Override
		public ParcelableMap createFromParcel(Parcel source) {
			return new ParcelableMap(source);
		}

		@Override
		public ParcelableMap[] newArray(int size) {
			return new ParcelableMap[size];
		}
	};

	/**
	 * Key names for put and get; values are always stored as strings.
	 */
	public static final String TRANS_TYPE = "trans_type";
	public static final String CARD_NO = "card_no";
	public static final String BANK_CODE = "bank_code";
	public static final String TRANS_AMOUNT = "amount";
	public static final String MERCHANT_ID = "merchant_id";
	public static final String TERMINAL_ID = "terminal_id";
	public static final String VOUCHER_NO = "voucher_no";
	public static final String AUTH_NO = "auth_no";
	public static final String TRANSACTION_TIME = "transaction_time";
	public static final String REFER_NO = "refer_no";
	public static final String ISSUER = "issuer";
	public static final String ACQUIRER = "acquirer";
	public static final String BATCH_NO = "batch_no";
	public static final String FROM_SOURCE = "from_source";
	public final static String MERCHANT_NAME = "merchant_name";
	public final static String MEMO = "memo";
	public final static String RESV = "resv";
	public final static String LONGITUDE = "longitude";
	public final static String LATITUDE = "latitude";

	public final static String ORDER_NO = "orderNo";

	public final static String PARTNER_TRADE_NO = "outTradeNo";

	public final static String SUBJECT = "subject";

	public final static String PAY_TYPE = "payType";

	public final static String PARTNER_USERID = "partnerUserId";

	public final static String PARTNER_ID = "partnerId";

	public final static String OPERATOR_NO = "operatorNo";

	public final static String CB_TRADE_NO = "cbTradeNo";

	public final static String PRINT_ORDER_NO = "printOrder";

	public final static String ORDER_TIME = "orderTime";

	public final static String CALL_BACK_URL = "callbackUrl";

	public final static String SIGNATURE_BITMAP = "signatureBitmap";

	public final static String IBOX_MCHTNO = "iboxMchtNo";

	public final static String TRANSACTION_ID = "transactionId";

	public final static String CUT_OFF_TIME = "cutOffTime";
}
