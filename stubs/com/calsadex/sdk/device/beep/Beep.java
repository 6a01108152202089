// Stand-in for the device SDK's beep.Beep: the abstract device class its Impl extends.
package com.calsadex.sdk.device.beep;

import com.calsadex.sdk.device.Device;

public abstract class Beep extends Device {
	public Beep() {
		mType = TYPE_BEEP;
	}

	public abstract boolean beep(int delay_ms);
	public abstract int getAdapterStatus();
}
