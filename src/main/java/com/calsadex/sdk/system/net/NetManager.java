/*
 * Forwards Ethernet and APN settings to a remote network service proxy. Each method returns -1, or
 * false for the APN methods, when the proxy is null or the call throws; otherwise it returns the
 * service's own result. setDefaultApn also reads the SIM operator from TelephonyManager to build
 * the connection string it sends.
 */
package com.calsadex.sdk.system.net;

import android.content.ContentValues;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.calsadex.sdk.system.aidl.INetManager;

public class NetManager {

	/**
	 * DHCP方式
	 */
	public static final int ETHERNET_TYPE_DHCP = 0;

	/**
	 * 静态IP方式
	 */
	public static final int ETHERNET_TYPE_STATIC = 1;

	public INetManager netManagerService;

	public TelephonyManager telephonyManager;

	/**
	 * Either argument may be null; a null proxy makes every call fail with -1 or false.
	 */
	public NetManager(INetManager iNetManager,TelephonyManager tManager) {
		netManagerService = iNetManager;
		telephonyManager = tManager;
	}

	/**
	 * 启用或禁用以太网
	 * 
	 * @param enable 如果为<b>true</b>启用，为<b>false</b>则禁用。
	 * @return 失败返回-1
	 */
	public int setEthernetEnable(boolean enable) {
		if (netManagerService == null) {
			return -1;
		}
		try {
			return netManagerService.setEthernetEnable(enable);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 设置连接类型，DHCP 或者静态IP
	 * 
	 * @param type
	 * @return 失败返回-1
	 */
	public int setConnectionType(int type) {
		if (netManagerService == null) {
			return -1;
		}

		// Other types are rejected before any remote call; for example, type 2 returns -1.
		if (type == ETHERNET_TYPE_DHCP || type == ETHERNET_TYPE_STATIC) {

		} else {
			return -1;
		}

		try {
			return netManagerService.setConnectionType(type);
		} catch (Exception e) {

			return -1;
		}
	}

	/**
	 * 设置静态IP地址
	 * 
	 * @param address 静态IP地址
	 * @return 失败返回-1
	 */
	public int setStaticIpAddress(String address) {

		if (netManagerService == null) {
			return -1;
		}

		try {
			return netManagerService.setStaticIpAddress(address);
		} catch (Exception e) {

			return -1;
		}

	}

	/**
	 * 设置子网掩码地址
	 * 
	 * @param address 子网掩码地址
	 * @return 失败返回-1
	 */
	public int setSubNetMask(String address) {
		if (netManagerService == null) {
			return -1;
		}

		try {
			return netManagerService.setSubNetMask(address);
		} catch (Exception e) {

			return -1;
		}
	}

	/**
	 * 设置网关地址
	 * 
	 * @param address 网关地址
	 * @return 失败返回-1
	 */
	public int setGatewayAddress(String address) {
		if (netManagerService == null) {
			return -1;
		}

		try {
			return netManagerService.setGatewayAddress(address);
		} catch (Exception e) {

			return -1;
		}
	}

	/**
	 * 设置DNS地址
	 * 
	 * @param address DNS地址
	 * @return 失败返回-1
	 */
	public int setDNSAddress(String address) {
		if (netManagerService == null) {
			return -1;
		}

		try {
			return netManagerService.setDNSAddress(address);
		} catch (Exception e) {

			return -1;
		}

	}

	/**
	 * 设置APN
	 * 
	 * @param values
	 * @return 失败返回false
	 */
	public boolean setApnConnect(ContentValues values) {

		if (netManagerService == null) {
			return false;
		}

		try {
			boolean result = netManagerService.setApn(values);
			return result;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * 设置APN上网方式为默认
	 * 
	 * @param apn APN名称
	 * @return 失败返回false
	 */
	public boolean setDefaultApn(String apn) {
		if (netManagerService == null) {
			return false;
		}
		try {
			// An operator code shorter than three characters, such as an empty one, makes
			// substring throw, so the method returns false; a null TelephonyManager ends the same
			// way.
			String mId = telephonyManager.getSimOperator();
			Log.e("NET", "mId-->"+mId);
			// Format: 1&&&&<apn>&&&&<mcc>&&&&<mnc>
			String apnCon = "1&&&&" +apn
					+ "&&&&";
			apnCon += mId.substring(0, 3) + "&&&&";
			// For example, operator "12345" with APN "internet" yields
			// "1&&&&internet&&&&123&&&&45".
			apnCon += mId.substring(3);
			Log.e("NET", apnCon);
			return netManagerService.setApnConnect(apnCon);
		} catch (Exception e) {
			return false;
		}
	}

}
