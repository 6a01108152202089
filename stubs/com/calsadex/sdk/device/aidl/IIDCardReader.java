// Stand-in for the device service AIDL interface IIDCardReader (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Declares the calls; asInterface returns null for a remote binder rather than a generated Proxy.
 */
public interface IIDCardReader extends IInterface {

	public int open(byte[] port, int baudrate) throws RemoteException;
	public int close() throws RemoteException;
	public int getCardInfo(byte[] data) throws RemoteException;
	public int waitForCard(int timeout) throws RemoteException;
	public int cancle() throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IIDCardReader {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IIDCardReader";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IIDCardReader asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IIDCardReader) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
