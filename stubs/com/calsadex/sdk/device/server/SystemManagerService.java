// Stand-in for the POS system service (com.calsadex.sdk.device.server.SystemManagerService) that SystemManager binds.
package com.calsadex.sdk.device.server;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.calsadex.sdk.system.aidl.IHwSecurityManager;
import com.calsadex.sdk.system.aidl.INetManager;
import com.calsadex.sdk.system.aidl.ISystemManager;

import org.json.JSONObject;

/**
 * Answers the device information from the running device's Build values (serial number and
 * model); item 1 of setDeviceInfo replaces the serial number. This stand-in has no security chip or
 * network manager, and it cannot install packages or change the clock: those calls fail.
 */
public class SystemManagerService extends Service {

	public static final int DEVICE_INFO_SN = 1;

	/**
	 * Set through setDeviceInfo; until then the serial number is Build.getSerial().
	 */
	public String sn;

	public final ISystemManager.Stub binder = new ISystemManager.Stub() {

		@Override
		public String getDeviceInfo() {
			try {
				JSONObject info = new JSONObject();
				info.put("type", 0);
				info.put("sn", sn != null ? sn : Build.getSerial());
				info.put("model", Build.MODEL);
				info.put("hardwareSN", Build.getSerial());
				return info.toString();
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		public void setDeviceInfo(int item, String value) {
			if (item == DEVICE_INFO_SN) {
				sn = value;
			}
		}

		@Override
		public IHwSecurityManager getHwScurityManager() {
			return null;
		}

		@Override
		public INetManager getNetManager() {
			return null;
		}

		@Override
		public int install(String apkPath) {
			return -1;
		}

		@Override
		public int uninstall(String packageName) {
			return -1;
		}

		@Override
		public int update(String apkPath) {
			return -1;
		}

		@Override
		public void updateOta(String path) {
		}

		@Override
		public void reboot() {
		}

		@Override
		public void shutdown() {
		}

		@Override
		public void sleep(long timeout) {
		}

		@Override
		public int setTime(long time) {
			return -1;
		}

		@Override
		public int setAutoTime(boolean auto) {
			return -1;
		}

		@Override
		public int setAutoTimeZone(boolean auto) {
			return -1;
		}

		@Override
		public void sendKeyEvent(int keyCode) {
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
