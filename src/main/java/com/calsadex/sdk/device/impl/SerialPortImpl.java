/*
 * Forwards serial-port calls, each keyed by a port number, to a remote ISerialPort service
 * obtained from the device manager's binder for mType. Every method returns the service's result,
 * or -1 when the call throws RemoteException.
 */
package com.calsadex.sdk.device.impl;

import android.os.IBinder;
import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.ISerialPort;
import com.calsadex.sdk.device.port.SerialPort;

public class SerialPortImpl extends SerialPort {
	public ISerialPort serialPortService = null;
	
	public SerialPortImpl(DeviceManagerImpl manager) {
		IBinder binder = manager.getDeviceBinderByType(mType);
		serialPortService = ISerialPort.Stub.asInterface(binder);
	}

	@Override
	public int open(int nPortNo) {
		int result = -1;
		try {
			result = serialPortService.serial_open(nPortNo);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int close(int nPortNo) {
		int result = -1;
		try {
			result = serialPortService.serial_close(nPortNo);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int receive(int nPortNo, byte[] arryReadData, int nReadDataLen, int nTimeout_MS) {
		int result = -1;
		try {
			// The caller supplies the buffer, the length to read and the timeout in one call; the
			// service's result comes back unchanged.
			result = serialPortService.serial_recv(nPortNo, arryReadData, nReadDataLen, nTimeout_MS);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	

	@Override
	public int send(int nPortNo, byte[] arryWriteData, int nWriteDataLen) {
		int result = -1;
		try {
			result = serialPortService.serial_send(nPortNo, arryWriteData, nWriteDataLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int setOptions(int nPortNo, int nBaud, int nDatabit, int nParity,int nStopbit) {
		int result = -1;
		try {
			// All four line settings go to the port in a single set_options call.
			result = serialPortService.set_options(nPortNo, nBaud,  nDatabit, nParity, nStopbit);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int open(String addr, int nPortNo) {

		int ret = -1;
		try {
			// Unlike open(int), this overload passes an address string with the port and uses the
			// service's open rather than serial_open.
			ret = serialPortService.open(addr,nPortNo);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int cancel(int nPortNo) {

		int ret = -1;
		try {
			ret = serialPortService.cancel(nPortNo);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

}
