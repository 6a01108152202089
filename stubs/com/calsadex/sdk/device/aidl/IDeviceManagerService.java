// Stand-in for the device service AIDL interface IDeviceManagerService (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.device.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Declares the calls; asInterface returns null for a remote binder instead of a generated Proxy.
 */
public interface IDeviceManagerService extends IInterface {

	public IBinder getDeviceBinderByType(int deviceType) throws RemoteException;
	public IBinder getEmvKernelInterface() throws RemoteException;
	public String getServerVersion() throws RemoteException;
	public void registerClient(IDeviceManagerServiceListener listener, String packageName) throws RemoteException;
	public void unregisterClient() throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IDeviceManagerService {
		public static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IDeviceManagerService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IDeviceManagerService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IDeviceManagerService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
