// Stand-in for the device service AIDL interface IOnSmartCardReaderListener (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOnSmartCardReaderListener extends IInterface {

	public int onNotify(int nCard, int nEvent, int retCode) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IOnSmartCardReaderListener {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IOnSmartCardReaderListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IOnSmartCardReaderListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Null for a remote binder here; AIDL-generated Stubs wrap one in a Proxy instead.
			return (IOnSmartCardReaderListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
