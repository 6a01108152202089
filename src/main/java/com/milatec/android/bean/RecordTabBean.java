/*
 * Parses a JSON items array into TabItemsBean rows, each with a tab name, type code, URL and
 * position; rows can also be parsed one at a time.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class RecordTabBean {

	public ArrayList<TabItemsBean> items = new ArrayList<>();

    public static RecordTabBean getBean(String jsonString){
        Gson gson = new Gson();
        return gson.fromJson(jsonString, RecordTabBean.class);
    }

	public static class TabItemsBean {
		public String tab_name = ""; // 订单类型名
		public int tab_type = 0;
		public String tab_url = "";
		/**
		 * Has no initializer, so a missing key leaves the int default 0.
		 */
		public int tab_position; // 暂时与type类型相关


		public static TabItemsBean getBean(String jsonString) {
			Gson gson = new Gson();
			return gson.fromJson(jsonString, TabItemsBean.class);
		}
	}
}
