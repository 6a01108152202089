// Stand-in for the device service AIDL interface IBarcode (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Declares the calls and a Binder Stub; asInterface returns null for a remote binder, where
 * generated AIDL code returns a Proxy.
 */
public interface IBarcode extends IInterface {

	public int barcode_open() throws RemoteException;
	public int barcode_close() throws RemoteException;
	public int barcode_get_status() throws RemoteException;
	public int barcode_scan(byte[] data, int timeout) throws RemoteException;
	public int barcode_cancle() throws RemoteException;
	public int barcode_scan_by_type(Bundle config, int timeout, IBarcodeListener listener) throws RemoteException;
	public int barcode_cancle_by_type() throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IBarcode {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IBarcode";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IBarcode asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IBarcode) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
