// Stand-in for the system service AIDL interface INetManager (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.system.aidl;

import android.content.ContentValues;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Ethernet and APN calls; a binder from another process gives null from asInterface, where
 * generated AIDL code returns a Proxy.
 */
public interface INetManager extends IInterface {

	public int setEthernetEnable(boolean enable) throws RemoteException;
	public int setConnectionType(int type) throws RemoteException;
	public int setStaticIpAddress(String address) throws RemoteException;
	public int setSubNetMask(String address) throws RemoteException;
	public int setGatewayAddress(String address) throws RemoteException;
	public int setDNSAddress(String address) throws RemoteException;
	public boolean setApn(ContentValues values) throws RemoteException;
	public boolean setApnConnect(String apn) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements INetManager {
		public static final String DESCRIPTOR = "com.calsadex.sdk.system.aidl.INetManager";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static INetManager asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (INetManager) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
