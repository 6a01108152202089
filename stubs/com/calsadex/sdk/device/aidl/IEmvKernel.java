// Stand-in for the device service AIDL interface IEmvKernel (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Declares the calls; asInterface gives null for a remote binder, not a generated Proxy.
 */
public interface IEmvKernel extends IInterface {

	public int initialize(IEmvKernelListener listener) throws RemoteException;
	public int getTagData(int tag, byte[] data) throws RemoteException;
	public int preprocess(int tagNum) throws RemoteException;
	public String getVersion() throws RemoteException;
	public int setTransAmount(long amount) throws RemoteException;
	public int setOtherAmount(long amount) throws RemoteException;
	public int setTransType(byte type) throws RemoteException;
	public int setAccountTypeSelected(int type) throws RemoteException;
	public int process() throws RemoteException;
	public int isNeedAdvice() throws RemoteException;
	public int isNeedSignature() throws RemoteException;
	public int setForceOnline(int forceOnline) throws RemoteException;
	public int getCardCandidateList(byte[] data) throws RemoteException;
	public int setCardCandidateListResult(int index) throws RemoteException;
	public int setIdCheckResult(int result) throws RemoteException;
	public int setOnlinePinEntered(int status, byte[] pinBlock, int len) throws RemoteException;
	public int setPinByPassConfirmed(int byPass) throws RemoteException;
	public int setOnlineResult(int status, byte[] rspCode, int len) throws RemoteException;
	public int clearAidParam() throws RemoteException;
	public int updateAidParam(int len, byte[] data) throws RemoteException;
	public int clearCAPKParam() throws RemoteException;
	public int updateCAPKParam(int len, byte[] data) throws RemoteException;
	public int setTerminalParam(byte[] data) throws RemoteException;
	public int setCardType(int type) throws RemoteException;
	public int addCardBlack(byte[] card) throws RemoteException;
	public int addCertBlack(byte[] cert) throws RemoteException;
	public int clearCardBlack() throws RemoteException;
	public int clearCertBlack() throws RemoteException;
	public int processExit() throws RemoteException;
	public int setIssrefResult(int result) throws RemoteException;
	public int setOfflinePinEntered(int status, byte[] pinBlock, int len) throws RemoteException;
	public int getTransLog(int recNo, byte[] out, int len) throws RemoteException;
	public int getICCTagData(int tag, byte[] data) throws RemoteException;
	public int setICCTagData(int tag, byte[] data) throws RemoteException;

	/**
	 * With no onTransact override, incoming transactions never reach these methods.
	 */
	public static abstract class Stub extends android.os.Binder implements IEmvKernel {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IEmvKernel";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IEmvKernel asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Casts without the instanceof check that generated code makes, so a mismatched local
			// object throws ClassCastException.
			return (IEmvKernel) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
