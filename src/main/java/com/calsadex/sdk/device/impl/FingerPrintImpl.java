/*
 * Exposes fingerprint sensor operations of a device service by forwarding each call to an
 * IFingerPrint binder looked up by the inherited mType. Each method catches any exception and
 * returns -1, or null for methods that return arrays, strings or images. open keeps the caller's
 * listener in a field and registers a new FingerPrintListenerImpl stub with the service. That stub
 * relays progress callbacks to whatever listener the field holds at the time. getImage goes one
 * step beyond forwarding: it pairs the raw bytes with a bitmap that the service builds from them.
 */
package com.calsadex.sdk.device.impl;

import android.util.Log;

import com.calsadex.sdk.device.aidl.IFingerPrint;
import com.calsadex.sdk.device.aidl.IFingerPrintListener;
import com.calsadex.sdk.device.finger.FingerPrint;

public class FingerPrintImpl extends FingerPrint {
	public String TAG = "CPos" + FingerPrintImpl.class.getSimpleName();
	public FingerPrintListener listener;

	/**
	 * Stays null if the service binder is missing, in which case each method's catch returns its
	 * failure value.
	 */
	public IFingerPrint fingerPrint = null;
	public FingerPrintImpl(DeviceManagerImpl deviceManager) {
		fingerPrint = IFingerPrint.Stub.asInterface(deviceManager
				.getDeviceBinderByType(mType));

	}

	@Override
	public int getSensorType(int[] mSensorType) {
		try {
			int nret = fingerPrint.getSensorType(mSensorType);
			return nret;
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int enroll(int mFPID, long lTimeout) {
		try {
			int nret = fingerPrint.enroll(mFPID, lTimeout);
			return nret;
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int close() {
		try {
			int nret = fingerPrint.close();
			return nret;
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int open(int CommType, String CommPt, String KeyCode,
			FingerPrintListener listener) {
		try {
			// The listener is stored before the remote open, so callbacks fired during open
			// already reach it; a later open also redirects the stubs registered by earlier opens,
			// since they all read this one field.
			this.listener = listener;
			int nret = fingerPrint.open(CommType, CommPt, KeyCode,
					new FingerPrintListenerImpl());
			return nret;
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int getNextId() {
		try {
			int nret = fingerPrint.getNextID();
			return nret;
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int deleteFinger(int mFPID) {
		try {
			int nret = fingerPrint.deleteFinger(mFPID);
			return nret;
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int deleteAllFingers() {
		try {
			int nret = fingerPrint.deleteAllFinger();
			return nret;
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int getAllFingers() {
		try {
			int nret = fingerPrint.getAllFingers();
			return nret;
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public byte[] getSN() {
		try {
			byte[] nret = fingerPrint.getSN();
			return nret;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public FingerPrint.FingerImage getImage(long lTimeout, int nQuality) {
		try {
			FingerPrint.FingerImage mFingerImage;
			byte[] imgData = fingerPrint.getImage(lTimeout, nQuality);
			// Logs the value and index of every non-zero byte; a null result from the service
			// makes this loop throw, and the catch below turns that into a null return.
			for (int i = 0; i < imgData.length; i++) {
				if (imgData[i] != 0)
					Log.e("img", imgData[i] + " " + i);
			}
			if (imgData != null) {
				mFingerImage = new FingerPrint.FingerImage();
				mFingerImage.mImgData = imgData;
				// The bitmap comes from a second remote call on the same bytes; if that call
				// throws, the whole result is null rather than an image without a bitmap.
				mFingerImage.mBitmap = fingerPrint.PTBitmapFromRaw(imgData);
				Log.e(TAG, "mFingerImage.mBitmap-->" +mFingerImage.mBitmap+"-->"+imgData.length);
				return mFingerImage;
			} else
				return null;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public byte[] getFingerTemplate(int lTimeout, int nRepressCount,
			int nQuality, int mMergeSID) {
		try {
			byte[] mFingerTemplate = fingerPrint.getFingerTemplate(lTimeout,
					nRepressCount, nQuality, mMergeSID);
			return mFingerTemplate;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public int storeFinger(byte[] byteTemplate, int mFPID) {
		try {
			int ret = fingerPrint.storeFinger(byteTemplate, mFPID);
			return ret;
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public byte[] loadFinger(int mFPID) {
		try {
			byte[] ret = fingerPrint.loadFinger(mFPID);
			return ret;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public int match(byte[] p1, byte[] p2) {
		try {
			int ret = fingerPrint.match(p1, p2);
			return ret;
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int verify(int mFDID, int lTimeout) {
		try {
			int ret = fingerPrint.verify(mFDID, lTimeout);
			return ret;
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int verifyAll(int lTimeout) {
		try {
			int ret = fingerPrint.verifyAll(lTimeout);
			return ret;
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public byte[] getCapture(long timeout) {
		try {
			byte[] ret = fingerPrint.getCapture(timeout);
			return ret;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String getCodeMessage(int retCode) {
		try {
			String ret = fingerPrint.getCodeMessage(retCode);
			return ret;
		} catch (Exception e) {
			return null;
		}
	}

	public class FingerPrintListenerImpl extends IFingerPrintListener.Stub {

		@Override
		public void OnFingerPrintCallback(int dwGuiState, int byProgress,
				String msg) {
			// Callbacks arriving while the listener field is null, for example after open was
			// given null, are dropped here.
			if (listener != null)
				listener.onFingerPrintCallback(dwGuiState, byProgress, msg);
		}
	}

}
