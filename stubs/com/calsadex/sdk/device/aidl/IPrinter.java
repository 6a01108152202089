// Stand-in for the device service AIDL interface IPrinter (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPrinter extends IInterface {

	public int open() throws RemoteException;
	public int close() throws RemoteException;
	public int queryStatus() throws RemoteException;
	public int addStr(byte[] str, int lineSpace, int bold) throws RemoteException;
	public int addImg(byte[] img) throws RemoteException;
	public int addBarCode(String value) throws RemoteException;
	public int addQrCode(String value) throws RemoteException;
	public int addGoPaper(int unit, int count) throws RemoteException;
	public int addCutPaper() throws RemoteException;
	public int printData(byte[] data) throws RemoteException;
	public int setConfig2(Bundle config) throws RemoteException;
	public int start(IPrinterListener listener) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IPrinter {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IPrinter";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IPrinter asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Null for a remote binder here; AIDL-generated Stubs wrap one in a Proxy instead.
			return (IPrinter) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
