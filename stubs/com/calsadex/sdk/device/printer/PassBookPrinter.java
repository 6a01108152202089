// Stand-in for the device SDK's printer.PassBookPrinter: the abstract device class its Impl extends.
package com.calsadex.sdk.device.printer;

import com.calsadex.sdk.device.Device;

public abstract class PassBookPrinter extends Device {
	public PassBookPrinter() {
		mType = TYPE_PASSBOOKPRINTER;
	}

	public abstract int open();
	public abstract int reset();
	public abstract int rejectPaper();
	public abstract int getPosition(int timeOut);
	public abstract int printInPosition(int nPage, int nRow, byte[] ptrStr);
}
