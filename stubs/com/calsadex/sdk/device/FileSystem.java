// Stand-in for the device SDK's FileSystem: the abstract device class its Impl extends.
package com.calsadex.sdk.device;

public abstract class FileSystem extends Device {
	public FileSystem() {
		mType = TYPE_FILESYSTEM;
	}

	public abstract int open(byte[] data, int mode);
	public abstract int write(int fd, byte[] data, int len);
	public abstract int reader(int fd, byte[] data, int len);
	public abstract int close(int handle);
	public abstract String writeLocal(String path);
}
