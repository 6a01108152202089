/*
 * Runs a POST request built from a JSON params object, or, when params asks for local data, uses a
 * canned success reply from FakeFactory, and posts the parsed ResponseBean to the controller's
 * outbox handler. execute first copies params, then initAPI strips the routing keys and
 * initInnerParam strips the two option keys. The rest goes as one "data" field after token,
 * appversion and role. A success message carries completedResponseID as what and mylogicType as
 * arg1. A failure message carries failedId as what and 500 as arg1. initAPI and initInnerParam can
 * be overridden.
 */
package com.milatec.android.tasks;

import android.os.Message;

import com.apkfuns.logutils.LogUtils;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.controllers.Controller;
import com.milatec.android.net.ServerContactor;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.login.LoginActivity;
import com.milatec.android.utils.FakeFactory;
import com.milatec.android.utils.SafeJSONObject;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.logger.L;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BasicTask<V> extends AbsTask<V> {

	public static String FAILED_ID_FIELD = "failed_id";
	public static String COMPLETED_ID_FIELD = "completed_id";
	public static String REQUEST_URL_FIELD = "request_url";
	public static String DATA_ACCESS_WAY_FIELD = "data_access";
	public static String MY_LOGIC_WAY_FIELD = "my_logic_way_field";

	/**
	 * Values for data_access: 0 posts the request and 1 returns FakeFactory's success reply for
	 * completedResponseID. With any other value neither branch runs, and the empty string is what
	 * gets parsed.
	 */
	public static int DATA_FROM_SERVER = 0;// 从服务器获取
	public static int DATA_FROM_LOCAL = 1;// 从本地伪造
	public int dataAccessType = BasicTask.DATA_FROM_SERVER;// 默认从服务得到

	/**
	 * Read from my_logic_way_field and returned unchanged as arg1 of the success message; 0 when
	 * the key is absent.
	 */
	public int mylogicType = 0;

	public int completedResponseID = -1;
	public int failedId = 2;
	public String requestURL = "";

	public JSONObject orginParams = null;
	/**
	 * Form fields built in execute. The token is always added first, and the log call depends on
	 * that to leave it out.
	 */
	public List<NameValuePair> requestParams = null;

	/**
	 * @param controller 控制器
	 * @param params 方法参数
	 */
	public BasicTask(Controller controller, JSONObject params) {
		super(controller, params);
	}

	@Override
	public void initListener() {
		listener = new TaskListener() {

			@Override
			public void onTaskStart(Object param) {
			}

			@Override
			public void onTaskFailed(Object result, Throwable t) {
				t.printStackTrace();
				Message msg = controller.getOutBoxHandler().obtainMessage();
				msg.what = failedId;
				msg.arg2 = SafeJSONObject.getIntWithoutError(params,
						"activity_flag", -1);
				msg.arg1 = 500;
				ResponseBean r = ResponseBean.getFailResponseBean();
				// The failure text comes from the "info" entry of params, with a fixed Chinese
				// message as the fallback, not from the throwable.
				r.setInfo(SafeJSONObject.getString(params, "info", "出错了"));
				r.exceptionObject = t.toString();
				r.params = orginParams;
				msg.obj = r;
				controller.getOutBoxHandler().sendMessage(msg);
			}

			@Override
			public void onTaskCompleted(Object result) {
				ResponseBean r = (ResponseBean) result;
				r.params = orginParams;
				Message msg = controller.getOutBoxHandler().obtainMessage();
				msg.what = completedResponseID;
				msg.obj = result;
				msg.arg2 = SafeJSONObject.getIntWithoutError(params,
						"activity_flag", -1);
				// arg1 passes mylogicType back so the receiver gets the option given in params.
				msg.arg1 = mylogicType;
				controller.getOutBoxHandler().sendMessage(msg);
			}

		};
	}

	@Override
	public void initCaller() {
		caller = new TaskCaller() {
			@Override
			public Object execute() throws JSONException {
				// This copy keeps the routing and option keys that initAPI and initInnerParam
				// remove next.
				orginParams = new JSONObject(params.toString());
				initAPI();
				initInnerParam();
				// 处理出具体服务器返回的结果
				requestParams = new ArrayList<NameValuePair>();

				String token = BaseApplication.getInstance()
						.getPreferenceConfig()
						.getString("user_token", "0000000000000000");
				requestParams.add(new BasicNameValuePair("token", token));
				requestParams.add(new BasicNameValuePair("appversion", "344"));
				requestParams.add(new BasicNameValuePair("role",VConsts.device_role+""));
				requestParams.add(new BasicNameValuePair("data", params
						.toString()));
				String strResult = "";
				LogUtils.d("request: " + requestURL);
				// 不打印token
				LogUtils.d(requestParams.subList(1, requestParams.size()));
				// Debug builds choose HTTPS or HTTP through LoginActivity.isHttps; other builds
				// always post over HTTPS.
				if (BasicTask.DATA_FROM_SERVER == dataAccessType) {
					// 根据debug开关决定用https或http来post
					if (L.isDebug) {
						if (LoginActivity.isHttps) {
							strResult = ServerContactor
									.getResponseStringWithHttpsPost(requestURL,
											requestParams);
						} else {
							strResult = ServerContactor
									.getResponseStringWithHttpPost(requestURL,
											requestParams);
						}
					} else {
						strResult = ServerContactor
								.getResponseStringWithHttpsPost(requestURL,
										requestParams);
					}
				} else if (BasicTask.DATA_FROM_LOCAL == dataAccessType) {
					strResult = FakeFactory
							.getSuccessResponse(completedResponseID);
				}
				LogUtils.json(strResult);
				// 生成返回bean
				ResponseBean responseBean = ResponseBean
						.getBeanFromJsonObjectString(strResult);
				return responseBean;
			}
		};
	}

	/**
	 * Reads the three routing fields and removes them from params; a missing or non-int value
	 * throws JSONException before anything is removed.
	 */
	public void initAPI() throws JSONException {
		// 取出跳转码
		completedResponseID = params.getInt(COMPLETED_ID_FIELD);
		failedId = params.getInt(FAILED_ID_FIELD);
		requestURL = params.getString(REQUEST_URL_FIELD);
		params.remove(COMPLETED_ID_FIELD);
		params.remove(FAILED_ID_FIELD);
		params.remove(REQUEST_URL_FIELD);
	}

	/**
	 * Each option is read only when it is present and not null, and is then removed so it is not
	 * sent. A non-int data_access falls back to the server, and its key stays in params. A non-int
	 * my_logic_way_field goes to DbUtils.exceptionHandler, mylogicType keeps 0, and that key is
	 * also sent.
	 */
	public void initInnerParam() {
		try {
			if (!params.isNull(DATA_ACCESS_WAY_FIELD)) {
				dataAccessType = params.getInt(DATA_ACCESS_WAY_FIELD);
				params.remove(DATA_ACCESS_WAY_FIELD);
			}
		} catch (JSONException e) {
			dataAccessType = DATA_FROM_SERVER;
		}
		try {
			if (!params.isNull(MY_LOGIC_WAY_FIELD)) {
				mylogicType = params.getInt(MY_LOGIC_WAY_FIELD);
				params.remove(MY_LOGIC_WAY_FIELD);
			}
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}
}
