/*
 * Wraps a list of recharge orders parsed from JSON. getBean maps the top-level items array to
 * RechargeItemsBean rows, and each row can also be parsed alone with RechargeItemsBean.getBean.
 * The row fields match ReChargePushBean field for field, so the same JSON object maps onto either
 * class.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RechargeBean {
    /**
     * Starts as an empty list, so a response without an items key yields zero rows instead of
     * null.
     */
    public ArrayList<RechargeItemsBean> items = new ArrayList<>();// = [订单详情]，替换，无待定，下面单独介绍

    public static RechargeBean getBean(String jsonString){
        Gson gson = new Gson();
        return gson.fromJson(jsonString,RechargeBean.class);
    }


    //充值订单
    public static class RechargeItemsBean{
        public String order_time = "";//= [充值时间],无替换,无待定,
        public String order_code = "";//= [充值订单号],无替换,无待定,
        public String card_type = "";//= [充值卡名称],无替换,无待定,
        public String card_no = ""; //= [充值卡号],无替换,无待定,
        public String recharge_amt = "";//= [充值金额] 已格式化,无替换,无待定,
        public String send_amt = "";//= [赠送金额] 已格式化,无替换,无待定,
        public String vip_bal = "";//= [会员余额] 已格式化,无替换,无待定,
        public String phone = "";//= [会员手机号],无替换，无待定，

        public static RechargeItemsBean getBean(String jsonString){
            Gson gson = new Gson();
            return gson.fromJson(jsonString,RechargeItemsBean.class);
        }

        /**
         * Sets only order_time and order_code from the arguments; every other field keeps its
         * empty-string default.
         */
        public static RechargeItemsBean getTestBean(String order_time,String order_code,String orig_price,
                                                    String order_price,String settle_price,String orig_sell_price,
                                                    String station_name,List<String> products,String bill_title,
                                                    String gpn_password,String bill_tag){
            RechargeItemsBean bean = new RechargeItemsBean();
            bean.order_time = order_time;
            bean.order_code = order_code;
            return bean;
        }
    }
}
