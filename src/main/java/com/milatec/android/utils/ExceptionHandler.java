/*
 * Treats a response as successful only when it is non-null with status 200. Any other status
 * returns false and toasts the info text unless isShow is false, and a null response fails
 * silently.
 */
package com.milatec.android.utils;

import android.content.Context;

import com.milatec.android.bean.ResponseBean;

/** 
 * 统一处理网络请求里面的异常 
 */  
public class ExceptionHandler{  
	  
	public static boolean handNetResp(Context context,ResponseBean responseBean){  
    	return handNetResp(context,responseBean,true);  
    }  
	
	public static boolean handNetResp(Context context,ResponseBean responseBean,boolean isShow){
		boolean flag = false;
		if(responseBean == null){
			flag = false;
		}else if(200 == responseBean.getStatus()){
			flag = true;
		}else{
			flag = false;
			if(isShow){
				ToastUtils.toastShort(context, responseBean.getInfo());  
			}
		}
		return flag;
	}
}
