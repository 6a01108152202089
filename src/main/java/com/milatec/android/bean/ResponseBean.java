/*
 * Wraps a server reply as status, info and data, with room for the request parameters and the
 * exception of a failed network call. getBeanFromJsonObjectString reads those three keys by hand
 * with org.json and keeps data as a string. getFailResponseBean builds a fixed status-2 reply.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;
import com.milatec.android.utils.db.DbUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBean {
	/**
	 * Starts at -1, and keeps that value when the reply has no status key or fails to parse.
	 */
	public int status = -1;
	public String info;
	public String data;
    public int ret;
    /**
	 * 因为网络异常产生的异常，不要作默认请求成功的处理，提高健壮性，这个参数保存了一个当时的请求参数，以便重新发送请求
	 */
	public JSONObject params;
	/**网络异常产生的异常对象*/
	public Object exceptionObject;

	public ResponseBean() {
	}

	public ResponseBean(String jsonString) {
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
    public int getRet() {
		return ret;
	}
    
	public String getJsonString(){
		Gson gson = new Gson();
		return gson.toJson(this).toString();
	}
	
	
	 /**
	 * 将JSONObject格式字符解析成Bean的时候使用该方法进行字符串解析，尽量减少异常产生几率
	 */
	public static ResponseBean getBeanFromJsonObjectString(String jsonRes){
		ResponseBean bean = new ResponseBean();
		try{
			try{
				JSONObject jsonObject = new JSONObject(jsonRes);
				if(jsonObject.has("data") ){
					// getString turns a nested object or array into its JSON text, so data holds
					// text whatever its JSON type.
					bean.setData(jsonObject.getString("data"));
				}
				if(jsonObject.has("status") ){
					bean.setStatus(jsonObject.getInt("status"));
				}
				if(jsonObject.has("info") ){
					bean.setInfo(jsonObject.getString("info"));
				}
				return bean;
			}catch(JSONException e){
				DbUtils.exceptionHandler(e);
				return bean;
			}
		}catch(Throwable e){
		}
		
		return bean;
	}
	
	public static ResponseBean getFailResponseBean(){
		ResponseBean responseBean = new ResponseBean();
		responseBean.setData("");
		responseBean.setStatus(2);
		responseBean.setInfo("");
		return responseBean;
	}

    @Override
    public String toString() {

		String str="status:"+status;
		str+="\ninfo:"+info;
		str+="\ndata:"+data;
		if(params!=null){
			str+="\nparams:"+params.toString();
		}else{
			str+="\nparams:"+params;
		}
		if(exceptionObject!=null){
			str+="\nexceptionObject:"+exceptionObject.toString();
		}else{
			str+="\nexceptionObject:"+exceptionObject;
		}
		return str;
    }
}
