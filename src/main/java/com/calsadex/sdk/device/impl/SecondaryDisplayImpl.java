/*
 * Forwards secondary display calls to a remote IDisplayWrapper service obtained from the device
 * manager's binder for mType. Each method starts from -1 and returns it when the service throws
 * RemoteException, otherwise the service's own result.
 */
package com.calsadex.sdk.device.impl;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.calsadex.sdk.device.aidl.IDisplayWrapper;
import com.calsadex.sdk.device.secondarydisplay.SecondaryDisplay;

public class SecondaryDisplayImpl extends SecondaryDisplay {
	
	public IDisplayWrapper displayService = null;

	public SecondaryDisplayImpl(DeviceManagerImpl manager) {
		// The binder is looked up once for the log line and again for the proxy.
		Log.e("SecondaryDisplayImpl","holder.getDeviceBinderByType(mType)-->"+manager.getDeviceBinderByType(mType));
		IBinder binder = manager.getDeviceBinderByType(mType);
		displayService = IDisplayWrapper.Stub.asInterface(binder);
	}

	@Override
	public int open(String name, int bps) {
		

		int result = -1;
		try {
			// The name is sent as bytes in the platform default charset; a null name throws
			// NullPointerException, which is not caught.
			result = displayService.open(name.getBytes(), bps);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int close() {
		

		int result = -1;
		try {
			result = displayService.close();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int setBackgroundColor(int color) {
		

		int result = -1;
		try {
			result = displayService.setBackgroundColor(color);
		} catch (RemoteException e) {
			
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int display(String text, int size, int align, boolean scroll, int lineWidth) {
		

		int result = -1;
		try {
			// zero-terminated copy of the encoded text
			byte[] textBytes = text.getBytes();
			// Java zeroes new arrays, so the extra last byte is 0: "AB" gives 2 bytes and a 3-byte
			// array ending in 0.
			byte[] data = new byte[textBytes.length+1];
			System.arraycopy(textBytes, 0, data, 0, textBytes.length);
			result = displayService.showText(data, size, align, scroll, lineWidth);
		} catch (RemoteException e) {
			
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int display(byte[] data, int x, int y) {
		

		int result = -1;
		try {
			result = displayService.showImage(data, x, y);
		} catch (RemoteException e) {
			
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int display(byte[] data) {
		

		// Draws the image at origin 0,0 through the positioned overload.
		return display(data, 0, 0);
	}

	@Override
	public int beep() {
		

		int result = -1;
		try {
			result = displayService.beep();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int resetDisplay() {
		

		int result = -1;
		try {
			result = displayService.reset();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

}
