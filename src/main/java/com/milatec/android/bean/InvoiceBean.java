/*
 * Parses an invoice list from JSON with Gson into a wrapper of InvoiceItemBean entries. Each entry
 * holds an order code, title, tax id, time and an integer status, and items defaults to an empty
 * list when absent.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class InvoiceBean {
	
	public ArrayList<InvoiceItemBean> items = new  ArrayList<InvoiceItemBean>();
	
	public static InvoiceBean getBean(String str){
		Gson gson = new Gson();
		InvoiceBean temp = gson.fromJson(str, InvoiceBean.class);
		return temp;
	}
	
	public static class InvoiceItemBean{
		public String order_code = "";
		public String invoice_title = "";
		public int invoice_status = 0;//1开具 0开票 -1未开
		public String tax_payer_id = "";//税号
		public String order_time = "";
		
		public static InvoiceItemBean getBean(String str){
			Gson gson = new Gson();
			InvoiceItemBean temp = gson.fromJson(str, InvoiceItemBean.class);
			return temp;
		}
	}

}
