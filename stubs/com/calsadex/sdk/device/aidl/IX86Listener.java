// Stand-in for the device service AIDL interface IX86Listener (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IX86Listener extends IInterface {

	public void onGetStatus(int order, int type, int upsStatu, int powerStatu) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IX86Listener {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IX86Listener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IX86Listener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Null for a remote binder here; AIDL-generated Stubs wrap one in a Proxy instead.
			return (IX86Listener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
