/*
 * Sends a POST with no form fields over plain HTTP to Software.URL_HEAD plus Software.TEST_URL and
 * discards the reply. All three listener callbacks are empty, so nothing is reported back to the
 * controller.
 */
package com.milatec.android.tasks;

import com.milatec.android.consts.Software;
import com.milatec.android.controllers.Controller;
import com.milatec.android.net.ServerContactor;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class KeepNetAliveTask<V> extends AbsTask<V> {

	/**
	 * @param controller 控制器
	 * @param params 方法参数
	 */
	public KeepNetAliveTask(Controller controller, JSONObject params) {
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
			}

			@Override
			public void onTaskCompleted(Object result) {
			}

		};
	}

	@Override
	public void initCaller() {
		caller = new TaskCaller() {
			@Override
			public Object execute(){
				try {
					// Every exception is caught and printed, so execute never throws, and it
					// returns null whatever the reply.
					ServerContactor.getResponseStringWithHttpPost(Software.URL_HEAD + Software.TEST_URL, new ArrayList<NameValuePair>());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		};
	}


}
