// Stand-in for the device service AIDL interface IBarcodeListener (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * One callback with a Stub; asInterface returns null for remote binders, where generated AIDL code
 * builds a Proxy.
 */
public interface IBarcodeListener extends IInterface {

	public void OnNotity(int retCode, byte[] data) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IBarcodeListener {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IBarcodeListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IBarcodeListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IBarcodeListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
