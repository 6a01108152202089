// Stand-in for the device service AIDL interface ILedWrapper (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Declares the calls; for a remote binder asInterface returns null, where generated AIDL code
 * returns a Proxy.
 */
public interface ILedWrapper extends IInterface {

	public int set_led_switch(int mask, int isOn) throws RemoteException;
	public int setSetLedBlink(int mask, int delayTurnOn, int delayTurnOff, int counts, int flag) throws RemoteException;
	public int cancelLedBlink(int mask) throws RemoteException;
	public int getLedStatus() throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements ILedWrapper {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.ILedWrapper";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ILedWrapper asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (ILedWrapper) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
