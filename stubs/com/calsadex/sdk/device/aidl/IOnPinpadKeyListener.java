// Stand-in for the device service AIDL interface IOnPinpadKeyListener (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOnPinpadKeyListener extends IInterface {

	public void onSendKey(int code) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IOnPinpadKeyListener {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IOnPinpadKeyListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IOnPinpadKeyListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Null for a remote binder here; AIDL-generated Stubs wrap one in a Proxy instead.
			return (IOnPinpadKeyListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
