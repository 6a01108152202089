/*
 * Builds canned JSON responses. getSuccessResponse wraps the string from getResponseData in a
 * ResponseBean with status 200 and info "success" and returns the bean's JSON text.
 * getResponseData maps a numeric response ID to a bean's test instance and serializes it with
 * Gson, with ID 64 giving "{}".
 */
package com.milatec.android.utils;

import com.google.gson.Gson;
import com.milatec.android.bean.CodeQueryRespBean;
import com.milatec.android.bean.CodeVerificationRespBean;
import com.milatec.android.bean.GiftRecordDetailBean;
import com.milatec.android.bean.GiftRecordsBean;
import com.milatec.android.bean.GiftsBean;
import com.milatec.android.bean.GroupRecordBean;
import com.milatec.android.bean.ProductStaticsBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.SummaryBean;
import com.milatec.android.bean.TimeBean;

public class FakeFactory {

	public static String getSuccessResponse(int responseID) {
		ResponseBean respBean = new ResponseBean();
		respBean.setStatus(200);
		respBean.setInfo("success");
		respBean.setData(getResponseData(responseID));
		return respBean.getJsonString();
	}

	/** 按响应ID返回测试用的JSON数据,未知ID返回空字符串 */
	public static String getResponseData(int responseID) {
		String data = "";
		Gson gson = new Gson();
		// An ID with no case leaves data as "", so getSuccessResponse still returns a status-200
		// envelope, but with empty data.
		switch (responseID) {
			case 3 :
				data = gson.toJson(CodeVerificationRespBean.getTestBean()).toString();
				break;
			case 7 :
				data = gson.toJson(CodeQueryRespBean.getTestBean()).toString();
				break;
			case 55 :
				data = gson.toJson(ProductStaticsBean.getTestBean()).toString();
				break;
			case 62 :
				data = gson.toJson(GiftsBean.getTestBean()).toString();
				break;
			case 43 :
				data = gson.toJson(SummaryBean.getTestBean()).toString();
				break;
			case 35 :
				data = gson.toJson(TimeBean.getTestBean()).toString();
				break;
			case 24 :
				data = gson.toJson(GroupRecordBean.getTestBean()).toString();
				break;
			case 68 :
				data = gson.toJson(GiftRecordDetailBean.getTestBean()).toString();
				break;
			case 66 :
				data = gson.toJson(GiftRecordsBean.getTestBean()).toString();
				break;
			case 64 :
				data = "{}";
				break;
		}
		return data;
	}
}
