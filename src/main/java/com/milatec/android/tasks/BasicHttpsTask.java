/*
 * Runs one network request described by a JSON params object and reports the outcome to the
 * controller's outbox handler as an Android Message. The caller's execute copies params into
 * orginParams, then initAPI pulls the completion id, failure id and URL out of params and removes
 * them, so only the remaining fields are sent as the "data" form field along with token and app
 * version. The reply string is parsed into a ResponseBean. The listener posts that bean under
 * completedId, or builds a failure bean posted under failedId, and both carry orginParams and the
 * activity_flag.
 */
package com.milatec.android.tasks;

import android.os.Message;

import com.milatec.android.bean.ApplicationContext;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.controllers.Controller;
import com.milatec.android.net.ServerContactor;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.login.LoginActivity;
import com.milatec.android.utils.ExceptionType;
import com.milatec.android.utils.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BasicHttpsTask<V> extends AbsTask<V> {
	/**
	 * Keys in params that carry routing values; initAPI reads and removes them before the request
	 * body is built.
	 */
	public static String FAILED_ID_FIELD = "failed_id";
	public static String COMPLETED_ID_FIELD = "completed_id";
	public static String REQUEST_URL_FIELD = "request_url";
	/**
	 * Message code for success; stays -1 until initAPI reads it from params.
	 */
	public int completedId = -1;
	/**
	 * Message code for failure; stays 2 if initAPI throws before failed_id is read, for example
	 * when completed_id is missing.
	 */
	public int failedId = 2;
	public String requestUrl = "";
	/**
	 * Copy of params taken before the routing keys are removed; it is handed back to the receiver
	 * in ResponseBean.params.
	 */
	public JSONObject orginParams = null;

	/**
	 * @param controller
	 *            控制器
	 * @param params
	 *            方法参数
	 */
	public BasicHttpsTask(Controller controller, JSONObject params) {
		super(controller, params);
	}

	@Override
	public void initListener() {
		listener = new TaskListener() {
			@Override
			public void onTaskStart(Object result) {
			}

			// Builds a failure bean whose info comes from ExceptionType for the throwable, and
			// posts it with what set to failedId and arg1 set to 500.
			@Override
			public void onTaskFailed(Object result, Throwable t) {
				t.printStackTrace();
				Message msg = controller.getOutBoxHandler().obtainMessage();
				msg.what = failedId;
				msg.arg2 = SafeJSONObject.getIntWithoutError(params,
						"activity_flag", -1);
				msg.arg1 = 500;
				ResponseBean r = ResponseBean.getFailResponseBean();
				r.setInfo(ExceptionType.exception(t));
				r.exceptionObject = t.toString();
				r.params = orginParams;
				msg.obj = r;
				controller.getOutBoxHandler().sendMessage(msg);
			}

			@Override
			public void onTaskCompleted(Object result) {
				// The cast expects the ResponseBean that execute returns; any other type throws
				// ClassCastException here.
				ResponseBean r = (ResponseBean) result;
				r.params = orginParams;
				Message msg = controller.getOutBoxHandler().obtainMessage();
				msg.what = completedId;
				msg.obj = result;
				msg.arg2 = SafeJSONObject.getIntWithoutError(params,
						"activity_flag", -1);
				controller.getOutBoxHandler().sendMessage(msg);
			}
		};
	};

	@Override
	public void initCaller() {
		caller = new TaskCaller() {
			@Override
			public Object execute() throws JSONException {
				// The copy is made through toString, so the removals that initAPI makes on params
				// do not reach it.
				orginParams = new JSONObject(params.toString());
				// initAPI must run before the form fields are built so that the routing keys are
				// not sent; it throws JSONException if any of the three is missing.
				initAPI();
				initInnerParam();
				// 处理出具体服务器返回的结果
				String result;
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				String token = BaseApplication.getInstance()
						.getPreferenceConfig()
						.getString("user_token", "0000000000000000");
				nameValuePairs.add(new BasicNameValuePair("token", token));
				nameValuePairs.add(new BasicNameValuePair("appversion",ApplicationContext.getInstance().getReleaseVersionCode()+""));
				nameValuePairs.add(new BasicNameValuePair("data", params
						.toString()));
				// 根据debug开关决定
				if (VConsts.isDebug) {
					// In debug builds LoginActivity.isHttps chooses HTTPS or plain HTTP; otherwise
					// the request is always posted over HTTPS.
					if (LoginActivity.isHttps) {
						result = ServerContactor
								.getResponseStringWithHttpsPost(requestUrl,
										nameValuePairs);
					} else {
						result = ServerContactor.getResponseStringWithHttpPost(
								requestUrl, nameValuePairs);
					}
				} else {
					result = ServerContactor.getResponseStringWithHttpsPost(
							requestUrl, nameValuePairs);
				}
				// 生成返回bean
				ResponseBean responseBean = ResponseBean
						.getBeanFromJsonObjectString(result);
				return responseBean;
			}
		};
	}

	/**
	 * Reads completed_id and failed_id as ints and request_url as a string, then removes all
	 * three. If a value is missing or of the wrong type, the JSONException is thrown at that read:
	 * fields read earlier keep their new values and nothing is removed.
	 */
	public final void initAPI() throws JSONException {
		// 取出跳转码
		completedId = params.getInt(COMPLETED_ID_FIELD);
		failedId = params.getInt(FAILED_ID_FIELD);
		requestUrl = params.getString(REQUEST_URL_FIELD);
		params.remove(COMPLETED_ID_FIELD);
		params.remove(FAILED_ID_FIELD);
		params.remove(REQUEST_URL_FIELD);
	}

	/**
	 * Empty hook, and final, so subclasses cannot add inner options here.
	 */
	public final void initInnerParam() {
	}
}
