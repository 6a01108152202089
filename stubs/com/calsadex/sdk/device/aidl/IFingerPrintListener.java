// Stand-in for the device service AIDL interface IFingerPrintListener (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * One callback; a remote binder gives null from asInterface, where generated AIDL code returns a
 * Proxy.
 */
public interface IFingerPrintListener extends IInterface {

	public void OnFingerPrintCallback(int dwGuiState, int byProgress, String msg) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IFingerPrintListener {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IFingerPrintListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IFingerPrintListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IFingerPrintListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
