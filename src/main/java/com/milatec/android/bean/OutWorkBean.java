/*
 * Parses a shift report with Gson into nested tables: the report holds tab_items, each tab holds
 * items, and each item is one table with a row count, column widths in Column and text rows in
 * Details. Both Column and Details use four cells, t1 to t4. The lists have no defaults, so any of
 * them is null when its key is missing.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.List;

public class OutWorkBean {

	public List<TabItems> tab_items; // 第一块

	public List<String> str_items; // 第二块：统计 10 个字段名称

	public String start_time; // 查询时间 2014-08-09 11:30:20
	public String end_time; // 查询时间 2014-08-09 11:30:30
	public int has_password;

	public String start_time_date; // 开始查询日期 { 2014-08-09
									// 11:20:20 }

	public String end_time_date; // 结束查询日期 { 2014-08-09 12:06:00 }

	public String class_time; // 当前上班时间
	public String class_name; // 自己职称

	public List<String> tab_names; // 分页卡名称

	public int query_type; // 0显示员工号，值=1, 显示出珠号（20230 显示空）

	public static OutWorkBean getBean(String jsonString) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, OutWorkBean.class);
	}

	public static class TabItems {
		public String tab_name; // 分页卡名称

		public List<String> str_items; // 第二块：统计 10 个字段名称

		public String total_listing_amount; // 当前标题合计金额
		public String total_agreement_amount; // 当前标题协议优惠
		
		/**
		 * A boxed Float, so it stays null when the JSON omits it; unboxing it without a check
		 * throws NullPointerException.
		 */
		public Float balance; // 当前标题余额

		public List<Items> items;

		public List<Items> getItems() {
			return items;
		}

		public static TabItems getBean(String jsonString) {
			Gson gson = new Gson();
			return gson.fromJson(jsonString, TabItems.class);
		}

		public static class Items {
			public String title; // table 的 title（合计:|消耗升数:|开单实收：|资金实收：|赠送微车车：|使用微车车：|消耗升数：|开单实收：|资金实收：|赠送微车车：）
			public int row_num; // table 的 测试的行数 Table 的列数
			public Column column; // table 每列的宽度
			/**
			 * Set explicitly to null. Its comment says it carries notice text, such as a
			 * no-records message, in place of details.
			 */
			public List<String> str_items = null; // table 的 title{显示通知} 特别
													// 使用在查询不到时候"查无记录"
			public List<Details> details; // 测试的内容 table 的详细信息
			
			

			public static   Items getBean(String jsonString) {
				Gson gson = new Gson();
				return gson.fromJson(jsonString, Items.class);
			}
			
			public static   class Details{

				public String t1;
				public String t2;
				public String t3;
				public String t4;
				
				public static   Details getBean(String jsonString) {
					Gson gson = new Gson();
					return gson.fromJson(jsonString, Details.class);
				}
			}
			
			
			/**
			 * Plain ints with no parsing method of their own. Gson fills it as part of Items and
			 * puts 0 in any width that is missing.
			 */
			public static  class Column{

				public int t1;
				public int t2;
				public int t3;
				public int t4;
			}
		}
	}

}
