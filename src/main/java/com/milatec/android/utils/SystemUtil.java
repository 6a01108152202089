/*
 * Wraps Android system services: clipboard, soft keyboard, running service and process checks,
 * screen state, the Wi-Fi sleep policy and the system settings pages; it also tints picker
 * dividers through reflection. Each method fetches its service on every call and keeps no state,
 * and the top-activity checks use the BaseApplication instance instead of a passed context.
 */
package com.milatec.android.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.milatec.android.R;
import com.milatec.android.consts.ConfigPreferences;
import com.milatec.android.ui.BaseApplication;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.List;

/**
 * 系统相关工具：剪贴板、软键盘、运行状态、系统设置页
 */
public class SystemUtil {

	/**
	 * 复制到剪贴板
	 */
	public static void copy(String content, Context context) {
		ClipboardManager manager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Replaces the whole primary clip; the label is not part of the text that paste returns.
		manager.setPrimaryClip(ClipData.newPlainText("text", content));
	}

	/**
	 * 剪贴板中的文字，没有时为 null
	 */
	public static String paste(Context context) {
		ClipboardManager manager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = manager.getPrimaryClip();
		// Only the first item is read, and an item without text, such as a bare URI, gives null.
		if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
			return null;
		}
		return clip.getItemAt(0).getText().toString();
	}

	public static void hideSystemSofeKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A view not attached to a window has a null token and nothing is hidden; flags 0 hide the
		// keyboard even when it was opened explicitly.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void hideInputBroad(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 转为毫秒
	 */
	public static long date2Timestamp(String time) throws ParseException {
		// Unlike StringUtils.getStrToDate, a parse failure is thrown to the caller.
		return DateTime.parse(time).getTime();
	}

	public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches by fully qualified class name; on newer Android versions the list holds only
		// this app's own services.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 休眠时保持 WIFI 连接。Devices that refuse the write (no WRITE_SETTINGS) keep their policy.
	 */
	@SuppressWarnings("deprecation")
	public static void setWfiConnectOnDeviceSleep(Context context) {
		try {
			ContentResolver resolver = context.getContentResolver();
			int policy = Settings.System.getInt(resolver, Settings.System.WIFI_SLEEP_POLICY,
					Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
			// Writes only when the policy differs, so devices already set to never are left
			// untouched.
			if (policy != Settings.System.WIFI_SLEEP_POLICY_NEVER) {
				Settings.System.putInt(resolver, Settings.System.WIFI_SLEEP_POLICY,
						Settings.System.WIFI_SLEEP_POLICY_NEVER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开移动网络设置
	 */
	public static void startNetWorkActivity(Context context) {
		// Started without FLAG_ACTIVITY_NEW_TASK, so the context passed to these settings
		// launchers should be an Activity.
		context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
	}

	/**
	 * 打开 WIFI 设置
	 */
	public static void startWIFIActivity(Context context) {
		context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}

	/**
	 * 打开应用详情页，用户在那里清除应用数据
	 */
	public static void clearAppUserData(Context context, String packageName) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// Builds a package: URI with the given name, which the details screen uses to pick the
		// app.
		intent.setData(Uri.fromParts("package", packageName, null));
		context.startActivity(intent);
	}

	/**
	 * 日期选择器的分割线改为主题绿色
	 */
	public static void setDatePickerDividerColor(DatePicker datePicker) {
		setNumberPickerDividerColor(datePicker,
				ContextCompat.getColor(datePicker.getContext(), R.color.green_main));
	}

	/**
	 * 时间选择器的分割线改为主题绿色
	 */
	public static void setTimepickerColor(Context context, TimePicker timePicker) {
		setNumberPickerDividerColor(timePicker, ContextCompat.getColor(context, R.color.green_main));
	}

	/**
	 * The spinner pickers draw their divider from NumberPicker's private mSelectionDivider. A
	 * picker in calendar or clock mode has no NumberPicker and stays unchanged.
	 */
	private static void setNumberPickerDividerColor(ViewGroup group, int color) {
		// Searches depth-first through nested groups and tints every NumberPicker found, not just
		// the first.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof NumberPicker) {
				try {
					// If a platform version lacks this private field, the exception is printed and
					// that picker keeps its divider.
					Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
					field.setAccessible(true);
					field.set(child, new ColorDrawable(color));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (child instanceof ViewGroup) {
				setNumberPickerDividerColor((ViewGroup) child, color);
			}
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean isScreenOn(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// The deprecated isScreenOn reports whether the device is interactive.
		return pm.isScreenOn();
	}

	/**
	 * 应用是否不在前台
	 */
	public static boolean isBackground(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes == null) {
			// A null process list counts as foreground.
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(context.getPackageName())) {
				// Any importance other than FOREGROUND, such as VISIBLE or SERVICE, counts as
				// background.
				return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		// When the app's process is not found, it also counts as foreground.
		return false;
	}

	/**
	 * 最上层是否为登录或注册页。Pushes that arrive then are dropped.
	 */
	public static boolean isRunActivity() {
		String top = getTopActivityName();
		// A null name from getTopActivityName matches neither constant, giving false.
		return ConfigPreferences.CLASS_NAME.equals(top)
				|| ConfigPreferences.REGISTER_CLASS_NAME.equals(top);
	}

	/**
	 * 最上层是否为主页面
	 */
	public static boolean isRunMainActivity() {
		return ConfigPreferences.MAIN_CLASS_NAME.equals(getTopActivityName());
	}

	/**
	 * Class name of the top activity of this app's task, or null when none is running.
	 */
	@SuppressWarnings("deprecation")
	private static String getTopActivityName() {
		ActivityManager manager = (ActivityManager) BaseApplication.getInstance()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for one task, the most recent; newer Android versions return only this app's own
		// tasks here.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return null;
		}
		return tasks.get(0).topActivity.getClassName();
	}
}
