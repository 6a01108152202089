/*
 * Wraps a remote contactless card reader service, obtained as a binder from the device manager,
 * and forwards each reader call over IPC. Most calls return -1 when the remote call throws. Card
 * events arrive on a binder thread through CardEventListener. It records the event code, parses
 * any card data into cardInfo while holding this object's lock, and then wakes any thread waiting
 * on that lock. getCardInfo reads the same state under the same lock, and open passes the listener
 * to the service. listenForCard is a separate path that relays the service's notifications to the
 * caller on the main thread.
 */
package com.calsadex.sdk.device.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.calsadex.sdk.device.aidl.IContactlessCardReader;
import com.calsadex.sdk.device.aidl.IContactlessCardReaderListener;
import com.calsadex.sdk.device.aidl.IONContactlessCardReaderLisener;
import com.calsadex.sdk.device.card.ATR;
import com.calsadex.sdk.device.card.ContactlessCardReader;

public class ContactlessCardReaderImpl extends ContactlessCardReader {

	public String logTag = "CPos" + ContactlessCardReaderImpl.class.getSimpleName();

	public IContactlessCardReader reader;
	
	public ATR atr;
	public CardInfo cardInfo;
	
	public static int CONTACTLESS_CARD_EVENT_FOUND_CARD = 0x00;
	public static int CONTACTLESS_CARD_EVENT_TIME_OUT = 0x01;
	public static int CONTACTLESS_CARD_EVENT_COMM_ERROR = 0x02;
	public static int CONTACTLESS_CARD_EVENT_USER_CANCEL = 0x03;
	
	/**
	 * Holds the last event code from the service. It stays -1 until the first notification
	 * arrives.
	 */
	public int mCardEvent = -1;
	
	public CardEventListener listener = null;
	
	public ContactlessCardReaderImpl(DeviceManagerImpl deviceManagerImpl) {
		// The binder is chosen by the mType field inherited from ContactlessCardReader.
		reader = IContactlessCardReader.Stub.asInterface(deviceManagerImpl.getDeviceBinderByType(this.mType));
	}

	public class CardEventListener extends IContactlessCardReaderListener.Stub {
		@Override
		public int contactlessCardNotify(int nEvent, byte[] arrCardInfo) { 
			// The callback locks the outer instance because notifyAll needs that monitor, and
			// getCardInfo locks the same object.
			synchronized (ContactlessCardReaderImpl.this) {
				try {
					ContactlessCardReaderImpl.this.mCardEvent = nEvent;
					
					Log.e(logTag, "mCardEvent:" + ContactlessCardReaderImpl.this.mCardEvent);
					
					// data layout: SAK, ATQA0, ATQA1, then the UID bytes
					if (arrCardInfo.length > 3) {
						// For example, a 7-byte array gives SAK, ATQA0 and ATQA1 plus a 4-byte
						// uid. Arrays of 3 bytes or fewer leave cardInfo as it was.
						ContactlessCardReaderImpl.this.cardInfo = new CardInfo();
						ContactlessCardReaderImpl.this.cardInfo.SAK = arrCardInfo[0];
						ContactlessCardReaderImpl.this.cardInfo.ATQA0 = arrCardInfo[1];
						ContactlessCardReaderImpl.this.cardInfo.ATQA1 = arrCardInfo[2];
						ContactlessCardReaderImpl.this.cardInfo.uid = new byte[arrCardInfo.length - 3];
						System.arraycopy(arrCardInfo, 3, ContactlessCardReaderImpl.this.cardInfo.uid, 0, ContactlessCardReaderImpl.this.cardInfo.uid.length);
					}
					
					ContactlessCardReaderImpl.this.notifyAll();
				} catch (Exception e) {
					// A null arrCardInfo throws before notifyAll, and the exception lands here, so
					// waiting threads are not woken for that event.
					Log.e(logTag, " " + e.getMessage());
				}

			}
			return 0;
		}
	}
	
	@Override
	public int open() {
		int nResult = -1;
		
		// The same stub is reused across repeated opens, so the service always receives one
		// listener object.
		if (listener == null) {
			listener = new CardEventListener();
		}

		try {
			// The forced-close flag is cleared before opening. mStatus becomes 240 only when the
			// service returns a non-negative result.
			mbForceClosed = false;
			nResult = reader.open(listener);
			if (0 <= nResult) {
				mStatus = 240;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(logTag, "" + e.getMessage());
		}
		return nResult;
	}

	@Override
	public int waitForCard(int nWaitMs) {
		int nResult = -1;
		// Clearing cardInfo means getCardInfo returns null until a notification with more than
		// three data bytes arrives.
		this.cardInfo = null;
		try {
			nResult = reader.waitForCard(0, 1, nWaitMs);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nResult;
	}
	
	@Override
	public ATR getATR() {
		return this.atr;
	}

	@Override
	public int sendCommand(int nCommandIndex, byte[] arrCommand) {
		try {
			return reader.sendControlCommand(nCommandIndex, arrCommand);
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int close() {
		try {
			return reader.close();
		} catch (Exception e) {
			// close reports 0 when the remote call throws, unlike the other methods, which report
			// -1.
			return 0;
		}
	}

	@Override
	public int transmit(byte[] sendData, byte[] receiveData) {
		int nResult = -1;
		try {
			nResult = reader.transmit(sendData, receiveData);
		} catch (Exception e) {
			
		}
		return nResult;
	}

	@Override
	public CardInfo getCardInfo() {
		synchronized (ContactlessCardReaderImpl.this) {
			// While mStatus is 242, callers get null even if card data is stored.
			if (242 == this.mStatus) {
				return null;
			}
			
			return this.cardInfo;
		}
	}

	@Override
	public int getCardType() {
		int nResult = -1;
		
		int[] nMoreCards = new int[1];
		int[] cardType = new int[1];
		
		try {
			// Both arrays are one-element out-parameters. On success the return value is replaced
			// by cardType[0], and nMoreCards is not read.
			nResult = reader.getCardtype(nMoreCards, cardType);
			if (0 <= nResult) {
				nResult = cardType[0];
			}
		} catch (Exception e) {
			
		}
		
		return nResult;
	}

	@Override
	public int verifyPinMifare(int nSectorIndex, int keyType, byte[] arrPin) {
		int nResult = -1;
		
		try {
			nResult = reader.verifyPinMifare(nSectorIndex, keyType, arrPin);
		} catch (Exception e) {
			
		}
		
		return nResult;
	}

	@Override
	public int readMifare(int nSectorIndex, int nBlockIndex, byte[] arrOutBuffer) {
		int nResult = -1;
		
		try {
			nResult = reader.readMifare(nSectorIndex, nBlockIndex, arrOutBuffer);
		} catch (Exception e) {
			
		}
		
		return nResult;
	}

	@Override
	public int writeMifare(int nSectorIndex, int nBlockIndex, byte[] arrInData) {
		int nResult = -1;
		
		try {
			nResult = reader.writeMifare(nSectorIndex, nBlockIndex, arrInData);
		} catch (Exception e) {
			
		}
		return nResult;
	}

	@Override
	public int getStatus() {
		int nResult = -1;
		
		try {
			nResult = reader.status();
		} catch (Exception e) {
			
		}

		return nResult;
	}

	@Override
	public int powerOn(byte[] arrRespond) {
		int nResult = -1;
		
		try {
			nResult = reader.attachTarget(arrRespond);
		} catch (Exception e) {
			
		}
		
		return nResult;
	}

	@Override
	public int powerOff() {
		int nResult = -1;
		
		try {
			// The target is detached only if ending the search succeeded. Otherwise that failure
			// code is returned as is.
			nResult = reader.searchTargetEnd();
			if (0 <= nResult) {
				nResult = reader.detachTarget();
			}
		} catch (Exception e) {
			
		}
		
		return nResult;
	}
	
	@Override
	public int mifareOpValue(int opType, int nSectorIndex, int nBlockIndex, byte[] arrInData) {
		int nResult = -1;
		
		try {
			nResult = reader.mifareOpValue(opType,nSectorIndex, nBlockIndex, arrInData);
		} catch (Exception e) {
			
		}
		
		return nResult;
	}

	@Override
	public int cancel() {
		int nResult = -1;
		try {
			nResult = reader.cancel();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nResult;
	}

	/**
	 * The handler is bound to the main looper, so posted runnables run on the main thread.
	 */
	public Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void listenForCard(final int timeOut, final onContactlessListener listener){
		try {
			// Each call registers a new stub. The listener parameter shadows the CardEventListener
			// field, so the stub calls back the caller's onContactlessListener.
			reader.listenForCard(0, 1, timeOut, new IONContactlessCardReaderLisener.Stub(){

				@Override
				public int onNitify(final int cardNotify, final int errorNotify) {
					// deliver the callback on the main thread
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onNotify(cardNotify, errorNotify);
						}
					});
					return 0;
				}
			});
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
}
