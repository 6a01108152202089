// Stand-in for the device service AIDL interface IBeepWrapper (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Declares two calls; asInterface yields null for a remote binder instead of an AIDL Proxy.
 */
public interface IBeepWrapper extends IInterface {

	public int beep(int delay_ms) throws RemoteException;
	public int get_adapter_status() throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IBeepWrapper {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IBeepWrapper";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IBeepWrapper asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IBeepWrapper) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
