// Stand-in for the device service AIDL interface ISerialPort (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISerialPort extends IInterface {

	public int serial_open(int portNo) throws RemoteException;
	public int open(String addr, int portNo) throws RemoteException;
	public int serial_close(int portNo) throws RemoteException;
	public int serial_recv(int portNo, byte[] data, int len, int timeoutMs) throws RemoteException;
	public int serial_send(int portNo, byte[] data, int len) throws RemoteException;
	public int set_options(int portNo, int baud, int dataBit, int parity, int stopBit) throws RemoteException;
	public int cancel(int portNo) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements ISerialPort {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.ISerialPort";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ISerialPort asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Null for a remote binder here; AIDL-generated Stubs wrap one in a Proxy instead.
			return (ISerialPort) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
