// Stand-in for the system service AIDL interface ISystemManager (in-process: Stub without Proxy/transact).
package com.calsadex.sdk.system.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Device info, install, power and clock calls; asInterface gives null for a binder from another
 * process, where generated AIDL code wraps it in a Proxy.
 */
public interface ISystemManager extends IInterface {

	public String getDeviceInfo() throws RemoteException;
	public void setDeviceInfo(int item, String value) throws RemoteException;
	public IHwSecurityManager getHwScurityManager() throws RemoteException;
	public INetManager getNetManager() throws RemoteException;
	public int install(String apkPath) throws RemoteException;
	public int uninstall(String packageName) throws RemoteException;
	public int update(String apkPath) throws RemoteException;
	public void updateOta(String path) throws RemoteException;
	public void reboot() throws RemoteException;
	public void shutdown() throws RemoteException;
	public void sleep(long timeout) throws RemoteException;
	public int setTime(long time) throws RemoteException;
	public int setAutoTime(boolean auto) throws RemoteException;
	public int setAutoTimeZone(boolean auto) throws RemoteException;
	public void sendKeyEvent(int keyCode) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements ISystemManager {
		public static final String DESCRIPTOR = "com.calsadex.sdk.system.aidl.ISystemManager";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ISystemManager asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (ISystemManager) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
