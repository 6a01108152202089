package com.calsadex.sdk.device;

import android.content.Context;
import android.util.Log;

import com.calsadex.sdk.device.barcode.Barcode;
import com.calsadex.sdk.device.card.ContactlessCardReader;
import com.calsadex.sdk.device.card.MagneticStripeCardReader;
import com.calsadex.sdk.device.card.SmartCardReader;
import com.calsadex.sdk.device.emv.EmvInterface;
import com.calsadex.sdk.device.impl.DeviceManagerImpl;
import com.calsadex.sdk.device.led.Led;
import com.calsadex.sdk.device.pinpad.PinPad;
import com.calsadex.sdk.device.port.SerialPort;
import com.calsadex.sdk.device.printer.Printer;
import com.calsadex.sdk.system.HwSecurityManager;
import com.calsadex.sdk.system.SystemManager;
import com.calsadex.sdk.system.net.Net;
import com.calsadex.sdk.system.net.NetManager;

public abstract class DeviceManager {
	
	public static final int CPOS_RUNTIMETYPE_FOR_DEV    = 1;
	public static final int CPOS_RUNTIMETYPE_FOR_RPODUCT = 0;
	public static DeviceManager instance = null;
	public static String sdkVersion =  "3.0.8";
	public boolean isConnect = false;
	/**
	 * Register event callback 当服务有相关事件时的通知
	 */
	public interface DeviceManagerListener {
		
		public static final int EVENT_DEVICE_ADDED = 0;
		public static final int EVENT_DEVICE_REMOVED = 1;

		public int deviceEventNotify(Device device, int event);

		public static final int EVENT_SERVICE_CONNECTED = 0;
		public static final int EVENT_SERVICE_DISCONNECTED = 1;
		public static final int EVENT_SERVICE_VERSION_NOT_COMPATABLE = 2;
		public int serviceEventNotify(int event);
	}
	
	/**
	 * 创建DeviceManager实例
	 * 
	 * @param context
	 *            the context of caller
	 * @return DeviceManager instance
	 */
	public static DeviceManager createInstance(Context context) {
		if (instance != null) {// 避免重复创建服务
			return instance;
		}
		try {
			instance = new DeviceManagerImpl(context);
		} catch (Exception exception) {
			Log.e("CPosDeviceService", "createInstant failed:"+exception.getMessage());
			exception.printStackTrace();
			instance = null;
		}
		return instance;
	}
	/**
	 * 获取创建的DeviceManager
	 * 
	 * @return DeviceManager instance
	 * 
	 */
	public static DeviceManager getInstance() {
		return instance;
	}
	
	/**
	 * 销毁DeviceManager
	 */
	public static void destroy() {
		if (instance != null) {
			instance.stop();
		}
		instance = null;
	}
	
	/**
	 * 
	 * @return  sdk对应的版本号
	 */
	public String getSDKVersion(){
		return DeviceManager.sdkVersion;
	}

	public abstract Led getLed();

	public abstract void setPermEnable(int[] perm);

	public abstract SystemManager getSystemManager();
	
	/**
	* 得到HwSecurityManager实例
	* 
	* @return HwSecurityManager instance
	* 
	*/
	public  abstract HwSecurityManager getHwSecurityManager();
	/**
	* 连接至服务，并注册Callback
	* 
	* @param listener DeviceManagerListener
	* 
	* @return 成功返回0，参考DEVICE_xxx
	*/
	public abstract int start(DeviceManagerListener listener);
	 
	/**
	* 通知DeviceManager停止所有服务(清理标志位等)
	* 
	*/
	public abstract void stop();
	public abstract boolean isDeviceManagerConnetcted();
	/**
	* 得到设备列表
	* 
	* @return the available devices info
	* 
	* @deprecated
	*/
	@Deprecated
	public abstract Device[] getDeviceByType(int type);
	
	/**
	* 是否支持该类型设备
	* 
	* @return 
	* 
	*/
	public abstract int[] getSupportedDevicesType();
	
	/**
	 * 获取NetworkManager
	 * @return
	 */
	public abstract NetManager getNetworkManager();
	/**
	 * Returns a reference to a Net instance
	 * 
	 * @return (Net)Net instance
	 */
	public abstract Net getNet();
	
	/**
	 * Returns a reference to a FileSystem instance
	 *
	 * @return (FileSystem) FileSystem instance
	 */
	public abstract FileSystem getFileSystem() ;

	/**
	 * Returns a reference to a Printer instance
	 * 
	 * @return (Printer)Printer instance
	 */
	public abstract Printer getPrinter();
	
	/**
	 * Returns a reference to a SerialPort instance
	 * @return (SerialPort)SerialPort instance
	 */
	public abstract SerialPort getSerialPort();
	
	
	/**
	 * Returns a reference to a MagneticStripeCardReader instance
	 * 
	 * @return (MagneticStripeCardReader)MagneticStripeCardReader instance
	 */
	public abstract MagneticStripeCardReader getMagneticCardReader();
	
	/**
	 * Returns a reference to a ContactlessCardReader instance
	 * 
	 * @return (ContactlessCardReader)ContactlessCardReader instance
	 */
	public abstract ContactlessCardReader getContactlessCardReader();
	
	/**
	 * Returns a reference to a (SmartCardReader) instance
	 * 
	 * @return (SmartCardReader)SmartCardReader instance
	 */
	public abstract SmartCardReader getSmartCardReader();
	
	/**
	 * Returns a reference to a (EmvInterface) instance
	 * 
	 * @return (EmvInterface)EmvInterface instance
	 */
	public abstract EmvInterface getEmvInterface();
	
	/**
	 * Returns a reference to a (PinPad) instance
	 * 
	 * @return (PinPad)Pinpad instance
	 */
	public abstract PinPad getPinPad();
	
	
	/**
	 * Returns a reference to a (Barcode) instance
	 *
	 * @return (BarCode)BarCode instance
	 */
	public abstract Barcode getBarcode();

}
