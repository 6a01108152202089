package com.calsadex.sdk.device.card;

import com.calsadex.sdk.device.Device;

public abstract class ContactlessCardReader extends Device{
	public static final int RC500_COMMON_CMD_RF_CONTROL = 0x38;
	public static final int RC500_COMMON_CMD_GET_READER_VERSION = 0x40;
	
	public ContactlessCardReader() {
		mType = TYPE_CONTACTLESSCARDREADER;
	}
	
	public static class CardInfo{
		public byte[] uid;
		public byte ATQA0,ATQA1,SAK;
	}
	public static final int CONTACTLESS_CARD_MODE_AUTO = 0x00;
	public static final int CONTACTLESS_CARD_MODE_TYPE_A = 0x01;
	public static final int CONTACTLESS_CARD_MODE_TYPE_B = 0x02;
	public static final int CONTACTLESS_CARD_MODE_TYPE_C = 0x03;

	public static final int CONTACTLESS_CARD_TYPE_A_CPU = 0x00;
	public static final int CONTACTLESS_CARD_TYPE_A_CLASSIC_MINI = 0x01;
	public static final int CONTACTLESS_CARD_TYPE_A_CLASSIC_1K = 0x02;
	public static final int CONTACTLESS_CARD_TYPE_A_CLASSIC_4K = 0x03;
	public static final int CONTACTLESS_CARD_TYPE_A_UL_64    = 0x04;
	public static final int CONTACTLESS_CARD_TYPE_A_UL_192    = 0x05;
	public static final int CONTACTLESS_CARD_TYPE_A_MP_2K_SL1    = 0x06;
	public static final int CONTACTLESS_CARD_TYPE_A_MP_4K_SL1    = 0x07;
	public static final int CONTACTLESS_CARD_TYPE_A_MP_2K_SL2    = 0x08;
	public static final int CONTACTLESS_CARD_TYPE_A_MP_4K_SL2    = 0x09;
	public static final int CONTACTLESS_CARD_TYPE_B_CPU = 0x100;
	
	public interface onContactlessListener{
		public void onNotify(int listenType,int resultCode);
	}
	
	/** send a command to the contactless card reader
	 * @return 
	 */
	public abstract int sendCommand(int command, byte[] data);
	
	/***
	 * 打开该设备
	 * @return 成功返回0，失败返回返回错误码Eg:-1
	 */
	public abstract int open();

	/**
	 * power on the contactless card. 
	 * @param atr
	 * 			atr(answer to reset) received from the contactless card.
	 * @return ERROR_CODE
	 */
	public abstract int powerOn(byte[] atr);
	
	/**
	 * send raw APDU to Contactless Card
	 * @return number of bytes 
	 */
	public abstract int transmit(byte[] in,byte[] out);
	
	/**
	 * cancel the current card tester operations.
	 * @return 成功返回0，失败返回返回错误码Eg:-1
	 */
	public abstract int cancel();
	
	/**
	 * power off the contactless card 
	 * @return ERROR_CODE
	 */
	public abstract int powerOff();
	
	/**
	 * wait for an card in timeout milliseconds. 
	 * @param timeout milliseconds 
	 * @return	ERROR_CODE
	 */
	public abstract int waitForCard(int timeout);
	
	/**
	 * to listen to contactless Card in an timeOut millisecond
	 * @param onWaitForListener
	 *            the callback
	 */
	public abstract void listenForCard(int timeout,onContactlessListener onWaitForListener);
	
	
	public abstract ATR getATR();
	
	
	/**
	 * to verify password to access secure areas in Mifare card 
	 * @param keyType 0: A, 1: B
	 * @param sectorIndex  0 ~ 15
	 * @param key 密钥
	 * @return
	 */
	public abstract int verifyPinMifare(int keyType,int sectorIndex,byte[] key);
	
	/**
	 * This method to read 16 bytes block data from mifare card with spec sector index and block index.
	 * @param sectorIndex  0 ~ 39
	 * @param blockIndex  0 ~ 3
	 * @param returnValue  读取到的数据
	 * @return
	 */
	public abstract int readMifare(int sectorIndex,int blockIndex,byte[] returnValue);
	
	/**
	 * This method to write 16 bytes block data from mifare card with spec sector index and block index.
	 * @param sectorIndex0 ~ 39
	 * @param blockIndex  0 ~ 4
	 * @param value
	 * @return
	 */
	public abstract int writeMifare(int sectorIndex,int blockIndex,byte[] value);
	
	
	/**
	 * This method to operate value from mifare card with spec sector index and block index.
	 * 
	 * @param actionCommand 1: increment 2: decrement 3: restore
	 * @param sectorIndex 0 ~ 39
	 * @param blockIndex  0 ~ 3
	 * @param returnValue
	 * @return  ERROR_CODE
	 */
	public abstract int mifareOpValue(int actionCommand, int sectorIndex, int blockIndex, byte[] returnValue);
	public abstract int getCardType();
	
	public abstract CardInfo getCardInfo();
}
