package com.calsadex.sdk.device;

public abstract class Device {
	
	// Device status
	public static final int STATUS_UNKNOWN 		= 0xFFFFFFFF;
	public static final int STATUS_IDLE			= 0x000000F0;
	public static final int STATUS_IN_ACTION	= 0x000000F1;
	public static final int STATUS_CLOSED		= 0x000000F2;
	
	// Device integration
	public static final int DEVICE_BUILTIN		= 0x00000000;
	public static final int DEVICE_PLUGGABLE	= 0x00000001;
	
	// Device Type
	public static final int TYPE_UNKNOWN = 0xFFFFFFFF;
	public static final int TYPE_CONTACTLESSCARDREADER = 0x00000000;
	public static final int TYPE_MAGSTRIPECARDREADER = 0x00000001;
	public static final int TYPE_PRINTER = 0x00000002;
	public static final int TYPE_SMARTCARDREADER = 0x00000003;
	public static final int TYPE_PINPAD = 0x00000005;
	public static final int TYPE_IDCARDREADER = 0x00000008;
	public static final int TYPE_LED = 0x00000009;
	public static final int TYPE_SERIALPORT = 0x0000000A;
	public static final int TYPE_NET = 0x0000000B;
	public static final int TYPE_FILESYSTEM = 0x0000000C;
	public static final int TYPE_PASSBOOKPRINTER = 0x0000000D;
	public static final int TYPE_EXTERNALCARDREADER = 0x0000000E;
	public static final int TYPE_CASH = 0x00000010;

	public static final int TYPE_FINGERPRINT = 0x00000011;
	public static final int TYPE_BARCODE = 0x00000012;

	public static final int TYPE_CASH_BASE = 0x00000013;
	// customer display second hardware
	public static final int TYPE_DISPLAY = 0x00000014;
	public static final int TYPE_EXTERNALBASE = 0x00000015;
	public static final int TYPE_BEEP = 0x00000016;
	public static final int TYPE_PINPAD_PLUGGABLE = 0x00000017;
	public static final int TYPE_CAMERA_SCAN = 0x00000018;

	public static final int TYPE__MAXIMUM 		  = 0x00000019;

	public static final String DEVICE_NAME[] = {
		"ContactlessCardReader",
		"MagneticStripeCardReader",
		"Printer",
		"SmartCardReader",
		"SerialDevice",
		"PinPad",
		"Camera",
		"customerdisplay",
		"IdCardReader",
		"Led",
		"SerialPort",
		"net",
		"FileSystem",
		"PassBookPrinter",
		"ExternalCardReader",
		"EPP",
		"CashBox",
		"Fingerprint",
		"Barcode",
		"CashBase",
		"SecondaryDisplay",
		"externalBase",
		"beep",
		"pinpadPluggable",
		"cameraScan"
	};
	
	
	public int		mType 				= TYPE_UNKNOWN;
	public int		mIntegrationType 	= DEVICE_BUILTIN;
	
	// to indicate the device is closed by force or not
	public boolean 	mbForceClosed		= false;
	// to indicate the device action is cancelled by force or not
	public boolean 	mbForceCancle		= false;
	
	public int mStatus = -1;
	public static String getErrorCodeInHex(int errorCode) { 
		return String.format("0x%x", errorCode); 
	} 

	/***
	 * 关闭设备，该接口是关闭设备的最后调用函数
	 * 状态 TBD
	 * @return 成功返回0，参考API_xxx
	 */
	public int close() {
		return -1;
	}
	
	/**
	 * 获取设备状态
	 * 可能的状态如下：
	 * 		STATUS_UNKNOWN 	= 0xFFFFFFFF; //没有打开有效句柄
	 * 		STATUS_IDLE 	= 0x000000F0; //设备空闲 到此状态才能进行其他的操作
	 * 		STATUS_IN_ACTION	= 0x000000F1; //设备执行中
	 * 		STATUS_CLOSED	= 0x000000F2; //设备已经关闭
	 * @return TBD
	 */
	public int getStatus() {
		return -1;
	}
	
	/**
	 * The getDeviceType method returns the device type of this device. 
	 * @return one of the TYPE_xxx values
	 */
	public int getDeviceType() {
		return mType;
	}
	
	public int getIntegrationType() {
		return mIntegrationType;
	}
	
	@Override
	public String toString() {
		return String.format("Device[%s:%d]", mType == TYPE_UNKNOWN ? "Unknown" : DEVICE_NAME[mType], mIntegrationType);
	}
}
