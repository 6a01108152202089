/*
 * Serves as the process-wide application object: onCreate stores itself in instance, then starts
 * push clients, image loading, analytics, crash handling, signal-strength monitoring, the device
 * manager on one hardware family, location and map SDKs, and logging. Other code reaches it
 * through getInstance to read the shared preference config, the FIFO print queue, the printer and
 * the socket login state. The signal listener and the location listener write their readings into
 * the preference config, so readers get the latest values from there rather than from callbacks.
 * onTerminate releases the device manager, the print queue and the printer.
 */
package com.milatec.android.ui;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.DeviceManager;
import com.calsadex.sdk.device.printer.Printer;
import com.calsadex.sdk.system.SystemManager;
import com.umeng.analytics.MobclickAgent;
import com.briteria.util.config.WCCIConfig;
import com.briteria.util.config.WCCPreferenceConfig;
import com.milatec.android.R;
import com.milatec.android.bean.ApplicationContext;
import com.milatec.android.consts.VConsts;
import com.milatec.android.controllers.ControllerManager;
import com.milatec.android.exceptions.CrashHandler;
import com.milatec.android.net.socket.SocketController;
import com.milatec.android.service.LocationService;
import com.milatec.android.service.SocketService;
import com.milatec.android.service.print.PrintDataBean;
import com.milatec.android.service.push.PushController;
import com.milatec.android.utils.SystemUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends SuperApplication {
	/**
	 * Assigned as the very first step of onCreate, before super.onCreate, so any startup code that
	 * calls getInstance sees a non-null value; it is null until then.
	 */
	public static BaseApplication instance=null;
	public DeviceManager deviceManager;
	/**
	 * Written only through setDeviceServiceConnected from deviceManagerListener; false until the
	 * device service reports a connection.
	 */
	public boolean deviceServiceConnected;
	/**
	 * FIFO queue of pending print jobs, created only on the device branch of onCreate;
	 * addPrintBean, getPrintBean and isHasCachedPrint require it to be non-null, so they belong to
	 * that hardware only.
	 */
	public List<PrintDataBean> printBeanCache;
	public Printer printer;
	public static Context applicationContext;
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public static DisplayImageOptions options;

	public static String ACTION_SERVICE_CONNECTED = "DEVICEMANAGER_SERVICE_CONNECTED";
	public static String ACTION_SERVICE_DISCONNECTED = "DEVICEMANAGER_SERVICE_DISCONNECTED";
	public final static String TAG = "com.milatec.android";

	public BaseApplication() {
		new Intent(ACTION_SERVICE_CONNECTED);
		new Intent(ACTION_SERVICE_DISCONNECTED);
	}
	
	/**
	 * Static setter that returns the state it stored, so callers can use it inline.
	 */
	public static boolean setDeviceServiceConnected(BaseApplication baseApplication,boolean state){
		baseApplication.deviceServiceConnected = state;
		return state;
	}
	
	public static BaseApplication getAppInstance(){
		return instance;
	}
	
	public static BaseApplication getInstance(){
		return instance;
	}
	
	public Vibrator mVibrator;
	public LocationService locationService;
	// 信号强度
	public SignalListener signalListener;
	public TelephonyManager telephonyManager;
	/**
	 * Latest reading in dBm (or the raw 99 when GSM reports unknown), mirrored into the "signal"
	 * preference; stays 0 until the first callback with a SIM present.
	 */
	public int signalStrength = 0;

	/**
	 * Selectors passed to getConfig by getPreferenceConfig and getPropertiesConfig.
	 */
	public static final int PREFERENCECONFIG = 0;
	public static final int PROPERTIESCONFIG = 1;
	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
		//wifi休眠策略调整
		SystemUtil.setWfiConnectOnDeviceSleep(this);
		// Hands this context to the ApplicationContext singleton.
		ApplicationContext.getInstance().setContext(this);
		// 初始化极光推送
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this); 
		
		// 初始化小米推送
		MiPushClient.registerPush(getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
		PushController.getInstance().init();
		
		// Only non-phone hardware types get the keyguard disabled; on normal phones the screen
		// lock is left alone.
		if(VConsts.hardware_type != VConsts.NORMAL_PHONE)
			disableKeyguard();

		// 初始化图片加载器
		initImageLoader(getApplicationContext());
		// 图片加载项
		options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.ic_logo).cacheInMemory()// 缓存进内存
			.cacheOnDisc()// 缓存进磁盘
			.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)// 配置编码格式
			.build();// 创建
		
		// Picks the analytics app key from VConsts.hardware_type; see initUmengAnalytics.
		initUmengAnalytics();
		
		// The crash handler is installed only when isDebug is false, so debug builds keep the
		// platform's default crash behaviour.
		if(!VConsts.isDebug)
			CrashHandler.getInstance().init(this);
		// 监听信号强度
		listenSignalStrength();

		// 根据机型不同初始化
		if (VConsts.isZhengTongDevice()) {
			// The device manager, the print queue and the system manager exist only on this
			// hardware family; getZTSn, getZTPrinter and the print-queue methods depend on them.
			deviceManager = DeviceManager.createInstance(this);
			// Connection events arrive later through deviceManagerListener, which updates
			// deviceServiceConnected.
			deviceManager.start(deviceManagerListener);
			// Keeps an existing queue instead of replacing it.
			if (null == printBeanCache) {
				printBeanCache = new ArrayList<PrintDataBean>();
			}
			systemManager = SystemManager.getInstance(this);
		}
		// Created on all hardware, but positioning only begins when startBaiduLoc is called.
		locationService = new LocationService(getApplicationContext());
		mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		SDKInitializer.initialize(getApplicationContext());
		disableHiddenApiWarning();
		configLogger();
	}

	/**
	 * Turns on LogUtils output regardless of build type, with bordered output, a fixed tag prefix
	 * and a tag pattern that starts with a millisecond timestamp.
	 */
	public final void configLogger() {
		LogUtils.getLogConfig()
				.configAllowLog(true)
				.configTagPrefix("milatec_log")
				.configShowBorders(true)
				.configFormatTag("%d{HH:mm:ss:SSS} %t %c{-5}");
	}

	public SystemManager systemManager;
	/**
	 * Returns the device serial from the system manager; systemManager is assigned only on the
	 * device branch of onCreate, so call this only on that hardware.
	 */
	public String getZTSn(){
		return systemManager.getDeviceInfo().getSn();
	}

	/**
	 * Maps each of the four known hardware types to its analytics app key; any other type leaves
	 * key as the empty string. The channel passed is "umeng" in every case.
	 */
	public final void initUmengAnalytics(){
		String key = "";
		if (VConsts.hardware_type == VConsts.NORMAL_PHONE){
			key = "YOUR_UMENG_APPKEY_TYPE3";
		}else if(VConsts.hardware_type == VConsts.HEZI_DEVICE){
			key = "YOUR_UMENG_APPKEY_TYPE2";
		}else if(VConsts.hardware_type == VConsts.HUAYANG_DEVICE){
			key = "YOUR_UMENG_APPKEY_TYPE1";
		}else if(VConsts.hardware_type == VConsts.HUAYANG_DEVICE_DEBUG){
			key = "YOUR_UMENG_APPKEY_TYPE4";
		}
		MobclickAgent.UMAnalyticsConfig umAnalyticsConfig =  new MobclickAgent.UMAnalyticsConfig(getInstance(), key, "umeng");
		MobclickAgent.startWithConfigure(umAnalyticsConfig);
	}

	/**
	 * True when at least one print job is queued; requires printBeanCache to be non-null.
	 */
	public boolean isHasCachedPrint() {
		if (printBeanCache.size() > 0) {
			return true;
		} else
			return false;
	}

	/**
	 * Configures the shared ImageLoader singleton: a disk cache under the app's own
	 * imageloader/Cache directory with MD5-named files and a 50 MB limit (52,428,800 bytes),
	 * lowered thread priority, one size per image kept in memory, and LIFO order so the most
	 * recently requested image loads first.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you may
		// tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.discCache(new UnlimitedDiscCache(cacheDir))//自定义缓存路径
				.threadPriority(Thread.NORM_PRIORITY - 2) // 设置线程的优先级
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5 加密
				.discCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Converts each signal update to dBm and stores it both in signalStrength and in the "signal"
	 * preference; updates are ignored while no SIM is present, so the last value is kept.
	 */
	public class SignalListener extends PhoneStateListener {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {

				if (signalStrength.isGsm()) {
					// GSM reports ASU 0–31, or 99 for unknown; ASU converts to dBm as 2*ASU-113,
					// e.g. ASU 20 gives 40-113 = -73 dBm, while 99 is stored unchanged.
					if (signalStrength.getGsmSignalStrength() != 99)
						BaseApplication.this.signalStrength = signalStrength.getGsmSignalStrength() * 2 - 113;
					else
						BaseApplication.this.signalStrength = signalStrength.getGsmSignalStrength();
				} else {
					// Non-GSM networks take the CDMA dBm reading directly.
					BaseApplication.this.signalStrength = signalStrength.getCdmaDbm();
				}
				getInstance().getPreferenceConfig().setInt("signal",BaseApplication.this.signalStrength);
			}
		}
	}

	/**
	 * telephonyManager is assigned here and read by the listener's SIM check, so signal callbacks
	 * rely on this method having run.
	 */
	public final void listenSignalStrength() {
		signalListener = new SignalListener();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	/**
	 * Creates the ControllerManager on first use and returns the same one afterwards.
	 */
	public ControllerManager getControllerManager() {
		if (controllerManager == null)
			controllerManager = new ControllerManager();
		return controllerManager;
	}

	// 获取内部配置文件
	public WCCIConfig getPreferenceConfig() {
		return getConfig(PREFERENCECONFIG);
	}

	// 获取外部配置文件
	public WCCIConfig getPropertiesConfig() {
		return getConfig(PROPERTIESCONFIG);
	}

	public WCCIConfig currentConfig = null;
	// 始终使用内部配置文件，confingType 不起作用
	public WCCIConfig getConfig(int confingType) {
		// Fetches the preference config on every call, loads it only if it is not yet loaded, and
		// caches it in currentConfig for getCurrentConfig.
		currentConfig = WCCPreferenceConfig.getPreferenceConfig(this);
		if (!currentConfig.isLoadConfig())
			currentConfig.loadConfig();
		return currentConfig;
	}

	// 获取当前配置文件
	public WCCIConfig getCurrentConfig() {
		// When nothing has been fetched yet, getPreferenceConfig sets currentConfig as a side
		// effect.
		if (currentConfig == null)
			getPreferenceConfig();
		return currentConfig;
	}

	/**
	 * Takes the first printer device reported, opens it and keeps it in printer so onTerminate can
	 * close it; returns null when the lookup returns null. Requires deviceManager, which exists
	 * only on the device branch.
	 */
	public Printer getZTPrinter() {
		// 2: 打印机设备类型
		Device[] devices = deviceManager.getDeviceByType(2);
		if(devices!=null){
			printer=(Printer)devices[0];
			printer.open();
			return printer;
		}else
			return null;
	}


	/**
	 * Appends to the tail of the print queue; a null job is rejected with false.
	 */
	public boolean addPrintBean(PrintDataBean bean) {
		if (null == bean)
			return false;
		return printBeanCache.add(bean);
	}

	/**
	 * Removes and returns the head of the queue, so jobs come out in the order they were added;
	 * null when empty.
	 */
	public PrintDataBean getPrintBean() {
		if (printBeanCache.size() == 0)
			return null;
		PrintDataBean bean = printBeanCache.get(0);
		printBeanCache.remove(0);
		return bean;
	}

	/**
	 * Disables the lock screen through a KeyguardLock tagged "keyguard"; onCreate calls this only
	 * on non-phone hardware.
	 */
	public final void disableKeyguard() {
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("keyguard");
		keyguardLock.disableKeyguard();
	}

	// socket_login: 1 已登录, 2 未登录
	public void localSocketLogin(){
		// Restores the serial numbers cached at the last logout before the heartbeat restarts, so
		// numbering resumes where it stopped.
		SocketController.getInstance().setCommonSerNum(SocketController.getInstance().getCachedCommonSerNum());
		SocketController.getInstance().setHeartBeatSerNum(SocketController.getInstance().getCachedHeartBeatSerNum());
		SocketService.getInstance().startHeartBeat();
		getPreferenceConfig().setInt("socket_login",1);
	}
	
	public void localSocketLogout(){
		// Caches the current serial numbers before stopping the heartbeat; localSocketLogin
		// restores them.
		SocketController.getInstance().cacheCommonSerNum();
		SocketController.getInstance().cacheHeartBeatSerNum();
		SocketService.getInstance().stopHeartBeat();
		getPreferenceConfig().setInt("socket_login",2);
	}

	public ControllerManager controllerManager = null;

	/**
	 * Returns the stored user token, or an empty string when none is saved.
	 */
	public String getToken(){
		return BaseApplication.getInstance().getPreferenceConfig().getString("user_token", "");
	}

	public boolean isSocketLogin(){
		// A missing key defaults to 2, so a fresh install reads as logged out.
		int socketLogin = getPreferenceConfig().getInt("socket_login", 2);
		return (socketLogin == 1);
	}
	
	/**
	 * Starts positioning only if it is not already running, registering locationListener and the
	 * default options before start; calls while running do nothing.
	 */
	public void startBaiduLoc(){
		if(locationService!=null && !locationService.isStart()){
			locationService.registerListener(locationListener);
	        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
	        locationService.start();
		}
	}
	
	/**
	 * Stops positioning only if it is running.
	 */
	public void stopBaiduLoc(){
		if(locationService!=null && locationService.isStart()){
			locationService.stop();
		}
	}

 //位置监听器  目前监听器只用于获取定位结果
	public BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			if (bdLocation != null){
				int locType = bdLocation.getLocType();
				// Results with location type 167 are skipped; all others store latitude, longitude
				// and accuracy radius in the current config under "latitude", "lontitude" and
				// "radius".
				if(locType != 167){
					Double latitude = bdLocation.getLatitude(); // 纬度
					Double lontitude = bdLocation.getLongitude();// 经度
					Float radius = bdLocation.getRadius();
					BaseApplication.getInstance().getCurrentConfig()
							.setDouble("latitude", latitude);
					BaseApplication.getInstance().getCurrentConfig()
							.setDouble("lontitude", lontitude);
					BaseApplication.getInstance().getCurrentConfig()
							.setFloat("radius", radius);
				}
			}
		}
	};

	/**
	 * 禁用Android P 反射警告
	 */
	public final void disableHiddenApiWarning() {
		// The first block only looks up a hidden PackageParser constructor and makes it
		// accessible; failures are printed and ignored, so the second block still runs.
		try {
			Class<?> packageClass = Class.forName("android.content.pm.PackageParser$Package");
			Constructor<?> declaredConstructor = packageClass.getDeclaredConstructor(String.class);
			declaredConstructor.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Gets the current ActivityThread object by reflection and sets its
			// mHiddenApiWarningShown flag to true; any reflection failure is printed and startup
			// continues.
			Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
			Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
			currentActivityThread.setAccessible(true);
			Object activityThread = currentActivityThread.invoke(null);
			Field mHiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onTerminate() {
		// Stops and destroys the device manager only if onCreate created it, then clears the
		// field.
		if (deviceManager != null) {
			deviceManager.stop();
			DeviceManager.destroy();
			deviceManager=null;
		}
		if (printBeanCache != null) {
			printBeanCache.clear();
			printBeanCache=null;
		}
		// Closes the printer opened by getZTPrinter, if one was opened.
		if (printer != null)
			printer.close();
		super.onTerminate();
	}
	
	// 0: 服务已连接, 1: 服务已断开, 2: SDK版本不兼容
	public DeviceManager.DeviceManagerListener deviceManagerListener  = new DeviceManager.DeviceManagerListener(){
		
		@Override
		public int serviceEventNotify(int event){
			// Updates deviceServiceConnected on connect and disconnect, shows a short toast for an
			// incompatible SDK and ignores other codes; returns 0 in every case.
			if(event == 0){
				setDeviceServiceConnected(BaseApplication.this, true);
			}else if(event == 2){
				Toast.makeText(BaseApplication.getAppInstance(), "SDK Version is not compatable!!!", Toast.LENGTH_SHORT).show();
			}else if(event == 1){
				setDeviceServiceConnected(BaseApplication.this, false);
			}
			return 0;
		}
		
		@Override
		public int deviceEventNotify(Device dev, int eventID){
			// Device events are not handled; always returns 0.
			return 0;
		}
	};
	
}
