/*
 * Wraps a network service binder with socket-like calls: open, close, set and get options,
 * connect, send, receive, disconnect, event polling and a default APN. Each method logs the
 * outcome and returns the service's result, or -1 if the call throws. getOption reads through its
 * own scratch buffer before copying into the caller's array.
 */
package com.calsadex.sdk.device.impl;

import android.util.Log;

import com.calsadex.sdk.device.aidl.INetWrapper;
import com.calsadex.sdk.system.net.Net;

public class NetImpl extends Net {
	
	private INetWrapper netWrapper;
	private String logTag = "CPos" + NetImpl.class.getSimpleName();
	
	public NetImpl(DeviceManagerImpl devManager) {		
		// The binder is looked up by the fixed type 11, not by mType.
		netWrapper = INetWrapper.Stub.asInterface(devManager.getDeviceBinderByType(11));
	}
	
	@Override
	public int open(int tCommType) {
		int result = -1;
		try {
			result = netWrapper.api_NetOpen(tCommType);
			Log.e(logTag, "netOpen result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int close() {
		int result = -1;
		Log.e(logTag, "netClose");
		try {
			result = netWrapper.api_NetClose();
			Log.e(logTag, "netClose result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int setOption(int tOption, byte[] pVal, int tValSize) {
		int result = -1;
		try {
			
			result = netWrapper.api_NetSetOpt(tOption, pVal, tValSize);
			Log.e(logTag, "netSetOpt");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int getOption(int tOption, byte[] pVal, int tValSize) {
		Log.e(logTag, "netGetOpt");
		int result = -1;
		try {
			// tValSize is ignored. Up to 256 bytes are requested, and at most pVal.length of the
			// result bytes are copied into pVal. A negative result makes arraycopy throw;
			// the exception is caught and the negative result is still returned.
			byte[] temp = new byte[256];
			result = netWrapper.api_NetGetOpt(tOption, temp, 256);
			Log.e(logTag, "netGetOpt result:" + result);
			// For example, a result of 10 with a 4-byte pVal copies 4 bytes and still returns 10.
			System.arraycopy(temp, 0, pVal, 0, Math.min(result, pVal.length));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int connect(String ip, int tPort, int tTimeOutMs) {
		int result = -1;
		try {
			
			// The address is sent as bytes in the platform default charset. A null ip throws
			// inside the try, so the method returns -1.
			result = netWrapper.api_NetConnect(ip.getBytes(), tPort, tTimeOutMs);
			Log.e(logTag, "netConnect result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int send(byte[] pSendBuf, int tSendLen, int tTimeOutMs) {
		int result = -1;
		try {
			
			result = netWrapper.api_NetSend(pSendBuf, tSendLen, tTimeOutMs);
			Log.e(logTag, "netSend result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int receive(byte[] pRecvBuf, int tRecvLen, int tTimeOutMs) {
		int result = -1;
		try {
			
			result = netWrapper.api_NetRecv(pRecvBuf, tRecvLen, tTimeOutMs);
			Log.e(logTag, "netRecv result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int disconnect(int tTimeOutMs) {
		int result = -1;
		try {
			result = netWrapper.api_NetDisConnect(tTimeOutMs);
			Log.e(logTag, "netRecv result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;	
		
	}

	@Override
	public int getEvent(int pRet) {
		int result = -1;
		try {
			result = netWrapper.api_NetEvent(pRet);
			// Results of -1 are not logged, but all results are returned.
			if (result != -1)
				Log.e(logTag, "netEvent result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public int setDefaultApn() {
		int result = -1;
		try {
			// The default APN is always set using the fixed name "wap".
			result = netWrapper.api_ApnDefault("wap");
			if (result != -1)
				Log.e(logTag, "setDefaultApn result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
