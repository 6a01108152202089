/*
 * Adapts the PinPad API to a remote IPinPad service obtained from the device manager's binder for
 * a given device type, forwarding each call and turning any exception into -1 or null. Open state
 * is kept locally in mStatus and mbForceClosed under the object's lock, so open() can skip the
 * service when already open or busy. PIN entry results arrive on binder callbacks and are reposted
 * through a main-looper Handler, so listeners run on the main thread. Short overloads fill fixed
 * mode, algorithm or initial-vector values and call the same service methods as the full ones.
 */
package com.calsadex.sdk.device.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.IOnPinpadKeyListener;
import com.calsadex.sdk.device.aidl.IOnPinpadResultListener;
import com.calsadex.sdk.device.aidl.IPinPad;
import com.calsadex.sdk.device.pinpad.PinPad;

public class PinPadImpl extends PinPad {
	
	public IPinPad pinPadService = null;
	/**
	 * Wraps the binder for devType in an IPinPad proxy; every later call goes through
	 * pinPadService.
	 */
	public PinPadImpl(DeviceManagerImpl manager, int devType) {
		String tag = "CPos" + PinPadImpl.class.getSimpleName();
		IBinder binder = manager.getDeviceBinderByType(devType);
		pinPadService = IPinPad.Stub.asInterface(binder);
	}
	
	@Override
	public byte[] getSerialNo() {

		try {
			// The service writes the serial into this 512-byte buffer and returns its length, e.g.
			// a return of 16 yields a new 16-byte array. Zero or negative gives null, and a length
			// over 512 makes arraycopy throw, which the catch also turns into null.
			byte[] buff = new byte[512];
			int nret = pinPadService.pinpadGetSerialNo(buff);
			if (nret <= 0) {
				return null;
			}
			byte[] data = new byte[nret];
			System.arraycopy(buff,0,data,0,nret);
			return data;
		} 
		catch (Exception e) {
			
		}
		return null;	
	}
	
	public int open() {
		// The check and the update share the lock with close() and getStatus(), so a concurrent
		// close cannot slip in between them.
		synchronized (this) {
			// 240: opened, 241: busy
			if(mStatus == 240 || mStatus == 241) 
			{
				return 0;
			}
			try 
			{
				int nret = pinPadService.open();
				// Only a 0 result marks the device open; any other code is returned unchanged and
				// leaves mStatus as it was.
				if (nret == 0) 
				{
					mbForceClosed = false;
					mStatus = 240;
				}
				return nret;
			} 
			catch (Exception e) 
			{
				
			}
		}	
		return -1;
	}
	
	@Override
	public int close() {
		synchronized (this) 
		{
			try 
			{
				// The flags are set before the service call, so the status reads 242 even if the
				// remote close throws and -1 is returned.
				mbForceClosed = true;
				mStatus = 242;
				return pinPadService.close();
			} catch (Exception e) 
			{
			}
		}
		return -1;
	}
	
	@Override
	public int getStatus() {
		synchronized (this) 
		{
			return mStatus;
		}		
	}

	@Override
	public int open(final OnSendKeyListerner listener) {

		try {
			// The stub is called on a binder thread for each key event and forwards the code
			// directly, without moving to the main thread.
			return pinPadService.pinpadOpen(new IOnPinpadKeyListener.Stub() {
				
				
				@Override
				public void onSendKey(int code) {

					listener.onSendKey(code);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();;
		}
		return -1;
	}

	@Override
	public int updateUserKey(int nKeyidx,int nKeyType,int nSrKeyIdx,byte[] KeyData)
	{
		try
		{
			// The service takes the key type before the index, so the first two arguments swap
			// places here; no check value is sent and mode is fixed at 1.
			int nret = pinPadService.pinpadDownloadWKey(nKeyType, nKeyidx, nSrKeyIdx, KeyData, null,1);
			return nret;			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return -1;
	}
	
	@Override
	public int updateUserKey(int nKeyidx,int nKeyType,int nSrKeyIdx,byte[] KeyData,byte[] checkValue,int mode)
	{
		try {
			int nret = pinPadService.pinpadDownloadWKey(nKeyType, nKeyidx, nSrKeyIdx, KeyData, checkValue, mode);
			
			return nret;			
		} catch (Exception e) {
		}
		
		return -1;
	}
	
	@Override
	public int updateMasterKey(int nEncrMKeyIdx,int nMKeyIdx,byte[] MKeyData,byte[] checkValue,int mode)
	{
		try {
			int nret = pinPadService.pinpadDownloadMKey(nEncrMKeyIdx, nMKeyIdx, MKeyData, checkValue,mode);
			
			return nret;			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	@Override
	public int updateMasterKey(int nMKeyIdx, byte[] MKeyData, byte[] checkValue) {

		try {
			// A -1 encrypting key index and mode 1 take the place of the fuller overload's
			// arguments.
			int nret = pinPadService.pinpadDownloadMKey(-1, nMKeyIdx, MKeyData, checkValue, 1);

			return nret;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int encryptData(int nMKeyIdx, byte[] DataIn, byte[] DataOut)
	{
		try {
			
			// Direction 0 means encrypt, as the other overload maps isEncryption true to 0; mode
			// is 1 and no initial vector is sent.
			return pinPadService.pinpadEncryptOrDecrypt(nMKeyIdx, 0, 1, null, DataIn, DataOut);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	@Override
	public int encryptData(int nMKeyIdx, boolean isEncryption ,byte[] iv ,byte[] DataIn,byte[] DataOut,int mode)
	{
		try {
			
			return pinPadService.pinpadEncryptOrDecrypt(nMKeyIdx, isEncryption ? 0 : 1, mode, iv, DataIn, DataOut);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	@Override
	public int calculateMac(int nMKeyIdx,byte[] DataIn,int nMACFlag,byte[] MACOut)
	{
		try {
			return pinPadService.pinpadMacCalculate(nMKeyIdx, null, DataIn, nMACFlag, MACOut,1);			
		} catch (Exception e) {
		}
		return -1;		
	}
	
	@Override
	public int calculateMac(int nMKeyIdx,byte[] iv,byte[] DataIn,int nMACFlag,byte[] MACOut,int mode)
	{
		try {
			return pinPadService.pinpadMacCalculate(nMKeyIdx, iv, DataIn, nMACFlag, MACOut, mode);		
		} catch (Exception e) {
		}
		return -1;		
	}
	
	@Override
	public int showText(int nLineIndex, byte[] arryText, boolean isReversed) 
	{
		try {
			int reverse = isReversed ? 1 : 0;
			return pinPadService.pinpadShowText(nLineIndex, arryText, reverse);		
		} catch (Exception e) {
		}
		return -1;		
	}
	
	@Override
	public void calculatePinBlock(int nMKeyIdx, byte[] arryASCIICardNumber,
			int nTimeout_MS, int nFlagSound, final OnInputResultListener listener) {

		try 
		{
			// Algorithm mode 2 and mode 1 are fixed; the call returns at once and the PIN result
			// reaches the listener later.
			pinPadService.pinpadGetPin(nMKeyIdx, arryASCIICardNumber, nTimeout_MS, nFlagSound, 2, 1, new IOnPinpadResultListener.Stub() {
				
				@Override
				public void onInputResult(final int nRet, final byte[] pinBlock) 
				{
					// The callback runs on a binder thread; posting to the main-looper handler
					// makes the listener run on the main thread.
					getHandler(PinPadImpl.this).post(new Runnable() {

						@Override
						public void run() {
							listener.onInputResult(nRet, pinBlock);
						}
						
					});
				}
			});
		} 
		catch (Exception e) 
		{
			
		}
		
	}
	
	@Override
	public int confirmInput() 
	{
		try 
		{
			return pinPadService.pinpadConfirmInput();
		} catch (Exception e) {
		}
		return -1;
	}
	
	@Override
	public int calculateOfflinePin(int nKeyType, int nTimeout_MS, boolean isVoice, final OnInputResultListener listener) 
	{
		int nVoice = isVoice ? 1 : 0;
		try {
			// nRet is the immediate result of starting entry; the final result reaches the
			// listener later on the main thread. Only RemoteException is caught here, so other
			// exceptions reach the caller.
			int nRet = pinPadService.pinpadGetOfflinePin(nKeyType, nTimeout_MS, nVoice, new IOnPinpadResultListener.Stub() {
				
				@Override
				public void onInputResult(final int nRet, final byte[] retData) 
				{
					getHandler(PinPadImpl.this).post(new Runnable() {

						@Override
						public void run() {
							listener.onInputResult(nRet, retData);
						}
					});

				}
			});
			return nRet;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	@Override
	public int isKeyExist(int nKeyType, int nMKeyIdx,int mod)
	{
		int nret = -1;
		try {
			nret = pinPadService.isKeyExistBymode(nKeyType, nMKeyIdx, mod);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return nret;
	}
	
	@Override
	public int setPinLimit(byte[] data) 
	{
		int ret = -1;
		try {
			ret = pinPadService.setPinLimit(data);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	@Override
	public int cancleInput() 
	{
		try {
			return pinPadService.pinpadCancleInput();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	@Override
	public int updatePTK(int nKeyIdx,byte[] key,byte[] checkValue,int mode) {
		try {
			return pinPadService.pinpadDownloadPTK(nKeyIdx, key, checkValue, mode);
		} catch (RemoteException e) {

			e.printStackTrace();
		}
		return -1;
	}
	public static Handler getHandler(PinPadImpl pinpadImpl) {
		return pinpadImpl.handler;
	}
	/**
	 * Created with the instance, bound to the main looper, and shared by every PIN result
	 * callback.
	 */
	public Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void calculatePinBlock(int nKeyidx, byte[] arryASCIICardNumber, int nTimeout_MS, int nFlagSound, int nPinAlgMode,
								  int mode, final OnInputResultListener listener) {

		try
		{
			pinPadService.pinpadGetPin(nKeyidx, arryASCIICardNumber, nTimeout_MS, nFlagSound, nPinAlgMode, mode, new IOnPinpadResultListener.Stub() {

				@Override
				public void onInputResult(final int nRet, final byte[] pinBlock)
				{
					getHandler(PinPadImpl.this).post(new Runnable() {

						@Override
						public void run() {
							listener.onInputResult(nRet, pinBlock);
						}

					});
				}
			});
		}
		catch (Exception e)
		{

		}
	}

	@Override
	public byte[] getKCV(int keyType, int keyIndex, int mode) {
		try {
			// The service fills this 16-byte buffer and returns the length; a result of 4, say,
			// yields a 4-byte copy, and zero or less gives null.
			byte[] kcv = new byte[16];
			int len = pinPadService.pinpadGetKCV(keyType, keyIndex, kcv, mode);
			if (len > 0) {
				byte[] data = new byte[len];
				System.arraycopy(kcv, 0, data, 0, len);
				return data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
