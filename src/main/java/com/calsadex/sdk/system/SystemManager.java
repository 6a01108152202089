/*
 * Wraps a bound system service behind permission-gated calls for device control, package install
 * and removal, time settings and device info. A constructor or getInstance checks the caller's
 * permission, then starts an asynchronous bind. When the bind completes, ManagerServiceConnection
 * stores the binder proxy in the static sysService and notifies the listener on the main thread.
 * Each public operation checks its own permission, then forwards to sysService and maps a missing
 * service or a thrown exception to -1 or null. destroy unbinds and clears the shared state so that
 * the next getInstance builds a fresh manager.
 */
package com.calsadex.sdk.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.system.aidl.ISystemManager;
import com.calsadex.sdk.system.net.NetManager;

import org.json.JSONObject;

public class SystemManager {

	public static final String TAG = "SZZT"
			+ SystemManager.class.getSimpleName();
	/**
	 * Singleton slot that getInstance fills and destroy clears.
	 */
	public static SystemManager instance;

	public SystemManagerListener listener;
	public ManagerServiceConnection serviceConnection;
	public Context context;
	/**
	 * Bound to the main looper, so listener callbacks run on the main thread.
	 */
	public Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Static, so every SystemManager shares one service proxy; the constructor resets it to null
	 * and only a connection callback sets it again.
	 */
	public static ISystemManager sysService;

	public static final int ERROR_NO_PERMSSION = -1001;
	/**
	 * Permissions that hasPermission treats as granted without asking PackageManager.
	 */
	public static String mPerm[];

	public HwSecurityManager hwSecurityManager;
	public NetManager netManager;

	public TelephonyManager telephonyManager;

	public static void setSystemService(ISystemManager systemService) {
		sysService = systemService;
	}

	/**
	 * Reuses an existing connection object so that destroy can unbind the same one later.
	 * Returning true only means bindService did not throw; the proxy arrives later through
	 * onServiceConnected.
	 */
	public final boolean bindServiceLocked() {
		try {
			if (serviceConnection == null) {
				serviceConnection = new ManagerServiceConnection();
			}

			ComponentName cName = new ComponentName(
					"com.calsadex.sdk.device.server",
					"com.calsadex.sdk.device.server.SystemManagerService");

			Intent intent = new Intent();
			intent.setComponent(cName);
			context.bindService(intent, serviceConnection,
					Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			Log.e(TAG, "bindServiceLocked " + e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public final boolean connectService() {
		Log.e(TAG, "bindSevice");
		return bindServiceLocked();
	}

	public class ManagerServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Every forwarding method reads this field, so they return -1 or null until this
			// point.
			setSystemService(ISystemManager.Stub.asInterface(service));
			SzztDebug.e(TAG, "System service connect");
			if (listener != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						listener.serviceEventNotify(SystemManagerListener.EVENT_SERVICE_CONNECTED);
					}
				});
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			SzztDebug.e(TAG, "System service disconnect,Please reconnect it ...");
			// Clearing the proxy makes later calls return -1 or null instead of reaching a dead
			// binder.
			setSystemService(null);
			if (listener != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						listener.serviceEventNotify(SystemManagerListener.EVENT_SERVICE_DISCONNECTED);
					}
				});
			}
		}

	}

	/**
	 * Throws PermissionException before any bind is attempted. Because binding is asynchronous,
	 * callers must wait for EVENT_SERVICE_CONNECTED before methods that need sysService can
	 * succeed.
	 */
	public SystemManager(Context context, SystemManagerListener l)
			throws PermissionException {

		this.listener = l;
		this.context = context;
		sysService = null;

		if (!hasPermission("android.permission.ACCESS_CPOSSYSTEM")) {
			throw new PermissionException();
		}

		try {
			boolean isSuccess = connectService();
			Log.e(TAG, "bindSevice--->"+isSuccess);
			Log.e(TAG, "mISystemManager-->"+sysService);

			telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Exception e) {
		}

	}

	/**
	 * The first successful call fixes the context and listener; later calls ignore their
	 * arguments. A failed construction leaves instance null, so the next call tries again.
	 */
	public static SystemManager getInstance(Context context) {

		if (instance == null) {
			try {
				instance = new SystemManager(context, null);
			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		}
		return instance;
	}

	public static SystemManager getInstance(Context context,
			SystemManagerListener l) {
		if (instance == null) {
			try {
				instance = new SystemManager(context, l);
			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		}
		return instance;
	}

	public static class PermissionException extends Exception {
	}

	public interface SystemManagerListener {
		public static final int EVENT_SERVICE_CONNECTED = 0;
		public static final int EVENT_SERVICE_DISCONNECTED = 1;
		public static final int EVENT_SERVICE_VERSION_NOT_COMPATABLE = 2;

		/**
		 * system service event callback
		 * 
		 * @param event
		 */
		public int serviceEventNotify(int event);
	}

	public static void setPermEnable(String[] str) {
		mPerm = str;
	}

	/**
	 * Null permission returns false. The mPerm whitelist is checked first, then PackageManager,
	 * where 0 is PERMISSION_GRANTED.
	 */
	public final boolean hasPermission(String permission) {
		PackageManager pkgMgr = context.getPackageManager();
		if (permission != null) {
			if (mPerm != null) {
				for (String perm : mPerm) {
					if (permission.equals(perm))
						return true;
				}
			}
			if (pkgMgr.checkPermission(permission, context.getPackageName()) == 0)
				return true;
		}
		SzztDebug.d(TAG, context.getPackageName()+" has no permssion-->"+permission);
		return false;
	}

	/**
	 * Clearing instance lets getInstance construct a new manager; the old object's cached
	 * HwSecurityManager and NetManager remain with the old instance.
	 */
	public void destroy() {
		try {
			if (serviceConnection != null) {
				context.unbindService(serviceConnection);
			}
		} catch (Exception e) {
			Log.e(TAG, "unbindServiceLocked " + e.getMessage());
			e.printStackTrace();
		}
		serviceConnection = null;
		sysService = null;
		instance = null;
	}

	/**
	 * Cached after the first success. If sysService is still null, the call throws inside the try
	 * and the method returns null.
	 */
	public HwSecurityManager getHwSecurityManager() {
		try {
			if (!hasPermission("android.permission.ACCESS_HWSECURITYMANAGER")) {
				return null;
			}
			if (hwSecurityManager == null) {
				hwSecurityManager = new HwSecurityManager(
						sysService.getHwScurityManager(), context);
			}

			return hwSecurityManager;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns null on missing permission or any exception. Once built, the cached NetManager keeps
	 * the proxy it was given, even after a reconnect.
	 */
	public NetManager getNetManager() {
		try {
			if (!hasPermission("android.permission.ACCESS_NETWORKMANAGER")) {
				return null;
			}
			if (netManager == null) {
				SzztDebug.d(TAG, "mISystemManager.getNetManager()-->"+sysService.getNetManager());
				netManager = new NetManager(sysService.getNetManager(),telephonyManager);
			}
			SzztDebug.d(TAG, "mNetManager-->"+netManager);
			return netManager;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Unlike the methods below, only RemoteException is caught, so other runtime exceptions from
	 * the service reach the caller.
	 */
	public int updateOta(String path) {
		try {
			if (!hasPermission("android.permission.CLOUDPOS_UPDATE_OTA")) {
				// Same value as ERROR_NO_PERMSSION.
				return -1001;
			}
			if (sysService == null) {
				return -1;
			}
			sysService.updateOta(path);
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * 重启设备
	 */
	public int reboot() {
		if (!hasPermission("android.permission.CLOUDPOS_REBOOT")) {
			return ERROR_NO_PERMSSION;
		}
		// Return codes here and below are 0 for success, -1 for no service or any exception, and
		// ERROR_NO_PERMSSION when the permission is missing.
		if (sysService == null)
			return -1;
		try {
			sysService.reboot();
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 关闭设备
	 */
	public int shutdown() {
		if (!hasPermission("android.permission.CLOUDPOS_SHUTDOWN")) {
			return ERROR_NO_PERMSSION;
		}
		if (sysService == null)
			return -1;
		try {
			sysService.shutdown();
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 睡眠设备
	 * 
	 * @param timeout 毫秒
	 */
	public int sleep(long timeout) {
		if (!hasPermission("android.permission.CLOUDPOS_SLEEP")) {
			return ERROR_NO_PERMSSION;
		}
		if (sysService == null)
			return -1;
		try {
			sysService.sleep(timeout);
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 创建按键
	 * 
	 * @param keyCode 按键值
	 */
	public void sendKeyEvent(int keyCode) {
		// Failures are silent, since the method returns nothing.
		if (!hasPermission("android.permission.CLOUDPOS_SEND_KEY")) {
			return;
		}
		try {
			if(sysService != null)
				sysService.sendKeyEvent(keyCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 卸载应用
	 * 
	 * @param packageName 包名
	 * @return 失败：-1
	 * <p>
	 * 无权限：ERROR_NO_PERMSSION
	 */
	public int uninstall(String packageName) {

		if (!hasPermission("android.permission.CLOUDPOS_UNINSTALL_SILENCE")) {
			return ERROR_NO_PERMSSION;
		}
		if (packageName == null || sysService == null) {
			return -1;
		}

		try {
			// The service's own result is returned unchanged; -1 is only added locally for null
			// input, no service or an exception.
			return sysService.uninstall(packageName);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 安装应用
	 * 
	 * @param apkPath 本地安装包地址（全路径名）
	 * @return 失败 -1
	 * <p>
	 * 无权限 ERROR_NO_PERMSSION
	 */
	public int install(String apkPath) {

		if (!hasPermission("android.permission.CLOUDPOS_INSTALL_SILENCE")) {
			return ERROR_NO_PERMSSION;
		}

		Log.d(TAG, "start install:" + apkPath);
		Log.d(TAG, "mISystemManager:" + sysService);
		if (apkPath == null || sysService == null) {
			return -1;
		}

		try {
			return sysService.install(apkPath);
		} catch (Exception e) {
			return -1;
		}

	}

	/**
	 * 替换安装应用
	 * 
	 * @param apkPath 本地安装包地址（全路径名）
	 * @return 失败 -1
	 * <p>
	 * 无权限 ERROR_NO_PERMSSION
	 */
	public int replace(String apkPath) {

		if (!hasPermission("android.permission.CLOUDPOS_INSTALL_SILENCE")) {
			return ERROR_NO_PERMSSION;
		}

		if (apkPath == null || sysService == null) {
			return -1;
		}

		try {
			// Shares the install permission but calls the service's update operation.
			return sysService.update(apkPath);
		} catch (Exception e) {
			return -1;
		}

	}

	/**
	 * 设置时间
	 * 
	 * @param time 毫秒
	 * @return 失败返回-1
	 */
	public int setTime(long time) {
		if (!hasPermission("android.permission.CLOUDPOS_SYSTEM_SETTIME")) {
			return ERROR_NO_PERMSSION;
		}
		if (sysService == null) {
			return -1;
		}
		try {
			return sysService.setTime(time);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 设置是否自动同步时间
	 * 
	 * @param auto false 不自动同步， true 自动同步
	 * @return 失败返回-1
	 */
	public int setAutoTime(boolean auto) {
		if (!hasPermission("android.permission.CLOUDPOS_SYSTEM_SETTIME")) {
			return ERROR_NO_PERMSSION;
		}
		if (sysService == null) {
			return -1;
		}
		try {
			return sysService.setAutoTime(auto);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 设置是否自动同步时区
	 * 
	 * @param auto false 不自动同步， true 自动同步
	 * @return 失败返回-1
	 */
	public int setAutoTimeZone(boolean auto) {
		if (!hasPermission("android.permission.CLOUDPOS_SYSTEM_SETTIME")) {
			return ERROR_NO_PERMSSION;
		}
		if (sysService == null) {
			return -1;
		}
		try {
			return sysService.setAutoTimeZone(auto);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 获取设备信息，如型号，序列号。
	 * 
	 * @return 设备信息。
	 */
	public DeviceInfo getDeviceInfo() {
		if (!hasPermission("android.permission.CLOUDPOS_GET_DEVICE_INFO")) {
			return null;
		}
		if (sysService == null) {
			return null;
		}
		try {
			// The service replies with a JSON string that DeviceInfo parses.
			String strInfo = sysService.getDeviceInfo();
			DeviceInfo info = new DeviceInfo(strInfo);
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Static entry point used by DeviceInfo.setSn to reach its enclosing manager.
	 */
	public static void forwardDeviceInfo(SystemManager sysManager, int DEVICE_INFO, String value) {

		sysManager.setDeviceInfo(DEVICE_INFO,value);
	}

	public final void setDeviceInfo(final int DEVICE_INFO,final String value) {

		// Any exception from the service call is discarded.
		try {
			sysService.setDeviceInfo(DEVICE_INFO, value);
		}
		catch(Exception e) {
		}
	}

	/**
	 * 提供用于保存设备信息的类。
	 * 
	 * @see #getDeviceInfo()
	 */
	public class DeviceInfo {
		public int type;
		public String sn;
		public String model;
		public String hardwareSN;

		/**
		 * Keys are read in order type, sn, model, hardwareSN. If one is missing, the earlier
		 * fields keep their parsed values and the rest stay 0 or null; for example, JSON without
		 * "model" leaves model and hardwareSN null.
		 */
		public DeviceInfo(String result) {
			try {
				JSONObject jObj = new JSONObject(result);
				type = jObj.getInt("type");
				sn = jObj.getString("sn");
				model = jObj.getString("model");
				hardwareSN = jObj.getString("hardwareSN");
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}

		public String getModel() {
			return model;
		}

		/**
		 * Changes only this local copy; nothing is sent to the service.
		 */
		public void setModel(String model) {
			this.model = model;
		}

		public int getType() {
			return type;
		}

		public String getSn() {
			return sn;
		}

		// 1 selects the serial number entry on the service side
		public void setSn(String sn) {
			// Sends the value to the service but leaves the local sn field unchanged, so getSn
			// still returns the parsed value.
			forwardDeviceInfo(SystemManager.this,1,sn);
		}

		public String getHardwareSN() {
			return hardwareSN;
		}

		public void setHardwareSN(String hardwareSN) {
			this.hardwareSN = hardwareSN;
		}
	}
}
