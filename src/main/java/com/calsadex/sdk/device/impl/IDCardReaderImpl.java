/*
 * Reads an ID card through a reader service whose binder comes from the device manager. Open,
 * close, cancel and raw reads are passed straight to the service, and any exception becomes -1.
 * getCardInfo() asks for a raw record and byte-swaps its UCS-2 text block. It then cuts that block
 * at fixed offsets into the name, sex, dates, address, number and nation fields, and takes the
 * photo from a fixed file. readCard runs the blocking wait on a single worker thread and hands the
 * result to the listener on the main thread, passing it through the shared waitResult field.
 */
package com.calsadex.sdk.device.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.calsadex.android.util.StringUtil;
import com.calsadex.sdk.device.aidl.IIDCardReader;
import com.calsadex.sdk.device.card.IDCardReader;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IDCardReaderImpl extends IDCardReader {
	private final String logTag = "CPos" + IDCardReaderImpl.class.getSimpleName();
	private IIDCardReader cardService = null;
	/**
	 * There is only one worker thread, so readCard requests queue up, and each blocking
	 * waitForCard starts only after the previous one returns.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(1);
	/**
	 * This handler is bound to the main looper, so listener callbacks always run on the main
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Written by the worker thread and copied into each notification when it is created.
	 */
	private int waitResult = -1;

	public IDCardReaderImpl(DeviceManagerImpl devManager) {		
		// mType comes from the base class and picks which binder is wrapped. If the lookup yields
		// null, asInterface returns null and each later call falls into its catch.
		cardService = IIDCardReader.Stub.asInterface(devManager.getDeviceBinderByType(mType));
		
	}
	
	@Override
	public int open(byte[] port, int baudrate) {
		try {
			int nret = cardService.open(port, baudrate);			
			return nret;
		} catch (Exception e) {
			// A thrown exception gives -1, which is the same value the service itself may return
			// for a failure.
			return -1;
		}
	}

	@Override
	public int close() {
		try {			
			int nret = cardService.close();			
			return nret;
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int getCardInfo(byte[] info) {
		try {			
			int nret = cardService.getCardInfo(info);			
			return nret;
		} catch (Exception e) {
			return -1;
		}
	}	
	
	
	/**
	 * Turns the hex string into bytes two digits at a time and decodes them as UTF-16, which is
	 * read big-endian when there is no byte-order mark. For example, "00410042" becomes bytes 00
	 * 41 00 42 and the text "AB". An odd trailing digit is dropped, and a non-hex pair throws
	 * NumberFormatException.
	 */
	public String ucs2Hex2String(String uStr) throws UnsupportedEncodingException {
		byte[] bs = new byte[uStr.length() / 2];
		for (int i = 0; i < bs.length; i++) {
			bs[i] = (byte) Integer.parseInt(uStr.substring(i * 2, i * 2 + 2), 16);
		}
		return new String(bs, "utf-16");
	}
	@Override
	public IDCardInfo getCardInfo() {
		try {
			// This is the raw record from the service, and nret is its length. A length over 2048
			// makes the copy below throw, and getCardInfo then returns null.
			byte[] data = new byte[2048];						
			int nret = cardService.getCardInfo(data);
			if (nret > 0) {
				byte[] info = new byte[nret];				
				System.arraycopy(data, 0, info, 0, nret);
				IDCardInfo mInfo = new IDCardInfo();
				byte[] bytes = new byte[256];
				// swap the byte order of the UCS-2 text that starts at offset 14
				for (int i = 0; i < 128; i++) {
					// The loop reads info[14] through info[269], so a record shorter than 270
					// bytes throws and the method returns null. Each pair is swapped into the
					// order ucs2Hex2String decodes: info[14]=0x41 and info[15]=0x00 become bytes
					// 00 41, which decode to "A".
					bytes[i * 2] = info[i * 2 + 1 + 14];
					bytes[i * 2 + 1] = info[i * 2 + 14];
				}
				
				// Each text field is a fixed slice of the swapped buffer, turned into hex and then
				// decoded back into text.
				mInfo.name = StringUtil.toHexString(bytes, 0, 30, false);
				mInfo.name = ucs2Hex2String(mInfo.name);
				
				// The single byte at index 31 decides the sex: 0x31 gives 男, and any other value
				// gives 女.
				if (bytes[31] == 0x31) {
					mInfo.sex = "男";
				} else {
					mInfo.sex = "女";
				}
				
				String text;			
				text = StringUtil.toHexString(bytes, 36, 52, false);
				// brithDay UCS2
				text = ucs2Hex2String(text);
				mInfo.brithDay = text;
				
				text = StringUtil.toHexString(bytes, 52, 122, false);
				// address
				text = ucs2Hex2String(text);
				mInfo.address = text;
				
				text = StringUtil.toHexString(bytes, 122, 158, false);
				// idCardNo
				text = ucs2Hex2String(text);
				mInfo.idCardNo = text;
				
				text = StringUtil.toHexString(bytes, 158, 188, false);
				// sina
				text = ucs2Hex2String(text);
				mInfo.sina = text;
								
				text = StringUtil.toHexString(bytes, 188, 204, false);
				// startTime
				text = ucs2Hex2String(text);
				mInfo.startTime = text;							
				
				text = StringUtil.toHexString(bytes, 204, 220, false);
				// endTime
				text = ucs2Hex2String(text);
				mInfo.endTime = text;		
				
				int tInt;				
				text = StringUtil.toHexString(bytes, 32, 36, false);
				text = ucs2Hex2String(text);				
				// The nation slice must decode to a decimal number. Otherwise Integer.valueOf
				// throws and the whole call returns null.
				tInt = Integer.valueOf(text);
				
				// Codes 1 to 56 and 97 map to fixed names. Any other number, such as 0 or 57,
				// gives 未知.
				switch (tInt) {
				case 1:
					text = "汉";
					break;
				case 2:
					text = "蒙古";
					break;
				case 3:
					text = "回";
					break;
				case 4:
					text = "藏";
					break;
				case 5:
					text = "维吾尔";
					break;
				case 6:
					text = "苗";
					break;
				case 7:
					text = "彝";
					break;
				case 8:
					text = "壮";
					break;
				case 9:
					text = "布依";
					break;
				case 10:
					text = "朝鲜";
					break;
				case 11:
					text = "满";
					break;
				case 12:
					text = "侗";
					break;
				case 13:
					text = "瑶";
					break;
				case 14:
					text = "白";
					break;
				case 15:
					text = "土家";
					break;
				case 16:
					text = "哈尼";
					break;
				case 17:
					text = "哈萨克";
					break;
				case 18:
					text = "傣";
					break;
				case 19:
					text = "黎";
					break;
				case 20:
					text = "傈僳";
					break;
				case 21:
					text = "佤";
					break;
				case 22:
					text = "畲";
					break;
				case 23:
					text = "高山";
					break;
				case 24:
					text = "拉祜";
					break;
				case 25:
					text = "水";
					break;
				case 26:
					text = "东乡";
					break;
				case 27:
					text = "纳西";
					break;
				case 28:
					text = "景颇";
					break;
				case 29:
					text = "柯尔克孜";
					break;
				case 30:
					text = "土";
					break;
				case 31:
					text = "达斡尔";
					break;
				case 32:
					text = "仫佬";
					break;
				case 33:
					text = "羌";
					break;
				case 34:
					text = "布朗";
					break;
				case 35:
					text = "撒拉";
					break;
				case 36:
					text = "毛南";
					break;
				case 37:
					text = "仡佬";
					break;
				case 38:
					text = "锡伯";
					break;
				case 39:
					text = "阿昌";
					break;
				case 40:
					text = "普米";
					break;
				case 41:
					text = "塔吉克";
					break;
				case 42:
					text = "怒";
					break;
				case 43:
					text = "乌孜别克";
					break;
				case 44:
					text = "俄罗斯";
					break;
				case 45:
					text = "鄂温克";
					break;
				case 46:
					text = "德昂";
					break;
				case 47:
					text = "保安";
					break;
				case 48:
					text = "裕固";
					break;
				case 49:
					text = "京";
					break;
				case 50:
					text = "塔塔尔";
					break;
				case 51:
					text = "独龙";
					break;
				case 52:
					text = "鄂伦春";
					break;
				case 53:
					text = "赫哲";
					break;
				case 54:
					text = "门巴";
					break;
				case 55:
					text = "珞巴";
					break;
				case 56:
					text = "基诺";
					break;
				case 97:
					text = "其他";
					break;
				default:
					text = "未知";
					break;
				}
				
				mInfo.nation = text;
				
				// The photo comes from a fixed file path, not from the record. BitmapFactory
				// returns null if the file is missing or cannot be decoded, which leaves bitmap
				// null.
				Bitmap bm = BitmapFactory.decodeFile("/sdcard/wltlib/zp.bmp");
				mInfo.bitmap = bm;
								
				return mInfo;
			}
		} catch (Exception e) {
		}
		
		// This is reached when nret is not positive or when any step above threw.
		return null;
	}

	@Override
	public int cancle() {
		try {
			int nret = cardService.cancle();			
			return nret;
		} catch (Exception e) {
			return -1;
		}		
	}
	
	/**
	 * Blocks on the executor thread in waitForCard. If that call throws, the listener is notified
	 * with -1.
	 */
	private class WaitForCardTask implements Runnable {
		private final IDCardReaderImpl outer;
		private final int timeOut;
		private final OnIDCardListener listener;
		
		public WaitForCardTask(int timeOut, final OnIDCardListener listener) {			
			this.outer = IDCardReaderImpl.this;
			this.timeOut = timeOut;
			this.listener = listener;
		}

		@Override
		public void run() {
			try {				
				outer.waitResult = outer.cardService.waitForCard(timeOut);
				// waitResult is stored before posting, because CardNotifyTask copies the field when
				// it is created.
				outer.handler.post(new CardNotifyTask(this.listener));
			} catch (Exception e) {
				outer.waitResult = -1;
				outer.handler.post(new CardNotifyTask(this.listener));
			}
		}
		
		private class CardNotifyTask implements Runnable {

			private final OnIDCardListener listener;
			private final WaitForCardTask outer;
			/**
			 * The result is captured in the constructor, so a later readCard that overwrites
			 * waitResult cannot change what this listener receives.
			 */
			private final int result;
			
			public CardNotifyTask(final OnIDCardListener listener) {
				this.outer = WaitForCardTask.this;
				this.listener = listener;
				this.result = outer.outer.waitResult;
			}
			
			@Override
			public void run() {
				// A null listener is skipped without error.
				if (listener != null) {
					listener.onNotify(result);
				}
			}
			
		}
	}

	@Override
	public void readCard(int timeOut, final OnIDCardListener listener) {
		// Returns at once. Later, on the main thread, the listener receives the waitForCard
		// result, or -1 if that call threw.
		executor.execute(new WaitForCardTask(timeOut, listener));
	}


}
