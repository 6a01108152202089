package com.milatec.android.tasks;

import com.milatec.android.controllers.Controller;

import org.json.JSONObject;

/**
 * 任务基类，由 TaskExecutor 在线程池中执行。
 * Subclasses assign listener in initListener and caller in initCaller. run() calls both hooks,
 * reports the start, runs the caller and hands its result to onTaskCompleted; an exception from
 * the caller goes to onTaskFailed together with params.
 */
public abstract class AbsTask<V> implements Runnable {

	/**
	 * 请求参数
	 */
	public JSONObject params;

	public Controller controller;

	public TaskCaller caller;

	public TaskListener listener;

	public AbsTask() {
	}

	/**
	 * @param controller 控制器，结果经它的 outBoxHandler 发给界面
	 * @param params 方法参数
	 */
	public AbsTask(Controller controller, JSONObject params) {
		this.controller = controller;
		this.params = params;
	}

	public abstract void initListener();

	public abstract void initCaller();

	@Override
	public void run() {
		initListener();
		initCaller();
		listener.onTaskStart(params);
		Object result;
		try {
			result = caller.execute();
		} catch (Exception e) {
			listener.onTaskFailed(params, e);
			return;
		}
		// Outside the try, so an exception thrown while delivering the result is not reported as
		// a failed request as well.
		listener.onTaskCompleted(result);
	}
}
