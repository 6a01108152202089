// Stand-in for the device service AIDL interface IEmvKernelListener (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Two callbacks; asInterface returns null for a remote binder, where generated AIDL code returns a
 * Proxy.
 */
public interface IEmvKernelListener extends IInterface {

	public void emvCallback(int status, int code) throws RemoteException;
	public void emvCardEventCallback(int event) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IEmvKernelListener {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IEmvKernelListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IEmvKernelListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IEmvKernelListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
