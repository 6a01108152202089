/*
 * Parses a JSON object whose str_arr array becomes a list of strings.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.List;

public class ScoreBean {
	
	public List<String> str_arr;

	public static ScoreBean getBean(String jsonString){
		Gson gson = new Gson();
		return gson.fromJson(jsonString, ScoreBean.class);
	}
}
