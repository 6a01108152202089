// Stand-in for the device SDK's finger.FingerPrint: the abstract device class its Impl extends.
package com.calsadex.sdk.device.finger;

import android.graphics.Bitmap;

import com.calsadex.sdk.device.Device;

public abstract class FingerPrint extends Device {
	/**
	 * Progress of an enroll or match: GUI state, progress and a message.
	 */
	public interface FingerPrintListener {
		void onFingerPrintCallback(int dwGuiState, int byProgress, String msg);
	}

	/**
	 * A captured image: the raw data and the bitmap made from it.
	 */
	public static class FingerImage {
		public Bitmap mBitmap;
		public byte[] mImgData;
	}

	public FingerPrint() {
		mType = TYPE_FINGERPRINT;
	}

	public abstract int open(int CommType, String CommPt, String KeyCode, FingerPrintListener listener);
	public abstract int getSensorType(int[] mSensorType);
	public abstract int enroll(int mFPID, long lTimeout);
	public abstract int getNextId();
	public abstract int deleteFinger(int mFPID);
	public abstract int deleteAllFingers();
	public abstract int getAllFingers();
	public abstract byte[] getSN();
	public abstract FingerImage getImage(long lTimeout, int nQuality);
	public abstract byte[] getFingerTemplate(int lTimeout, int nRepressCount, int nQuality, int mMergeSID);
	public abstract int storeFinger(byte[] byteTemplate, int mFPID);
	public abstract byte[] loadFinger(int mFPID);
	public abstract int match(byte[] p1, byte[] p2);
	public abstract int verify(int mFDID, int lTimeout);
	public abstract int verifyAll(int lTimeout);
	public abstract byte[] getCapture(long timeout);
	public abstract String getCodeMessage(int retCode);
}
