// Stand-in for the device service AIDL interface INetWrapper (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Declares the calls; asInterface returns null for a remote binder, not a generated Proxy.
 */
public interface INetWrapper extends IInterface {

	public int api_NetOpen(int commType) throws RemoteException;
	public int api_NetClose() throws RemoteException;
	public int api_NetSetOpt(int option, byte[] val, int size) throws RemoteException;
	public int api_NetGetOpt(int option, byte[] val, int size) throws RemoteException;
	public int api_NetConnect(byte[] ip, int port, int timeoutMs) throws RemoteException;
	public int api_NetSend(byte[] buf, int len, int timeoutMs) throws RemoteException;
	public int api_NetRecv(byte[] buf, int len, int timeoutMs) throws RemoteException;
	public int api_NetDisConnect(int timeoutMs) throws RemoteException;
	public int api_NetEvent(int ret) throws RemoteException;
	public int api_ApnDefault(String apn) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements INetWrapper {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.INetWrapper";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static INetWrapper asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Casts without generated code's instanceof check, so a mismatched local object throws
			// ClassCastException.
			return (INetWrapper) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
