// Stand-in for the device service AIDL interface IDisplayWrapper (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Declares the calls; for a binder from another process asInterface returns null, not a Proxy as
 * generated AIDL code does.
 */
public interface IDisplayWrapper extends IInterface {

	public int open(byte[] name, int bps) throws RemoteException;
	public int close() throws RemoteException;
	public int setBackgroundColor(int color) throws RemoteException;
	public int showText(byte[] text, int size, int align, boolean scroll, int lineWidth) throws RemoteException;
	public int showImage(byte[] data, int x, int y) throws RemoteException;
	public int beep() throws RemoteException;
	public int reset() throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IDisplayWrapper {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IDisplayWrapper";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IDisplayWrapper asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IDisplayWrapper) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
