// Stand-in for the device service AIDL interface IPinPad (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPinPad extends IInterface {

	public int open() throws RemoteException;
	public int close() throws RemoteException;
	public int pinpadOpen(IOnPinpadKeyListener listener) throws RemoteException;
	public int pinpadGetSerialNo(byte[] buff) throws RemoteException;
	public int pinpadDownloadWKey(int keyType, int keyIdx, int srcKeyIdx, byte[] keyData, byte[] checkValue, int mode) throws RemoteException;
	public int pinpadDownloadMKey(int encrKeyIdx, int keyIdx, byte[] keyData, byte[] checkValue, int mode) throws RemoteException;
	public int pinpadDownloadPTK(int keyIdx, byte[] key, byte[] checkValue, int mode) throws RemoteException;
	public int pinpadEncryptOrDecrypt(int keyIdx, int decrypt, int mode, byte[] iv, byte[] dataIn, byte[] dataOut) throws RemoteException;
	public int pinpadMacCalculate(int keyIdx, byte[] iv, byte[] dataIn, int macFlag, byte[] macOut, int mode) throws RemoteException;
	public int pinpadShowText(int line, byte[] text, int reverse) throws RemoteException;
	public int pinpadGetPin(int keyIdx, byte[] cardNumber, int timeoutMs, int flagSound, int pinAlgMode, int mode, IOnPinpadResultListener listener) throws RemoteException;
	public int pinpadGetOfflinePin(int keyType, int timeoutMs, int voice, IOnPinpadResultListener listener) throws RemoteException;
	public int pinpadConfirmInput() throws RemoteException;
	public int pinpadCancleInput() throws RemoteException;
	public int isKeyExistBymode(int keyType, int keyIdx, int mode) throws RemoteException;
	public int setPinLimit(byte[] data) throws RemoteException;
	public int pinpadGetKCV(int keyType, int keyIdx, byte[] kcv, int mode) throws RemoteException;

	/**
	 * No onTransact override, so calls arriving from another process never reach these methods,
	 * unlike an AIDL-generated Stub.
	 */
	public static abstract class Stub extends android.os.Binder implements IPinPad {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IPinPad";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IPinPad asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Null for a remote binder here; AIDL-generated Stubs wrap one in a Proxy instead.
			return (IPinPad) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
