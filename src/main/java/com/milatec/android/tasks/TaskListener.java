package com.milatec.android.tasks;

/**
 * 任务执行检视器
 */
public interface TaskListener {
	/**
	 * 任务开始执行标识
	 * @param view
	 */
	void onTaskStart(Object view);
	/**
	 * 任务完成标识
	 * @param result
	 */
	void onTaskCompleted(Object result);
	/**
	 * 任务失败标识
	 * @param view
	 * @param t
	 */
	void onTaskFailed(Object view, Throwable t);
}
