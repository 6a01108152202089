// Stand-in for the device service AIDL interface ISmartCardReaderListener (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISmartCardReaderListener extends IInterface {

	public int smartCardNotify(int nSlotIndex, int nEvent) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements ISmartCardReaderListener {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.ISmartCardReaderListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ISmartCardReaderListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Null for a remote binder here; AIDL-generated Stubs wrap one in a Proxy instead.
			return (ISmartCardReaderListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
