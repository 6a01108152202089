/*
 * Holds the send, receive and server timestamps for one exchange, tagged with a serial number; -1
 * in any field means it is not set yet. getNetworkDelay derives the delay from the send and
 * receive stamps only, and isFast and isSlow classify that delay.
 */
package com.milatec.android.bean;

public class TimeCorrectBean {
	public long timeStampSend = -1;
	public long timeStampReceive = -1;
	public long timeStampServer = -1;
	public int serialize_number = -1;
	
	public long getTimeStampSend() {
		return timeStampSend;
	}
	public void setTimeStampSend(long timeStampSend) {
		this.timeStampSend = timeStampSend;
	}
	public long getTimeStampReceive() {
		return timeStampReceive;
	}
	public void setTimeStampReceive(long timeStampReceive) {
		this.timeStampReceive = timeStampReceive;
	}
	public long getTimeStampServer() {
		return timeStampServer;
	}
	public void setTimeStampServer(long timeStampServer) {
		this.timeStampServer = timeStampServer;
	}
	public int getSerialize_number() {
		return serialize_number;
	}
	public void setSerialize_number(int serialize_number) {
		this.serialize_number = serialize_number;
	}
	
	/**
	 * 计算服务器与客户端通信延时
	 * @return
	 */
	public int getNetworkDelay() {
		// Example: send 1000 and receive 1750 give 750. If either stamp is still -1 the result is
		// -1. The long difference is cast to int.
		if (-1 != timeStampSend && -1 != timeStampReceive) {
			return (int)(timeStampReceive - timeStampSend);
		}
		return -1;
	}
	
	/**
	 * server与client的延时小于1秒为快速
	 * @return
	 */
	public boolean isFast() {
		return getNetworkDelay() != -1 && getNetworkDelay() < 1000;
	}
	
	/**
	 * server与client的延时大于1秒小于5秒为较慢
	 * @return
	 */
	public boolean isSlow() {
		// A delay above 5000, or an unset delay of -1, makes both isFast and isSlow false.
		return getNetworkDelay() >= 1000 && getNetworkDelay() <=5000;
	}
}
