// Stand-in for the device service AIDL interface IOnPinpadResultListener (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOnPinpadResultListener extends IInterface {

	public void onInputResult(int nRet, byte[] data) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IOnPinpadResultListener {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IOnPinpadResultListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IOnPinpadResultListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Null for a remote binder here; AIDL-generated Stubs wrap one in a Proxy instead.
			return (IOnPinpadResultListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
