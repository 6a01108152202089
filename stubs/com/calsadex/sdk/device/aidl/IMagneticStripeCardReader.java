// Stand-in for the device service AIDL interface IMagneticStripeCardReader (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Declares the calls; asInterface returns null for a remote binder instead of a generated Proxy.
 */
public interface IMagneticStripeCardReader extends IInterface {

	public int open(IMagStripeCardReaderListener listener) throws RemoteException;
	public int close() throws RemoteException;
	public int get_track_data(int index, byte[] data) throws RemoteException;
	public int get_track_data_length(int index) throws RemoteException;
	public int get_track_error(int index) throws RemoteException;
	public int waitForCard(int waitMs) throws RemoteException;
	public int set_check_lrc(int checkLrc) throws RemoteException;
	public int cancel() throws RemoteException;
	public int listenForCard(int waitMs, IOnMagneticStripeListener listener) throws RemoteException;

	/**
	 * No onTransact override, so binder transactions don't reach these methods.
	 */
	public static abstract class Stub extends android.os.Binder implements IMagneticStripeCardReader {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IMagneticStripeCardReader";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMagneticStripeCardReader asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IMagneticStripeCardReader) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
