/*
 * Forwards LED switch, blink, cancel-blink and status requests to an LED service binder obtained
 * from the device manager. Each method returns the service's result, or -1 when the remote call
 * throws RemoteException. Masks, delays and counts are passed through unchanged.
 */
package com.calsadex.sdk.device.impl;

import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.ILedWrapper;
import com.calsadex.sdk.device.led.Led;

public class LedImpl extends Led {
	
	private ILedWrapper ledWrapper;
	
	public LedImpl(DeviceManagerImpl devManager) {		
		// mType is the inherited device type used to find this service's binder.
		ledWrapper = ILedWrapper.Stub.asInterface(devManager.getDeviceBinderByType(mType));
	}

	@Override
	public int setLedSwitch(int tMask, int isOn) {		
		// Only RemoteException is caught, and in that case the result stays -1.
		int result = -1;
		try {
			result = ledWrapper.set_led_switch(tMask, isOn);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int setSetLedBlink(int tMask, int delayTurnOn, int delayTurnOff, int counts, int flag) {
		int result = -1;
		try {
			result = ledWrapper.setSetLedBlink(tMask, delayTurnOn, delayTurnOff, counts, flag);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int cancelLedBlink(int tMask) {
		int result = -1;
		try {
			result = ledWrapper.cancelLedBlink(tMask);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int getLedStatus() {
		int reslut = -1;
		try {
			reslut = ledWrapper.getLedStatus();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return reslut;
	}
}
