// Stand-in for the device SDK's led.Led: the abstract device class its Impl extends.
package com.calsadex.sdk.device.led;

import com.calsadex.sdk.device.Device;

public abstract class Led extends Device {
	public Led() {
		mType = TYPE_LED;
	}

	public abstract int setLedSwitch(int tMask, int isOn);
	public abstract int setSetLedBlink(int tMask, int delayTurnOn, int delayTurnOff, int counts, int flag);
	public abstract int cancelLedBlink(int tMask);
	public abstract int getLedStatus();
}
