/*
 * Checks whether a connected network exists, optionally with a toast when it does not, and builds
 * frames for the push long connection. getRequestSocket picks a tag type for the request type and
 * fills it from the arguments, the preference config and the app singletons. It then sets the
 * command and serial on a NetworkPackage and passes it to TLVUtil.encode. Serials come from
 * SocketController's common or heartbeat counter, or are echoed from a received frame.
 * isNetAvailable, isNetworkAvailable2noToast and isHasNetwork all return isNetwork's result.
 */
package com.milatec.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.milatec.android.R;
import com.milatec.android.TLVUtil.BaseTag;
import com.milatec.android.TLVUtil.Constant;
import com.milatec.android.TLVUtil.DeviceLoggerTag;
import com.milatec.android.TLVUtil.HeartbeatTag;
import com.milatec.android.TLVUtil.LoginTag;
import com.milatec.android.TLVUtil.LogoutTag;
import com.milatec.android.TLVUtil.NetworkPackage;
import com.milatec.android.TLVUtil.NetworkStatusTag;
import com.milatec.android.TLVUtil.PushStatusTag;
import com.milatec.android.TLVUtil.TLVUtil;
import com.milatec.android.TLVUtil.TimeCorrectTag;
import com.milatec.android.TLVUtil.message.MsgRespTag;
import com.milatec.android.TLVUtil.message.NotifyRespTag;
import com.milatec.android.TLVUtil.message.ScanRespTag;
import com.milatec.android.bean.ApplicationContext;
import com.milatec.android.net.socket.SocketController;
import com.milatec.android.ui.BaseApplication;

import com.briteria.util.config.WCCIConfig;

/**
 * 网络状态与推送长连接报文
 */
public class NetUtils {

	/**
	 * 是否有可用网络，没有时提示用户
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean available = isNetwork(context);
		if (!available) {
			ToastUtils.toastShort(context, R.string.txt_networdk_invalidate);
		}
		return available;
	}

	/**
	 * 是否有已连接的网络，不提示
	 */
	public static boolean isNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no default network, and a network that is
		// still connecting is not yet counted.
		return info != null && info.isConnected();
	}

	/**
	 * Same check as isNetwork.
	 */
	public static boolean isNetAvailable(Context context) {
		return isNetwork(context);
	}

	/**
	 * Same check as isNetwork, without the toast of isNetworkAvailable.
	 */
	public static boolean isNetworkAvailable2noToast(Context context) {
		return isNetwork(context);
	}

	/**
	 * Same check as isNetwork.
	 */
	public static boolean isHasNetwork(Context context) {
		return isNetwork(context);
	}

	/**
	 * 手机信号强度（dBm），由 BaseApplication 的信号监听保存在配置 "signal" 中，未取到时为 0
	 */
	public static int getSignal(Context context) {
		// The radio is not queried: the value is whatever was last stored, so it can lag behind
		// the real signal.
		return BaseApplication.getInstance().getPreferenceConfig().getInt("signal", 0);
	}

	/**
	 * 组一帧推送长连接报文：len(2) cmd(2) version(2) serial(4) + TLV，由 TLVUtil.encode 编码。
	 * requestType 即 Constant.Status 中的类型，其余参数按类型取用：
	 * <ul>
	 * <li>1 登录：token、设备号、油站(merchant_id)、所选油枪</li>
	 * <li>2 退出登录：token、设备号</li>
	 * <li>3 推送状态：pushType 为推送状态，code 为订单号，networkType 为网络类型，logContent 为说明，
	 * pushChannel 为推送渠道</li>
	 * <li>4 网络状态：networkType、networkStatus、strength；logContent 为该状态发生的时间
	 * (yyyy-MM-dd HH:mm:ss)，为空时取当前时间</li>
	 * <li>6 日志：logContent</li>
	 * <li>7 心跳：pushType 为网络延迟，strength 为信号强度，用心跳序号</li>
	 * <li>8/9/10 订单/通知/扫码推送回执：pushType 为收到报文的序号（原样带回），networkType 为
	 * send_log_id</li>
	 * <li>12 对时：pushType 为对时请求序号，放在报文体的 serialize_number 中，应答带回</li>
	 * </ul>
	 * Any other type gives null, which SocketController.writeAsync drops.
	 */
	public static byte[] getRequestSocket(int requestType, int pushType, String code, int networkType,
			int networkStatus, int JpushOnlineType, int strength, String logContent, int pushChannel) {
		NetworkPackage pkg = new NetworkPackage();
		// Requests of this client take the common serial; heartbeats have their own counter and
		// receipts echo the serial of the frame they answer.
		WCCIConfig config = BaseApplication.getInstance().getPreferenceConfig();
		// requestType is matched against the Constant.Status values plus the literal 12; each
		// branch must set cmd, serialize_number and tag before break.
		switch (requestType) {
			case Constant.Status.LOGIN_STATUS: {
				LoginTag tag = new LoginTag();
				addDeviceInfo(tag);
				tag.merchant_type = (short) 1;
				// Missing preferences give merchant_id 0 and an empty gun list.
				tag.merchant_id = config.getInt("station_id_fleet_card_in_push", 0);
				tag.gun_number = config.getString("selected_guns", "");
				pkg.cmd = Constant.CMD_LOGIN;
				// Login, logout, push status, network status, log and time sync all draw from this
				// same common counter.
				pkg.serialize_number = SocketController.getInstance().getCommonSerNum();
				pkg.tag = tag;
				break;
			}
			case Constant.Status.LOGOUT_STATUS: {
				LogoutTag tag = new LogoutTag();
				addDeviceInfo(tag);
				pkg.cmd = Constant.CMD_LOGOUT;
				pkg.serialize_number = SocketController.getInstance().getCommonSerNum();
				pkg.tag = tag;
				break;
			}
			case Constant.Status.PUSH_STATUS: {
				PushStatusTag tag = new PushStatusTag();
				tag.push_channel_id = pushChannel;
				// The casts keep only the low 8 bits, so values must stay within a byte: 300 would
				// be sent as 44.
				tag.push_status = (byte) pushType;
				tag.order_code = code;
				tag.message = logContent;
				tag.network_type = (byte) networkType;
				pkg.cmd = Constant.CMD_PUSH_STATUS;
				pkg.serialize_number = SocketController.getInstance().getCommonSerNum();
				pkg.tag = tag;
				break;
			}
			case Constant.Status.NETWORK_STATUS: {
				NetworkStatusTag tag = new NetworkStatusTag();
				tag.network_type = (byte) networkType;
				tag.network_status = (byte) networkStatus;
				tag.strength = strength;
				// strIsEmtry also treats null and the text null as empty, so those fall back to
				// the current time.
				long time = StringUtils.strIsEmtry(logContent) ? System.currentTimeMillis()
						: DateTime.StrToLong(logContent);
				// Milliseconds become whole seconds, truncated: 5999 ms gives 5.
				tag.timestamp = (int) (time / 1000);
				pkg.cmd = Constant.CMD_NETWORK_STATUS;
				pkg.serialize_number = SocketController.getInstance().getCommonSerNum();
				pkg.tag = tag;
				break;
			}
			case Constant.Status.MERCHANT_LOG_STATUS: {
				DeviceLoggerTag tag = new DeviceLoggerTag();
				tag.device_id = getDeviceId();
				tag.content = logContent;
				pkg.cmd = Constant.CMD_DEVICE_LOGGER;
				pkg.serialize_number = SocketController.getInstance().getCommonSerNum();
				pkg.tag = tag;
				break;
			}
			case Constant.Status.HEARTBEAT_STATUS: {
				HeartbeatTag tag = new HeartbeatTag();
				tag.network_delay = pushType;
				tag.signal_strength = strength;
				pkg.cmd = Constant.CMD_HEARTBEAT;
				pkg.serialize_number = SocketController.getInstance().getHeartBeatSerNum();
				pkg.tag = tag;
				break;
			}
			case Constant.Status.SELF_BUILT_PUSH_STATUS: {
				MsgRespTag tag = new MsgRespTag();
				// Receipts reuse the int arguments: networkType carries send_log_id and pushType
				// the serial of the frame being answered; the notify and scan receipts below use
				// the same mapping.
				tag.send_log_id = networkType;
				pkg.cmd = Constant.CMD_PUSH_MESSAGE_ORDER_RESP;
				pkg.serialize_number = pushType;
				pkg.tag = tag;
				break;
			}
			case Constant.Status.SELF_BUILT_PUSH_NOTIFY_STATUS: {
				NotifyRespTag tag = new NotifyRespTag();
				tag.send_log_id = networkType;
				pkg.cmd = Constant.CMD_PUSH_MESSAGE_NOTIFY_RESP;
				pkg.serialize_number = pushType;
				pkg.tag = tag;
				break;
			}
			case Constant.Status.SELF_BUILT_PUSH_SCAN_STATUS: {
				ScanRespTag tag = new ScanRespTag();
				tag.send_log_id = networkType;
				pkg.cmd = Constant.CMD_PUSH_MESSAGE_SCAN_RESP;
				pkg.serialize_number = pushType;
				pkg.tag = tag;
				break;
			}
			case 12: {// 对时，Constant.Status 中没有列出
				TimeCorrectTag tag = new TimeCorrectTag();
				// The serial being answered goes in the body, while the frame itself takes a fresh
				// common serial.
				tag.serialize_number = pushType;
				pkg.cmd = Constant.CMD_CORRECT_TIME;
				pkg.serialize_number = SocketController.getInstance().getCommonSerNum();
				pkg.tag = tag;
				break;
			}
			default:
				return null;
		}
		return TLVUtil.encode(pkg);
	}

	/**
	 * 登录、退出时带上的设备信息：app 版本、设备号、token
	 */
	private static void addDeviceInfo(BaseTag tag) {
		// Shared by login and logout, whose tags both extend BaseTag; the values are read on each
		// call, so a new token shows in the next frame.
		tag.version = ApplicationContext.getInstance().getReleaseVersionName();
		tag.device_id = getDeviceId();
		tag.token = BaseApplication.getInstance().getToken();
	}

	private static String getDeviceId() {
		// The device id comes from WCCUtils using the application instance, so no caller context
		// is needed.
		return WCCUtils.getDeviceId(BaseApplication.getInstance());
	}
}
