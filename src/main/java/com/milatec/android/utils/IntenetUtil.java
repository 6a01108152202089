/*
 * Classifies the active connection as one of the NETWORN_ codes: no connection is checked first,
 * then Wi-Fi by connection type, then the mobile subtype grouped into 2G, 3G and 4G.
 */
package com.milatec.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 当前网络类型，上报给推送长连接（网络状态报文的 network_type）
 */
public class IntenetUtil {

	public static final int NETWORN_NONE = 0;
	public static final int NETWORN_WIFI = 1;
	public static final int NETWORN_2G = 2;
	public static final int NETWORN_3G = 3;
	public static final int NETWORN_4G = 4;
	public static final int NETWORN_MOBILE = 5;

	/**
	 * 0 无网络，1 WIFI，2/3/4 为 2G/3G/4G，5 为其它移动网络
	 */
	public static int getNetworkState(Context context) {
		// isNetwork also returns false when the connectivity service or the active network is
		// missing, so the lookups below run only after a connected network was seen.
		if (!NetUtils.isNetwork(context)) {
			return NETWORN_NONE;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORN_WIFI;
		}
		// Every non-Wi-Fi type lands here; a subtype not listed, such as NETWORK_TYPE_UNKNOWN,
		// gives NETWORN_MOBILE.
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return NETWORN_2G;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return NETWORN_3G;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return NETWORN_4G;
			default:
				return NETWORN_MOBILE;
		}
	}
}
