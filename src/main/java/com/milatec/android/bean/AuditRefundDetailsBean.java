/*
 * Parses one refund detail JSON object with Gson into flat string fields plus two string lists.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 退款单详情Bean
 */
public class AuditRefundDetailsBean {
    // 订单流水号
    public String order_code = "";
    // 退款订单号
    public String refund_no = "";
    // 申请退款的时间
    public String refund_time = "";
    // 原支付时间
    public String pay_time = "";
    // 原订单商品列表
    public List<String> prod = null;
    // 原订单金额
    public String amt = "";
    // 退款原因
    public String reason = "";
    // 图片URL数组
    public List<String> attach_url = null;

    /**
     * The lists above stay null when their keys are absent, but these string fields default to the
     * empty string.
     */
    public String phone = "";
    public String applier = "";
    public String verifier = "";
    public String remarks = "";
    public String refund_type = "";
    public String refund_progress = "";
    // 卡类型
    public String card_type = "";
    // 卡号
    public String card_no = "";
    public String recharge_amt = "";
    public String send_amt = "";
    public String vip_bal = "";
    // 是否已经取消赠送
    public String cancel_send = "";

    /**
     * Returns null for null or empty input, as Gson's fromJson does for an empty document, so
     * callers must check the result before reading fields.
     */
    public static AuditRefundDetailsBean getBean(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, AuditRefundDetailsBean.class);
    }
}
