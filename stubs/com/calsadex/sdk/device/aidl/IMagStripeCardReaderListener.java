// Stand-in for the device service AIDL interface IMagStripeCardReaderListener (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * One notify call; asInterface gives null for a remote binder, not a Proxy.
 */
public interface IMagStripeCardReaderListener extends IInterface {

	public int magStripeCardNotify() throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IMagStripeCardReaderListener {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IMagStripeCardReaderListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMagStripeCardReaderListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IMagStripeCardReaderListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
