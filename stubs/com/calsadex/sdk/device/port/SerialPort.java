// Stand-in for the device SDK's port.SerialPort: the abstract device class its Impl extends.
package com.calsadex.sdk.device.port;

import com.calsadex.sdk.device.Device;

public abstract class SerialPort extends Device {
	public SerialPort() {
		mType = TYPE_SERIALPORT;
	}

	public abstract int open(int nPortNo);
	public abstract int open(String addr, int nPortNo);
	public abstract int close(int nPortNo);
	public abstract int receive(int nPortNo, byte[] arryReadData, int nReadDataLen, int nTimeout_MS);
	public abstract int send(int nPortNo, byte[] arryWriteData, int nWriteDataLen);
	public abstract int setOptions(int nPortNo, int nBaud, int nDatabit, int nParity, int nStopbit);
	public abstract int cancel(int nPortNo);
}
