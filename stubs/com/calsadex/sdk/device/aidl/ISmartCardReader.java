// Stand-in for the device service AIDL interface ISmartCardReader (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.calsadex.sdk.device.card.SmartCardSlotInfo;

public interface ISmartCardReader extends IInterface {

	public int smartcardInit(ISmartCardReaderListener listener) throws RemoteException;
	public int smartcardTerminate() throws RemoteException;
	public int smartcardQueryMaxNumber() throws RemoteException;
	public int smartcardOpen(int slot) throws RemoteException;
	public int smartcardClose(int handle) throws RemoteException;
	public int smartcardQueryPresence(int handle) throws RemoteException;
	public int waitForCard(int slot, int waitMs) throws RemoteException;
	public int cancle(int handle) throws RemoteException;
	public int smartcardGetCardType(int handle) throws RemoteException;
	public int smartcardConnect(int handle, byte[] buffer) throws RemoteException;
	public int smartcardPowerOn(int handle, byte[] buffer, SmartCardSlotInfo slotInfo) throws RemoteException;
	public int smartcardSetSlotInfo(int handle, SmartCardSlotInfo slotInfo) throws RemoteException;
	public int smartcardDisconnect(int handle) throws RemoteException;
	public int smartcardPowerOff(int handle) throws RemoteException;
	public int smartcardTransmit(int handle, byte[] apdu, byte[] response) throws RemoteException;
	public int smartcardVerify(int handle, byte[] key, int keyType) throws RemoteException;
	public int smartcardRead(int handle, int area, int address, byte[] data) throws RemoteException;
	public int smarcardWrite(int handle, int area, int address, byte[] data) throws RemoteException;
	public int listenerForCard(int slot, int timeout, IOnSmartCardReaderListener listener) throws RemoteException;
	public int swallow(int handle) throws RemoteException;
	public int reject(int handle) throws RemoteException;

	/**
	 * No onTransact override, so calls arriving from another process never reach these methods,
	 * unlike an AIDL-generated Stub.
	 */
	public static abstract class Stub extends android.os.Binder implements ISmartCardReader {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.ISmartCardReader";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ISmartCardReader asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Null for a remote binder here; AIDL-generated Stubs wrap one in a Proxy instead.
			return (ISmartCardReader) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
