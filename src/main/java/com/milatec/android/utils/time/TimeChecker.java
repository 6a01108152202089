/*
 * Decides whether the device clock is wrong by comparing it with a server timestamp, using the
 * last stored server time when none is given.
 */
package com.milatec.android.utils.time;

import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.DateTime;

public class TimeChecker {

	public final boolean isDeviceTimeWrong(String serverTime) {

		// 系统时间
		String systemTime = DateTime.getTimeString();
		int differentSec = Math.abs(DateTime.cal_secBetween(systemTime,
				serverTime));
		// Wrong only when the clocks differ by more than 180 seconds and compare_date(serverTime,
		// systemTime) returns zero or more.
		if (differentSec > 3 * 60
				&& DateTime.compare_date(serverTime, systemTime) >= 0) {
			return true;

		} else {
			return false;
		}

	}

	/**
	 * 判断手机时间是否重置，与上次服务器时间进行比较
	 */
	public boolean isTimeHadReset(String serverTime) {
		return isDeviceTimeWrong((serverTime == null || serverTime.length() == 0) ? BaseApplication
				.getInstance().getPreferenceConfig()
				.getString("LAST_SERVER_TIME", "2015-04-20 12:00:00")
				: serverTime);
	}

}
