/*
 * Parses one POS transaction's details with Gson; strings default to empty and can_cancel to 0
 * when the JSON leaves them out.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

public class PosDetailBean {
    public String orig_price = "";
    public String order_time = "";
    public String out_trade_no = "";
    public String trade_no = "";
    public String bank_card_no = "";
    public int can_cancel = 0;
    public String status = "";

    /**
     * 返回对象
     */
    public static PosDetailBean getBean(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, PosDetailBean.class);
    }

}
