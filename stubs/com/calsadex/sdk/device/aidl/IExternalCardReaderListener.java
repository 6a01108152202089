// Stand-in for the device service AIDL interface IExternalCardReaderListener (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * One notify call; asInterface returns null for remote binders instead of a Proxy.
 */
public interface IExternalCardReaderListener extends IInterface {

	public int externalCardNotify() throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IExternalCardReaderListener {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IExternalCardReaderListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IExternalCardReaderListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IExternalCardReaderListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
