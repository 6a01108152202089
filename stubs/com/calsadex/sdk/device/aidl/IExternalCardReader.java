// Stand-in for the device service AIDL interface IExternalCardReader (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Declares the calls; asInterface gives null for a remote binder rather than a generated Proxy.
 */
public interface IExternalCardReader extends IInterface {

	public int open(IExternalCardReaderListener listener) throws RemoteException;
	public int close() throws RemoteException;
	public int get_track_data(int index, byte[] data) throws RemoteException;
	public int get_track_data_length(int index) throws RemoteException;
	public int get_track_error(int index) throws RemoteException;
	public int waitForCard(int waitMs) throws RemoteException;
	public int set_check_lrc(int checkLrc) throws RemoteException;
	public int cancel() throws RemoteException;
	public int listenForCard(int waitMs, IOnMagneticStripeListener listener) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IExternalCardReader {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IExternalCardReader";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IExternalCardReader asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// No instanceof check here, unlike generated code.
			return (IExternalCardReader) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
