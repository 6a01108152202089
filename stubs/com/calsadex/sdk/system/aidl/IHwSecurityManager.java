// Stand-in for the system service AIDL interface IHwSecurityManager (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.system.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Declares the certificate, key pair and defender calls; asInterface casts whatever
 * queryLocalInterface gives, so a binder from another process yields null here, whereas generated
 * AIDL code wraps such a binder in a Proxy.
 */
public interface IHwSecurityManager extends IInterface {

	public int open() throws RemoteException;
	public int close() throws RemoteException;
	public boolean isTampered() throws RemoteException;
	public boolean injectRootCertificate(int certType, byte[] cert, String certAlias, int certFormat) throws RemoteException;
	public boolean injectPublicKeyCertificate(byte[] cert, String certAlias, String keyAlias, int certFormat) throws RemoteException;
	public byte[] getCertificate(int certType, String certAlias, int certFormat) throws RemoteException;
	public boolean deleteCertificate(int certType, String certAlias) throws RemoteException;
	public boolean deleteKeyPair(String keyAlias) throws RemoteException;
	public boolean generateKeyPair(String keyAlias) throws RemoteException;
	public byte[] generateCSR(String keyAlias, String subjectName) throws RemoteException;
	public byte[] doRSAEncrypt(String keyAlias, byte[] data) throws RemoteException;
	public byte[] doRSADecrypt(String keyAlias, byte[] data) throws RemoteException;
	public byte[] getRandom(int size) throws RemoteException;
	public byte[] queryPrivateKeyLabels() throws RemoteException;
	public byte[] queryCertLabels(int certType) throws RemoteException;
	public int queryPrivateKeyCount() throws RemoteException;
	public int queryCertCount(int certType) throws RemoteException;
	public int clearDefenderStatus() throws RemoteException;
	public int enableDefender(int enable) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IHwSecurityManager {
		public static final String DESCRIPTOR = "com.calsadex.sdk.system.aidl.IHwSecurityManager";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IHwSecurityManager asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IHwSecurityManager) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
