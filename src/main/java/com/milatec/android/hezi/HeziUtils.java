/*
 * Static holders for cash-box keys, plus shared helpers. enableView and disableView switch a
 * view's enabled state and set a matching background colour. submitHeziOrderStatus posts an
 * order's payment status to the server through the controller manager.
 */
package com.milatec.android.hezi;

import android.content.Context;
import android.view.View;

import com.milatec.android.R;
import com.milatec.android.consts.Software;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.db.DbUtils;

import org.json.JSONObject;

public class HeziUtils {
	/**
	 * These are empty until assigned; cancelTrade in HeziRepealActivity signs with mMd5Key.
	 */
	public static String mApiKey = "";
	public static String mAppCode = "";
	public static String mMd5Key = "";
	public static boolean IS_LITER_SAVE = false;
	public static String mIboxMchtNo = "";
	public static String heziToken = null;

	// 启用视图并设为绿色背景
	public static void enableView(Context context, View view) {
		// A null view is ignored.
		if (view != null) {
			view.setEnabled(true);
			view.setBackgroundColor(context.getResources().getColor(
					R.color.green_main));
		}
	}
	// 禁用视图并设为灰色背景
		public static void disableView(Context context, View view) {
			if(view!=null){
				view.setEnabled(false);
				view.setBackgroundColor(context.getResources().getColor(R.color.lightgray));	
			}

		}
	/**
	 * This uses the fixed Software.URL_HEAD, with 102 and 103 as the completion and failure
	 * message ids for task type 2.
	 */
	public static void submitHeziOrderStatus(final Context ctx,
			final String weicheOrder, final String transOrder, final int payStatus) {
		try {
			JSONObject para = new JSONObject();
			para.put(BasicTask.COMPLETED_ID_FIELD,
					102);
			para.put(BasicTask.FAILED_ID_FIELD,
					103);
			para.put(BasicTask.REQUEST_URL_FIELD, Software.URL_HEAD + Software.SUBMIT_HEZI_ORDER_STATUS);
			para.put("out_trade_no", weicheOrder);
			para.put("trade_no", transOrder);
			para.put("pay_status", payStatus);
			BaseApplication.getInstance().getControllerManager()
					.startTask(2, para);
		} catch (Exception e) {
			// A JSON error is logged, and no request starts.
			DbUtils.exceptionHandler(e);
		}
	}
}
