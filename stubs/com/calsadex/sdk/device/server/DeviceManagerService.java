// Stand-in for the POS device service (package com.calsadex.sdk.device.server) that DeviceManagerImpl binds.
package com.calsadex.sdk.device.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.DeviceManager;
import com.calsadex.sdk.device.aidl.IDeviceManagerService;
import com.calsadex.sdk.device.aidl.IDeviceManagerServiceListener;

/**
 * Hands out the device binders by device type. Only the printer (type 2) and the barcode scanner
 * (type 18) exist here; every other device type, and the EMV kernel, answers null.
 */
public class DeviceManagerService extends Service {

	public final PrinterStandIn printer = new PrinterStandIn();
	public final BarcodeStandIn barcode = new BarcodeStandIn();

	public IDeviceManagerServiceListener client;
	public String clientPackage;

	public final IDeviceManagerService.Stub binder = new IDeviceManagerService.Stub() {

		@Override
		public IBinder getDeviceBinderByType(int deviceType) {
			if (deviceType == Device.TYPE_PRINTER) {
				return printer;
			}
			if (deviceType == Device.TYPE_BARCODE) {
				return barcode;
			}
			return null;
		}

		@Override
		public IBinder getEmvKernelInterface() {
			return null;
		}

		@Override
		public String getServerVersion() {
			// the service speaks the SDK version the app carries
			return DeviceManager.sdkVersion;
		}

		@Override
		public void registerClient(IDeviceManagerServiceListener listener, String packageName) {
			client = listener;
			clientPackage = packageName;
		}

		@Override
		public void unregisterClient() {
			client = null;
			clientPackage = null;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
