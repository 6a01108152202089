// Stand-in for the device service AIDL interface IContactlessCardReaderListener (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Notify call with a Stub; remote binders give null from asInterface, not a Proxy.
 */
public interface IContactlessCardReaderListener extends IInterface {

	public int contactlessCardNotify(int nEvent, byte[] arrCardInfo) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IContactlessCardReaderListener {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IContactlessCardReaderListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IContactlessCardReaderListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IContactlessCardReaderListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
