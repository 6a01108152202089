// Stand-in for the device service AIDL interface IPassBookPrinter (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPassBookPrinter extends IInterface {

	public int printer_open() throws RemoteException;
	public int printer_close() throws RemoteException;
	public int printer_status() throws RemoteException;
	public int printer_reset() throws RemoteException;
	public int printer_rejectPaper() throws RemoteException;
	public int printer_get_position(int timeout) throws RemoteException;
	public int printer_print_in_position(int page, int row, byte[] text) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IPassBookPrinter {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IPassBookPrinter";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IPassBookPrinter asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Null for a remote binder here; AIDL-generated Stubs wrap one in a Proxy instead.
			return (IPassBookPrinter) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
