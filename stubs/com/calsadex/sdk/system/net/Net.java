// Stand-in for the device SDK's system.net.Net: the abstract device class NetImpl extends.
package com.calsadex.sdk.system.net;

import com.calsadex.sdk.device.Device;

/**
 * Abstract network device; its constructor sets the inherited mType to TYPE_NET.
 */
public abstract class Net extends Device {
	public Net() {
		mType = TYPE_NET;
	}

	public abstract int open(int tCommType);
	public abstract int setOption(int tOption, byte[] pVal, int tValSize);
	public abstract int getOption(int tOption, byte[] pVal, int tValSize);
	public abstract int connect(String ip, int tPort, int tTimeOutMs);
	public abstract int send(byte[] pSendBuf, int tSendLen, int tTimeOutMs);
	public abstract int receive(byte[] pRecvBuf, int tRecvLen, int tTimeOutMs);
	public abstract int disconnect(int tTimeOutMs);
	public abstract int getEvent(int pRet);
	public abstract int setDefaultApn();
}
