package com.milatec.android.utils.uiutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.milatec.android.R;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.ConfigPreferences;
import com.milatec.android.consts.Consts;
import com.milatec.android.consts.Software;
import com.milatec.android.controllers.Controller;
import com.milatec.android.net.socket.SocketController;
import com.milatec.android.service.NoNetworkService;
import com.milatec.android.service.PollingService;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.tasks.TaskFactory;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.SystemUtil;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.WCCUtils;
import com.milatec.android.utils.db.DbUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出账户。
 * logout sends the logout request; its reply (9 success, 10 failure) reaches refresh through the
 * registered screen, and a 200 reply logs out everything. logoutAll stops polling and the socket
 * login, forgets the token and, with an activity, goes back to the login screen.
 */
public class LogoutUtils {

	private static final int LOGOUT_COMPLETED_ID = 9;
	private static final int LOGOUT_FAILED_ID = 10;

	public static LogoutUtils instance;

	public List<LogoutCallBack> callBacks = new ArrayList<LogoutCallBack>();

	public static LogoutUtils getInstance() {
		if (instance == null) {
			synchronized (LogoutUtils.class) {
				if (instance == null) {
					instance = new LogoutUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * 退出登录时回调，例如关闭推送处理线程池
	 */
	public interface LogoutCallBack {
		void onLogout();
	}

	public synchronized void addLogoutCallBack(LogoutCallBack callBack) {
		callBacks.add(callBack);
	}

	/**
	 * Runs every registered callback once and forgets them; a later logout runs only callbacks
	 * added after this.
	 */
	public void doCallbacks() {
		List<LogoutCallBack> current;
		synchronized (this) {
			current = new ArrayList<LogoutCallBack>(callBacks);
			callBacks.clear();
		}
		for (LogoutCallBack callBack : current) {
			callBack.onLogout();
		}
	}

	/**
	 * The requests of the last unBindPush. Each carries the token, which a request reads when it
	 * runs, so logoutAll forgets the token only after they are sent.
	 */
	public Thread unbinding;

	/**
	 * 解绑推送：极光 id（type 2）和小米 id（type 1），id 为空的不发。The requests run one after the
	 * other on a thread of their own; their replies (266/267) reach refresh as the queued ones do.
	 */
	public void unBindPush() {
		final List<JSONObject> requests = new ArrayList<JSONObject>();
		String jPushId = JPushInterface.getRegistrationID(BaseApplication.getInstance());
		if (jPushId != null && jPushId.length() > 0) {
			requests.add(buildUnbindParams(jPushId, Consts.PUSH_TYPE.BIND_TOPIC_PUSH_TYPE_JPUSH));
		}
		String xmPushId = BaseApplication.getInstance().getPreferenceConfig().getString("xm_push_id", "");
		if (xmPushId.length() > 0) {
			requests.add(buildUnbindParams(xmPushId, Consts.PUSH_TYPE.BIND_TOPIC_PUSH_TYPE_XM));
		}
		final Controller controller = BaseApplication.getInstance().getControllerManager().getNetworkController();
		unbinding = new Thread("unbind_push") {
			@Override
			public void run() {
				for (JSONObject request : requests) {
					TaskFactory.createTask(2, controller, request).run();
				}
			}
		};
		unbinding.start();
	}

	/**
	 * The same request as net.AllHttpRequest.requestUnBindTopic.
	 */
	private JSONObject buildUnbindParams(String registrationId, int osType) {
		JSONObject js = new JSONObject();
		try {
			js.put(BasicTask.COMPLETED_ID_FIELD, 266);
			js.put(BasicTask.FAILED_ID_FIELD, 267);
			js.put(BasicTask.REQUEST_URL_FIELD, Software.URL_HEAD + Software.UNBIND_TOPIC_URL);
			js.put("reg_id", registrationId);
			js.put("type", osType);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
		return js;
	}

	/**
	 * 向服务器退出账户，先解绑推送。The reply arrives as 9/10 in refresh of the registered screens.
	 *
	 * @param from 发起的页面，用于错误日志
	 */
	public void logout(Context context, Class<?> from, String urlHead) {
		unBindPush();
		try {
			BaseApplication.getInstance().getControllerManager().startTask(2, buildLogoutParams(context, urlHead));
		} catch (JSONException e) {
			DbUtils.eHandler(context, e, from.getSimpleName());
		}
	}

	/**
	 * 崩溃时通知服务器退出账户。Nothing waits for the reply, since the process ends right after.
	 */
	public void crashHandlerLogout(Context context) {
		try {
			BaseApplication.getInstance().getControllerManager().startTask(2,
					buildLogoutParams(context, Software.URL_HEAD));
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}

	private JSONObject buildLogoutParams(Context context, String urlHead) throws JSONException {
		JSONObject js = new JSONObject();
		js.put(BasicTask.COMPLETED_ID_FIELD, LOGOUT_COMPLETED_ID);
		js.put(BasicTask.FAILED_ID_FIELD, LOGOUT_FAILED_ID);
		js.put(BasicTask.REQUEST_URL_FIELD, urlHead + Software.USRER_LOGOUT_URL);
		js.put("u_id", BaseApplication.getInstance().getPreferenceConfig().getLong("u_id", 0L));
		js.put("device_id", "" + WCCUtils.getDeviceId(context));
		return js;
	}

	/**
	 * 处理退出请求的返回，其它消息不处理
	 */
	public void refresh(Message msg, Activity activity) {
		if (msg.what == LOGOUT_COMPLETED_ID) {
			ResponseBean responseBean = (ResponseBean) msg.obj;
			if (200 == responseBean.getStatus()) {
				ToastUtils.toastShort(activity, R.string.quitsuccess);
				logoutAll(activity, activity);
			} else {
				ToastUtils.toastShort(activity, responseBean.getInfo());
			}
		} else if (msg.what == LOGOUT_FAILED_ID) {
			ToastUtils.toastShort(activity, "退出失败，请稍候再试！");
		}
	}

	/**
	 * 退出全部：停止轮询与无网络提示服务，推送长连接退出登录（其应答再执行回调），清除 token。
	 */
	public void logoutAll(Context context) {
		PollingService.getInstance().stopPolling();
		if (SystemUtil.isMyServiceRunning(NoNetworkService.class, context)) {
			context.stopService(new Intent(context, NoNetworkService.class));
		}
		SocketController.getInstance().requestSocketLogout();
		// The token is removed on the socket thread after the logout frame has been built and the
		// push unbind requests have been sent, so they still carry it. Without a token the network
		// watcher no longer logs the socket back in and pushes are dropped.
		// A token saved by a new login in the meantime is kept.
		final String token = BaseApplication.getInstance().getToken();
		final Thread unbindingNow = unbinding;
		SocketController.getInstance().handler.post(new Runnable() {
			@Override
			public void run() {
				if (unbindingNow != null) {
					try {
						unbindingNow.join();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				if (token.equals(BaseApplication.getInstance().getToken())) {
					BaseApplication.getInstance().getPreferenceConfig().remove(ConfigPreferences.USER_TOKEN);
				}
			}
		});
		BaseApplication.getInstance().getPreferenceConfig().setBoolean(ConfigPreferences.IS_LOGIN, false);
	}

	/**
	 * logoutAll, then back to the login screen (which is still under the main screen) and the
	 * given activity is finished.
	 */
	public void logoutAll(Context context, Activity activity) {
		logoutAll(context);
		Intent intent = new Intent();
		intent.setClassName(context, ConfigPreferences.CLASS_NAME);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		activity.finish();
	}
}
