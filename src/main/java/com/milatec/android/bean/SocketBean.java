/*
 * Records one send or receive event for a login or heartbeat request, along with the network type,
 * network status and push-signal strength at that moment, plus free log text. Each constructor
 * call stamps the instance with the current value of the static counter cur_serialize_number and
 * then increments it. Instances therefore get increasing serial numbers in creation order within
 * the process.
 */
package com.milatec.android.bean;

public class SocketBean {
	public int requestType = 0;  // 请求类型 0登陆，1心跳
	public int type = 0;  // 0发送，1接收
	public String code = "";  // 服务器返回的code
	public int networkType = 0;  // 0wifi，1数据流量，2网络断开
	public int networkStatus = 0;  // 1网络正常，2网络断开
	public int jpushType = 0;  // 极光推送的信号强度强弱，0强，1弱
	public int strength = 0;  // 0强，1弱
	public String logContent = "";
	/**
	 * Set by the constructor from cur_serialize_number; unlike the other fields it has no getter
	 * or setter.
	 */
	public int serialize_number;
	/**
	 * Shared by all instances and never reset in this class; the first SocketBean gets 0, the
	 * second 1, and so on.
	 */
	public static int cur_serialize_number = 0;

	public SocketBean(int requestType, int type, String code, int networkType,
			int networkStatus, int jpushType, int strength, String logContent) {
		super();
		this.requestType = requestType;
		this.type = type;
		this.code = code;
		this.networkType = networkType;
		this.networkStatus = networkStatus;
		this.jpushType = jpushType;
		this.strength = strength;
		this.logContent = logContent;
		this.serialize_number = cur_serialize_number;
		cur_serialize_number++;
	}
	
	public int getRequestType() {
		return requestType;
	}
	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public int getNetworkType() {
		return networkType;
	}
	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}
	public int getNetworkStatus() {
		return networkStatus;
	}
	public void setNetworkStatus(int networkStatus) {
		this.networkStatus = networkStatus;
	}
	public int getJpushType() {
		return jpushType;
	}
	public void setJpushType(int jpushType) {
		this.jpushType = jpushType;
	}
	public int getStrength() {
		return strength;
	}
	public void setStrength(int strength) {
		this.strength = strength;
	}
	public String getLogContent() {
		return logContent;
	}
	public void setLogContent(String logContent) {
		this.logContent = logContent;
	}
}
