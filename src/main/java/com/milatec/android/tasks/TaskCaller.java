/*
 * Contract for a task's work: execute returns the result or throws JSONException.
 */
package com.milatec.android.tasks;

import org.json.JSONException;

/**
 * 
 * <pre>
 * 本地执行的代替函数
 * </pre>
 */
public interface TaskCaller {
	public Object execute() throws JSONException;
}
