/*
 * Parses a verification response into string fields with Gson, each left empty when its key is
 * missing. getTestBean builds a sample with fixed values.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

/**
 * 核销Bean
 */
public class CodeVerificationRespBean {
    public String order_code = "";// 订单ID
    public String oil_type = "";
    public String oil_name = "";
    /**
     * Prices and amounts arrive as strings, so any arithmetic needs the caller to parse them
     * first.
     */
    public String orig_price = "";
    public String order_price = "";
    public String orig_sell_price = "";
    public String gpn_sell_price = "";
    public String oil_amount = "";
    public String verify_time = "";
    public String st_name = "";// 油站名称
    public String gun_no = "";// 枪号
    public String gpn_name = "";
    public String bill_title = "";
    public String gpn_code = "";// 编号
    public String extra_favor = "";// 额外优惠
    public String ins = "";
    public String discount = "";// 优惠
    public String coupon_msg = "";// 优惠券备注

    public static CodeVerificationRespBean getBean(String content) {
        Gson gson = new Gson();
        // Null or empty content yields null rather than an empty bean.
        CodeVerificationRespBean bean = gson.fromJson(content, CodeVerificationRespBean.class);
        return bean;
    }

    /**
     * Several fields are set to the empty string, which matches their defaults, and oil_name,
     * extra_favor, ins, discount and coupon_msg are never set.
     */
    public static CodeVerificationRespBean getTestBean() {
        CodeVerificationRespBean bean = new CodeVerificationRespBean();
        bean.order_code = "8888888888";
        bean.oil_type = "92";
        bean.orig_price = "200";
        bean.order_price = "192";
        bean.orig_sell_price = "7.2";
        bean.gpn_sell_price = "";
        bean.oil_amount = "";
        bean.verify_time = "2014-11-26 12:00:00";
        bean.st_name = "测试门店";
        bean.gun_no = "";
        bean.gpn_name = "";
        bean.bill_title = "";
        bean.gpn_code = "123412341234";
        return bean;
    }
}
