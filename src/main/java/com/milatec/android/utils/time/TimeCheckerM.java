/*
 * Shows a warning dialog when the device clock is judged wrong, reusing the check inherited from
 * TimeChecker. The dialog's button logs an analytics event and opens the system date settings
 * through the stored context.
 */
package com.milatec.android.utils.time;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.utils.DialogUtils;

public class TimeCheckerM extends TimeChecker {

	public Context context;

	public TimeCheckerM(Context context) {
		this.context = context;
	}

	/**
	 * 显示系统时间异常对话框
	 */
	public void showTimeIncorrectDialog(String serverTime, String extraString) {

		// Any exception from the check or the dialog is printed and swallowed, so the user then
		// sees no dialog.
		try {
			if (isTimeHadReset(serverTime)) {

				String content = "设备时间不准确，将影响记录查询。";

				// A non-empty extraString replaces the default message, but the settings tip below
				// is still appended.
				content = extraString == null || extraString.length() == 0 ? content
						: extraString;

				final String setTime = "\n" + "\n小提示：\n修改系统时间方法："
						+ "顶部下拉->进入系统设置->进入'日期和时间'->"
						+ "关闭'自动确定日期和时间'->手动设置正确的日期和时间->最后再次点'自动确定日期和时间'先选择'使用网络提供时间'";

				content += setTime;

				DialogUtils.showDialogPrompt(context, "设备时间不准确", content,
						"去修改系统时间", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Logs the click before leaving for settings, then closes the
								// dialog.
								MobclickAgent.onEvent(context,
										"MainActivity_ResetTime");
								context.startActivity(new Intent(
										Settings.ACTION_DATE_SETTINGS));
								dialog.cancel();
							}
						});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
