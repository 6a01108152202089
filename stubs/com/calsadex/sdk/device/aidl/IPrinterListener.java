// Stand-in for the device service AIDL interface IPrinterListener (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPrinterListener extends IInterface {

	public void PrinterNotify(int notice) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IPrinterListener {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IPrinterListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IPrinterListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Null for a remote binder here; AIDL-generated Stubs wrap one in a Proxy instead.
			return (IPrinterListener) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
