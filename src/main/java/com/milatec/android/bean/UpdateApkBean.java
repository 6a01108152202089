/*
 * Update information parsed from JSON with Gson. The no-argument getBean instead returns a fixed
 * sample with is_update and is_force set to 1.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

public class UpdateApkBean {
	public int is_update = 0;
	public String content = "";
	public int is_force = 0;
	public String name = "";
	public int code = 0;
	public String url = "";
	
	public static UpdateApkBean getBean(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, UpdateApkBean.class);
	}
	
	public static UpdateApkBean getBean() {
		UpdateApkBean apkBean = new UpdateApkBean();
		apkBean.is_update = 1;
		apkBean.is_force = 1;
		apkBean.name = "test";
		apkBean.url = "http://192.168.100.140/app_wecar.apk";
		apkBean.code = 42;
		return apkBean;
	}
}
