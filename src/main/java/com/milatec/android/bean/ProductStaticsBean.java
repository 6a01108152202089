/*
 * Holds sales statistics for a settlement period: paired order-count and money totals per category
 * (all, VIP, third party, refunded, VIP grade, POS), plus per-product breakdown lists. getBean
 * fills it from a JSON object through Gson, so the field names must match the JSON keys exactly.
 * getTestBean builds a fixed in-memory sample instead. Each list holds ProductStaticBean rows, and
 * each row carries a product name with its order count and money amount as strings.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ProductStaticsBean {
    /**
     * Stays 0 when the JSON has no query_type key, because Gson builds the object through the
     * no-arg constructor and keeps initializer values for absent keys.
     */
    public int query_type = 0;

    public String last_settle_time = "";
    public String cur_settle_time = "";

    /**
     * Totals are strings that default to "0". No code here parses them, so the numeric text from
     * the JSON passes through unchanged.
     */
    public String t_order_amt = "0";
    public String t_money_amt = "0";
    public String t_vip_order_amt = "0";
    public String t_vip_money_amt = "0";
    public String t_third_order_amt = "0";
    public String t_third_money_amt = "0";
    public String t_refunded_order_amt = "0";
    public String t_refunded_money_amt = "0";
    public String t_vipgrade_order_amt = "0";
    public String t_vipgrade_money_amt = "0";
    public String t_pos_count = "0";
    public String t_pos_money_amt = "0";

    /**
     * Lists start empty rather than null, so a bean whose JSON lacks a list key iterates as zero
     * rows. An explicit JSON null still sets the field to null.
     */
    public ArrayList<ProductStaticBean> allItems = new ArrayList<>();
    public ArrayList<ProductStaticBean> vipItems = new ArrayList<>();
    public ArrayList<ProductStaticBean> thirdItems = new ArrayList<>();
    public ArrayList<ProductStaticBean> refundedItems = new ArrayList<>();
    public ArrayList<ProductStaticBean> vipGradedItems = new ArrayList<>();

    public static ProductStaticsBean getBean(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, ProductStaticsBean.class);
    }

    /**
     * Fills eight of the totals and four of the lists, leaving vipGradedItems empty and the
     * vipgrade and POS totals at "0".
     */
    public static ProductStaticsBean getTestBean() {
        ProductStaticsBean bean = new ProductStaticsBean();
        bean.t_order_amt = "60";
        bean.t_money_amt = "80";
        bean.t_vip_order_amt = "11";
        bean.t_vip_money_amt = "22";
        bean.t_third_order_amt = "33";
        bean.t_third_money_amt = "44";
        bean.t_refunded_order_amt = "55";
        bean.t_refunded_money_amt = "66";
        bean.allItems.add(ProductStaticBean.getTestBean("农夫山泉","4","10"));
        bean.allItems.add(ProductStaticBean.getTestBean("红牛","3","12"));
        bean.allItems.add(ProductStaticBean.getTestBean("红牛","4","12"));
        bean.vipItems.add(ProductStaticBean.getTestBean("红牛","5","12"));
        bean.vipItems.add(ProductStaticBean.getTestBean("红牛","6","12"));
        bean.thirdItems.add(ProductStaticBean.getTestBean("红牛","7","12"));
        bean.thirdItems.add(ProductStaticBean.getTestBean("红牛","8","12"));
        bean.refundedItems.add(ProductStaticBean.getTestBean("红牛","9","12"));
        bean.refundedItems.add(ProductStaticBean.getTestBean("红牛","13","12"));
        bean.refundedItems.add(ProductStaticBean.getTestBean("红牛","32","12"));
        return bean;
    }

    public static class ProductStaticBean{
        public String vip_grade = "";
        public String product_name = "";// 商品
        public String order_amt = ""; //	订单数
        public String money_amt = ""; // 销售金额

        public static ProductStaticBean getBean(String jsonString) {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, ProductStaticBean.class);
        }

        public static ProductStaticBean getTestBean(String product_name, String order_amt, String money_amt){
            ProductStaticBean bean = new ProductStaticBean();
            bean.product_name = product_name;
            bean.order_amt = order_amt;
            bean.money_amt = money_amt;
            return bean;
        }
    }

}
