/*
 * Holds a list of car type entries parsed from JSON with Gson, each entry an id, a name and an
 * image address. getTestBean instead builds five fixed entries in memory that point at remote
 * images.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class MainCarTypeBean {

	/**
	 * Empty by default, so a missing items key still yields a list, but a JSON null replaces it
	 * with null.
	 */
	public ArrayList<MainCarTypeItemsBean> items = new ArrayList<MainCarTypeItemsBean>();


	public static MainCarTypeBean getBean(String str) {
		Gson gson = new Gson();
		MainCarTypeBean temp = gson.fromJson(str, MainCarTypeBean.class);
		return temp;
	}


	/**
	 * The last three sample entries share one car_id and one image address under different names,
	 * so nothing here requires unique ids.
	 */
	public static MainCarTypeBean getTestBean() {
		MainCarTypeBean temp = new MainCarTypeBean();
		temp.items.add(MainCarTypeItemsBean.getTestBean("123456789", "可乐", "http://b.hiphotos.baidu.com/image/h%3D360/sign=4dd9bf5936a85edfe58cf825795509d8/d31b0ef41bd5ad6e2c2cb2e383cb39dbb7fd3ce6.jpg"));
		temp.items.add(MainCarTypeItemsBean.getTestBean("000000000", "面包", "http://c.hiphotos.baidu.com/image/h%3D360/sign=4dca20591d30e924d0a49a377c096e66/242dd42a2834349b49f953d4cbea15ce37d3bee7.jpg"));
		temp.items.add(MainCarTypeItemsBean.getTestBean("123458900", "牛奶", "http://c.hiphotos.baidu.com/image/h%3D360/sign=93c0e40e6509c93d18f208f1af3cf8bb/aa64034f78f0f736f514e2010855b319eac413c3.jpg"));
		temp.items.add(MainCarTypeItemsBean.getTestBean("123458900", "咖啡", "http://c.hiphotos.baidu.com/image/h%3D360/sign=93c0e40e6509c93d18f208f1af3cf8bb/aa64034f78f0f736f514e2010855b319eac413c3.jpg"));
		temp.items.add(MainCarTypeItemsBean.getTestBean("123458900", "牛排", "http://c.hiphotos.baidu.com/image/h%3D360/sign=93c0e40e6509c93d18f208f1af3cf8bb/aa64034f78f0f736f514e2010855b319eac413c3.jpg"));
		return temp;
	}



	public static class MainCarTypeItemsBean {

		public String car_id = ""; 
		public String car_name = ""; 
		public String car_url = "";

		public static MainCarTypeItemsBean getBean(String str) {
			Gson gson = new Gson();
			MainCarTypeItemsBean temp = gson.fromJson(str, MainCarTypeItemsBean.class);
			return temp;
		}

		/**
		 * Copies the three arguments straight into a new item without any checks.
		 */
		public static MainCarTypeItemsBean getTestBean(String carId, String carName, String carUrl) {
			MainCarTypeItemsBean temp = new MainCarTypeItemsBean();
			temp.car_id = carId;
			temp.car_name = carName;
			temp.car_url = carUrl;
			return temp;
		}
	}
}
