/*
 * Turns each server operation of the station app into a JSON payload and hands it to the
 * application-wide controller manager through startTask, with a task kind of 2, 9, 12 or 13. Each
 * payload carries a completion id and a failure id under BasicTask's keys (BasicHttpsTask's for
 * two password calls) plus the request URL, usually URL_HEAD joined to a Software path constant.
 * Station ids, tokens and selected guns are read from BaseApplication's preference or current
 * config at call time, and methods tied to a screen also switch its loading indicator, some before
 * and some after queueing. Only uploadErrorlog and requestSetWorkPointv2 bypass the queue and post
 * directly through HttpRequestProxy.doPost. Caught exceptions go to DbUtils.exceptionHandler; most
 * methods catch Exception, some only JSONException.
 */
package com.milatec.android.net;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.milatec.android.R;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.hezi.HeziInspayActivity;
import com.milatec.android.hezi.HeziRepealActivity;
import com.milatec.android.tasks.BasicHttpsTask;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.BaseCommFragment;
import com.milatec.android.ui.car_certif.CarTypeActivity;
import com.milatec.android.ui.car_certif.CarTypeMainActivity;
import com.milatec.android.ui.ele_bill.ElectronicInvoiceActivity;
import com.milatec.android.ui.gift.GiftRecordsActivity;
import com.milatec.android.ui.login.LoginActivity;
import com.milatec.android.ui.main.mainfragment.OrderFragment;
import com.milatec.android.ui.main.orderFragment.BillFragment;
import com.milatec.android.ui.main.orderFragment.GroupFragment;
import com.milatec.android.ui.main.orderFragment.InspayFragment;
import com.milatec.android.ui.main.orderFragment.NoneOilFragment;
import com.milatec.android.ui.main.orderFragment.PosFragment;
import com.milatec.android.ui.main.orderFragment.QuickPayFragment;
import com.milatec.android.ui.main.orderFragment.RechargeFragment;
import com.milatec.android.ui.price.PriceRecordActivity;
import com.milatec.android.ui.refund.RefundApplyActivity;
import com.milatec.android.ui.seconds_pay.CarPositionFragment;
import com.milatec.android.ui.seconds_pay.EnterCarInfoActivity;
import com.milatec.android.ui.seconds_pay.SecondsOrderFragment;
import com.milatec.android.ui.set.BillTypeActivity;
import com.milatec.android.ui.set.HelpCenterActivity;
import com.milatec.android.ui.set.MessageCenterActivity;
import com.milatec.android.ui.set.MessageDetailActivity;
import com.milatec.android.ui.set.ticketstyle.ClassSetActivity;
import com.milatec.android.ui.set.ticketstyle.TicketPages;
import com.milatec.android.utils.PasswordUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.WCCUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.net.HttpRequestProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllHttpRequest {


	/**
	 * Sends a record built from the given fields to URL_HEAD plus Software.SUBMIT_NOTIFY_RECORD,
	 * with completion id 53 and failure id 54, a pair no other method here uses.
	 */
	public static void requestToTellService(Context context, int type_data, String order_code
			,int type, String device_id, String version_code,  String device_time, String origin_data, String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 53);
			obj.put(BasicTask.FAILED_ID_FIELD, 54);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.SUBMIT_NOTIFY_RECORD);
			obj.put("data_type", type_data);
			obj.put("order_code", order_code);
			obj.put("type", type);
			obj.put("device_id", device_id);
			obj.put("version_code",version_code);
			obj.put("device_time", device_time);
			obj.put("origin_data", origin_data);
			// Only types 5 and 2 add reg_id: 5 reads the saved xm_push_id preference (empty text
			// if never saved), 2 asks JPushInterface for this device's registration id, and any
			// other type, for example 3, sends the record with no reg_id key at all.
			if(type==5){
				obj.put("reg_id", BaseApplication.getInstance().getPreferenceConfig().getString("xm_push_id", ""));
			}else if(type==2){
				obj.put("reg_id", JPushInterface.getRegistrationID(context));
			}
			// Queued as task kind 2, like most requests here; nothing comes back to the caller
			// from this method.
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * Logs in against Software.FLEET_CARD_USER_LOGIN_URL taken whole, with no URL_HEAD prefix, and
	 * queues it as task kind 12 with ids 5 and 6.
	 */
	public static void requestLogin(String URL_HEAD, String usernameString, String passwordString, String device_id,
									String phone_number, String iccid, String mac, String j_push_reg, LoginActivity loginActivity) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 5);
			obj.put(BasicTask.FAILED_ID_FIELD, 6);
			obj.put(BasicTask.REQUEST_URL_FIELD, Software.FLEET_CARD_USER_LOGIN_URL);
			obj.put("name", usernameString);
			obj.put("password", passwordString);
			// Appending an empty string turns a null device id, phone number or ICCID into the
			// text null, so those three keys are always present; mac and regid are put as given,
			// and org.json's put drops a key whose value is null.
			obj.put("device_id", device_id+"");
			obj.put("phone_number", phone_number+"");
			obj.put("phone_iccid", iccid+"");
			obj.put("mac", mac);
			obj.put("regid", j_push_reg);
			BaseApplication.getInstance().getControllerManager().startTask(12, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
		// The progress dialog is shown after the try block, so it appears even when building the
		// payload threw and no task was queued; its text comes from the txt_logining string
		// resource.
		loginActivity.showProgressDialog(loginActivity.getString(R.string.txt_logining));
	}

	/**
	 * Sends the registration form to URL_HEAD plus SUBMIT_REGISTER_INFO with ids 304 and 305;
	 * gender goes as a number, the other fields as text.
	 */
	public static void requestRegister(String username, int gender, String phone_number, String st_name, String email,
									   String URL_HEAD){
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 304);
			obj.put(BasicTask.FAILED_ID_FIELD, 305);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.SUBMIT_REGISTER_INFO);
			obj.put("username", username);
			obj.put("gender", gender);
			obj.put("phone_number", phone_number);
			obj.put("st_name", st_name);
			obj.put("email", email);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	public static void requestConsumedGpnAndPosInfoTab(String gpn_code, boolean isHeZi, BaseCommFragment fragment, String URL_HEAD) {
		// The fragment's dialog is dismissed and its loading animation started before the payload
		// is built, so both happen even if building fails.
		fragment.dismissLoadingProgressDialog();
		fragment.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			// With isHeZi true the code goes under order_code to BLUR_SEARCH_ORDER_DETAILS with
			// ids 28 and 29; with false it goes under out_trade_no to GET_HEZI_INSPAY_DETAIL with
			// ids 106 and 107.
			if (isHeZi) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 28);
				obj.put(BasicTask.FAILED_ID_FIELD, 29);
				obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.BLUR_SEARCH_ORDER_DETAILS);
				obj.put("order_code", gpn_code);
				
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 106);
				obj.put(BasicTask.FAILED_ID_FIELD, 107);
				obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_HEZI_INSPAY_DETAIL);
				obj.put("out_trade_no", gpn_code);
			}
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);

		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 上传错误日志；
	 */
	@SuppressWarnings("deprecation")
	public static void uploadErrorlog(Context mContext) {
		// The saved user name is read up front but is only added to the upload when the error
		// table has rows.
		String userNameLogin = BaseApplication.getInstance().getPreferenceConfig().getString("user_name", "");
		// Every row of t_error_record is read through this cursor, which is closed only at the end
		// of the method.
		Cursor cursor = DbUtils.getDb(mContext).rawQuery("select * from t_error_record", null);
		JSONArray jsonArray_error = new JSONArray();
		JSONObject obj = new JSONObject();
		Map<String, Object> data = new HashMap<String, Object>();
		try {
			// user_name and device_id go into the outer form map only when at least one row
			// exists; with an empty table the post still goes out, carrying the token and an items
			// value of [] but no user name or device id.
			if (cursor.getCount() > 0) {
				data.put("user_name", userNameLogin);
				data.put("device_id", WCCUtils.getDeviceId(mContext));

				// Each row becomes an object with content, time and type, looked up by column
				// name, so the table must have columns named exactly content, time and type.
				while (cursor.moveToNext()) {
					JSONObject object = new JSONObject();
					String error_content = cursor.getString(cursor.getColumnIndex("content"));
					String error_time = cursor.getString(cursor.getColumnIndex("time"));
					int type = cursor.getInt(cursor.getColumnIndex("type"));
					object.put("content", error_content);
					object.put("time", error_time);
					object.put("type", type);
					jsonArray_error.put(object);
				}
			}
			// The array is nested as text: items holds the array's JSON string, and the whole
			// object is turned into a string again under data, so the server receives two layers
			// of encoding, for example a data string whose items value is itself a quoted
			// [{...},{...}].
			obj.put("items", jsonArray_error.toString());

			data.put("token", BaseApplication.getInstance().getPreferenceConfig().getString("user_token", "0000000000000000"));
			data.put("data", obj.toString());

			// Posts straight through HttpRequestProxy.doPost to Software.UNLOAD_ERR_LOG with no
			// URL prefix, and the returned value is not kept.
			HttpRequestProxy.doPost(Software.UNLOAD_ERR_LOG, data);

		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
		// Closing sits after the catch, so the cursor is released whether the upload succeeded or
		// an exception was handled.
		DbUtils.close(cursor);
	}

	/**
	 * 请求确认开发票
	 * 
	 * @param order_code
	 * @param URL_HEAD
	 */
	public static void requestOrderSureBill(String order_code, String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 215);
			obj.put(BasicTask.FAILED_ID_FIELD, 216);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.ORDER_SURE_BILL);
			obj.put("order_code", order_code);
			// st_id falls back to 0 and u_id to 0L when the preferences lack them; both come from
			// the preference config, not the current config that other methods read with a -1
			// fallback.
			obj.put("st_id", BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0));
			obj.put("u_id", BaseApplication.getInstance().getPreferenceConfig().getLong("u_id", Long.valueOf(0L)));
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 召回确认开发票
	 * 
	 * @param order_code
	 * @param URL_HEAD
	 */
	public static void requestOrderRecallBill(String order_code, String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			// Sends only the order code with ids 315 and 316; unlike requestOrderSureBill no
			// station or user id is added.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 315);
			obj.put(BasicTask.FAILED_ID_FIELD, 316);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.ORDER_RECALL_BILL);
			obj.put("order_code", order_code);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 请求确认开发票
	 * 
	 * @param invoice_id
	 * @param URL_HEAD
	 */
	public static void requestSureBill(String invoice_id, String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			// Invoice-id form of the confirm request: keyed by invoice_id, with ids 213 and 214
			// and no station or user id.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 213);
			obj.put(BasicTask.FAILED_ID_FIELD, 214);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.SURE_BILL);
			obj.put("invoice_id", invoice_id);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 召回确认开发票
	 * 
	 * @param invoice_id
	 * @param URL_HEAD
	 */
	public static void requestRecallBill(String invoice_id, String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			// Invoice-id form of the recall request, ids 313 and 314, with only invoice_id in the
			// body.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 313);
			obj.put(BasicTask.FAILED_ID_FIELD, 314);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.RECALL_BILL);
			obj.put("invoice_id", invoice_id);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 
	 * @param page_size
	 * @param cur_time
	 * @param URL
	 */
	public static void requestBillRecords(int page_size, String cur_time, String URL, BillFragment billFragment, String URL_HEAD,
										  boolean isNewRequest) {
		// The dialog is always dismissed, but the loading animation starts only when isNewRequest
		// is true; with false only the dismiss happens.
		billFragment.dismissLoadingProgressDialog();
		if (isNewRequest) {
			billFragment.showLoadingAnimation();
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 209);
			obj.put(BasicTask.FAILED_ID_FIELD, 210);
			// URL is a path chosen by the caller and appended to URL_HEAD; paging uses pagesize,
			// written without an underscore here, and endtime, and st_id falls back to 0.
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + URL);
			obj.put("pagesize", page_size);
			obj.put("endtime", cur_time);
			obj.put("st_id", BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0));
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);

		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 请求取消开发票
	 *
	 * @param order_code
	 * @param URL_HEAD
	 */
	public static void requestOrderCancelBill(String order_code, String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			// Order-code cancel with ids 302 and 303; requestCancelBill is the invoice-id form of
			// the same kind of call.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 302);
			obj.put(BasicTask.FAILED_ID_FIELD, 303);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.CANCEL_ORDER_SURE_BILL);
			obj.put("order_code", order_code);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 
	 * @param invoice_id
	 * @param URL_HEAD
	 */
	public static void requestCancelBill(String invoice_id, String URL_HEAD){
		try {
			JSONObject obj = new JSONObject();
			// Invoice-id cancel to CANCEL_SURE_BILL with ids 300 and 301 and only invoice_id in
			// the body.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 300);
			obj.put(BasicTask.FAILED_ID_FIELD, 301);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.CANCEL_SURE_BILL);
			obj.put("invoice_id", invoice_id);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 
	 * @param billCode
	 * @param URL_HEAD
	 */
	public static void requestBillInfos(String billCode, boolean isPrint, BillFragment billFragment, String URL_HEAD) {
		billFragment.dismissLoadingProgressDialog();
		billFragment.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			// isPrint changes only the completion id, 207 when true and 206 when false, so the two
			// outcomes can be told apart; failure is 208 either way and the body is the same.
			if (isPrint) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 207);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 206);
			}
			obj.put(BasicTask.FAILED_ID_FIELD, 208);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_BILL_RECORD_DETAIL);
			obj.put("invoice_id", billCode);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 
	 * @param page_size
	 * @param URL
	 * @param URL_HEAD 
	 */
	public static void requestGpnRecords(String URL_HEAD, int page_size , String cur_time, String URL, GroupFragment groupFragment, boolean showLoading) {
		groupFragment.dismissLoadingProgressDialog();
		// With showLoading false the dialog is still dismissed but no animation starts.
		if(showLoading){
			groupFragment.showLoadingAnimation();
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 24);
			obj.put(BasicTask.FAILED_ID_FIELD, 25);
			// The caller's URL is appended to URL_HEAD; page_size and endtime page the list, with
			// ids 24 and 25 shared with requestGpnRecord.
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +URL);
			obj.put("page_size", page_size);
			obj.put("endtime", cur_time);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 
	 * @param page_size
	 * @param cur_time
	 * @param URL
	 */
	public static void requestInspayRecords(String URL_HEAD, int page_size, String cur_time, String URL, InspayFragment inspayFragment, boolean isHeZi) {
		inspayFragment.dismissLoadingProgressDialog();
		inspayFragment.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 26);
			obj.put(BasicTask.FAILED_ID_FIELD, 27);
			// isHeZi true uses the caller's URL after URL_HEAD; false uses
			// Software.GET_INSPAY_RECORD_URL after URL_HEAD and the URL argument plays no part.
			if (isHeZi) {
				obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + URL);
			} else {
				obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_INSPAY_RECORD_URL);
			}
			obj.put("page_size", page_size);
			obj.put("endtime", cur_time);

			// selected_guns is parsed as JSON array text of gun numbers; an empty value skips the
			// gun filter block entirely.
			String selectGunString = BaseApplication.getInstance().getPreferenceConfig()
					.getString("selected_guns", "");

			if (selectGunString != null && selectGunString.length() > 0) {
				JSONArray selectGunJsonArray = new JSONArray(selectGunString);
				boolean cashier = false;
				if (selectGunJsonArray.length() > 0) {
					// The loop sets cashier when any entry is 0 and keeps scanning to the end. A
					// non-integer entry makes getInt throw, which lands in the catch, and the task
					// is not started.
					for (int i = 0; i < selectGunJsonArray.length(); i++) {
						int num = selectGunJsonArray.getInt(i);
						if (num == 0) {
							cashier = true;
						}
					}
				}
				/**
				 * 没有收银台添加；
				 */
				if (!cashier) {
					// gun_no carries the whole selection only when no 0 is present: [3,5] sends
					// gun_no [3,5], while [0,3] sends the request without any gun list.
					obj.put("gun_no", selectGunJsonArray);
				}

			}
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * Queries pay records as task kind 12 against URL taken whole, with no URL_HEAD prefix,
	 * reusing ids 26 and 27 of the inspay record requests.
	 */
	public static void requestPayRecords(String URL_HEAD, int page_siz, JSONArray gun_no_list, String search_str, int postion,
										  String endtime, String starttime , String URL, InspayFragment inspayFragment, boolean showLoadingAnimation, int page, boolean hasOilIds ) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 26);
			obj.put(BasicTask.FAILED_ID_FIELD, 27);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL);

			obj.put("page_size", page_siz);
			obj.put("starttime", starttime);

			// st_id and station_id carry the same value from the current config, -1 when unset, so
			// an endpoint reading either key gets the station.
			obj.put("st_id",
					BaseApplication.getInstance().getCurrentConfig().getInt("st_id", -1));

			obj.put("station_id",
					BaseApplication.getInstance().getCurrentConfig().getInt("st_id", -1));

			obj.put("endtime", endtime);

			obj.put("search_str", search_str);
		
			// Paging is by page number with perpage fixed at 10, whatever page_siz holds;
			// page_size is still sent alongside.
			obj.put("page", page);
			obj.put("perpage", 10);

			// is_group is sent as 1 only when hasOilIds is true; otherwise the key is absent
			// rather than 0.
			if (hasOilIds) {
				obj.put("is_group", 1);
			}

			BaseApplication.getInstance().getControllerManager().startTask(12, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 查询油枪信息
	 */
	public static void requestOilGunInfo(String oil_gun) {
		// Looks up a gun by its number for the current station, -1 if the current config lacks
		// st_id.
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 324);
			obj.put(BasicTask.FAILED_ID_FIELD, 325);
			obj.put(BasicTask.REQUEST_URL_FIELD, Software.GET_GUN_INFO);
			obj.put("station_id",
					BaseApplication.getInstance().getCurrentConfig().getInt("st_id", -1));

			obj.put("oil_gun", oil_gun);

			// The only request here queued as task kind 13; its URL is GET_GUN_INFO taken whole.
			BaseApplication.getInstance().getControllerManager().startTask(13, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 请求拼团券
	 */
	public static void requestPintuanquan(String gun, String price, String urlString) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 326);
			obj.put(BasicTask.FAILED_ID_FIELD, 327);
			// URL is SCAN_PINTUAN_QRCODE taken whole; the scanned text goes under code and the
			// price under total_amount, both as strings, and the task kind is 12.
			obj.put(BasicTask.REQUEST_URL_FIELD, Software.SCAN_PINTUAN_QRCODE);
			obj.put("station_id",
					BaseApplication.getInstance().getCurrentConfig().getInt("st_id", -1));
			obj.put("oil_gun", gun);
			obj.put("code", urlString);
			obj.put("total_amount", price);

			BaseApplication.getInstance().getControllerManager().startTask(12, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 
	 * @param gpn_code
	 * @param isHeZi
	 * @param posFragment
	 * @param URL_HEAD
	 */
	public static void requestConsumedGpnAndPosInfos(String gpn_code, boolean isHeZi, PosFragment posFragment, String URL_HEAD ) {
		posFragment.dismissLoadingProgressDialog();
		posFragment.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			// Same branching as requestConsumedGpnAndPosInfoTab, but it updates a PosFragment:
			// order_code with ids 28/29 when isHeZi, out_trade_no with ids 106/107 otherwise.
			if (isHeZi) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 28);
				obj.put(BasicTask.FAILED_ID_FIELD, 29);
				obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.BLUR_SEARCH_ORDER_DETAILS);
				obj.put("order_code", gpn_code);
				
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 106);
				obj.put(BasicTask.FAILED_ID_FIELD, 107);
				obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_HEZI_INSPAY_DETAIL);
				obj.put("out_trade_no", gpn_code);
			}
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 
	 * @param orderFragment
	 * @param URL_HEAD 
	 */
	public static void requestProductInfos(String orderCode, boolean isPrint, InspayFragment orderFragment, String URL_HEAD) {
		orderFragment.dismissLoadingProgressDialog();
		orderFragment.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			// Completion 58 for print and 57 otherwise, failure 59; requestProductInfo and
			// requestRetailOrderForRefund use the same ids with the same endpoint.
			if(isPrint){
				obj.put(BasicTask.COMPLETED_ID_FIELD, 58);
			}else{
				obj.put(BasicTask.COMPLETED_ID_FIELD, 57);
			}
			obj.put(BasicTask.FAILED_ID_FIELD, 59);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.GET_RETAIL_ORDER_DETAILS);
			obj.put("order_code", orderCode);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 查询大额加油是否开通
	 * 
	 */
	public static void requestIsBigCredits(String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 217);
			obj.put(BasicTask.FAILED_ID_FIELD, 218);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.IS_BIG_CREDITS);
			// The station id goes under stid, without the underscore most other requests use, and
			// is -1 when the current config lacks st_id.
			obj.put("stid", BaseApplication.getInstance().getCurrentConfig().getInt("st_id", -1));
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 查询默认品牌
	 * 
	 */
	public static void requestBrandConfig(String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 219);
			obj.put(BasicTask.FAILED_ID_FIELD, 220);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.BRAND_CONFIG);
			// Station id from the current config, -1 when unset; ids 219 and 220.
			obj.put("st_id", BaseApplication.getInstance().getCurrentConfig().getInt("st_id", -1));
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 查询打印logo请求
	 *
	 */
	public static void requestPrintLogoConfig(String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 282);
			obj.put(BasicTask.FAILED_ID_FIELD, 283);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.PRINT_LOGO_CONFIG);
			// Same shape as requestBrandConfig but against PRINT_LOGO_CONFIG with ids 282 and 283.
			obj.put("st_id", BaseApplication.getInstance().getCurrentConfig().getInt("st_id", -1));
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 请求班次 门店用
	 */
	public static void requestClassDatas(int request_type, String endTime, String nowTime, String last_time, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();
			// Completion 125 and failure 124 run in the reverse order of most pairs in this class.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 125);

			obj.put(BasicTask.FAILED_ID_FIELD, 124);

			// URL is FLEET_CARD_SETTLE_SUMMARY_HISTORY taken whole, queued as task kind 12, and
			// the only body field is class_id filled from last_time.
			obj.put(BasicTask.REQUEST_URL_FIELD, Software.FLEET_CARD_SETTLE_SUMMARY_HISTORY);
			obj.put("class_id", last_time);

			BaseApplication.getInstance().getControllerManager().startTask(12, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 检查版本更新
	 * 
	 */
	public static void requestVersion(int type, int version_code, String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 177);
			obj.put(BasicTask.FAILED_ID_FIELD, 178);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD+Software.CHECK_APK_VERSION);
			// user_name defaults to empty text and app_type to 1 when the preferences lack them;
			// code carries version_code as a number and device_type the caller's type.
			obj.put("user_name", BaseApplication.getInstance().getPreferenceConfig().getString("user_name", ""));
			obj.put("code", version_code);
			obj.put("app_type", BaseApplication.getInstance().getPreferenceConfig().getInt("app_type", 1));
			obj.put("device_type", type);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 检查是否开启开放平台
	 */
	public static void requestOpenOS(String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			// Carries nothing beyond the URL and ids 400 and 401.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 400);
			obj.put(BasicTask.FAILED_ID_FIELD, 401);
			obj.put(BasicTask.REQUEST_URL_FIELD,URL_HEAD+ Software.IS_OPEN_OS);
			
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 获取小票样式；
	 */
	public static void requestNoteStyle(Context mContext, LoginActivity loginActivity, String URL_HEAD) {
		try {
			// The dialog opens before the payload is built; its message is a fixed string rather
			// than a string resource.
			loginActivity.showProgressDialog("正在获取小票样式,请稍后...");
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 300);
			obj.put(BasicTask.FAILED_ID_FIELD, 301);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD+ Software.GET_NOTE_STYLE);
			// device_id comes from WCCUtils.getDeviceId for the given context, not for the
			// activity.
			obj.put("device_id", WCCUtils.getDeviceId(mContext));
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 绑定推送id
	 * 
	 * @param registrationId
	 * @param URL_HEAD
	 */
	public static void requestBindTopic(boolean isBindJPush, String registrationId, int os_type, int config_id, JSONArray jsonArray, String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			// isBindJPush chooses ids 18/19 versus 264/265 only; URL and body are the same for
			// both, with st_id taken from config_id rather than from the preferences.
			if (isBindJPush) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 18);
				obj.put(BasicTask.FAILED_ID_FIELD, 19);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 264);
				obj.put(BasicTask.FAILED_ID_FIELD, 265);
			}

			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.BIND_TOPIC_URL);
			obj.put("st_id", config_id);
			obj.put("reg_id", registrationId);
			obj.put("type", os_type);
			// topics is put as a JSONArray, so it nests as an array inside the payload rather than
			// as text.
			obj.put("topics", jsonArray);

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);

		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 解绑定推送id
	 * 
	 * @param registrationId
	 * @param URL_HEAD
	 */
	public static void requestUnBindTopic(String registrationId, int os_type, String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			// Sends reg_id and the os type to UNBIND_TOPIC_URL with ids 266 and 267; no station id
			// or topic list is sent.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 266);
			obj.put(BasicTask.FAILED_ID_FIELD, 267);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.UNBIND_TOPIC_URL);
			obj.put("reg_id", registrationId);
			obj.put("type", os_type);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 请求服务器时间
	 * 
	 */
	public static void requestServerTime(String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			// Sends only the URL and ids 35 and 36.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 35);
			obj.put(BasicTask.FAILED_ID_FIELD, 36);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_CURRENT_TIME);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	public static void requestLastOrder(String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 32);
			obj.put(BasicTask.FAILED_ID_FIELD, 33);
			// URL is FLEET_CARD_GET_LATEST_ORDER_URL taken whole and the task kind is 12; st_id
			// and station_id both carry the preference st_id, 0 if unset. Only JSONException is
			// caught here.
			obj.put(BasicTask.REQUEST_URL_FIELD, Software.FLEET_CARD_GET_LATEST_ORDER_URL);
			obj.put("st_id", BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0));
			obj.put("station_id", BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0));
			BaseApplication.getInstance().getControllerManager().startTask(12, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 请求最新通知的id
	 * 
	 */
	public static void requestLastNotificationID(String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			// Sends only the URL and ids 308 and 309; only JSONException is caught.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 308);
			obj.put(BasicTask.FAILED_ID_FIELD, 309);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_LATEST_NOTIFICATION_ID_URL);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 
	 * @param orderCode
	 * @param URL_HEAD 
	 */
	public static void requestProduct(String orderCode, String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			// Same endpoint and order_code as requestProductInfo, but with ids 60 and 61 and no
			// screen to update.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 60);
			obj.put(BasicTask.FAILED_ID_FIELD, 61);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.GET_RETAIL_ORDER_DETAILS);
			obj.put("order_code", orderCode);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 获取主页的车型标识
	 * 
	 */
	public static void requestCarType(String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 200);
			obj.put(BasicTask.FAILED_ID_FIELD, 201);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_MAIN_CAR_TYPE_DATA);
			// Station id from the preference config, 0 when unset.
			obj.put("st_id", BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0));
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 校验操作密码
	 * 
	 * @param operation_password
	 * @param URL_HEAD
	 */
	public static void requestPassword(String operation_password, String URL_HEAD, boolean isBranch) {
		try {
			JSONObject obj = new JSONObject();

			// isBranch picks 211/212 versus 114/115; the keys come from BasicHttpsTask and the
			// task kind is 9, as in setOperatePassword and changeOperatePassword.
			if (isBranch) {
				obj.put(BasicHttpsTask.COMPLETED_ID_FIELD, 211);
				obj.put(BasicHttpsTask.FAILED_ID_FIELD, 212);
			} else {
				obj.put(BasicHttpsTask.COMPLETED_ID_FIELD, 114);
				obj.put(BasicHttpsTask.FAILED_ID_FIELD, 115);
			}
			obj.put(BasicHttpsTask.REQUEST_URL_FIELD, URL_HEAD + Software.CHECK_OPERATE_PASSWORD);
			// The password passes through PasswordUtils.encrypt before it enters the payload.
			obj.put("operate_password", PasswordUtils.encrypt(operation_password));
			BaseApplication.getInstance().getControllerManager().startTask(9, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 获取待审批退款数量
	 * 
	 */
	public static void requestRefundAuditCount(String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			// Sends only the URL and ids 171 and 172.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 171);
			obj.put(BasicTask.FAILED_ID_FIELD, 172);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_AUDIT_REFUND_COUNT);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 请求最新通知；
	 */

	public static void requestLastNotification(int notification_idLast, String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 310);
			obj.put(BasicTask.FAILED_ID_FIELD, 311);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_LATEST_NOTIFICATION_URL);
			// id carries notification_idLast as a number; only JSONException is caught.
			obj.put("id", notification_idLast);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 获取或设置汇总金额类型
	 * 
	 * @param isGetType
	 * @param request_type
	 * @param URL_HEAD
	 */
	public static void requestGetAmtType(boolean isGetType, int request_type, String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			// isGetType true reads the setting with ids 173/174 and no body; false writes it with
			// ids 175/176 and request_type as amt_type.
			if (isGetType) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 173);
				obj.put(BasicTask.FAILED_ID_FIELD, 174);

				obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_SUMMARY_AMT_TYPE);

			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 175);
				obj.put(BasicTask.FAILED_ID_FIELD, 176);
				obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.SET_SUMMARY_AMT_TYPE);
				obj.put("amt_type", request_type);
			}
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}

	}
	/**
	 * 获取当前油价；
	 * 
	 * @param type
	 * @param URL_HEAD
	 */
	public static void requestOilPrice(int type, String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 165);
			obj.put(BasicTask.FAILED_ID_FIELD, 166);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_CURRENT_PRICE);
			// type is forwarded as given; requestRecordRefundDetails with a record id calls the
			// same endpoint with type fixed at 2.
			obj.put("type", type);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}	
	/**
	 * 获取油品的详细内容
	 * 
	 * @param record_id
	 * @param URL_HEAD
	 */
	public static void requestRecordRefundDetails(String record_id, String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			// Same GET_CURRENT_PRICE endpoint as requestOilPrice, with record_id added and type
			// fixed at 2; ids 159 and 160.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 159);
			obj.put(BasicTask.FAILED_ID_FIELD, 160);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_CURRENT_PRICE);
			obj.put("record_id", record_id);
			obj.put("type", 2);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}	
	
	
	public static void requestRecordRefund(String msg_start_time, int page_size,  boolean isLoadMore, PriceRecordActivity activity, String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();

			// isLoadMore picks completion 1730 versus 167; failure is 168 either way.
			if (isLoadMore) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 1730);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 167);
			}
			obj.put(BasicTask.FAILED_ID_FIELD, 168);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD+Software.GET_MODIFY_PRICE_RECORD);

			// The caller's msg_start_time is sent under end_time.
			obj.put("end_time", msg_start_time);
			obj.put("page_size", page_size);

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
		// The animation starts after the try block, so it runs even when building the payload
		// failed.
		activity.showLoadingAnimation();
	}
	
	public static void requestNoneOilInfo(String orderCode, boolean isPrint, OrderFragment orderFragment,String URL_HEAD) {
		orderFragment.dismissLoadingProgressDialog();
		orderFragment.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			// 132 for print, 130 for display, failure 131; requestNoneOilInfos uses the same ids
			// and endpoint but adds status.
			if (isPrint) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 132);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 130);
			}
			obj.put(BasicTask.FAILED_ID_FIELD, 131);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_RECORD_NONE_OIL_DETAILS);
			obj.put("order_code", orderCode);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 
	 * @param billCode
	 * @param URL_HEAD
	 */
	public static void requestBillInfo(String billCode, boolean isPrint, OrderFragment orderFragment, String URL_HEAD) {
		orderFragment.dismissLoadingProgressDialog();
		orderFragment.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			// OrderFragment form of requestBillInfos: completion 207 for print, 206 otherwise,
			// failure 208.
			if (isPrint) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 207);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 206);
			}
			obj.put(BasicTask.FAILED_ID_FIELD, 208);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_BILL_RECORD_DETAIL);
			obj.put("invoice_id", billCode);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 
	 * @param orderFragment
	 * @param URL_HEAD 
	 */
	public static void requestProductInfo(String orderCode, boolean isPrint, OrderFragment orderFragment, String URL_HEAD) {
		orderFragment.dismissLoadingProgressDialog();
		orderFragment.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			// OrderFragment form of requestProductInfos with the same ids 58/57/59.
			if(isPrint){
				obj.put(BasicTask.COMPLETED_ID_FIELD, 58);
			}else{
				obj.put(BasicTask.COMPLETED_ID_FIELD, 57);
			}
			obj.put(BasicTask.FAILED_ID_FIELD, 59);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.GET_RETAIL_ORDER_DETAILS);
			obj.put("order_code", orderCode);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	public static void requestHeziInspayOrders(int page_size , String cur_time, String URL, OrderFragment orderFragment, String URL_HEAD ) {
		orderFragment.dismissLoadingProgressDialog();
		orderFragment.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			// Same ids 104 and 105 and body as requestHeziInspayOrder; this one always starts the
			// animation.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 104);
			obj.put(BasicTask.FAILED_ID_FIELD, 105);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +URL);
			obj.put("page_size", page_size);
			obj.put("endtime", cur_time);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}	/**
	 * 
	 * @param page_size
	 * @param cur_time
	 * @param URL
	 * @param URL_HEAD 
	 */
	public static void requestHeziInspayOrder(int page_size, String cur_time, String URL, PosFragment posFragment, String URL_HEAD,
			boolean showLoading) {
		posFragment.dismissLoadingProgressDialog();
		// The animation starts only when showLoading is true; the dialog is dismissed either way.
		if(showLoading){
			posFragment.showLoadingAnimation();
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 104);
			obj.put(BasicTask.FAILED_ID_FIELD, 105);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + URL);
			obj.put("page_size", page_size);
			obj.put("endtime", cur_time);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}


	/**
	 * 
	 * @param page_size
	 * @param start_time
	 * @param URL
	 * @param URL_HEAD 
	 */
	public static void requestNoneOilRecords(int page_size, int status, String start_time, String end_time,
			String URL, NoneOilFragment noneOilFragment, String URL_HEAD, boolean isNewRequest) {
		noneOilFragment.dismissLoadingProgressDialog();
		// With isNewRequest false only the dialog is dismissed.
		if (isNewRequest) {
			noneOilFragment.showLoadingAnimation();
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 128);
			obj.put(BasicTask.FAILED_ID_FIELD, 129);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +URL);
			// status filters the list and start_time and end_time bound it; the keys use
			// underscores, unlike requestNoneOilRecord's pagesize and endtime, though both go to
			// the caller's URL with ids 128 and 129.
			obj.put("status", status);
			obj.put("page_size", page_size);
			obj.put("end_time", end_time);
			obj.put("start_time", start_time);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);

		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}

	}
	
	public static void requestNoneOilInfos(String profit_id, int status, boolean isPrint, NoneOilFragment noneOilFragment, String URL_HEAD) {
		noneOilFragment.dismissLoadingProgressDialog();
		noneOilFragment.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			// Completion 132 for print, 130 otherwise, failure 131; profit_id is sent under
			// order_code and status is added.
			if (isPrint) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 132);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 130);
			}
			obj.put(BasicTask.FAILED_ID_FIELD, 131);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_RECORD_NONE_OIL_DETAILS);
			obj.put("order_code", profit_id);
			obj.put("status", status);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	public static void requestQuickPayInfos(String profit_id,boolean isPrint, String URL_HEAD){
		try {
			JSONObject obj = new JSONObject();
			// Uses GET_RECORD_NONE_OIL_DETAILS like the non-oil lookups but with its own ids, 236
			// for print, 235 otherwise, failure 237, and no screen update.
			if (isPrint) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 236);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 235);
			}
			obj.put(BasicTask.FAILED_ID_FIELD, 237);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_RECORD_NONE_OIL_DETAILS);
			obj.put("order_code", profit_id);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}	
	public static void requestReChargeInfos(String profit_id,boolean isPrint,RechargeFragment rechargeFragment, String URL_HEAD) {
		rechargeFragment.dismissLoadingProgressDialog();
		rechargeFragment.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			// Completion 307 for print and 306 otherwise, failure 308; profit_id goes under
			// order_code.
			if (isPrint) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 307);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 306);
			}
			obj.put(BasicTask.FAILED_ID_FIELD, 308);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.RECHARGE_DETAILS);
			obj.put("order_code", profit_id);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 
	 * @param page_size
	 * @param start_time
	 * @param URL
	 * @param URL_HEAD 
	 */
	public static void requestQuickPayRecords(int page_size, String start_time, String end_time,
			String URL, QuickPayFragment quickPayFragment, String URL_HEAD, boolean isNewRequest) {
		quickPayFragment.dismissLoadingProgressDialog();
		// With isNewRequest false only the dialog is dismissed.
		if (isNewRequest) {
			quickPayFragment.showLoadingAnimation();
		}
		try {
			JSONObject obj = new JSONObject();
			// Caller's URL after URL_HEAD; page_size with start_time and end_time bound the page,
			// ids 233 and 234.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 233);
			obj.put(BasicTask.FAILED_ID_FIELD, 234);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +URL);
			obj.put("page_size", page_size);
			obj.put("end_time", end_time);
			obj.put("start_time", start_time);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
		
	}
	public static void requestReChargeRecords(int page_size, String start_time, String end_time,
			String URL, RechargeFragment rechargeFragment, String URL_HEAD, boolean isNewRequest) {
		rechargeFragment.dismissLoadingProgressDialog();
		// With isNewRequest false only the dialog is dismissed.
		if (isNewRequest) {
			rechargeFragment.showLoadingAnimation();
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 304);
			obj.put(BasicTask.FAILED_ID_FIELD, 305);
			// Caller's URL after URL_HEAD, with page_size, end_time and start_time as in
			// requestQuickPayRecords.
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +URL);
			obj.put("page_size", page_size);
			obj.put("end_time", end_time);
			obj.put("start_time", start_time);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
		
	}
	/**
	 * 记录页面的标签；
	 */
	public static void requestRecordTab(String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			// Sends only the URL and ids 126 and 127.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 126);
			obj.put(BasicTask.FAILED_ID_FIELD, 127);
			obj.put(BasicTask.REQUEST_URL_FIELD,URL_HEAD+ Software.GET_RECORD_TAB);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	

	/**
	 * 请求发票记录；
	 * 
	 * @param page_size
	 * @param cur_time
	 * @param URL
	 * @param URL_HEAD 
	 */
	public static void requestBillRecord(int page_size, String cur_time, String URL, OrderFragment orderFragment, String URL_HEAD) {
		orderFragment.dismissLoadingProgressDialog();
		orderFragment.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			// OrderFragment form of requestBillRecords with the same ids 209/210 and keys
			// pagesize, endtime and st_id (0 when unset); here the animation always starts.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 209);
			obj.put(BasicTask.FAILED_ID_FIELD, 210);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +URL);
			obj.put("pagesize", page_size);
			obj.put("endtime", cur_time);
			obj.put("st_id",
					BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0));
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	public static void requestNoneOilRecord(int page_size, String cur_time, String URL, OrderFragment orderFragment, String URL_HEAD) {
		orderFragment.dismissLoadingProgressDialog();
		orderFragment.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 128);
			obj.put(BasicTask.FAILED_ID_FIELD, 129);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +URL);
			// pagesize and endtime here versus page_size and end_time in requestNoneOilRecords,
			// both with ids 128 and 129 and no status key in this form.
			obj.put("pagesize", page_size);
			obj.put("endtime", cur_time);			
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}	
	/**
	 * 请求团购订单的；
	 * 
	 * @param page_size
	 * @param URL
	 * @param URL_HEAD 
	 */
	public static void requestGpnRecord(String URL_HEAD, int page_size, String cur_time, String URL, OrderFragment orderFragment, boolean isHeZi ) {
		orderFragment.dismissLoadingProgressDialog();

		orderFragment.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 24);
			obj.put(BasicTask.FAILED_ID_FIELD, 25);
			// isHeZi true uses the caller's URL after URL_HEAD; false uses
			// Software.GET_GROUPON_RECORD_URL after URL_HEAD.
			if (isHeZi) {
				obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + URL);
			} else {
				obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_GROUPON_RECORD_URL);
			}
			obj.put("page_size", page_size);
			obj.put("endtime", cur_time);

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);

		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}

	}
	public static void requestInspayRecord(String URL_HEAD, int page_size, String cur_time, String URL, OrderFragment orderFragment, boolean isHeZi) {

		orderFragment.dismissLoadingProgressDialog();
		orderFragment.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 26);
			obj.put(BasicTask.FAILED_ID_FIELD, 27);
			// isHeZi true uses the caller's URL; false uses GET_INSPAY_RECORD_URL, both after
			// URL_HEAD.
			if (isHeZi) {
				obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + URL);
			} else {
				obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_INSPAY_RECORD_URL);
			}
			obj.put("page_size", page_size);
			obj.put("endtime", cur_time);

			// Same gun filter rule as requestInspayRecords: a selection of [2,4] adds gun_no
			// [2,4], while any 0 in the list leaves gun_no out.
			String selectGunString = BaseApplication.getInstance().getPreferenceConfig()
					.getString("selected_guns", "");

			if (selectGunString != null && selectGunString.length() > 0) {
				JSONArray selectGunJsonArray = new JSONArray(selectGunString);
				boolean cashier = false;
				if (selectGunJsonArray.length() > 0) {
					for (int i = 0; i < selectGunJsonArray.length(); i++) {
						int num = selectGunJsonArray.getInt(i);
						if (num == 0) {
							cashier = true;
						}
					}
				}
				/**
				 * 没有收银台添加；
				 */
				if (!cashier) {
					obj.put("gun_no", selectGunJsonArray);
				}

			}
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	public static void requestConsumedGpnAndPosInfo(String gpn_code, boolean isHeZi, PosFragment posFragment, String URL_HEAD, boolean isPrint) {
		posFragment.dismissLoadingProgressDialog();
		posFragment.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			// On the HeZi path isPrint plays no part; the order code goes under order_code with
			// ids 28 and 29.
			if (isHeZi) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 28);
				obj.put(BasicTask.FAILED_ID_FIELD, 29);
				obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.BLUR_SEARCH_ORDER_DETAILS);
				obj.put("order_code", gpn_code);
			} else {
				// Off the HeZi path isPrint picks 240/241 versus 106/107, and the code goes under
				// out_trade_no.
				if (isPrint) {
					obj.put(BasicTask.COMPLETED_ID_FIELD, 240);
					obj.put(BasicTask.FAILED_ID_FIELD, 241);
				} else {
					obj.put(BasicTask.COMPLETED_ID_FIELD, 106);
					obj.put(BasicTask.FAILED_ID_FIELD, 107);
				}
				obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_HEZI_INSPAY_DETAIL);
				obj.put("out_trade_no", gpn_code);
			}
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 获取车型列表；
	 * 
	 * @param car_id
	 * @param carTypeMainActivity
	 * @param URL_HEAD 
	 */
	public static void requestDataList(String car_id, CarTypeMainActivity carTypeMainActivity, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();
			// Station id from the preference config, 0 when unset, plus the car id, with ids 202
			// and 203.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 202);
			obj.put(BasicTask.FAILED_ID_FIELD, 203);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_CAR_TYPE_DATA);
			obj.put("st_id", BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0));
			obj.put("car_id", car_id);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);

		}
		// The animation starts after the try, so it runs even if building failed.
		carTypeMainActivity.showLoadingAnimation();
	}
	/**
	 * 获取小类汽车的动态识别码；
	 * @param needShowDialog 
	 * 
	 * @param cur_index_small_car_id
	 * @param carTypeActivity
	 * @param URL_HEAD 
	 */
	public static void requestDynamicCode(String cur_index_small_car_id, boolean needShowDialog, CarTypeActivity carTypeActivity, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 204);
			obj.put(BasicTask.FAILED_ID_FIELD, 205);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_CAR_CODE);
			// Station id from the preference config, 0 when unset, plus the small car id, with ids
			// 204 and 205.
			obj.put("st_id", BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0));
			obj.put("car_id", cur_index_small_car_id);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
		// The animation starts only when needShowDialog is true, and only after the task has been
		// handed over.
		if (needShowDialog) {
			carTypeActivity.showLoadingAnimation();
		}
	}
	
	/**
	 * 获取车牌号码；
	 * 
	 * @param URL_HEAD 
	 */
	public static void requestCarCode( String URL_HEAD  ) {
		try {
			JSONObject obj = new JSONObject();
			// Sends only the preference station id, 0 when unset, with ids 317 and 318.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 317);
			obj.put(BasicTask.FAILED_ID_FIELD, 318);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_DRIVER_CODE);
			obj.put("st_id", BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0));
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 请求礼品列表；
	 * 
	 * @param user_code
	 * @param URL_HEAD 
	 */
	public static void requestGifts(String user_code, String URL_HEAD , int giftToServiceType) {
		try {
			JSONObject obj = new JSONObject();
			// giftToServiceType 1 gives ids 223/224, 2 gives 62/63, and every other value, such as
			// 0 or 3, gives 244/245; URL and body do not change.
			if (giftToServiceType == 1) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 223);
				obj.put(BasicTask.FAILED_ID_FIELD, 224);
			} else if (giftToServiceType == 2) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 62);
				obj.put(BasicTask.FAILED_ID_FIELD, 63);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 244);
				obj.put(BasicTask.FAILED_ID_FIELD, 245);
			}
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.GET_GIFT_LIST);
			obj.put("user_code", user_code);
			obj.put("st_id", BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0));

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}

	}

	/**
	 * 派券；
	 * 
	 * @param gpn_code
	 * @param URL_HEAD 
	 */
	public static void requestCodeQuery(String gpn_code, String URL_HEAD , int giftToServiceType) {
		try {
			JSONObject obj = new JSONObject();

			// Same three-way split as requestGifts: 1 gives 227/228, 2 gives 7/8, anything else
			// 248/249.
			if (giftToServiceType == 1) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 227);
				obj.put(BasicTask.FAILED_ID_FIELD, 228);
			} else if (giftToServiceType == 2) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 7);
				obj.put(BasicTask.FAILED_ID_FIELD, 8);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 248);
				obj.put(BasicTask.FAILED_ID_FIELD, 249);
			}

			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.CODE_QUERY_URL);
			obj.put("gpn_code", gpn_code);

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 验证码验证；
	 * 
	 * @param qr_code
	 * @param URL_HEAD 
	 */

	public static void requestCodeVerification(String qr_code, int gun_id, String URL_HEAD , int giftToServiceType) {
		try {
			JSONObject obj = new JSONObject();

			// Same three-way split: 1 gives 221/222, 2 gives 3/4, anything else 242/243.
			if (giftToServiceType == 1) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 221);
				obj.put(BasicTask.FAILED_ID_FIELD, 222);
			} else if (giftToServiceType == 2) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 3);
				obj.put(BasicTask.FAILED_ID_FIELD, 4);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 242);
				obj.put(BasicTask.FAILED_ID_FIELD, 243);
			}

			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.CODE_VERIFICATION_V1_URL);
			obj.put("gpn_code", qr_code);
			// gun_no is added only for a positive gun id; 0 or a negative value sends the code
			// alone.
			if (gun_id > 0) {
				obj.put("gun_no", gun_id);
			}

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 请求，核销详情；
	 * 
	 * @param ticket_num
	 * @param URL_HEAD 
	 */
	public static void requestTicketDetails(String ticket_num, String URL_HEAD , int giftToServiceType) {
		try {
			JSONObject obj = new JSONObject();

			// Same three-way split: 1 gives 225/226, 2 gives 180/181, anything else 246/247;
			// ticket_num goes under ticket_code.
			if (giftToServiceType == 1) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 225);
				obj.put(BasicTask.FAILED_ID_FIELD, 226);
			} else if (giftToServiceType == 2) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 180);
				obj.put(BasicTask.FAILED_ID_FIELD, 181);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 246);
				obj.put(BasicTask.FAILED_ID_FIELD, 247);
			}

			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.HE_XIAO_DETAILS);
			obj.put("ticket_code", ticket_num);

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	public static void requestAuditRefund(String start_time , int page_size , String type, boolean request_more, boolean isBranch, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();

			// Four completion ids: branch first page 137, branch more 1590, other first page 1593,
			// other more 1591; failure is 140 for branch and 1592 otherwise.
			if (isBranch) {
				if (request_more) {
					obj.put(BasicTask.COMPLETED_ID_FIELD, 1590);
				} else {
					obj.put(BasicTask.COMPLETED_ID_FIELD, 137);
				}
				obj.put(BasicTask.FAILED_ID_FIELD, 140);
			} else {
				if (request_more) {
					obj.put(BasicTask.COMPLETED_ID_FIELD, 1591);
				} else {
					obj.put(BasicTask.COMPLETED_ID_FIELD, 1593);
				}
				obj.put(BasicTask.FAILED_ID_FIELD, 1592);
			}

			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.GET_REFUND_MONEY_AUDIT);

			// The caller's start_time is sent under end_time.
			obj.put("end_time", start_time);
			obj.put("page_size", page_size);
			// When StringUtils.strIsEmtry says type is not empty, order_type is the literal text
			// tag, not type's value; an empty type leaves order_type out.
			if(!StringUtils.strIsEmtry(type)){
				obj.put("order_type", "tag"); 
			}

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	
/**
 * 
 * @param id_key
 * @param operator_type
 * @param reason
 * @param op_psw
 * @param isBranch
 * @param URL_HEAD 
 */
	public static void requestSureAuditRefund(String id_key, int operator_type, String reason, String op_psw, boolean isBranch, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();

			// isBranch picks 149/150 versus 2003/2004; the body is the same either way.
			if (isBranch) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 149);
				obj.put(BasicTask.FAILED_ID_FIELD, 150);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 2003);
				obj.put(BasicTask.FAILED_ID_FIELD, 2004);
			}
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD+Software.ADD_REFUND_MONEY_AUDIT_SURE);

			obj.put("refund_id", id_key);
			// operate carries operator_type as a number and reason and op_password go as text.
			obj.put("operate", operator_type);

			obj.put("reason", reason);
			obj.put("op_password", op_psw);

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 
	 * @param id_key_auditRefund
	 * @param isBranch
	 * @param URL_HEAD 
	 */
	public static void requestAuditRefundDetails(String id_key_auditRefund, boolean isBranch, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();

			// isBranch picks 147/148; the other path uses 2001/2002 and also adds tag isQuickPay,
			// while the branch path sends only refund_id.
			if (isBranch) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 147);
				obj.put(BasicTask.FAILED_ID_FIELD, 148);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 2001);
				obj.put(BasicTask.FAILED_ID_FIELD, 2002);
				obj.put("tag", "isQuickPay");
			}
			
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.GET_REFUND_MONEY_AUDIT_DETAILS);

			obj.put("refund_id", id_key_auditRefund);

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 搜索申请订单状态；
	 */
	public static void requestApplyRecord(String order_code, RefundApplyActivity refundApplyActivity, boolean isQuickPay, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 138);
			obj.put(BasicTask.FAILED_ID_FIELD, 141);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.SEARCH_REFUND_APPLY);
			// tag isQuickPay is added only for quick-pay orders; otherwise the body holds just
			// order_code.
			if(isQuickPay){
				obj.put("tag", "isQuickPay");
			}
			obj.put("order_code", order_code);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
		// The animation starts after the try, so it runs even if building failed.
		refundApplyActivity.showLoadingAnimation();
	}

	/**
	 * 申请退款；
	 */
	public static void requestApplyRefund(String orderCode, String remark, RefundApplyActivity refundApplyActivity,
			boolean isQuickPay,String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 155);
			obj.put(BasicTask.FAILED_ID_FIELD, 156);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.APPLY_REFUND);
			// tag isQuickPay is added only for quick-pay orders; order_code and reason are always
			// sent.
			if(isQuickPay){
				obj.put("tag", "isQuickPay");
			}
			obj.put("order_code", orderCode);
			obj.put("reason", remark);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
		// The animation starts after the try, so it runs even if building failed.
		refundApplyActivity.showLoadingAnimation();
	}
	

	/**
	 * 
	 * @param selectedIdKey
	 * @param isRequestProduct
	 * @param URL_HEAD 
	 */
	public static void requestApplyRefundDetails(String selectedIdKey, RefundApplyActivity refundApplyActivity, boolean isRequestProduct , String URL_HEAD) {

		// Dismiss and animation run here and again inside requestRetailOrderForRefund when
		// isRequestProduct is true.
		refundApplyActivity.dismissLoadingProgressDialog();
		refundApplyActivity.showLoadingAnimation();

		// When isRequestProduct is true the retail order lookup (ids 57/59) is queued first, then
		// the order detail request below, so two tasks go out in that order.
		if (isRequestProduct) {
			requestRetailOrderForRefund(selectedIdKey, refundApplyActivity,URL_HEAD );
		}

		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 153);
			obj.put(BasicTask.FAILED_ID_FIELD, 154);
			// URL is FLEET_CARD_GET_ORDER_DETAIL taken whole, queued as task kind 2 with ids 153
			// and 154.
			obj.put(BasicTask.REQUEST_URL_FIELD, Software.FLEET_CARD_GET_ORDER_DETAIL);
			obj.put("order_code", selectedIdKey);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}

	}

	public static void requestRetailOrderForRefund(String selectedIdKey, RefundApplyActivity refundApplyActivity, String URL_HEAD ) {
		// Uses the same endpoint and ids 57/59 as requestProductInfos, with a refund screen
		// showing the loading state.
		refundApplyActivity.dismissLoadingProgressDialog();
		refundApplyActivity.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 57);
			obj.put(BasicTask.FAILED_ID_FIELD, 59);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.GET_RETAIL_ORDER_DETAILS);
			obj.put("order_code", selectedIdKey);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	public static void requestRecordRefund(String msg_start_time, int page_size, String type, boolean isBranch, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();

			// isBranch picks 139/142 versus 1600/1601; URL and body are the same.
			if (isBranch) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 139);
				obj.put(BasicTask.FAILED_ID_FIELD, 142);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 1600);
				obj.put(BasicTask.FAILED_ID_FIELD, 1601);
			}

			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.GET_REFUND_MONEY_RECORD);

			// The caller's msg_start_time goes under end_time.
			obj.put("end_time", msg_start_time);
			obj.put("page_size", page_size);

			// As in requestAuditRefund, a non-empty type adds order_type with the literal text
			// tag, not type's value.
			if (!StringUtils.strIsEmtry(type)) { 
				obj.put("order_type", "tag");
			}

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	
	public static void requestUploadBillStyle(int state, String style_str, TicketPages ticketPages, String URL_HEAD ) {
		try {
			// The animation starts inside the try, before the gun list is built.
			ticketPages.showLoadingAnimation();
			
			JSONObject obj = new JSONObject();
			JSONArray gun_arr = new JSONArray();
			// When VConsts.device_role is 0 the gun list is just [0]; any other role copies the
			// saved selection.
			if (VConsts.device_role == 0) {
				gun_arr.put(0);
			} else {
				String selectGunString = BaseApplication.getInstance().getPreferenceConfig()
						.getString("selected_guns", "");
			
				// Every saved entry is copied, 0 included, unlike the record queries that drop the
				// filter when a 0 is present: [0,2] is sent as [0,2], and an empty preference
				// sends an empty array.
				if (selectGunString != null && selectGunString.length() > 0) {
					JSONArray selectGunJsonArray = new JSONArray(selectGunString);
					for (int i = 0; i < selectGunJsonArray.length(); i++) {
						gun_arr.put(selectGunJsonArray.getInt(i));
					}
				}
			}
			
			obj.put(BasicTask.COMPLETED_ID_FIELD, 252);
			obj.put(BasicTask.FAILED_ID_FIELD, 253);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.UPLOAD_NOTE_STYLE);
			// gun_arr nests as an array; device_id comes from WCCUtils.getDeviceId on the
			// application, and state goes under type.
			obj.put("gun_arr", gun_arr);
			obj.put("device_id", WCCUtils.getDeviceId(BaseApplication.getInstance()));
			obj.put("style_str", style_str);
			obj.put("type", state);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {

			DbUtils.exceptionHandler(e);
		}

	}

	public static void requestRecordRefundDetails(String refund_id, boolean isPrint, boolean isQuickPay,String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			// Quick-pay lookups use 2008 for print, 2007 otherwise and failure 2009; the others
			// use 157, 151 and 152.
			if(isQuickPay){
				if (isPrint) {
					obj.put(BasicTask.COMPLETED_ID_FIELD, 2008);
				} else {
					obj.put(BasicTask.COMPLETED_ID_FIELD, 2007);
				}
				obj.put(BasicTask.FAILED_ID_FIELD, 2009);
				// The tag value here is spelled isQuickpay, with a lower-case p, unlike the
				// isQuickPay tag of the other refund requests.
				obj.put("tag", "isQuickpay");
			}else{
			if (isPrint) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 157);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 151);
			}
			obj.put(BasicTask.FAILED_ID_FIELD, 152);
			}
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_REFUND_MONEY_RECORD_DETAILS);
			obj.put("refund_id", refund_id);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {

			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 查询积分
	 * 
	 * @param phone
	 * @param URL_HEAD 
	 */
	public static void requestQueryCredit(String phone, String URL_HEAD ) {
		try {
			JSONObject object = new JSONObject();
			object.put(BasicTask.COMPLETED_ID_FIELD, 74);
			object.put(BasicTask.FAILED_ID_FIELD, 75);
			object.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.QUERY_CREDITS);
			// Station id from the current config, -1 when unset, plus the phone number, with ids
			// 74 and 75.
			object.put("st_id", BaseApplication.getInstance().getCurrentConfig()
					.getInt("st_id", -1));
			object.put("phone", phone);
			BaseApplication.getInstance().getControllerManager().startTask(2, object);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}

	}

	/**
	 * 请求服务操作；
	 * 
	 * @param classSetActivity
	 */
	public static void requestClassData(boolean isStartService, JSONArray array, ClassSetActivity classSetActivity, String URL_HEAD ) {
		// The animation starts before the payload is built.
		classSetActivity.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			// isStartService picks 309/310 versus 311/312; the URL and the dataList body are the
			// same.
			if (isStartService) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 309);
				obj.put(BasicTask.FAILED_ID_FIELD, 310);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 311);
				obj.put(BasicTask.FAILED_ID_FIELD, 312);
			}
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.CLASS_DATA);
			// dataList nests the caller's array as an array, not as text.
			obj.put("dataList", array);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	public static void requestRecord(String start, String end, int page, boolean request_more, GiftRecordsActivity giftRecordsActivity,
			String URL_HEAD  ) {
		try {
			giftRecordsActivity.showLoadingAnimation();
			JSONObject obj = new JSONObject();
			// request_more chooses both ids and endpoint: 66/67 with GET_GIFT_EXC_RECORD when
			// true, 250/251 with CREDITS_CHANGE_RECORD when false.
			if (request_more) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 66);
				obj.put(BasicTask.FAILED_ID_FIELD, 67);
				obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.GET_GIFT_EXC_RECORD);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 250);
				obj.put(BasicTask.FAILED_ID_FIELD, 251);
				obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.CREDITS_CHANGE_RECORD);

			}
			// MY_LOGIC_WAY_FIELD is fixed at 12 here, while requestRecordDetail and
			// requestExchangeGift fill it from their arguments.
			obj.put(BasicTask.MY_LOGIC_WAY_FIELD, 12);
			obj.put("st_id", BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0));
			obj.put("starttime", start);
			obj.put("endtime", end);
			// The page argument is sent under page_size.
			obj.put("page_size", page);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 请求加分；
	 * 
	 * @param discount_card
	 * @param card_pay
	 * @param URL_HEAD 
	 */
	public static void requestAddCredit(String discount_card, String card_pay, int oil_Id, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 72);
			obj.put(BasicTask.FAILED_ID_FIELD, 73);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.ADD_CREDIT);
			// Station id from the current config, 0 when unset.
			obj.put("st_id", BaseApplication.getInstance().getCurrentConfig()
					.getInt("st_id", 0));

			obj.put("phone", discount_card);
			// oil_type is built as oil followed by the id, so oil id 95 sends oil95; the phone
			// number comes from discount_card.
			obj.put("oil_type", "oil" + (oil_Id));
			obj.put("order_price", card_pay);

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 发送大额加油信息
	 * 
	 * @param phone_number
	 * @param milliage
	 * @param remark
	 * @param URL_HEAD 
	 */
	public static void requestAddBigCredit(String phone_number, String milliage, String remark, String ran_pwd, String pay_pwd, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 229);
			obj.put(BasicTask.FAILED_ID_FIELD, 230);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.ADD_BIG_CREDITS);
			obj.put("phone", phone_number);
			// type is fixed at 1; milliage goes under credits.
			obj.put("type", 1);

			obj.put("remark", remark);
			obj.put("credits", milliage);
			// ran_pwd passes through PasswordUtils.encrypt and goes under password; pay_pwd goes
			// under code.
			obj.put("password", PasswordUtils.encrypt(ran_pwd));
			obj.put("code", pay_pwd);

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	public static void requestRecordDetail(String exc_id, int IS_PRINT_IMMEDIATE, int type, GiftRecordsActivity giftRecordActivity,
			String URL_HEAD ) {
		try {
			giftRecordActivity.showLoadingAnimation();

			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 68);
			obj.put(BasicTask.FAILED_ID_FIELD, 69);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.GET_GIFT_EXC_RECORD_DETAIL);
			// MY_LOGIC_WAY_FIELD is filled from IS_PRINT_IMMEDIATE, and type goes under exc_type.
			obj.put(BasicTask.MY_LOGIC_WAY_FIELD, IS_PRINT_IMMEDIATE);
			obj.put("exc_id", exc_id);
			obj.put("exc_type", type);

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}





	/**
	 * 请求验证码；
	 * @param phone_number 
	 * @param URL_HEAD 
	 */
	public static void requestVerifyCode(String phone_number, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();
			// Sends the phone number with ids 84 and 85.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 84);
			obj.put(BasicTask.FAILED_ID_FIELD, 85);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.REQUEST_VERIFY_CODE);
			obj.put("phone", phone_number);

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 验证码验证；
	 */
	public static void checkVerifyCode(String phone_number, String verifyCode, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();
			// Sends the phone and the typed code with ids 86 and 87.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 86);
			obj.put(BasicTask.FAILED_ID_FIELD, 87);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.CHECK_VERIFY_CODE);
			obj.put("phone", phone_number);
			obj.put("verify_code", verifyCode);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 请求礼品兑换；
	 * 
	 * @param giftId
	 * @param checkNum
	 * @param discount_card 
	 * @param URL_HEAD 
	 */
	public static void requestExchangeGift(String giftId, int checkNum, String cur_gift_title, int cur_credit, String discount_card, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 64);
			obj.put(BasicTask.FAILED_ID_FIELD, 65);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.EXCHANGE_GIFT);
			// checkNum goes both under MY_LOGIC_WAY_FIELD and under gift_count, so changing the
			// count changes both.
			obj.put(BasicTask.MY_LOGIC_WAY_FIELD, checkNum);
			obj.put("st_id",
					BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0));

			obj.put("phone", discount_card);
			obj.put("gift_id", giftId);
			obj.put("gift_count", checkNum);

			obj.put("gift_name", cur_gift_title);
			obj.put("gift_credit", cur_credit);
			// The full payload is written to the info log with the tag weiche before queueing.
			Log.i("weiche", "兑换积分：" + obj.toString());
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 积分兑换；
	 * @param phone_number 
	 * @param credit 
	 * @param remark 
	 */
	public static void requestQueryCredits(String phone_number, String credit, String remark, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 78);
			obj.put(BasicTask.FAILED_ID_FIELD, 79);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.EXCHANGE_CREDIT);
			// Station id from the current config, -1 when unset; credit and remark go as text.
			obj.put("st_id", BaseApplication.getInstance().getCurrentConfig()
					.getInt("st_id", -1));
			obj.put("phone", phone_number);
			obj.put("credit", credit);
			obj.put("remark", remark);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 请求验证礼品是否可以兑换；
	 * 
	 * @param phone_number
	 * @param URL_HEAD 
	 */
	public static void checkOkExchangeGift(String phone_number, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 98);
			obj.put(BasicTask.FAILED_ID_FIELD, 99);
			// Station id from the preference config, 0 when unset, plus the phone, with ids 98 and
			// 99.
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_GIFT_LIST_BY_PHONE);
			obj.put("phone", phone_number);
			obj.put("st_id", BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0));
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}


	/**
	 * 更改密码；
	 * 
	 * @param request_type
	 */
	public static void changeOperatePassword(String URL_HEAD, int request_type, String psw_first, String psw_new) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 110);
			obj.put(BasicTask.FAILED_ID_FIELD, 111);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD+Software.CHANGE_PASSWORD);
			// Both the old and the new password pass through PasswordUtils.encrypt; task kind 9 is
			// used with BasicTask's keys.
			obj.put("old_password", PasswordUtils.encrypt(psw_first));
			obj.put("new_password", PasswordUtils.encrypt(psw_new));
			obj.put("type", request_type);

			BaseApplication.getInstance().getControllerManager().startTask(9, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}

	}

	/**
	 * 提交操作密码；
	 * 
	 * @param password
	 */
	public static void setOperatePassword(int request_type, String password, String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			// Uses BasicHttpsTask's keys with task kind 9 and ids 108/109; the password passes
			// through PasswordUtils.encrypt.
			obj.put(BasicHttpsTask.COMPLETED_ID_FIELD, 108);
			obj.put(BasicHttpsTask.FAILED_ID_FIELD, 109);
			obj.put(BasicHttpsTask.REQUEST_URL_FIELD, URL_HEAD+Software.SET_PASSWORD);
			obj.put("password", PasswordUtils.encrypt(password));
			obj.put("type", request_type);
			BaseApplication.getInstance().getControllerManager().startTask(9, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	
	/**
	 * 
	 * @param helpKeyWords
	 * @param pass_num
	 * @param helpActivity
	 * @param URL_HEAD 
	 */
	public static void requestHelpItems(String helpKeyWords, int pass_num, HelpCenterActivity helpActivity, String URL_HEAD ) {
		helpActivity.dismissLoadingProgressDialog();
		helpActivity.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 306);
			obj.put(BasicTask.FAILED_ID_FIELD, 307);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_HELP_ITEMS_URL);
			// key_word carries the search words and index carries pass_num.
			obj.put("key_word", helpKeyWords);
			obj.put("index", pass_num);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/***
	 * 提交获取通知； 
	 */
	public static void requestNotificationList(int last_receiver_endTime, MessageCenterActivity messageCenterActivity, String URL_HEAD ) {
		messageCenterActivity.dismissLoadingProgressDialog();
		messageCenterActivity.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 312);
			obj.put(BasicTask.FAILED_ID_FIELD, 313);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_LATEST_NOTIFICATION_LIST_URL);
			// last_receiver_endTime is sent under index as a number; only JSONException is caught.
			obj.put("index", last_receiver_endTime);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 
	 * @param notification_idLast
	 * @param messageDetailActivity
	 * @param URL_HEAD 
	 */
	public static void requestLastHelpDetail(int notification_idLast, MessageDetailActivity messageDetailActivity, String URL_HEAD ) {
		// The animation starts before the payload is built; id carries the notification id.
		messageDetailActivity.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 314);
			obj.put(BasicTask.FAILED_ID_FIELD, 315);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_LATEST_HELP_DETAIL_URL);
			obj.put("id", notification_idLast);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	
	public static void requestUploadStyle(int state, String style_str, BillTypeActivity billTypeActivity, String URL_HEAD ) {
		try {
			// Same gun list and body as requestUploadBillStyle; it differs in ids 302/303 and the
			// screen it animates.
			billTypeActivity.showLoadingAnimation();
			
			JSONObject obj = new JSONObject();
			JSONArray gun_arr = new JSONArray();
			// Role 0 sends [0]; any other role copies every saved gun number, 0 included.
			if (VConsts.device_role == 0) {
				gun_arr.put(0);
			} else {
				String selectGunString = BaseApplication.getInstance().getPreferenceConfig()
						.getString("selected_guns", "");
			
				if (selectGunString != null && selectGunString.length() > 0) {
					JSONArray selectGunJsonArray = new JSONArray(selectGunString);
					for (int i = 0; i < selectGunJsonArray.length(); i++) {
						gun_arr.put(selectGunJsonArray.getInt(i));
					}
				}
			}
			
			obj.put(BasicTask.COMPLETED_ID_FIELD, 302);
			obj.put(BasicTask.FAILED_ID_FIELD, 303);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.UPLOAD_NOTE_STYLE);
			obj.put("gun_arr", gun_arr);
			obj.put("device_id", WCCUtils.getDeviceId(BaseApplication.getInstance()));
			obj.put("style_str", style_str);
			obj.put("type", state);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {

			DbUtils.exceptionHandler(e);
		}

	}
	/**
	 * 批量上传班次
	 * 
	 * @param time
	 * @param status
	 * @param URL_HEAD

	 */
	public static String requestSetWorkPointv2(String time, int status, String URL_HEAD) {
		// Builds a settle body and posts it directly rather than through the task queue; the
		// return value is whatever HttpRequestProxy.doPost returns.
		try {
			JSONObject obj = new JSONObject();
			obj.put("settle_time", time);
			obj.put("is_use", status);
			Map<String, Object> data = new HashMap<>();
			// appversion is a fixed text value and the token comes from the user_token preference.
			data.put("appversion", "344");

			data.put("token", BaseApplication.getInstance().getPreferenceConfig().getString("user_token","0000000000000000"));
			// The JSONObject itself goes into the form map here, while uploadErrorlog passes a
			// string; how each is rendered is up to doPost.
			data.put("data", obj);
			return HttpRequestProxy.doPost(Software.FLEET_CARD_SETTLE_CLASS, data);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
			// null is returned when building the body threw, so callers must handle a null result.
			return null;
		}
	}
	/**
	 * 上传班次
	 */
	public static void requestSetSummary(String time,int status, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();
			// Same URL, body and ids 30/31 as requestSetWorkPoint, with FLEET_CARD_SETTLE_CLASS
			// taken whole and task kind 2.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 30);
			obj.put(BasicTask.FAILED_ID_FIELD, 31);
			obj.put(BasicTask.REQUEST_URL_FIELD, Software.FLEET_CARD_SETTLE_CLASS);
			obj.put("settle_time", time);
			obj.put("is_use", status);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}

	}
	/**
	 * 请求班次打印数据 门店用
	 */
	public static void requestClassPrintData(int request_type, String endTime, String nowTime, String last_time, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();
			// Completion 280 and failure 281, with FLEET_CARD_SETTLE_SUMMARY_HISTORY taken whole.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 280);

			obj.put(BasicTask.FAILED_ID_FIELD, 281);

			obj.put(BasicTask.REQUEST_URL_FIELD, Software.FLEET_CARD_SETTLE_SUMMARY_HISTORY);
			// endTime is sent under last_time and nowTime under cur_time; class_id is fixed at 1,
			// unlike requestClassDatas, which sends its last_time argument there.
			obj.put("query_type", request_type);
			obj.put("last_time", endTime);
			obj.put("cur_time", nowTime);
			obj.put("class_id", 1);
			obj.put("station_id",
					BaseApplication.getInstance().getPreferenceConfig()
							.getInt("st_id", 0));
			
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}

	}
	/**
	 * 上传班次 门店用
	 */
	public static void requestSetWorkPoint(String time, int is_use, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();
			// Same URL, body and ids as requestSetSummary; is_use carries the caller's flag.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 30);
			obj.put(BasicTask.FAILED_ID_FIELD, 31);
			obj.put(BasicTask.REQUEST_URL_FIELD, Software.FLEET_CARD_SETTLE_CLASS);
			obj.put("settle_time", time);
			obj.put("is_use", is_use);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 提交评分记录；
	 */
	public static void addSummaryScore(float star, String selectStr, String content, String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();
			// Completion 136 and failure 135; rate is the float star value, for example 4.5, and
			// selectStr goes under type.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 136);
			obj.put(BasicTask.FAILED_ID_FIELD, 135);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD+Software.ADD_SUMMARY_SCORE_RECORD);
			obj.put("rate", star);
			obj.put("type", selectStr);
			obj.put("desc", content);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 请求评分标签列表；
	 * 
	 */
	public static void requestSummaryScore(String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			// Completion 134 and failure 133, the reverse of the usual order, with no body.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 134);
			obj.put(BasicTask.FAILED_ID_FIELD, 133);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_SUMMARY_SCORE_QUESTION);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 分页请求班结记录
	 * 
	 * @param baseActivity
	 * @param page
	 */
	public static void requestSummaryRecord(BaseActivity baseActivity, int page) {
		// The animation starts before the payload is built.
		baseActivity.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 43);
			obj.put(BasicTask.FAILED_ID_FIELD, 44);
			obj.put(BasicTask.REQUEST_URL_FIELD, Software.FLEET_CARD_GET_STATION_CLASS_TIME_RECORD);
			obj.put("station_id",
					BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0));

			// The end bound is a fixed far-future timestamp, so the page range is not limited by
			// the current time.
			obj.put("end_time", "2099-04-20 12:00:00");
			obj.put("perpage", 10);
			obj.put("page", page);

			// Paging is by page with perpage fixed at 10, queued as task kind 12.
			BaseApplication.getInstance().getControllerManager().startTask(12, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	public static void setBanjie(BaseActivity baseActivity, String endTime){
		baseActivity.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			// Ids 320 and 321 with FLEET_CARD_SETTLE_CLASS taken whole, queued as task kind 12
			// rather than the kind 2 that requestSetWorkPoint uses for the same URL.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 320);
			obj.put(BasicTask.FAILED_ID_FIELD, 321);
			obj.put(BasicTask.REQUEST_URL_FIELD, Software.FLEET_CARD_SETTLE_CLASS);
			obj.put("station_id",
					BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0));

			obj.put("settle_time", endTime);
			// user_id falls back to 1L when u_id is unset, where requestOrderSureBill falls back
			// to 0L.
			obj.put("user_id", BaseApplication.getInstance().getPreferenceConfig().getLong("u_id", Long.valueOf(1L)));

			BaseApplication.getInstance().getControllerManager().startTask(12, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 请求退款 主页；
	 * 
	 * @param order_code
	 * @param class_id
	 * @param baseActivity
	 */
	public static void requestRefundFleetCard(BaseActivity baseActivity, String order_code, String class_id) {
		baseActivity.showLoadingAnimation();
		try {
			JSONObject obj = new JSONObject();
			// URL is FLEET_CARD_REFUND taken whole, ids 314/315, task kind 12; the animation
			// started before building.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 314);
			obj.put(BasicTask.FAILED_ID_FIELD, 315);
			obj.put(BasicTask.REQUEST_URL_FIELD, Software.FLEET_CARD_REFUND);
			obj.put("order_code", order_code);
			obj.put("class_id", class_id);
			BaseApplication.getInstance().getControllerManager().startTask(12, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	public static void requestRefundList(BaseActivity baseActivity, int stationID ){
		try {
			JSONObject obj = new JSONObject();
			// The station id comes from the caller rather than the preferences; task kind 12.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 318);
			obj.put(BasicTask.FAILED_ID_FIELD, 319);
			obj.put(BasicTask.REQUEST_URL_FIELD, Software.LIST_FLEET_CARD_REFUND);
			obj.put("station_id", stationID);
			BaseApplication.getInstance().getControllerManager().startTask(12, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	public static void requestRefundedList(BaseActivity baseActivity, int stationID){
		try {
			JSONObject obj = new JSONObject();
			// Same shape as requestRefundList but against LIST_FLEET_CARD_REFUNDED with ids 322
			// and 323.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 322);
			obj.put(BasicTask.FAILED_ID_FIELD, 323);
			obj.put(BasicTask.REQUEST_URL_FIELD, Software.LIST_FLEET_CARD_REFUNDED);
			obj.put("station_id", stationID);
			BaseApplication.getInstance().getControllerManager().startTask(12, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	public static void requestConfirmRefund(BaseActivity baseActivity, String order_code, String username, String password){
		try {
			JSONObject obj = new JSONObject();
			// Sends order_code, username and password with CONFIRM_FLEET_CARD_REFUND taken whole,
			// task kind 12.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 316);
			obj.put(BasicTask.FAILED_ID_FIELD, 317);
			obj.put(BasicTask.REQUEST_URL_FIELD, Software.CONFIRM_FLEET_CARD_REFUND);
			obj.put("order_code", order_code);
			obj.put("username", username);
			obj.put("password", password);
			BaseApplication.getInstance().getControllerManager().startTask(12, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 请求数据 主页；
	 * 
	 * @param type
	 * @param endTime
	 * @param nowTime
	 * @param last_time
	 * @param URL_HEAD 
	 */
	public static void requestData(int type, String endTime, String nowTime, String last_time, String URL_HEAD ) {
		
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 82);
			obj.put(BasicTask.FAILED_ID_FIELD, 83);

			// URL_HEAD plus GET_OIL_GUNS_STATICS_V1 with ids 82 and 83.
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_OIL_GUNS_STATICS_V1);
			obj.put("query_type", type);
			// endTime fills last_time and the argument named last_time fills class_id.
			obj.put("last_time", endTime);
			obj.put("cur_time", nowTime);
			obj.put("class_id", last_time);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 通过油枪号码查询油有多少
	 */
	public static void requestOilAmountByOilGun(int gun, String URL_HEAD ) {
		// The object is created outside the try, since creating it cannot throw; only the puts
		// can.
		JSONObject obj = new JSONObject();
		try {
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.REQUEST_OIL_AMOUNT_BY_OIL_GUN);
			obj.put(BasicTask.COMPLETED_ID_FIELD, 194);
			obj.put(BasicTask.FAILED_ID_FIELD, 195);
			// gun goes as a number; ids 194 and 195.
			obj.put("gun", gun);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 检查是否加载扫码支付；
	 * @param URL_HEAD 
	 * @param type 
	 */
	public static void requestScanConfig(String URL_HEAD , boolean type) {
		JSONObject obj = new JSONObject();
		try {
			// type true gives 190/191, false gives 238/239; URL and body are the same.
			if(type){
				obj.put(BasicTask.COMPLETED_ID_FIELD, 190);
				obj.put(BasicTask.FAILED_ID_FIELD, 191);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 238);
				obj.put(BasicTask.FAILED_ID_FIELD, 239);
			}
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.REQUEST_SCAN_PAY_CONFIG);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 查询是否有操作密码
	 * 
	 * @param URL_HEAD 
	 */
	public static void requestIsHasPassword(String URL_HEAD ) {
		try {
			JSONObject obj = new JSONObject();

			obj.put(BasicTask.COMPLETED_ID_FIELD, 112);
			obj.put(BasicTask.FAILED_ID_FIELD, 113);

			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.GET_PASSWORD_STATE);
			// type is fixed at 1.
			obj.put("type", 1);

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	
	/**
	 * 
	 * @param password
	 * @param list_oil_ids
	 * @param timeString
	 * @param URL_HEAD 
	 */
	public static void requestChangePrice(String password, List<Map<String, String>> list_oil_ids, String timeString, String URL_HEAD ) {
		try {
			JSONArray jsonArray = new JSONArray();
			// Each map becomes an item with oil_id and oil_price; a map lacking one of those keys
			// yields a null value, which put drops, so that item simply lacks the key.
			for (int i = 0; i < list_oil_ids.size(); i++) {
				JSONObject temp = new JSONObject();
				temp.put("oil_id", list_oil_ids.get(i).get("oil_id"));
				temp.put("oil_price", list_oil_ids.get(i).get("oil_price"));
				jsonArray.put(temp);
			}

			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 163);
			obj.put(BasicTask.FAILED_ID_FIELD, 164);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD +Software.ADD_MODIFY_PRICE);
			obj.put("apply_time", timeString);
			// op_password goes as text, and items nests the built array.
			obj.put("op_password", password);
			obj.put("items", jsonArray);

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 删除调价记录；
	 */
	public static void requestDelRecord(String id, String password, String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 161);
			obj.put(BasicTask.FAILED_ID_FIELD, 162);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.DELETE_PRICE_RECORD);
			// record_id and op_password go as text, ids 161 and 162.
			obj.put("record_id", id);
			obj.put("op_password", password);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 
	 * @param refund_code
	 * @param URL_HEAD 
	 */
	public static void requestRefundDetails( String refund_code, String URL_HEAD ) {
		try {
			JSONObject object = new JSONObject();
			// Ids 118 and 119 are shared with requestRefundStatus, which looks up by order code
			// instead of refund code.
			object.put(BasicTask.COMPLETED_ID_FIELD, 118);
			object.put(BasicTask.FAILED_ID_FIELD, 119);
			object.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.REFUND_DETAILS_URL);
			object.put("refund_code", refund_code);

			BaseApplication.getInstance().getControllerManager().startTask(2, object);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 申请退款
	 * @param operator_psw
	 * @param refund_reason
	 * @param order_code
	 * @param URL_HEAD 
	 */
	public static void requestReFundStatus(String operator_psw, String refund_reason, String order_code, String URL_HEAD ) {
		try {
			JSONObject object = new JSONObject();
			object.put(BasicTask.COMPLETED_ID_FIELD, 120);
			object.put(BasicTask.FAILED_ID_FIELD, 121);
			// Ids 120 and 121, shared with the non-quick-pay path of the two-argument overload.
			object.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.REFUND_STATUS_URL);
			// operator_psw goes under operate_password as given.
			object.put("operate_password", operator_psw);
			object.put("refund_reason", refund_reason);

			object.put("order_code", order_code);

			BaseApplication.getInstance().getControllerManager().startTask(2, object);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 申请退款引擎退款
	 * @param order_code
	 * @param URL_HEAD 
	 */
	public static void requestReFundStatus(String order_code,boolean isQuickPay, String URL_HEAD ) {
		try {
			JSONObject object = new JSONObject();
			// isQuickPay picks 2005/2006 versus 120/121; the URL is REFUND_STATUS_URLS either way.
			if(isQuickPay){
				object.put(BasicTask.COMPLETED_ID_FIELD, 2005);
				object.put(BasicTask.FAILED_ID_FIELD, 2006);
			}else{
				object.put(BasicTask.COMPLETED_ID_FIELD, 120);
				object.put(BasicTask.FAILED_ID_FIELD, 121);
			}			object.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.REFUND_STATUS_URLS);
			// The order_code argument is sent under refund_id.
			object.put("refund_id", order_code);
			BaseApplication.getInstance().getControllerManager().startTask(2, object);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 根据订单编号查询退款详情
	 * @param orderCode
	 * @param URL_HEAD 
	 */
	public static void requestRefundStatus( String orderCode, String URL_HEAD ) {
		try {
			JSONObject object = new JSONObject();

			object.put(BasicTask.COMPLETED_ID_FIELD, 118);
			object.put(BasicTask.FAILED_ID_FIELD, 119);

			// Looks up by order code against REFUND_DETAILS_URL_BY_ORDER_CODE with ids 118 and
			// 119.
			object.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.REFUND_DETAILS_URL_BY_ORDER_CODE);
			object.put("order_code", orderCode);

			BaseApplication.getInstance().getControllerManager().startTask(2, object);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 请求意见反馈；
	 * 
	 * @param feedback_content
	 * @param URL_HEAD 
	 */
	public static void requestFeedBack(String feedback_content, String telephone, String URL_HEAD) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 122);
			obj.put(BasicTask.FAILED_ID_FIELD, 123);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.USER_FEEDBACK_URL);
			obj.put("content", feedback_content);
			obj.put("contact", telephone);
			// app_version comes from WCCUtils.getAppVersion and system_version from
			// Build.VERSION.RELEASE.
			obj.put("app_version", WCCUtils.getAppVersion(BaseApplication.getInstance()));
			obj.put("system_version", Build.VERSION.RELEASE);
			// current_role is filled from the selected_guns preference text, so it carries the raw
			// JSON gun list, or empty text when none is saved.
			String current_role = BaseApplication.getInstance().getPreferenceConfig().getString("selected_guns", "");
			obj.put("current_role", current_role);
			obj.put("reg_id", JPushInterface.getRegistrationID(BaseApplication.getInstance()));
			obj.put("device_id", WCCUtils.getDeviceId(BaseApplication.getInstance()));
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}

	}
	

	
	/**
	 * 刷新支付状态；
	 * 
	 * @param prime_key
	 * @param URL_HEAD 
	 */
	public static void requestOrderPayStatus(String prime_key,String URL_HEAD) {
		JSONObject obj = new JSONObject();
		try {

			// Ids 37 and 39 are shared with the display path of requestPayDetails, but this one
			// calls GET_INSPAY_ORDER_DETAIL.
			obj.put(BasicTask.REQUEST_URL_FIELD,URL_HEAD+ Software.GET_INSPAY_ORDER_DETAIL);
			obj.put(BasicTask.COMPLETED_ID_FIELD, 37);
			obj.put(BasicTask.FAILED_ID_FIELD, 39);
			obj.put("order_code", prime_key);

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}

	}
	/**
	 * 请求手机验证码；
	 * 
	 * @param phone
	 * @param URL_HEAD 
	 */
	public static void requestPhoneCode(String phone, String URL_HEAD ) {
		JSONObject obj = new JSONObject();
		try {

			// Sends the phone with ids 231 and 232.
			obj.put(BasicTask.REQUEST_URL_FIELD,URL_HEAD+ Software.GET_PHONE_CODE);
			obj.put(BasicTask.COMPLETED_ID_FIELD, 231);
			obj.put(BasicTask.FAILED_ID_FIELD, 232);
			obj.put("phone", phone);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}

	}

	/**
	 * 请求现场车位信息
	 * 
	 * @param carPositionFragment
	 * @param URL_HEAD 
	 */
	public static void requestCurrentCarStallInfo(CarPositionFragment carPositionFragment, String URL_HEAD) {
		// Dialog dismissed and animation started before the payload is built; the body has only
		// the URL and ids 254 and 255.
		carPositionFragment.dismissLoadingProgressDialog();
		carPositionFragment.showLoadingAnimation();
		JSONObject obj = new JSONObject();
		try {
			obj.put(BasicTask.COMPLETED_ID_FIELD, 254);
			obj.put(BasicTask.FAILED_ID_FIELD, 255);
			obj.put(BasicTask.REQUEST_URL_FIELD,URL_HEAD+ Software.CURRENT_CAR_STALL_LIST);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 请求车牌号车型信息
	 * 
	 * @param enterCarInfoActivity
	 * @param URL_HEAD 
	 * @param type 
	 */
	public static void requestCarSetInfo(EnterCarInfoActivity enterCarInfoActivity, String URL_HEAD, boolean type) {
		enterCarInfoActivity.dismissLoadingProgressDialog();
		enterCarInfoActivity.showLoadingAnimation();
		JSONObject obj = new JSONObject();
		try {
			// type true gives completion 297, false gives 296; failure 298 either way.
			if(type){
				obj.put(BasicTask.COMPLETED_ID_FIELD, 297);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 296);
			}
			obj.put(BasicTask.FAILED_ID_FIELD, 298);
			obj.put(BasicTask.REQUEST_URL_FIELD,URL_HEAD+ Software.GET_CAR_INFO);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}

	}

	/**
	 * 提交设置车型请求
	 * 
	 * @param enterCarInfoActivity
	 * @param typeIndex
	 * @param URL_HEAD 
	 */
	public static void requestSetTypeInfo(EnterCarInfoActivity enterCarInfoActivity, int typeIndex, String URL_HEAD ) {
		enterCarInfoActivity.dismissLoadingProgressDialog();
		enterCarInfoActivity.showLoadingAnimation();
		JSONObject obj = new JSONObject();
		try {
			obj.put(BasicTask.COMPLETED_ID_FIELD, 294);
			obj.put(BasicTask.FAILED_ID_FIELD, 295);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.SET_CAR_INFO);
			// typeIndex goes under value, ids 294 and 295.
			obj.put("value", typeIndex);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}

	}

	/**
	 * 请求正在加油的车号列表
	 * 
	 * @param URL_HEAD 
	 */
	public static void requestCarNumList(String URL_HEAD) {
		JSONObject obj = new JSONObject();
		try {
			// Sends only the URL and ids 290 and 291.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 290);
			obj.put(BasicTask.FAILED_ID_FIELD, 291);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD+ Software.CURRENT_CAR_NUM_LIST);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 请求车号加油枪列表
	 * 
	 * @param enterCarInfoActivity
	 * @param carId
	 * @param URL_HEAD 
	 */
	public static void requestCarNumGunInfoList(EnterCarInfoActivity enterCarInfoActivity, String carId, String URL_HEAD ) {
		enterCarInfoActivity.dismissLoadingProgressDialog();
		enterCarInfoActivity.showLoadingAnimation();
		JSONObject obj = new JSONObject();
		try {
			obj.put(BasicTask.COMPLETED_ID_FIELD, 292);
			obj.put(BasicTask.FAILED_ID_FIELD, 293);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD+ Software.CAR_NUM_GUN_INFO_LIST);
			// carId goes under car_no, ids 292 and 293.
			obj.put("car_no", carId);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}

	}

	/**
	 * 废单请求，
	 * 
	 * @param carPositionFragment
	 * @param stall_id
	 * @param order_id
	 * @param URL_HEAD 
	 */
	public static void requestInvalidOrder(CarPositionFragment carPositionFragment, String stall_id, String order_id, String URL_HEAD ) {

		// Dialog dismissed and animation started before building; stall_id and order_id are sent
		// with ids 256 and 257.
		carPositionFragment.dismissLoadingProgressDialog();
		carPositionFragment.showLoadingAnimation();
		JSONObject obj = new JSONObject();
		try {
			obj.put(BasicTask.COMPLETED_ID_FIELD, 256);
			obj.put(BasicTask.FAILED_ID_FIELD, 257);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD+ Software.INVALID_ORDER);
			obj.put("stall_id", stall_id);
			obj.put("order_id", order_id);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 请求加油枪列表
	 * 
	 * @param carPositionFragment
	 * @param stall_id
	 * @param URL_HEAD 
	 */
	public static void requestGunList(CarPositionFragment carPositionFragment, String stall_id, String URL_HEAD ) {
		carPositionFragment.dismissLoadingProgressDialog();
		carPositionFragment.showLoadingAnimation();
		JSONObject obj = new JSONObject();
		try {
			// stall_id is sent with ids 262 and 263.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 262);
			obj.put(BasicTask.FAILED_ID_FIELD, 263);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD+ Software.GET_GUN_LIST);
			obj.put("stall_id", stall_id);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}

	}

	/**
	 * 刷新车位车辆信息
	 * 
	 * @param carPositionFragment
	 * @param stall_id
	 * @param URL_HEAD 
	 */
	public static void requestRefreshCurrentCar(CarPositionFragment carPositionFragment, String stall_id, String URL_HEAD ) {
		carPositionFragment.dismissLoadingProgressDialog();
		carPositionFragment.showLoadingAnimation();

		try {
			// stall_id is sent with ids 268 and 269.
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 268);
			obj.put(BasicTask.FAILED_ID_FIELD, 269);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.REFRESH_CURRENT_CAR);
			obj.put("stall_id", stall_id);

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 重新绑定加油枪
	 * 
	 * @param carPositionFragment
	 * @param gun_id
	 * @param stall_id
	 * @param order_id
	 * @param URL_HEAD 
	 */
	public static void requestRebindGun(CarPositionFragment carPositionFragment, String gun_id, String stall_id, String order_id, String URL_HEAD ) {

		carPositionFragment.dismissLoadingProgressDialog();
		carPositionFragment.showLoadingAnimation();

		JSONObject obj = new JSONObject();
		try {
			// gun_id, stall_id and order_id go as text, ids 258 and 259.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 258);
			obj.put(BasicTask.FAILED_ID_FIELD, 259);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD+ Software.REBIND_GUN);
			obj.put("gun_id", gun_id);
			obj.put("stall_id", stall_id);
			obj.put("order_id", order_id);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}

	}

	/**
	 * 请求秒支付订单列表
	 * 
	 * @param secondsOrderFragment
	 * @param start_time
	 * @param end_time
	 * @param page_size
	 * @param URL_HEAD 
	 */
	public static void requestSecondsPayList(SecondsOrderFragment secondsOrderFragment, String contentStr, int status_spinner_number,
			String start_time, String end_time, int page_size, String URL_HEAD ) {
		secondsOrderFragment.dismissLoadingProgressDialog();
		secondsOrderFragment.showLoadingAnimation();
		JSONObject obj = new JSONObject();
		try {
			obj.put(BasicTask.COMPLETED_ID_FIELD, 260);
			obj.put(BasicTask.FAILED_ID_FIELD, 261);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.SECONDS_PAY_LIST);
			// contentStr goes under search_str and the spinner number under status, with
			// start_time, end_time and page_size.
			obj.put("search_str", contentStr);
			obj.put("status", status_spinner_number);
			obj.put("start_time", start_time);
			obj.put("end_time", end_time);
			obj.put("page_size", page_size);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 请求详情
	 * 
	 * @param order_code
	 * @param status
	 * @param URL_HEAD 
	 */
	public static void requestPayDetails(String order_code, int status, boolean isPrint, String URL_HEAD ) {
		JSONObject obj = new JSONObject();
		try {
			// Completion 38 for print and 37 otherwise, failure 39.
			if (isPrint) {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 38);
			} else {
				obj.put(BasicTask.COMPLETED_ID_FIELD, 37);
			}
			obj.put(BasicTask.FAILED_ID_FIELD, 39);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD+ Software.GET_SECPAY_DETAIL);
			obj.put("order_code", order_code);
			obj.put("status", status);

			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 车牌车型检查
	 * 
	 * @param carId
	 * @param isHangGunRequest
	 */
	public static void requestCarCheck(String carId, boolean isHangGunRequest) {
		try {
			JSONObject object = new JSONObject();
			object.put(BasicTask.COMPLETED_ID_FIELD, 270);
			object.put(BasicTask.FAILED_ID_FIELD, 271);
			// URL is LICENSE_PLATE_CHECK taken whole, queued as task kind 2.
			object.put(BasicTask.REQUEST_URL_FIELD, Software.LICENSE_PLATE_CHECK);
			object.put("car_no", carId);
			// tag TAG_1 is added only for a hang-gun request; otherwise the body holds only
			// car_no.
			if (isHangGunRequest) {
				object.put("tag", "TAG_1");
			}
			BaseApplication.getInstance().getControllerManager().startTask(2, object);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 挂枪支付请求金额；
	 * 
	 * @param gun_on
	 * @param URL_HEAD 
	 */
	public static void requestHangGunAmt(String gun_on, String URL_HEAD ) {
		try {
			JSONObject object = new JSONObject();
			object.put(BasicTask.COMPLETED_ID_FIELD, 272);
			object.put(BasicTask.FAILED_ID_FIELD, 273);
			object.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD+ Software.GET_HANG_GUN_AMT);
			// gun_on goes under gun_no as text, ids 272 and 273.
			object.put("gun_no", gun_on);
			BaseApplication.getInstance().getControllerManager().startTask(2, object);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}

	}

	/**
	 * 请求终端配置信息；
	 * 
	 * @param baseActivity
	 * @param SN_number
	 * @param URL_HEAD 
	 */
	public static void requestZTConfigInfo(BaseActivity baseActivity, String SN_number, String URL_HEAD ) {
		baseActivity.dismissLoadingProgressDialog();
		baseActivity.showLoadingAnimation();
		JSONObject obj = new JSONObject();
		try {
			obj.put(BasicTask.COMPLETED_ID_FIELD, 284);
			obj.put(BasicTask.FAILED_ID_FIELD, 285);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD+ Software.GET_ZT_CONFIG_INFO);
			// SN_number goes under sn, ids 284 and 285.
			obj.put("sn", SN_number);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}

	}


	/**
	 * 
	 * @param car_no
	 * @param gun_no
	 * @param gunId
	 * @param orig_amt
	 */
	public static void requestCreateOrder(String car_no, String gun_no, int gunId, String orig_amt) {
		try {
			JSONObject object = new JSONObject();
			object.put(BasicTask.COMPLETED_ID_FIELD, 274);
			object.put(BasicTask.FAILED_ID_FIELD, 275);
			// URL is LICENCE_CREATE_ORDER taken whole and the task kind is 12; gunId is not placed
			// in the body.
			object.put(BasicTask.REQUEST_URL_FIELD, Software.LICENCE_CREATE_ORDER);
			object.put("car_no", car_no);
			object.put("gun_no", gun_no);
			object.put("orig_amt", orig_amt);
			// stid comes from the current config key station_id_fleet_card_in_push, 0 when unset.
			object.put("stid", BaseApplication.getInstance().getCurrentConfig()
					.getInt("station_id_fleet_card_in_push", 0));
			BaseApplication.getInstance().getControllerManager().startTask(12, object);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}

	}


	/**
	 * 请求刷卡支付签名信息
	 * 
	 * @param heziInspayActivity
	 * @param sn
	 * @param zhengTongAmount
	 * @param zhengTongGunId
	 * @param retail_price
	 * @param URL_HEAD 
	 */
	public static void getZTSignInfo(HeziInspayActivity heziInspayActivity, String sn, String zhengTongAmount,
									 int zhengTongGunId, String retail_price, String URL_HEAD ) {
		heziInspayActivity.dismissLoadingProgressDialog();
		heziInspayActivity.showLoadingAnimation();
		JSONObject obj = new JSONObject();
		try {
			obj.put(BasicTask.COMPLETED_ID_FIELD, 286);
			obj.put(BasicTask.FAILED_ID_FIELD, 287);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD+ Software.GET_ZT_SIGN);
			obj.put("sn", sn);
			obj.put("amount", zhengTongAmount);
			// gun_no is added only for a positive gun id; 0 or below is left out.
			if (zhengTongGunId > 0) {
				obj.put("gun_no", zhengTongGunId);
			}
			// retail_amount is added only when StringUtils.strIsEmtry says retail_price is not
			// empty.
			if (!StringUtils.strIsEmtry(retail_price)) {
				obj.put("retail_amount", retail_price);
			}
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}

	}


	/**
	 * 位置检查；
	 */
	public static void requestPosition(String latitude, String longitude, String range, String URL_HEAD) {
		try {
			JSONObject object = new JSONObject();
			object.put(BasicTask.COMPLETED_ID_FIELD, 276);
			object.put(BasicTask.FAILED_ID_FIELD, 277);
			object.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD+ Software.POSITION_CHECK);
			// latitude, longitude and range go as text, ids 276 and 277.
			object.put("latitude", latitude);
			object.put("longitude", longitude);
			object.put("range", range);
			BaseApplication.getInstance().getControllerManager().startTask(2, object);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}




	/**
	 * 更新订单支付状态；
	 * 
	 * @param heZiRepealActivity
	 * @param out_trade_no_i
	 * @param trade_no_i
	 * @param PAY_STATUS
	 * @param URL_HEAD 
	 */
	public static void submitOrderStatus(HeziRepealActivity heZiRepealActivity, String out_trade_no_i, String trade_no_i,
			int PAY_STATUS, String URL_HEAD ) {
		heZiRepealActivity.dismissLoadingProgressDialog();
		heZiRepealActivity.showLoadingAnimation();


		JSONObject obj = new JSONObject();
		try {
			// VConsts.isZhengTongDevice picks both ids and endpoint: 288/289 with
			// SUBMIT_ZT_ORDER_STATUS, otherwise 102/103 with SUBMIT_HEZI_ORDER_STATUS.
			if(VConsts.isZhengTongDevice()){
				obj.put(BasicTask.COMPLETED_ID_FIELD, 288);
				obj.put(BasicTask.FAILED_ID_FIELD, 289);
				obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD+ Software.SUBMIT_ZT_ORDER_STATUS);
			}else{
				obj.put(BasicTask.COMPLETED_ID_FIELD, 102);
				obj.put(BasicTask.FAILED_ID_FIELD, 103);
				obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD+ Software.SUBMIT_HEZI_ORDER_STATUS);
			}
			obj.put("out_trade_no", out_trade_no_i);
			obj.put("trade_no", trade_no_i);
			// PAY_STATUS goes as a number under pay_status.
			obj.put("pay_status", PAY_STATUS);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}

	}

	/**
	 * 请求电子发票列表；
	 * @param URL_HEAD 
	 */
	public static void requestInvoiceRecord(int page_size , String cur_time, String URL, ElectronicInvoiceActivity electronicInvoiceActivity, String URL_HEAD , boolean isNewRequest) {
		electronicInvoiceActivity.dismissLoadingProgressDialog();
		// The animation starts only for a new request; the dialog is dismissed either way.
		if(isNewRequest){
			electronicInvoiceActivity.showLoadingAnimation();
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 321);
			obj.put(BasicTask.FAILED_ID_FIELD, 322);
			// The URL argument plays no part; the endpoint is URL_HEAD plus INVOICE_RECORD, and
			// cur_time goes under end_time.
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.INVOICE_RECORD);
			obj.put("page_size", page_size);
			obj.put("end_time", cur_time);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	public static void submitInvoiceInfo(double totalPrice, String order_code, String rs_title, String rs_realPrice,String rs_market_price,
			String rs_oil_type, int rs_gun_no, int rs_item_oil_number, ElectronicInvoiceActivity electronicInvoiceActivity,
										 String URL_HEAD, boolean showLoadingAnimation) {
		electronicInvoiceActivity.dismissLoadingProgressDialog();
		// The animation starts only when showLoadingAnimation is true.
		if(showLoadingAnimation){
			electronicInvoiceActivity.showLoadingAnimation();
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 323);
			obj.put(BasicTask.FAILED_ID_FIELD, 324);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.SUBMIT_INVOICE_INFO);
			obj.put("order_code", order_code);
			obj.put("oil_name", rs_title);
			// amt carries totalPrice as a double.
			obj.put("amt", totalPrice);
			obj.put("real_price", rs_realPrice);
			obj.put("market_price", rs_market_price);
			obj.put("oil_type", rs_oil_type);
			// gun_id is the gun number with a fixed suffix, so gun 3 sends 3号油枪; oil_id is the oil
			// number with #, so 92 sends 92#.
			obj.put("gun_id", (rs_gun_no+"号油枪"));
			obj.put("oil_id", (rs_item_oil_number+"#"));
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	public static void requestInvoiceConfig(String URL_HEAD  ) {
		try {
			JSONObject obj = new JSONObject();
			// Sends only the URL and ids 325 and 326.
			obj.put(BasicTask.COMPLETED_ID_FIELD, 325);
			obj.put(BasicTask.FAILED_ID_FIELD, 326);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD  + Software.IS_OPEN_INVOICE);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	/**
	 * 获取打印配置
	 * @param URL_HEAD  
	 */
	public static void requestGetPrintConfig(String URL_HEAD, int isFrist) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 327);
			obj.put(BasicTask.FAILED_ID_FIELD,328);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD  + Software.GET_PRINT_CONFIG_INFO);
			// isFrist goes under type, ids 327 and 328.
			obj.put("type", isFrist);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	public static void requestSetPrintConfig(String URL_HEAD, int default_Print, int repair_print, int isFrist) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 298);
			obj.put(BasicTask.FAILED_ID_FIELD, 299);
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD  + Software.SET_PRINT_CONFIG_INFO);
			// Both print settings go as numbers, with isFrist under type, ids 298 and 299.
			obj.put("default_print", default_Print);
			obj.put("repair_print", repair_print);
			obj.put("type", isFrist);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 解绑绑定的手机
	 * @param phone_number
	 */
	public static void requestUnbindPhone(String URL_HEAD, String phone_number) {
		try {
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 319);
			obj.put(BasicTask.FAILED_ID_FIELD, 320);
			// Sends the phone with ids 319 and 320.
			obj.put(BasicTask.REQUEST_URL_FIELD, URL_HEAD + Software.WX_UNBIND_PHONE);
			obj.put("phone", phone_number);
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 获取商品订单详细信息
	 * @param order_code
	 */
	public static void requestGoodsOrderDetail(String order_code){
		try{
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 310);
			obj.put(BasicTask.FAILED_ID_FIELD, 311);
			// The URL is built from Software.URL_SCAN rather than URL_HEAD, and the task kind is
			// 12.
			obj.put(BasicTask.REQUEST_URL_FIELD, Software.URL_SCAN + Software.REQUEST_GOODS_ORDER_DETAIL);
			// The key is the bracketed form data[order_code], written as one literal key name.
			obj.put("data[order_code]", order_code);
			BaseApplication.getInstance().getControllerManager().startTask(12, obj);
		}catch(Exception e){
			DbUtils.exceptionHandler(e);
		}
	}
	
	/**
	 * 核销订单
	 * @param ticket_code
	 */
	public static void requestVerifyGoods(String ticket_code){
		try{
			JSONObject obj = new JSONObject();
			obj.put(BasicTask.COMPLETED_ID_FIELD, 312);
			obj.put(BasicTask.FAILED_ID_FIELD, 313);
			obj.put(BasicTask.REQUEST_URL_FIELD, Software.URL_SCAN + Software.REQUEST_VERIFY_GOODS);
			// ticket_code goes under the same data[order_code] key as the order detail request,
			// with URL_SCAN as prefix and task kind 12.
			obj.put("data[order_code]", ticket_code);
			BaseApplication.getInstance().getControllerManager().startTask(12, obj);
		}catch(Exception e){
			DbUtils.exceptionHandler(e);
		}
	}
}
