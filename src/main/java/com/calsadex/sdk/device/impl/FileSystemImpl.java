/*
 * Exposes a device service's file operations by forwarding each call to a binder interface looked
 * up by the inherited mType. Only RemoteException is caught, printed and mapped to -1, or to null
 * for writeLocal; any other exception thrown during a call reaches the caller.
 */
package com.calsadex.sdk.device.impl;

import android.os.RemoteException;
import android.util.Log;

import com.calsadex.sdk.device.FileSystem;
import com.calsadex.sdk.device.aidl.IFileSystemWrapper;

public class FileSystemImpl extends FileSystem {

	public IFileSystemWrapper fileSystemWrapper;

	public FileSystemImpl(DeviceManagerImpl deviceManager) {
		super();
		Log.e("mType", mType+"");
		// The lookup happens once here, so every later call goes through the same wrapper.
		fileSystemWrapper = IFileSystemWrapper.Stub.asInterface(deviceManager
				.getDeviceBinderByType(mType));
	}

	@Override
	public int write(int fd, byte[] data, int len) {
		try {
			return fileSystemWrapper.file_write(fd, data, len);
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public int reader(int fd, byte[] data, int len) {
		try {
			return fileSystemWrapper.file_reader(fd, data, len);
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public int open(byte[] data, int mode) {
		try {
			return fileSystemWrapper.file_open(data, mode);
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public int close(int handle) {
		try {
			return fileSystemWrapper.file_close(handle);
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public String writeLocal(String path) {
		try {
			return fileSystemWrapper.file_write_local(path);
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

}
