package com.milatec.android.bean;

import com.google.gson.Gson;

/**
 * Same fields as RechargeBean.RechargeItemsBean. Gson matches JSON keys to field names, so
 * renaming a field stops that key from being read.
 */
public class ReChargePushBean {
//    order_time	=	[充值时间],无替换,无待定,
    public String order_time = "";
//    order_code	=	[充值订单号],无替换,无待定,
    public String order_code = "";
//    card_type	=	[充值卡名称],无替换,无待定,
    public String card_type = "";
//    card_no	=	[充值卡号],无替换,无待定,
    public String card_no = "";
//    recharge_amt	=	[充值金额] 已格式化,无替换,无待定,
    public String recharge_amt = "";
//    send_amt	=	[赠送金额] 已格式化,无替换,无待定,
    public String send_amt = "";
//    vip_bal	=	[会员余额] 已格式化,无替换,无待定,
    public String vip_bal = "";
//    phone	=	[会员手机号],无替换，无待定，
    public String phone = "";

    public static ReChargePushBean getBean(String content){
        Gson gson = new Gson();
        ReChargePushBean tempBean = gson.fromJson(content,ReChargePushBean.class);
        return tempBean;
    }

    /**
     * Writes every field, so getBean on the result gives back the same values.
     */
    public String getJsonString(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
