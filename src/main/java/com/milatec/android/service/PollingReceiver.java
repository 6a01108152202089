/*
 * Handles each polling alarm by checking for a new order on a background thread and passing its
 * details to the push handler. onReceive accepts only the polling_alarm action while
 * PollingService.isPolling is set, and on API 19 and above it arms the next alarm. It then runs
 * startRequest on the shared pool. There, requestOrderCode asks the server for the latest code,
 * isNeedRequestDetail skips empty or buffered codes, requestOrderDetail fetches the detail, and
 * doPrint dispatches it when its status is 200.
 */
package com.milatec.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.milatec.android.bean.fleet_card.FleetCardOrderDetailResponse;
import com.milatec.android.consts.Software;
import com.milatec.android.service.push.handler.InspayPushHandler;
import com.milatec.android.service.push.handler.PushHandler;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.GsonUtils;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.OrderCodeBuffer;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.net.HttpRequestProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class PollingReceiver extends BroadcastReceiver{
	
	/**
	 * Static, so all receiver instances share one pool of ten threads and the network calls stay
	 * off the thread that runs onReceive.
	 */
	public static ExecutorService executor = Executors.newFixedThreadPool(10);
	
	public int stationId;
	public String userToken;
	public String serverUrl;
	
	/**
	 * Reads the token and station id from preferences when the receiver is built, so later
	 * preference changes reach only receivers created afterwards; a missing station id becomes 0.
	 */
	public PollingReceiver(){
		userToken = BaseApplication.getInstance().getPreferenceConfig()
				.getString("user_token", "0000000000000000");
		stationId = BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0);
		serverUrl = Software.URL_HEAD;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(!StringUtils.strIsEmtry(action) && action.equals("polling_alarm")){
			if(PollingService.isPolling){
				// setExact fires only once, so on API 19 and above each alarm schedules the next
				// one 10 seconds ahead; older versions rely on setRepeating instead.
				if(Build.VERSION.SDK_INT >= 19){
					PollingService.getInstance().setPollingInMillis(PollingService.POLLING_TIME);
				}
				startRequest();
			}
		}
	}
	
	public void startRequest(){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Without a network the tick does nothing and the next alarm tries again.
				if(NetUtils.isNetAvailable(BaseApplication.getInstance().getApplicationContext())){
					String orderCode = requestOrderCode();
					if(isNeedRequestDetail(orderCode)){
						String data = requestOrderDetail(orderCode);
						doPrint(data);
					}
				}
			}
		});
	}
	
	public void doPrint(String requestData) {
		if (!TextUtils.isEmpty(requestData)) {
			String status = GsonUtils.getNoteJsonStringNoMarks(requestData, "status");
			String insPayOrderDetailData = GsonUtils.getNoteJsonString(requestData, "data");
			// Only a status of exactly 200 dispatches; the detail data is converted to the push
			// bean and serialized back to JSON for the handler.
			if ("200".equals(status)){
				PushHandler pushHandler = new InspayPushHandler();
				String jsonData = new GsonUtils().toJsonString(FleetCardOrderDetailResponse.toInsPayPushBean(insPayOrderDetailData));
				((InspayPushHandler) pushHandler).handler(BaseApplication.getInstance().getApplicationContext(), jsonData, false);
			}
		}
	}
	
	/**
	 * 
	 * @Title: requestOrderCode 
	 * @Description: 通过网络获取最新的订单号
	 */
	public String requestOrderCode(){
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("gn", "");
			params.put("st", stationId);
			String responseData = HttpRequestProxy.doPost((serverUrl + Software.GET_NEW_CODE), params);
			if(TextUtils.isEmpty(responseData)){
				
			}else {
				String orderCode = GsonUtils.getNoteJsonString(responseData, "o");
				return orderCode;
			}
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
			
		}
		return null;
	}
	
	/**
	 * 
	 * @Title: requestOrderDetail 
	 * @Description: 获取订单详情
	 */
	public String requestOrderDetail(String orderCode){
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			JSONObject value = new JSONObject();
			// Drops the first and last character of the code before sending; for example, a
			// 6-character value keeps characters 1 to 4.
			params.put("order_code", orderCode.substring(1, orderCode.length() - 1));
			value.put("time", System.currentTimeMillis());
			params.put("token", userToken);
			params.put("data", value);
			String responseData = HttpRequestProxy.doPost(Software.FLEET_CARD_GET_ORDER_DETAIL, params);
			return responseData;
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
		return null;
	}
	
	public boolean isNeedRequestDetail(String orderCode){
		if(TextUtils.isEmpty(orderCode)){
			return false;
		}else {
			// A code already present in OrderCodeBuffer gets no detail request.
			return !OrderCodeBuffer.isExistOrderCode(orderCode);
		}
	}
	
}
