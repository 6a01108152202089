// Stand-in for the device service AIDL interface IONContactlessCardReaderLisener (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IONContactlessCardReaderLisener extends IInterface {

	public int onNitify(int cardNotify, int errorNotify) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IONContactlessCardReaderLisener {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IONContactlessCardReaderLisener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IONContactlessCardReaderLisener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Null for a remote binder here; AIDL-generated Stubs wrap one in a Proxy instead.
			return (IONContactlessCardReaderLisener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
