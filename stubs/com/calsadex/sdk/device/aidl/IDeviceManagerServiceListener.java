// Stand-in for the device service AIDL interface IDeviceManagerServiceListener (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * One callback; asInterface gives null for a remote binder rather than wrapping it in a Proxy.
 */
public interface IDeviceManagerServiceListener extends IInterface {

	public void notifyFromServer() throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IDeviceManagerServiceListener {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IDeviceManagerServiceListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IDeviceManagerServiceListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IDeviceManagerServiceListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
