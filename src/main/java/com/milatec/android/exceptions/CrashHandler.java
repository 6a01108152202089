/*
 * Installs a process-wide handler for uncaught exceptions that saves the throwable, tears down the
 * session and then kills the process. getInstance supplies the single handler. init must run with
 * a Context before any crash, so that the handler is registered and holds the previous default
 * handler. uncaughtException sends each throwable through handleException and falls back to that
 * previous handler only when handling is refused.
 */
package com.milatec.android.exceptions;

import android.content.Context;
import android.content.Intent;

import com.milatec.android.service.NoNetworkService;
import com.milatec.android.service.PollingService;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.DataCleanManager;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.SystemUtil;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.uiutils.LogoutUtils;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误信息.
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static CrashHandler instance;
	// 系统默认的UncaughtException处理类
	public Thread.UncaughtExceptionHandler defaultHandler;
	// 程序的Context对象
	public Context context;

	/**
	 * @Description: 返回CrashHandler实例,使用单例模式
	 */
	public static CrashHandler getInstance() {
		if (instance == null) {
			// The null check is repeated inside the lock so that two threads racing on first use
			// still create only one instance.
			synchronized (CrashHandler.class) {
				if (instance == null) {
					instance = new CrashHandler();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化CrashHandler
	 * 
	 * @param ctx
	 *            程序的Context对象
	 */
	public void init(Context ctx) {
		context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException refuses only a null throwable or a handler whose init never ran;
		// otherwise it ends the process, so the previous handler runs only in those cases.
		if (!handleException(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * @Description: 自定义异常处理
	 */
	public boolean handleException(Throwable ex) {
		if (ex == null || context == null) {
			return false;
		}
		//保存异常
		DbUtils.saveErrorMessage(ex);
		
		//退出应用，断开socket连接
		if(NetUtils.isNetwork(context)){
			LogoutUtils.getInstance().crashHandlerLogout(context);
			LogoutUtils.getInstance().logoutAll(context);
		}
		else{
			PollingService.getInstance().stopPolling();
			if(SystemUtil.isMyServiceRunning(NoNetworkService.class,context)){
				Intent i = new Intent(context, NoNetworkService.class);
				context.stopService(i);
			}
			BaseApplication.getInstance().localSocketLogout();
			// The error record was saved before this point, while the database was still open.
			DbUtils.closeDB();
			LogoutUtils.getInstance().doCallbacks();
		}
		
		DataCleanManager.cleanSharedPreference(context);
		
		android.os.Process.killProcess(android.os.Process.myPid());
		return true;
	}

}
