// Stand-in for the device SDK's cash.CashBoxBase: the abstract device class its Impl extends.
package com.calsadex.sdk.device.cash;

import com.calsadex.sdk.device.Device;

public abstract class CashBoxBase extends Device {
	public CashBoxBase() {
		mType = TYPE_CASH_BASE;
	}

	public abstract int open();
}
