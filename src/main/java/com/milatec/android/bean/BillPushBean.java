package com.milatec.android.bean;

import com.google.gson.Gson;
import com.milatec.android.TLVUtil.message.invoice.ItemsTag;

import java.util.ArrayList;

public class BillPushBean {
    public int type = 0;
    // 订单日期
    public String invoice_time = "";
    // 订单流水号
    public String invoice_id = "";
    // 订单总金额
    public String orig_amt = "";
    // 发票抬头
    public String bill_title = "";

    public ArrayList<ItemsTag> items = new ArrayList<ItemsTag>();

    public String wcc_psw = "";
    // 商户类型
    public int merchant_type = 0;
    // 门店ID
    public int st_id = 0;

    /**
     * Returns a newly parsed object, or null for null or empty content.
     */
    public static BillPushBean getBean(String content) {
        Gson gson = new Gson();
        BillPushBean tempBean = gson.fromJson(content, BillPushBean.class);
        return tempBean;
    }

    public String getJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
