// Stand-in for the device service AIDL interface IContactlessCardReader (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Declares the calls; asInterface gives null for a remote binder rather than a generated Proxy.
 */
public interface IContactlessCardReader extends IInterface {

	public int open(IContactlessCardReaderListener listener) throws RemoteException;
	public int close() throws RemoteException;
	public int waitForCard(int mode, int count, int waitMs) throws RemoteException;
	public int listenForCard(int mode, int count, int timeout, IONContactlessCardReaderLisener listener) throws RemoteException;
	public int sendControlCommand(int index, byte[] command) throws RemoteException;
	public int transmit(byte[] sendData, byte[] receiveData) throws RemoteException;
	public int getCardtype(int[] moreCards, int[] cardType) throws RemoteException;
	public int verifyPinMifare(int sector, int keyType, byte[] pin) throws RemoteException;
	public int readMifare(int sector, int block, byte[] out) throws RemoteException;
	public int writeMifare(int sector, int block, byte[] data) throws RemoteException;
	public int mifareOpValue(int opType, int sector, int block, byte[] data) throws RemoteException;
	public int status() throws RemoteException;
	public int attachTarget(byte[] respond) throws RemoteException;
	public int searchTargetEnd() throws RemoteException;
	public int detachTarget() throws RemoteException;
	public int cancel() throws RemoteException;

	/**
	 * No onTransact override here, so transactions get Binder's default handling and never reach
	 * these methods, unlike generated AIDL code.
	 */
	public static abstract class Stub extends android.os.Binder implements IContactlessCardReader {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IContactlessCardReader";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IContactlessCardReader asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IContactlessCardReader) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
