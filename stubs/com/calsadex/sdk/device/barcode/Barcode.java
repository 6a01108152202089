// Stand-in for the device SDK's barcode.Barcode: the abstract device class its Impl extends.
package com.calsadex.sdk.device.barcode;

import com.calsadex.sdk.device.Device;

public abstract class Barcode extends Device {
	public Barcode() {
		mType = TYPE_BARCODE;
	}

	public abstract int open();
	public abstract byte[] scan(int timeout);
	public abstract int cancle();
}
