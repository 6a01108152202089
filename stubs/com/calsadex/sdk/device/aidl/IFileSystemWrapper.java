// Stand-in for the device service AIDL interface IFileSystemWrapper (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Declares the calls; asInterface returns null for a remote binder, not a generated Proxy.
 */
public interface IFileSystemWrapper extends IInterface {

	public int file_open(byte[] name, int mode) throws RemoteException;
	public int file_write(int fd, byte[] data, int len) throws RemoteException;
	public int file_reader(int fd, byte[] data, int len) throws RemoteException;
	public int file_close(int fd) throws RemoteException;
	public String file_write_local(String path) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IFileSystemWrapper {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IFileSystemWrapper";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IFileSystemWrapper asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IFileSystemWrapper) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
