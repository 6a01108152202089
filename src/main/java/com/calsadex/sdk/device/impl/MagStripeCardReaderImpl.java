/*
 * Drives a magnetic stripe reader through one of two service interfaces, chosen by the type given
 * at construction. Type 1 uses magReader, any other type uses externalReader, and every remote
 * method branches on mType to reach the field that was set. open registers a notifier that records
 * card events in cardNotified, and an adapter routes external-reader events to the same notifier.
 * listenForCard registers a remote listener and reposts each result to the main thread. Remote
 * failures come back as -1, or null for track data.
 */
package com.calsadex.sdk.device.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.calsadex.sdk.device.aidl.IExternalCardReader;
import com.calsadex.sdk.device.aidl.IExternalCardReaderListener;
import com.calsadex.sdk.device.aidl.IMagStripeCardReaderListener;
import com.calsadex.sdk.device.aidl.IMagneticStripeCardReader;
import com.calsadex.sdk.device.aidl.IOnMagneticStripeListener;
import com.calsadex.sdk.device.card.MagneticStripeCardListener;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;

public class MagStripeCardReaderImpl extends MagneticStripeCardReader {

	private String logTag = "CPos" + MagStripeCardReaderImpl.class.getSimpleName() + "-SDK:";
	private IMagneticStripeCardReader magReader;
	private IExternalCardReader externalReader;
	private MagStripeNotifier notifyStub = null;
	private Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * This flag is volatile so that a write from the binder callback thread is visible to other
	 * threads.
	 */
	private volatile boolean cardNotified;
	
	private class MagStripeNotifier extends IMagStripeCardReaderListener.Stub {

		@Override
		public int magStripeCardNotify() {
			// Runs on a binder thread when the service reports a card, and only records that
			// event.
			Log.e(logTag, "magStripeCardNotify");
			cardNotified = true;
			return 0;
		}
		
	}

	public MagStripeCardReaderImpl(DeviceManagerImpl devManager, int type) {
		mType = type;
		// Type 1 selects the built-in reader interface, and every other type uses the
		// external-reader interface. Only the chosen field is assigned.
		if (type == 1) {
			magReader = IMagneticStripeCardReader.Stub.asInterface(devManager.getDeviceBinderByType(type));
		} else {
			
			externalReader = IExternalCardReader.Stub.asInterface(devManager.getDeviceBinderByType(type));
		}
		
		// One notifier instance is shared by both open paths.
		notifyStub = new MagStripeNotifier();
	}

	@Override
	public int open() {
		try {
			
			// The base-class force-close and force-cancel flags are cleared on every open, before
			// the remote call.
			mbForceClosed = false;
			mbForceCancle = false;
			if (mType == 1) {
				return magReader.open(notifyStub);
			} else {
				// The external interface has its own listener type, so this adapter forwards its
				// callback to the shared notifier.
				return externalReader.open(new IExternalCardReaderListener.Stub() {					
					@Override
					public int externalCardNotify() {
						notifyStub.magStripeCardNotify();
						return 0;
					}
				});
			}
		} catch (Exception e) {
			Log.e(logTag, "open failed " + e.getMessage());
			return -1;
		}
	}

	@Override
	public int close() {
		try {
			// The flag and status are set before the remote call, so they change even if close
			// then fails.
			mbForceClosed = true;
			mStatus = 0xF2;
			Log.e(logTag, "mIMStripeCardReader:" + magReader);
			if (mType == 1) {
				return magReader.close();
			} else {
				return externalReader.close();
			}
		} catch (Exception e) {
			Log.e(logTag, "close failed " + e.getMessage());
			return -1;
		}
	}

	private boolean isValidTrackIndex(int nTrackIndex) {
		// Only the track indexes 0, 1 and 2 are accepted.
		if (nTrackIndex >= 0 && nTrackIndex <= 2) {
			return true;
		}
		return false;
	}
	
	@Override
	public byte[] getTrackData(int nTrackIndex) {
		try {
			// Track data is read into a 256-byte buffer and trimmed to the reported length, so a
			// result of 37 gives a 37-byte array. A non-positive result gives null. A length over
			// 256 makes the copy throw, which also gives null.
			byte[] nData = new byte[256];
			int nret = 0;
			if (mType == 1) {
				nret = magReader.get_track_data(nTrackIndex, nData);
			} else {
				nret = externalReader.get_track_data(nTrackIndex, nData);
			}
			if (nret <= 0) {
				return null;
			}
			byte[] data = new byte[nret];
			System.arraycopy(nData, 0, data, 0, nret);
			return data;
		} catch (Exception e) {
		}
		
		return null;
	}

	@Override
	public int waitForCard(int nWaitMs) {
		try {
			if (mType == 1) {
				return magReader.waitForCard(nWaitMs);
			} else {
				return externalReader.waitForCard(nWaitMs);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public int getTrackDataLength(int nTrackIndex) {
		if (!isValidTrackIndex(nTrackIndex)) {
			return -1;
		}
		
		try {
			int len = -1;
			if (mType == 1) {
				len = magReader.get_track_data_length(nTrackIndex);
			} else {
				len = externalReader.get_track_data_length(nTrackIndex);
			}
			return len;
		} catch (Exception e) {
			Log.e(logTag, "close failed " + e.getMessage());
			return -1;
		}
	}

	public int getTrackError(int nTrackIndex) {
		if (!isValidTrackIndex(nTrackIndex)) {
			return -1;
		}
		
		try {
			int error= -1;
			if (mType == 1) {
				error = magReader.get_track_error(nTrackIndex);
			} else {
				error = externalReader.get_track_error(nTrackIndex);
			}
			return error;
		} catch (Exception e) {
			Log.e(logTag, "close failed " + e.getMessage());
			return -1;
		}
	}

	@Override
	public int getStatus() {
		synchronized (this) {
			return mStatus;
		}
			
	}

	@Override
	public void setCheckLrc(int isCheckLrc) {
		try {
			if (mType == 1) {
				magReader.set_check_lrc(isCheckLrc);
			} else {
				externalReader.set_check_lrc(isCheckLrc);
			}
		} catch (Exception e) {
			Log.e(logTag, "setCheckLrc failed " + e.getMessage());
		}
	}


	@Override
	public void cancle() {
		try	{
			if (mType == 1) {
				magReader.cancel();
			} else {
				externalReader.cancel();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}	
	
	@Override
	public void listenForCard(int nWaitMs, final MagneticStripeCardListener listener) { 
		// If the interface for mType was not obtained, nothing happens and the listener is never
		// called.
		if ((mType == 1 ? magReader : externalReader) != null) {
			try {
				if (mType == 1) {
					magReader.listenForCard(nWaitMs, new IOnMagneticStripeListener.Stub() {
						
						@Override
						public void onNotify(final int result) {
							
							// The remote callback arrives on a binder thread, and posting moves
							// the listener call to the main thread.
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									listener.onNotify(result);								
								}
							});
						}
					});
				} else {
					externalReader.listenForCard(nWaitMs, new IOnMagneticStripeListener.Stub() {
						
						@Override
						public void onNotify(final int result) {
							
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									listener.onNotify(result);								
								}
							});
						}
					});
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				// A failed registration is still reported to the listener, as -1 on the main
				// thread.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						listener.onNotify(-1);
					}
				});
			}
		}
	}
	
}
