/*
 * Forwards passbook printer operations to a printer service binder obtained from the device
 * manager: open, close, status, reset, paper reject, position query and printing at a page and
 * row. Any exception becomes -1, so a failed call cannot be told apart from -1 returned by the
 * service. Arguments pass through unchanged.
 */
package com.calsadex.sdk.device.impl;

import com.calsadex.sdk.device.aidl.IPassBookPrinter;
import com.calsadex.sdk.device.printer.PassBookPrinter;

public class PassBookPrinterImpl extends PassBookPrinter {
	
	private final String logTag = "CPos" + PassBookPrinterImpl.class.getSimpleName();
	private IPassBookPrinter printerService = null;

	public PassBookPrinterImpl(DeviceManagerImpl devManager) {		
		// mType is the inherited device type used to find the printer binder. A null binder leaves
		// printerService null, and each call then returns -1 through its catch.
		printerService = IPassBookPrinter.Stub.asInterface(devManager.getDeviceBinderByType(mType));
	}

	@Override
	public int close() {
		try {
			return printerService.printer_close();
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int getStatus() {
		try {
			return printerService.printer_status();
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int open() {
		try {
			
			return printerService.printer_open();
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int reset() {
		try {
			
			return printerService.printer_reset();
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int rejectPaper() {
		try {
			
			return printerService.printer_rejectPaper();
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int getPosition(int timeOut) {
		try {
			
			return printerService.printer_get_position(timeOut);
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int printInPosition(int nPage, int nRow, byte[] ptrStr) {
		try {
			
			// The page, row and byte string go to the service as given, with no range or null
			// checks here.
			return printerService.printer_print_in_position(nPage, nRow, ptrStr);
		} catch (Exception e) {
			return -1;
		}
	}
}
