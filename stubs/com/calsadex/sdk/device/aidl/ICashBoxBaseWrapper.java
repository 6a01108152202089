// Stand-in for the device service AIDL interface ICashBoxBaseWrapper (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Two calls and a Stub; a binder from another process gives null from asInterface, not a Proxy.
 */
public interface ICashBoxBaseWrapper extends IInterface {

	public int open() throws RemoteException;
	public int getStatus() throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements ICashBoxBaseWrapper {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.ICashBoxBaseWrapper";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ICashBoxBaseWrapper asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (ICashBoxBaseWrapper) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
