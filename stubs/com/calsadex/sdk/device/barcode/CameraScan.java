// Stand-in for the device SDK's barcode.CameraScan: the abstract device class its Impl extends.
package com.calsadex.sdk.device.barcode;

import android.os.Bundle;

import com.calsadex.sdk.device.Device;

public abstract class CameraScan extends Device {
	/**
	 * Receives one scan result: the result code and the scanned bytes (null when empty).
	 */
	public interface CameraListener {
		void onNotify(int retCode, byte[] data);
	}

	public CameraScan() {
		mType = TYPE_CAMERA_SCAN;
	}

	public abstract void setConfig(Bundle config);
	public abstract void scan(int timeout, CameraListener listener);
	public abstract void cancle();
}
