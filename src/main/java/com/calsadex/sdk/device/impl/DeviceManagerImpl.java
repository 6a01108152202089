/*
 * Connects a client app to the device-manager service in a separate server package and hands out
 * cached device objects by numeric type. start checks that the server package is installed, starts
 * a private handler thread and binds; the binding callbacks post status codes (0 connected, 1
 * disconnected, 2 incompatible) to that thread, which registers the client, notifies the listener
 * and, on disconnect, closes every handed-out device and rebinds. getDeviceByType gates each
 * request on server availability, type range, the supported-type list and package permissions
 * before returning devices from the per-type cache. Most state changes run under the instance
 * monitor because both the caller's thread and the handler thread touch it.
 */
package com.calsadex.sdk.device.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.calsadex.android.util.SzztDebug;
import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.DeviceManager;
import com.calsadex.sdk.device.FileSystem;
import com.calsadex.sdk.device.aidl.IDeviceManagerService;
import com.calsadex.sdk.device.aidl.IDeviceManagerServiceListener;
import com.calsadex.sdk.device.barcode.Barcode;
import com.calsadex.sdk.device.card.ContactlessCardReader;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;
import com.calsadex.sdk.device.card.SmartCardReader;
import com.calsadex.sdk.device.emv.EmvInterface;
import com.calsadex.sdk.device.led.Led;
import com.calsadex.sdk.device.pinpad.PinPad;
import com.calsadex.sdk.device.port.SerialPort;
import com.calsadex.sdk.device.printer.Printer;
import com.calsadex.sdk.system.HwSecurityManager;
import com.calsadex.sdk.system.SystemManager;
import com.calsadex.sdk.system.net.Net;
import com.calsadex.sdk.system.net.NetManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DeviceManagerImpl extends DeviceManager {
	/**
	 * Log tag shared by every message this class writes; getTag exposes it to the nested classes.
	 */
	public static final String			LOG_TAG				= "SZZT" + DeviceManagerImpl.class.getSimpleName();
	public Context				context;
	/**
	 * Remote service proxy; null until onServiceConnected runs and again after disconnect, unbind
	 * or stop. It is volatile because the binder callback, the handler thread and callers read it.
	 */
	public volatile IDeviceManagerService	service				= null;
	/**
	 * Devices already handed out, keyed by device type; closeAllDevices empties it, so the next
	 * request builds fresh objects.
	 */
	public HashMap<Integer, HashSet<Device>>	accessedDevices		= null;
	/**
	 * Devices per type that getDeviceByType merges into the handed-out set on later requests for
	 * that type.
	 */
	public HashMap<Integer, HashSet<Device>>	pluggedInDevices	= null;
	/**
	 * Lazily built by getEmvInterface and dropped on disconnect so it is rebuilt against the new
	 * connection.
	 */
	public EmvInterface		emvInterface		= null;

	public ServiceListener			serviceListener;
	public DeviceManagerListener	listener			= null;
	public HandlerThread		handlerThread		= null;
	/**
	 * Handler on handlerThread; sendServiceStatus needs it, so startHandlerThread must run before
	 * any binding callback fires.
	 */
	public MessageHandler			handler;
	/**
	 * Static, so one SystemManager is shared by every instance in the process.
	 */
	public static SystemManager			systemManager;
	public ServiceConnection serviceConnection = null;
	/**
	 * Set only by checkServerPackage; getDeviceByType refuses every request while it is false.
	 */
	public boolean                  serverAvailable;
	/**
	 * Device types granted through setPermEnable, checked before any package permission lookup.
	 */
	public List<Integer>    enabledPermissions;
	
	public DeviceManagerImpl(Context context) {
		this.context = context;
		accessedDevices = new HashMap<Integer, HashSet<Device>>();
		pluggedInDevices = new HashMap<Integer, HashSet<Device>>();
		this.serviceListener = new ServiceListener();
	}

	/**
	 * Receives binding callbacks and turns them into status messages for MessageHandler rather
	 * than acting on them directly.
	 */
	public class ServerConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The lock keeps service and isConnect from changing while getDeviceByType or start
			// hold the monitor.
			synchronized (DeviceManagerImpl.this) {
                DeviceManagerImpl.this.service = IDeviceManagerService.Stub.asInterface(service);
				isConnect = true;                 
				try {
					String serverVersion = DeviceManagerImpl.this.service.getServerVersion();
					String sdkversion = DeviceManagerImpl.this.getSDKVersion();
					// A failed version fetch also reports 2, so the handler unbinds instead of
					// registering.
					boolean isCompatable = isSdkCompatible(serverVersion, sdkversion);
					SzztDebug.w(getTag(), "service version:" + serverVersion + " sdk version:" + sdkversion + " compatable?" + isCompatable);
					sendServiceStatus(isCompatable ? 0 : 2);
				} catch (RemoteException e) {
					SzztDebug.e(getTag(), "onServiceConnected " + e.getMessage());
					e.printStackTrace();
					sendServiceStatus(2);
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			synchronized (DeviceManagerImpl.this) {
                // Clearing service here makes getDeviceByType return null until a reconnect
                // succeeds.
                DeviceManagerImpl.this.service = null;
				sendServiceStatus(1);
				isConnect = false;      
				emvInterface = null;
			}
		}
	}

	/**
	 * Callback object passed to the service at registration; notifications from the server are
	 * ignored.
	 */
	public class ServiceListener extends IDeviceManagerServiceListener.Stub {
		@Override
		public void notifyFromServer() {
		}
	}

	/**
	 * Runs on the private handler thread and serialises status changes, so registration, unbinding
	 * and rebinding never overlap.
	 */
	public class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 0: connected, 1: disconnected, 2: incompatible service
				int state = msg.arg1;
				// Incompatible server: unbind and report 2 without rebinding, so no reconnect loop
				// starts.
				if (state == 2) {
					unbindServiceOf(DeviceManagerImpl.this);
				}
				// A connection that cannot register is downgraded to 1, so the listener sees a
				// disconnect and the rebind below runs.
				if (state == 0 && !registerClientOf(DeviceManagerImpl.this)) {
					state = 1;
					unbindServiceOf(DeviceManagerImpl.this);
				}
				// The listener receives the final state after any downgrade, for example 0 becomes
				// 1 when registration fails.
				if (DeviceManagerImpl.getListener(DeviceManagerImpl.this) != null) {
					DeviceManagerImpl.getListener(DeviceManagerImpl.this).serviceEventNotify(state);
				}
				// After a disconnect every device is closed because its binder belonged to the old
				// connection; bindService then starts a fresh connection attempt.
				if (state == 1) {
					closeDevicesOf(DeviceManagerImpl.this);
					SzztDebug.e(getTag(), "Service is disconnected, try to reconnect it...");
					bindServiceOf(DeviceManagerImpl.this);
				}
				break;
			// Posted at the front of the queue by quitHandlerThread so the looper stops before any
			// pending status message runs.
			case 2:
				getLooper().quit();
				break;
			}
		}
	}

	static public String getTag() {
		return LOG_TAG;

	}

	/**
	 * The static helpers below let the nested classes reach instance members through an explicit
	 * manager argument.
	 */
	static public void setService(DeviceManagerImpl manager, IDeviceManagerService service) {
		manager.service = service;
	}

	static public IDeviceManagerService getService(DeviceManagerImpl manager) {
		return manager.service;
	}

	static public void setEmvInterface(DeviceManagerImpl manager, EmvInterface emvInterface) {
		manager.emvInterface = emvInterface;
	}

	static public void sendServiceStatus(DeviceManagerImpl manager, int status) {
		manager.sendServiceStatus(status);
	}

	static public boolean isSdkCompatible(DeviceManagerImpl manager, String serverVersion, String sdkVersion) {
		return manager.isSdkCompatible(serverVersion, sdkVersion);
	}

	static public void unbindServiceOf(DeviceManagerImpl manager) {
		manager.unbindServiceSync();
	}

	static public boolean registerClientOf(DeviceManagerImpl manager) {
		return manager.registerClientSync();
	}

	static public boolean bindServiceOf(DeviceManagerImpl manager) {
		return manager.bindServiceSync();
	}

	static public void closeDevicesOf(DeviceManagerImpl manager) {
		manager.closeDevicesSync();
	}

	static public DeviceManagerListener getListener(DeviceManagerImpl manager) {
		return manager.listener;
	}

	static public void setConnected(DeviceManagerImpl manager, boolean connected) {
		manager.isConnect = connected;
	}

	static public HandlerThread getHandlerThread(DeviceManagerImpl manager) {
		return manager.handlerThread;
	}

	/**
	 * The Sync variants take the instance monitor because they are called from the handler thread
	 * while callers may be inside getDeviceByType or stop.
	 */
	public final void closeDevicesSync() {
		synchronized (this) {
			closeAllDevices();
		}
	}

	public final boolean bindServiceSync() {
		synchronized (this) {
			return bindService();
		}
	}

	public final boolean registerClientSync() {
		synchronized (this) {
			return registerSelf();
		}
	}

	/**
	 * Registers this client under its package name; any failure, including a null service, is
	 * logged and reported as false so the handler treats it as a disconnect.
	 */
	public final boolean registerSelf() {
		try {
			service.registerClient(serviceListener, context.getPackageName());
		} catch (Exception e) {
			SzztDebug.e(LOG_TAG, "registerMySelf failed:" + e.getMessage() + context.getPackageName());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * A missing service or remote error is logged and ignored, so stop continues to unbind.
	 */
	public final void unregisterSelf() {
		try {
			this.service.unregisterClient();
		} catch (Exception e) {
			SzztDebug.e(LOG_TAG, "unregisterMySelf failed:" + e.getMessage());
			e.printStackTrace();
		}
	}

	public final void unbindServiceSync() {
		synchronized (this) {
			unbindService();
		}
	}

	/**
	 * Idempotent: a second call while a handler exists reuses the running thread.
	 */
	public final void startHandlerThread() {
		if (this.handler == null) {
			this.handlerThread = new HandlerThread("impl-handler");
			this.handlerThread.start();
			this.handler = new MessageHandler(this.handlerThread.getLooper());
		}
	}

	/**
	 * Closes each device in both maps, logging and skipping any close that throws so one faulty
	 * device cannot stop the rest, then empties both maps.
	 */
	public final void closeAllDevices() {
		HashSet<Device> deviceSet;
		for (Iterator<HashSet<Device>> it = this.accessedDevices.values().iterator(); it.hasNext();) {
			deviceSet = (HashSet<Device>) it.next();
			if ((deviceSet != null) && (deviceSet.size() != 0)) {
				for (Iterator<Device> it2 = deviceSet.iterator(); it2.hasNext();) {
					Device device = (Device) it2.next();
					try {
						device.close();
					} catch (Exception e) {
						SzztDebug.e(LOG_TAG, "clear Accessed Device :" + device + " " + e.getMessage());
						e.printStackTrace();
					}
					this.pluggedInDevices.remove(device);
				}
			}
		}
		this.accessedDevices.clear();
		for (Iterator<HashSet<Device>> it = this.pluggedInDevices.values().iterator(); it.hasNext();) {
			deviceSet = (HashSet<Device>) it.next();
			if ((deviceSet != null) && (deviceSet.size() != 0)) {
				for (Iterator<Device> it2 = deviceSet.iterator(); it2.hasNext();) {
					Device device = (Device) it2.next();
					try {
						device.close();
					} catch (Exception e) {
						SzztDebug.e(LOG_TAG, "clear plugged in Device :" + device + " " + e.getMessage());
						e.printStackTrace();
					}
				}
			}
		}
		this.pluggedInDevices.clear();
	}

	/**
	 * Nulling the fields right after posting lets a later start create a new thread while the old
	 * looper drains its quit message.
	 */
	public final void quitHandlerThread() {
		try {
			if ((this.handler != null) && (this.handlerThread != null)) {
				this.handler.sendMessageAtFrontOfQueue(this.handler.obtainMessage(2));
			}
		} catch (Exception e) {
			SzztDebug.e(LOG_TAG, "quitHandlerThread " + e.getMessage());
			e.printStackTrace();
		}
		this.handlerThread = null;
		this.handler = null;
	}

	/**
	 * Unbinding an already unbound connection throws inside the platform call; that is caught, and
	 * both fields are cleared regardless.
	 */
	public final void unbindService() {
		try {
			context.unbindService(serviceConnection);
		} catch (Exception e) {
			SzztDebug.e(LOG_TAG, "unbindServiceLocked " + e.getMessage());
			e.printStackTrace();
		}
		serviceConnection = null;
		this.service = null;
	}

	/**
	 * Reuses an existing connection object so repeated rebinds after disconnects share one
	 * ServerConnection. Returns false when the platform refuses the bind or throws; callbacks
	 * arrive later, asynchronously.
	 */
	public final boolean bindService() {
		try {
			if (serviceConnection == null) {
				serviceConnection = new ServerConnection();
			}
			ComponentName sn = new ComponentName("com.calsadex.sdk.device.server", "com.calsadex.sdk.device.server.DeviceManagerService");

			Intent intent = new Intent();
			intent.setComponent(sn);
			if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
				SzztDebug.e(LOG_TAG, "bindServiceLocked returned false");
				return false;
			}
		} catch (Exception e) {
			SzztDebug.e(LOG_TAG, "bindServiceLocked " + e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Every dotted component of the server version must be no greater than the same component of
	 * the SDK version. For example server 1.2 with SDK 1.3 gives true, server 1.4 with SDK 1.3
	 * gives false. Non-numeric parts, null input or a server version with more components than the
	 * SDK version throw and yield false.
	 */
	public final boolean isSdkCompatible(String serverVersion, String sdkVersion) {
		try {
			String[] serverParts = serverVersion.split("\\.");
			String[] sdkParts = sdkVersion.split("\\.");
			for (int i = 0; i < serverParts.length; i++) {
				if (Integer.parseInt(serverParts[i]) > Integer.parseInt(sdkParts[i])) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			SzztDebug.e(LOG_TAG, "isSDKCompatable failed:" + e.getMessage());
		}
		return false;
	}

	/**
	 * Posts the status to the handler thread instead of acting inside the binder callback; arg1
	 * carries the status code.
	 */
	public final void sendServiceStatus(int status) {
		Message msg = this.handler.obtainMessage(0, status, 0);
		this.handler.sendMessage(msg);
	}

	/**
	 * Order matters: the client is unregistered while the service reference is still set, then
	 * unbind clears it, then the thread quits and devices close.
	 */
	public void stop() {
		synchronized (this) {
			unregisterSelf();
			unbindService();
			quitHandlerThread();
			closeAllDevices();
			serviceListener = null;
			listener = null;
		}
	}
	
	/**
	 * Reads a platform system property through reflection because SystemProperties is hidden from
	 * apps; any reflection failure returns defaultValue.
	 */
	public static String getSystemProperty (String key, String defaultValue) {
		try {
			Class spClz = Class.forName("android.os.SystemProperties");
			Method method = spClz.getDeclaredMethod("get", new Class[]{String.class, String.class});
			return (String)method.invoke(null, new Object[]{key, defaultValue});
		} catch (Exception e) {
			// fall back to the default value
		}
		return defaultValue;
	}

    /**
     * The system property, when set and non-blank, gives the comma-separated device-type numbers;
     * otherwise a built-in list is used.
     */
    public int[] getSupportedDevicesType() {
		String str = getSystemProperty("cpos.supported.devices", null);

		if (str == null || "".equals(str.trim())) {
			String model = Build.MODEL;
			SzztDebug.d(LOG_TAG, "model=" + model);
			model = "";
			if (model.equals("KS8223")) {
				str = "0,1,2,3,5,9,10,11,12,24";
			} else if (model.equals("KS8120")) {
				str = "0,1,2,3,5,8,9,10,11,12,13,14,18,19,23";
			} else {
				str = "0,1,2,3,5,8,9,18,17,10,16,12,13,11,19,14,20,21,22,23,24";
			}
		}

		// Each entry must be a plain integer with no spaces; "0, 1" would throw
		// NumberFormatException out of this method.
		String[] arrStrings = str.split(",");
		if (arrStrings.length == 0) {
			return null;
		}

		int[] devices = new int[arrStrings.length];
		for (int i = 0; i < arrStrings.length; i++) {
			devices[i] = Integer.parseInt(arrStrings[i]);
		}

		return devices;
    }

	/**
	 * Maps a type number to a new implementation object; types 1 and 14 share one reader class and
	 * 5 and 23 share the PIN pad class, with the type passed in to tell them apart. Unlisted types
	 * return null.
	 */
	public final Device createDevice(int deviceType) {
		switch (deviceType) {
		case 0:
			return new ContactlessCardReaderImpl(this);
		case 1:
		case 14:
			return new MagStripeCardReaderImpl(this, deviceType);
		case 2:
			return new PrinterImpl(this);
		case 3:
			return new SmartCardReaderImpl(this);
		case 5:
		case 23:
			return new PinPadImpl(this, deviceType);
		case 8:
			return new IDCardReaderImpl(this);
		case 9:
			return new LedImpl(this);
		case 10:
			return new SerialPortImpl(this);
		case 11:
			return new NetImpl(this);
		case 12:
			return new FileSystemImpl(this);
		case 17:
			return new FingerPrintImpl(this);
		case 18:
			return new BarcodeImpl(this);
		case 19:
			return new CashBoxBaseImpl(this);
		case 16:
			return new CashBoxImpl(this);
		case 22:
			return new BeepImpl(this);
		case 24:
			return new CameraScanImpl(this);
		case 20:
			return new SecondaryDisplayImpl(this);
		case 13:
			return new PassBookPrinterImpl(this);
		case 4:
		case 6:
		case 7:
		case 15:
		case 21:
		}
		return null;
	}

	/**
	 * Types listed through setPermEnable pass at once; otherwise each type is checked against its
	 * package permission, and types with no matching case return false.
	 */
	public final boolean hasDevicePermission(int deviceType) {
		String pkgName = context.getPackageName();
		try {
			if (enabledPermissions != null && enabledPermissions.contains(deviceType)) {
				return true;
			}
			
			PackageManager pm = context.getPackageManager();
			switch (deviceType) {
			case 17:
				if (pm.checkPermission("android.permission.CLOUDPOS_FINGERPRINT", pkgName) == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
				break;
			case 8:
				if (pm.checkPermission("android.permission.CLOUDPOS_IDCARD", pkgName) == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
				break;
			case 13:
				if (pm.checkPermission("android.permission.CLOUDPOS_PASSBOOKPRINTER", pkgName) == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
				break;
			case 16:
				if (pm.checkPermission("android.permission.CLOUDPOS_CASH", pkgName) == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
				break;
			case 19:
				if (pm.checkPermission("android.permission.CLOUDPOS_CASH_BASE", pkgName) == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
				break;
			case 9:
				if (pm.checkPermission("android.permission.CLOUDPOS_LED", pkgName) == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
				break;
			case 7:
			case 15:
				break;
			case 1:
				if ((pm.checkPermission("android.permission.CLOUDPOS_MSR", pkgName) == PackageManager.PERMISSION_GRANTED)) {
					return true;
				}
				break;
			case 14:
				if (pm.checkPermission("android.permission.CLOUDPOS_EXTERNALCARD", pkgName) == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
				break;
			case 2:
				if (pm.checkPermission("android.permission.CLOUDPOS_PRINTER", pkgName) == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
				break;
			case 12:
				if (pm.checkPermission("android.permission.CLOUDPOS_FILESYSTEM", pkgName) == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
				break;
			case 0:
				if (pm.checkPermission("android.permission.CLOUDPOS_CONTACTLESS_CARD", pkgName) == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
				break;
			case 3:
				if (pm.checkPermission("android.permission.CLOUDPOS_SMARTCARD", pkgName) == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
				break;
			case 6:
				break;
			case 5:
			case 23:
				// The PIN pad is allowed if any one of the five PIN permissions is granted; only
				// when all five are missing does it fall through to false.
				if ((pm.checkPermission("android.permission.CLOUDPOS_PIN_GET_PIN_BLOCK", pkgName) != PackageManager.PERMISSION_GRANTED) && (pm.checkPermission("android.permission.CLOUDPOS_PIN_MAC", pkgName) != PackageManager.PERMISSION_GRANTED)
						&& (pm.checkPermission("android.permission.CLOUDPOS_PIN_ENCRYPT_DATA", pkgName) != PackageManager.PERMISSION_GRANTED)
						&& (pm.checkPermission("android.permission.CLOUDPOS_PIN_UPDATE_USER_KEY", pkgName) != PackageManager.PERMISSION_GRANTED)
						&& (pm.checkPermission("android.permission.CLOUDPOS_PIN_UPDATE_MASTER_KEY", pkgName) != PackageManager.PERMISSION_GRANTED))
					break;
				return true;
			case 10:
				if (pm.checkPermission("android.permission.CLOUDPOS_SERIAL", pkgName) == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
				break;
			case 18:
			case 24:
				if (pm.checkPermission("android.permission.CLOUDPOS_BARCODE", pkgName) == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
				break;
			case 20:
				if (pm.checkPermission("android.permission.CLOUDPOS_DISPLAY", pkgName) == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
				break;
			case 22:
				if (pm.checkPermission("android.permission.CLOUDPOS_BEEP", pkgName) == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
				break;
			case 11:
				if (pm.checkPermission("android.permission.CLOUDPOS_NET", pkgName) == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
				break;
			case 4:
				break;
			case 21:
			}
		} catch (Exception e) {
			// A lookup failure is logged and treated as no permission.
			SzztDebug.e(LOG_TAG, "checkPermissions failed: " + pkgName + ":" + Device.DEVICE_NAME[deviceType] + " " + e.getMessage());
			return false;
		}
		return false;
	}

	/**
	 * Rereads the system property on every call, so the answer follows property changes at
	 * runtime.
	 */
	public boolean isSupportDeviceType(int deviceType) {
		int[] deviceTypes = getSupportedDevicesType();
		if (deviceTypes == null)
			return false;
		for (int i : deviceTypes) {
			if (i == deviceType) {
				return true;
			}
		}
		return false;
	}
 
	/**
	 * Checks run in a fixed order: server installed, type in 0..24, type supported, then
	 * permission; only the permission check throws, and every other failure returns null.
	 */
	public Device[] getDeviceByType(int deviceType) {
		if (!serverAvailable) {
			return null;
		}
		// Bounds the index into Device.DEVICE_NAME used in the log lines below.
		if ((deviceType <= -1) || (deviceType >= 25)) {
			SzztDebug.e(LOG_TAG, "No device type :" + deviceType);
			return null;
		}
		SzztDebug.i(LOG_TAG, "getDeviceByType deviceType-->" + Device.DEVICE_NAME[deviceType]);
		if (!isSupportDeviceType(deviceType)) {
			SzztDebug.e(LOG_TAG, "Device type not supported:" + deviceType);
			return null;
		}

		if (!hasDevicePermission(deviceType)) {
			String message = String.format("Calling pkg:%s has no permission to access device:%s", new Object[] { context.getPackageName(), Device.DEVICE_NAME[deviceType] });

			SzztDebug.e(LOG_TAG, message);
			throw new SecurityException(message);
		}
		// Holding the monitor keeps the cache consistent with closeAllDevices running on the
		// handler thread after a disconnect.
		synchronized (this) {
			if (service == null) {
				SzztDebug.e(LOG_TAG, "Service is not connected");
				return null;
			}

			Integer deviceTypeInteger = new Integer(deviceType);
			HashSet<Device> suppliedDevices = (HashSet<Device>) this.accessedDevices.get(deviceTypeInteger);
			if (suppliedDevices == null) {
				suppliedDevices = new HashSet<Device>();
				this.accessedDevices.put(deviceTypeInteger, suppliedDevices);
			}
			// The first request for a type creates one device and caches it; later requests return
			// the cached set plus any plugged-in devices not yet in it.
			if (suppliedDevices.isEmpty()) {
				SzztDebug.w(LOG_TAG, "Not any " + Device.DEVICE_NAME[deviceType] + "device is accessed before");

				Device device = createDevice(deviceType);
				suppliedDevices.add(device);
			} else {
				HashSet<Device> pluggedInDevices = (HashSet<Device>) this.pluggedInDevices.get(deviceTypeInteger);
				if (pluggedInDevices != null)
					for (Iterator<Device> it = pluggedInDevices.iterator(); it.hasNext();) {
						Device newDevice = (Device) it.next();
						if (!suppliedDevices.contains(newDevice)) {
							SzztDebug.w(LOG_TAG, "add a newly pluggedin device:" + Device.DEVICE_NAME[deviceType]);

							suppliedDevices.add(newDevice);
						}
					}
			}
			if (suppliedDevices.size() == 0) {
				SzztDebug.w(LOG_TAG, "not any " + Device.DEVICE_NAME[deviceType] + " exists");
				return null;
			}
			// Copies the set into an array so callers cannot change the cache; element order
			// follows HashSet iteration and is unspecified.
			Device[] retDevices = new Device[suppliedDevices.size()];
			int index = 0;
			for (Iterator<Device> it = suppliedDevices.iterator(); it.hasNext();) {
				retDevices[(index++)] = ((Device) it.next());
			}
			return retDevices;
		}
	}

	/**
	 * Returns 0 when already connected or when the bind request was accepted, and -1 when the
	 * server package is missing or binding fails; success here does not mean the connection is up,
	 * which is reported later through the listener.
	 */
	public int start(DeviceManagerListener listener) {
		synchronized (this) {
			if (service != null) {
				return 0;
			}

			if (!checkServerPackage()) {
				showToast("Service APP is not exist!");
				return -1;
			}
			// The listener is stored before binding so the first status message can reach it.
			this.listener = listener;
			startHandlerThread();
			boolean ret = bindService();
			if (!ret) {
				showToast("Bind Service Error!");
			}
			return ret ? 0 : -1;
		}
	}

	public final void showToast(String s) {
		Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Also sets serverAvailable, which getDeviceByType reads; a missing package leaves it false
	 * until start is called again.
	 */
	public final boolean checkServerPackage() {
		serverAvailable = true;
		String targetPkg = "com.calsadex.sdk.device.server";
		try {
			context.getPackageManager().getPackageInfo(targetPkg, 4);
		} catch (PackageManager.NameNotFoundException e) {
			SzztDebug.e(LOG_TAG, "checkServerPkgExist-->" + e.getMessage());
			serverAvailable = false;
		}
		return serverAvailable;
	}
	
	
	/***************************************
	 * interface
	 ***************************************/
	public IBinder getEmvKernelInterface() {
		// Needs a connected service; a remote failure returns null.
		IBinder binder = null;
		try {
			binder = this.service.getEmvKernelInterface();
		} catch (RemoteException e) {
			SzztDebug.e(LOG_TAG, "getEmvKernelInterface error for device");
			e.printStackTrace();
		}
		return binder;
	}

	/**
	 * Needs a connected service; a remote failure is logged and returns null, and deviceType must
	 * be within DEVICE_NAME for that log line.
	 */
	public IBinder getDeviceBinderByType(int deviceType) {
		IBinder binder = null;
		try {
			SzztDebug.i(LOG_TAG, "deviceType:" + deviceType);
			binder = this.service.getDeviceBinderByType(deviceType);
		} catch (RemoteException e) {
			SzztDebug.e(LOG_TAG, "getCposImpl error for device: " + Device.DEVICE_NAME[deviceType]+" "+e.getMessage());
			e.printStackTrace();
		}
		return binder;
	}
	
	public EmvInterface getEmvInterface() {
		context.getPackageName();
		synchronized (this) {
			SzztDebug.i(LOG_TAG, "getCPosEmvInterface");
			if (this.emvInterface == null) {
				this.emvInterface = new EmvInterfaceImpl(this);
			}
			return this.emvInterface;
		}
	}
	
	/**
	 * With several devices of one type, which one is first depends on HashSet order.
	 */
	public final Device getFirstDevice(int deviceType) {
		Device[] devices = getDeviceByType(deviceType);
		if (devices != null) {
			return devices[0];
		}
		return null;
	}

	@Override
	public FileSystem getFileSystem() {
		return (FileSystem) getFirstDevice(12);
	}

	@Override
	public Printer getPrinter() {
		return (Printer) getFirstDevice(2);
	}

	@Override
	public PinPad getPinPad() {
		return (PinPad) getFirstDevice(5);
	}

	@Override
	public SerialPort getSerialPort() {
		return (SerialPort) getFirstDevice(10);
	}

	@Override
	public Led getLed() {
		return (Led) getFirstDevice(9);
	}

	@Override
	public Net getNet() {
		return (Net) getFirstDevice(11);
	}

	@Override
	public SmartCardReader getSmartCardReader() {
		return (SmartCardReader) getFirstDevice(3);
	}

	@Override
	public ContactlessCardReader getContactlessCardReader() {
		return (ContactlessCardReader) getFirstDevice(0);
	}

	@Override
	public MagneticStripeCardReader getMagneticCardReader() {
		return (MagneticStripeCardReader) getFirstDevice(1);
	}

	@Override
	public Barcode getBarcode() {
		return (Barcode) getFirstDevice(18);
	}
	
	public Context getContext() {
		return context;
	}

    @Override
    public SystemManager getSystemManager()
    {
        // Lazily created and then shared by every instance through the static field.
        if(systemManager == null)
            systemManager = SystemManager.getInstance(context);
                        
        return systemManager;
    }

	@Override
	public HwSecurityManager getHwSecurityManager() {
		// Ensures the shared SystemManager exists before using it.
		getSystemManager();
		return systemManager.getHwSecurityManager();
	}
	
	@Override
	public boolean isDeviceManagerConnetcted() {
		return isConnect;
	}

	@Override
	public NetManager getNetworkManager() {
		getSystemManager();
		return systemManager.getNetManager();
	}

	@Override
	public void setPermEnable(int[] perm) {
		// A null array leaves any earlier grant list in place; otherwise the list is replaced, not
		// extended.
		if (perm != null) {
			enabledPermissions = new ArrayList<Integer>();
			for (int cls : perm) {
				enabledPermissions.add(cls);
			}
		}
	}

}
