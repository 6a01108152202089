// Stand-in for the device service AIDL interface IOnMagneticStripeListener (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOnMagneticStripeListener extends IInterface {

	public void onNotify(int result) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IOnMagneticStripeListener {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IOnMagneticStripeListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IOnMagneticStripeListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Null for a remote binder here; AIDL-generated Stubs wrap one in a Proxy instead.
			return (IOnMagneticStripeListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
