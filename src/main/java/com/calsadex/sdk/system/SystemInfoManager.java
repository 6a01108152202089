/*
 * Stores device capability strings in a private preferences file named "systemInfo" and reads or
 * writes them by key. The constructor opens that file and then seeds default values, so
 * preferences must be set before initDefaultInfo runs.
 */
package com.calsadex.sdk.system;

import android.content.Context;
import android.content.SharedPreferences;

public class SystemInfoManager {
	public static SystemInfoManager instance = null;
	public SharedPreferences preferences = null;
	public Context context = null;
	
	public SystemInfoManager(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("systemInfo", Context.MODE_PRIVATE);
		initDefaultInfo();
	}
	
	public final void initDefaultInfo() {
		if (preferences != null) {
			boolean infoFlag = preferences.getBoolean("mInfoFlag", false);
			// mInfoFlag is committed together with the defaults, so seeding runs only against a
			// fresh file and never overwrites values later changed through setString.
			if (infoFlag == false) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("INFO_LCD_TYPE", "00000008");
				editor.putString("INFO_ENUM_KEY", "08");
				editor.putString("INFO_ENUM_ICC", "01,02");
				editor.putString("INFO_ENUM_MAG", "3");
				editor.putString("INFO_ENUM_UART", "1,2");
				editor.putString("INFO_ENUM_NET", "05");
				editor.putString("INFO_ENUM_PLAY", "01,02");
				editor.putString("INFO_ENUM_IMAGE", "01,02,04");
				editor.putString("INFO_ENUM_LED", "00000001,00000002,00000004,00000008");
				editor.putBoolean("mInfoFlag", true);
				editor.commit();
			}
		}
	}
	
	/**
	 * Once an instance exists, the context passed on later calls is ignored.
	 */
	public static SystemInfoManager getInstance(Context context) {
		if (instance == null) {
			instance = new SystemInfoManager(context);
		}
		return instance;
	}
	
	public String getString(String name) {
		String valString = null;
		if (preferences != null) {
			// Returns null when the key was never stored.
			valString = preferences.getString(name, null);
		}
		return valString;
	}
	
	public void setString(String name, String value) {
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(name, value);
			// commit writes synchronously before returning.
			editor.commit();
		}
	}
	
}
