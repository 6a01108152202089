/*
 * Variant of BasicTask that sends the request as a GET through
 * ServerContactor.getResponseStringWithHttpGet. Each remaining param becomes its own field instead
 * of all of them going in one "data" JSON string. It reuses BasicTask's listener, initAPI and
 * initInnerParam, and only execute differs. The local-data option still returns FakeFactory's
 * success reply, and the result is parsed into a ResponseBean in the same way.
 */
package com.milatec.android.tasks;

import com.apkfuns.logutils.LogUtils;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.controllers.Controller;
import com.milatec.android.net.ServerContactor;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.login.LoginActivity;
import com.milatec.android.utils.FakeFactory;
import com.milatec.android.utils.logger.L;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTask extends BasicTask {

	/**
	 * @param controller 控制器
	 * @param params 方法参数
	 */
	public GetTask(Controller controller, JSONObject params) {
		super(controller, params);
	}

	@Override
	public void initCaller() {
		caller = new TaskCaller() {
			@Override
			public Object execute() throws JSONException {
				// Copied before initAPI and initInnerParam remove keys, so the receiver gets the
				// full original params.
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
				// The keys iterated here are the ones left after the routing and option keys were
				// removed, and each is added after token, appversion and role.
				@SuppressWarnings("unchecked")
				Iterator<String> keys = params.keys();
				while(keys.hasNext()){
					String key = keys.next();
					requestParams.add(new BasicNameValuePair(key,params.getString(key)));
				}
				String strResult = "";
				// With data_access set to 1 no request is made; with a value other than 0 or 1 the
				// empty string is parsed.
				if (BasicTask.DATA_FROM_SERVER == dataAccessType) {
					if (L.isDebug) {
						if (LoginActivity.isHttps) {
							strResult = ServerContactor
									.getResponseStringWithHttpGet(requestURL,
											requestParams);
						} else {
							strResult = ServerContactor
									.getResponseStringWithHttpGet(requestURL,
											requestParams);
						}
					} else {
						strResult = ServerContactor
								.getResponseStringWithHttpGet(requestURL,
										requestParams);
					}
				} else if (BasicTask.DATA_FROM_LOCAL == dataAccessType) {
					strResult = FakeFactory
							.getSuccessResponse(completedResponseID);
				}
				// Logging happens after the response has arrived; index 1 onward leaves out the
				// token, which is the first entry.
				LogUtils.d(requestURL);
				// 不打印token
				LogUtils.d(requestParams.subList(1, requestParams.size()));
				LogUtils.json(strResult);
				// 生成返回bean
				ResponseBean responseBean = ResponseBean
						.getBeanFromJsonObjectString(strResult);
				return responseBean;
			}
		};
	}
}
