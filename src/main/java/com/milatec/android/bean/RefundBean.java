/*
 * Describes one refund request for a fuel order. getBean parses it from JSON, and getTestData
 * builds the sample shown in the field notes. The class implements Serializable, so an instance
 * can go through Java serialization as a whole.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class RefundBean implements Serializable{

    /**
     * pay_time : 2016-03-07 20:15:23
     * order_code : 1115121451395385
     * orig_price : 89	订单金额
     * payed_amt : 89	此刻发送时实付金额，需要在列表动态改变
     * refund_amt : 89	退款金额，需要在列表动态改变
     * oil_gun : 1	枪号
     * oil_type : 95	油品
     * oil_amount : 23.3	加油数
     * payment : 微信支付	支付方式
     * refundment : 原路退回	退款方式
     */

    public String pay_time;
    /**
     * These fields have no initializers, so any key missing from the JSON leaves null, unlike the
     * empty-string defaults in other beans here. getTestData does not set st_name or st_thumbnail.
     */
    public String order_code;
    public String orig_price;
    public String payed_amt;
    public String refund_amt;
    public String oil_gun;
    public String oil_type;
    public String oil_amount;
    public String payment;
    public String refundment;
    public String st_name;
    public String st_thumbnail;

    public static RefundBean getBean(String jsonString){
        Gson gson = new Gson();
        RefundBean bean = gson.fromJson(jsonString,
                RefundBean.class);
        return bean;
    }

    public static RefundBean getTestData(){
        RefundBean refundBean = new RefundBean();
        refundBean.pay_time="2016-03-07 20:15:23";
        refundBean.order_code="1115121451395385";
        refundBean.orig_price="89";
        refundBean.payed_amt="89";
        refundBean.refund_amt="89";
        refundBean.oil_gun="1";
        refundBean.oil_type="95";
        refundBean.oil_amount="23.3";
        refundBean.payment="微信支付";
        refundBean.refundment="原路退回";
        return refundBean;
    }
}
