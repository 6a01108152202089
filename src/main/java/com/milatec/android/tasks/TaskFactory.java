package com.milatec.android.tasks;

import com.milatec.android.consts.RequestIDs;
import com.milatec.android.controllers.Controller;
import com.milatec.android.utils.db.DbUtils;

import org.json.JSONObject;

/**
 * 按请求种类创建任务。The kinds are the ones RequestIDs.taskNameArray maps to a task class:
 * 2 BasicTask, 4 TunnelTask, 8 KeepNetAliveTask, 9 BasicHttpsTask, 12 OutLevelParamsTask,
 * 13 GetTask. Each class is built through its (Controller, JSONObject) constructor.
 */
public class TaskFactory {

	/**
	 * null for a kind without a task class.
	 */
	public static AbsTask<?> createTask(int requestId, Controller controller, JSONObject params) {
		String className = RequestIDs.taskNameArray.get(requestId);
		if (className == null) {
			return null;
		}
		try {
			return (AbsTask<?>) Class.forName(className)
					.getConstructor(Controller.class, JSONObject.class)
					.newInstance(controller, params);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
			return null;
		}
	}
}
