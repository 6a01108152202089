// Stand-in for the device service AIDL interface IFingerPrint (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Declares the calls; asInterface returns null for a remote binder instead of a generated Proxy.
 */
public interface IFingerPrint extends IInterface {

	public int open(int commType, String commPt, String keyCode, IFingerPrintListener listener) throws RemoteException;
	public int close() throws RemoteException;
	public int getSensorType(int[] sensorType) throws RemoteException;
	public int enroll(int id, long timeout) throws RemoteException;
	public int getNextID() throws RemoteException;
	public int deleteFinger(int id) throws RemoteException;
	public int deleteAllFinger() throws RemoteException;
	public int getAllFingers() throws RemoteException;
	public byte[] getSN() throws RemoteException;
	public byte[] getImage(long timeout, int quality) throws RemoteException;
	public Bitmap PTBitmapFromRaw(byte[] raw) throws RemoteException;
	public byte[] getFingerTemplate(int timeout, int repressCount, int quality, int mergeSID) throws RemoteException;
	public int storeFinger(byte[] template, int id) throws RemoteException;
	public byte[] loadFinger(int id) throws RemoteException;
	public int match(byte[] p1, byte[] p2) throws RemoteException;
	public int verify(int id, int timeout) throws RemoteException;
	public int verifyAll(int timeout) throws RemoteException;
	public byte[] getCapture(long timeout) throws RemoteException;
	public String getCodeMessage(int retCode) throws RemoteException;

	/**
	 * Lacks the onTransact override that generated AIDL code has, so binder transactions never
	 * reach these methods.
	 */
	public static abstract class Stub extends android.os.Binder implements IFingerPrint {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IFingerPrint";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IFingerPrint asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IFingerPrint) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
