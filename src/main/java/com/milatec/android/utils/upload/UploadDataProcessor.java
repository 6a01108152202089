/*
 * Sends locally stored account logins, error records and cached orders to the server one row at a
 * time, then flags each accepted row so later runs skip it. run() handles the three tables in a
 * fixed order. Each pass selects rows whose isUpload is not 1. It wraps each row's columns in a
 * JSON log_data payload with the user, a type code and the device id, then posts it with the saved
 * token. uploadCount counts accepted rows and is read from another thread as progress. stopThread
 * clears running, which ends the current pass at the next row.
 */
package com.milatec.android.utils.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.Software;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.WCCUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.net.HttpRequestProxy;

import java.util.HashMap;

import org.json.JSONObject;

public class UploadDataProcessor implements Runnable {

	/**
	 * Cleared from another thread through stopThread; each loop checks it before handling a row.
	 */
	public boolean running = true;
	/**
	 * Rows the server accepted with status 200; this is the numerator of the progress that
	 * UploadManager shows.
	 */
	public int uploadCount = 0;
	public int processedCount = 0;
	public Context context;

	public UploadDataProcessor(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void run() {
		// Reset on every run, so a processor can run again after being stopped.
		running = true;
		uploadAccounts();
		uploadErrorRecords();
		uploadOrderCache();
	}

	/**
	 * 上传账户信息
	 */
	public final void uploadAccounts() {
		String tbl_name = "t_account";
		String pkId_name = "_id";
		// 用户名，用于标识是哪个用户执行的操作
		String current_user = BaseApplication.getInstance().getPreferenceConfig().getString("user_name", "");
		// In SQLite "is not 1" also matches NULL, so rows with isUpload unset or 0 are both picked
		// up.
		Cursor cursor = DbUtils.getDb(context).rawQuery("select * from " + tbl_name + " where isUpload is not 1", null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				try {
					processedCount++;
					// Closes the cursor before the early return, because the close at the end of
					// the method is skipped.
					if (!running) {
						DbUtils.close(cursor);
						return;
					}
					// 主键id
					int pkId = cursor.getInt(cursor.getColumnIndex(pkId_name));
					/* 获取登录记录 */
					String userName = cursor.getString(cursor.getColumnIndex("userName"));// 账号
					String password = cursor.getString(cursor.getColumnIndex("password"));// 密码
					String loginTime = cursor.getString(cursor.getColumnIndex("loginTime"));// 登录时间
					JSONObject accountDataObj = new JSONObject();
					accountDataObj.put("userName", userName);
					accountDataObj.put("password", "");
					accountDataObj.put("loginTime", loginTime);
					accountDataObj.put("currentRole", BaseApplication.getInstance().getPreferenceConfig().getString("selected_guns", ""));

					JSONObject dataObj = new JSONObject();
					dataObj.put("user_name", current_user);
					// Type code 1 marks account records; error records use 4 and order caches use
					// 5, and all three go to the same endpoint.
					dataObj.put("type", "1");
					dataObj.put("log_data", accountDataObj.toString());
					dataObj.put("device_id", WCCUtils.getDeviceId(context));

					HashMap<String, String> parameters = new HashMap<String, String>();
					parameters.put("token", BaseApplication.getInstance().getPreferenceConfig().getString("user_token", "0000000000000000"));// token
					parameters.put("data", dataObj.toString());

					// Network or parse failures are caught per row, so one failed post leaves that
					// row pending and the loop goes on to the next row.
					try {
						String data = HttpRequestProxy.doPost(Software.URL_HEAD + Software.UNLOAD_ERR_LOG, parameters);
						ResponseBean response = ResponseBean.getBeanFromJsonObjectString(data);
						// Only status 200 marks the row; any other status leaves isUpload
						// unchanged, so the row is retried in a later run.
						if (response.getStatus() == 200) {
							uploadCount++;
							markUploaded(tbl_name, pkId_name, pkId);
						}
					} catch (Exception e) {
						DbUtils.exceptionHandler(e);
					}

				} catch (Exception e) {
					DbUtils.exceptionHandler(e);
				}
			}
		}
		DbUtils.close(cursor);
	}

	/**
	 * 上传错误记录
	 */
	public final void uploadErrorRecords() {
		String tbl_name = "t_error_record";
		String pkId_name = "_id";
		// 用户名，用于标识是哪个用户执行的操作
		String current_user = BaseApplication.getInstance().getPreferenceConfig().getString("user_name", "");
		// Same selection and per-row flow as the account pass, with the error content, time and
		// version as the payload.
		Cursor cursor = DbUtils.getDb(context).rawQuery("select * from " + tbl_name + " where isUpload is not 1", null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				try {
					if (!running) {
						DbUtils.close(cursor);
						return;
					}
					processedCount++;
					// 主键id
					int pkId = cursor.getInt(cursor.getColumnIndex(pkId_name));
					String content = cursor.getString(cursor.getColumnIndex("content"));// 错误内容
					String time = cursor.getString(cursor.getColumnIndex("time"));// 错误时间
					String version = cursor.getString(cursor.getColumnIndex("version"));// 软件版本号
					JSONObject errorObj = new JSONObject();
					errorObj.put("error", content);
					errorObj.put("time", time);
					errorObj.put("version", version);
					JSONObject dataObj = new JSONObject();
					dataObj.put("user_name", current_user);
					dataObj.put("type", "4");
					dataObj.put("log_data", errorObj.toString());
					dataObj.put("device_id", WCCUtils.getDeviceId(context));

					HashMap<String, String> parameters = new HashMap<String, String>();
					parameters.put("token", BaseApplication.getInstance().getPreferenceConfig().getString("user_token", "0000000000000000"));// token
					parameters.put("data", dataObj.toString());

					try {
						String data = HttpRequestProxy.doPost(Software.URL_HEAD + Software.UNLOAD_ERR_LOG, parameters);
						ResponseBean response = ResponseBean.getBeanFromJsonObjectString(data);
						if (response.getStatus() == 200) {
							uploadCount++;
							markUploaded(tbl_name, pkId_name, pkId);
						}
					} catch (Exception e) {
						DbUtils.exceptionHandler(e);
					}

				} catch (Exception e) {
					DbUtils.exceptionHandler(e);
				}
			}
		}
		DbUtils.close(cursor);
	}

	/**
	 * 上传未上传的订单缓存
	 */
	public final void uploadOrderCache() {
		String tbl_name = "t_order_cache";
		String pkId_name = "_id";
		// 用户名，用于标识是哪个用户执行的操作
		String current_user = BaseApplication.getInstance().getPreferenceConfig().getString("user_name", "");
		// Same flow again for cached orders; the order code, save time and order type form the
		// payload.
		Cursor cursor = DbUtils.getDb(context).rawQuery("select * from " + tbl_name + " where isUpload is not 1", null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				try {
					if (!running) {
						DbUtils.close(cursor);
						return;
					}
					processedCount++;
					// 主键id
					int pkId = cursor.getInt(cursor.getColumnIndex(pkId_name));
					String orderCode = cursor.getString(cursor.getColumnIndex("orderCode"));
					String saveTime = cursor.getString(cursor.getColumnIndex("saveTime"));
					String orderType = cursor.getString(cursor.getColumnIndex("orderType"));
					JSONObject orderObj = new JSONObject();
					orderObj.put("orderCode", orderCode);
					orderObj.put("saveTime", saveTime);
					orderObj.put("orderType", orderType);
					JSONObject dataObj = new JSONObject();
					dataObj.put("user_name", current_user);
					dataObj.put("type", "5");
					dataObj.put("log_data", orderObj.toString());
					dataObj.put("device_id", WCCUtils.getDeviceId(context));

					HashMap<String, String> parameters = new HashMap<String, String>();
					parameters.put("token", BaseApplication.getInstance().getPreferenceConfig().getString("user_token", "0000000000000000"));// token
					parameters.put("data", dataObj.toString());

					try {
						String data = HttpRequestProxy.doPost(Software.URL_HEAD + Software.UNLOAD_ERR_LOG, parameters);
						ResponseBean response = ResponseBean.getBeanFromJsonObjectString(data);
						if (response.getStatus() == 200) {
							uploadCount++;
							markUploaded(tbl_name, pkId_name, pkId);
						}
					} catch (Exception e) {
						DbUtils.exceptionHandler(e);
					}

				} catch (Exception e) {
					DbUtils.exceptionHandler(e);
				}
			}
		}
		DbUtils.close(cursor);
	}

	/**
	 * 标记上传
	 */
	public final void markUploaded(String tbl, String idField, int id) {
		// Sets isUpload to 1 on the row whose idField equals id; for example, table
		// t_error_record, field _id and id 7 update only that row.
		ContentValues cv = new ContentValues();
		cv.put("isUpload", 1);
		DbUtils.getDb(context).update(tbl, cv, idField + " = " + id, null);
	}

	/**
	 * Takes effect at the next row check; a post that is already in progress finishes first.
	 */
	public void stopThread() {
		this.running = false;
	}
}
