// Stand-in for the device SDK's secondarydisplay.SecondaryDisplay: the abstract device class its Impl extends.
package com.calsadex.sdk.device.secondarydisplay;

import com.calsadex.sdk.device.Device;

public abstract class SecondaryDisplay extends Device {
	public SecondaryDisplay() {
		mType = TYPE_DISPLAY;
	}

	public abstract int open(String name, int bps);
	public abstract int setBackgroundColor(int color);
	public abstract int display(String text, int size, int align, boolean scroll, int lineWidth);
	public abstract int display(byte[] data, int x, int y);
	public abstract int display(byte[] data);
	public abstract int beep();
	public abstract int resetDisplay();
}
