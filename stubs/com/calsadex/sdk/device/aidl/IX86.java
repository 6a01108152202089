// Stand-in for the device service AIDL interface IX86 (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IX86 extends IInterface {

	public int open(IX86Listener listener) throws RemoteException;
	public int close() throws RemoteException;
	public int get_hw_status() throws RemoteException;
	public int cash_start() throws RemoteException;
	public int cash_stop() throws RemoteException;
	public int cash_status() throws RemoteException;
	public int cash_out(int money, int timeout) throws RemoteException;
	public int cash_get_sn(int timeout, byte[] sn) throws RemoteException;
	public int adv_play(int index) throws RemoteException;
	public int adv_stop() throws RemoteException;
	public int audio_play(int index) throws RemoteException;
	public int audio_stop() throws RemoteException;
	public int cash_clear() throws RemoteException;
	public int getcassetteID(byte[] data) throws RemoteException;
	public int getcassetteInfo(byte[] data) throws RemoteException;
	public int cash_add(int amount) throws RemoteException;
	public int monitor_start(byte[] identify) throws RemoteException;
	public int monitor_end() throws RemoteException;
	public int led_control(int device, int action) throws RemoteException;
	public int load_mkey(byte[] mkey) throws RemoteException;
	public int load_wkey(byte[] wkey) throws RemoteException;
	public int encrypt_cash_out(byte[] amount, int len, int timeout) throws RemoteException;

	/**
	 * No onTransact override, so calls arriving from another process never reach these methods,
	 * unlike an AIDL-generated Stub.
	 */
	public static abstract class Stub extends android.os.Binder implements IX86 {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IX86";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IX86 asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Null for a remote binder here; AIDL-generated Stubs wrap one in a Proxy instead.
			return (IX86) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
