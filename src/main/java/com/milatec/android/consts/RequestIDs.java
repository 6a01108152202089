/*
 * Gives numeric request and result codes, and maps the codes that start a background task to that
 * task's fully qualified class name. Six codes have a map entry; calling get on taskNameArray with
 * any other code returns null.
 */
package com.milatec.android.consts;

import android.util.SparseArray;

import com.milatec.android.tasks.BasicHttpsTask;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.tasks.GetTask;
import com.milatec.android.tasks.KeepNetAliveTask;
import com.milatec.android.tasks.OutLevelParamsTask;
import com.milatec.android.tasks.TunnelTask;

public interface RequestIDs {
	/**
	 * Fields in an interface are implicitly public static final, so these are constants; the
	 * values run from 0 to 13 with no repeats, which keeps each SparseArray key unique.
	 */
	public static int REQUEST_SMS_CODE = 0;
	public static int QR_CODE_SCANE = 1;
	public static int REQUEST_BASIC_TASK = 2;
	public static int BIND_PUSH_USER_ID = 3;
	public static int REQUEST_TUNNEL_CODE = 4;
	public static int REQUEST_GUN_SELECTION = 5;
	public static int REQUEST_SUMMARY_ACTIVITY = 6;
	public static int RESULT_CODE_LOGOUT = 7;
	public static int REQUEST_KEEP_NET_ALIVE_CODE = 8;
	public static int REQUEST_BASIC_HTTPS_TASK = 9;
	public static int ONCLICK_NOTIFICATION = 10;
	public static int REQUEST_MODIFY_CAR_PLATE = 11;
	public static int REQUEST_OUT_LEVEL_PARAMS_TASK = 12;
	public static int REQUEST_GET_TASK = 13;

	/**
	 * Filled by an instance initializer in an anonymous SparseArray subclass, which runs once when
	 * the interface is initialized; the field is final but the array stays mutable, so a put
	 * elsewhere changes it for every user.
	 */
	public static SparseArray<String> taskNameArray = new SparseArray<String>() {
		{
			put(REQUEST_BASIC_TASK, BasicTask.class.getName());
			put(REQUEST_TUNNEL_CODE, TunnelTask.class.getName());
			put(REQUEST_KEEP_NET_ALIVE_CODE, KeepNetAliveTask.class.getName());
			put(REQUEST_BASIC_HTTPS_TASK, BasicHttpsTask.class.getName());
			put(REQUEST_OUT_LEVEL_PARAMS_TASK,
					OutLevelParamsTask.class.getName());
			put(REQUEST_GET_TASK, GetTask.class.getName());
		}
	};
}
