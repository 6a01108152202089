/*
 * Maps one gift exchange record from JSON through Gson, and getTestBean builds a partly filled
 * sample.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;
import com.milatec.android.utils.DateTime;

public class GiftRecordDetailBean {

    public String gift_id = "";
    public String gift_name = "";
    public int gift_credit_cost = 0;
    public String exc_time = "";
    public int exc_count = 0;
    public String phone = "";
    public int exc_type = 0;
    /**
     * Defaults to -1 rather than 0, so a reply without st_credit can be told apart from a real
     * zero balance.
     */
    public int st_credit = -1;
    public double tx_amount = 0;


    public static GiftRecordDetailBean getBean(final String content) {
        final Gson gson = new Gson();
        final GiftRecordDetailBean bean = gson.fromJson(content, GiftRecordDetailBean.class);
        return bean;
    }

    /**
     * Only gift_id, gift_name, gift_credit_cost, exc_time and phone are set, while exc_count,
     * exc_type, tx_amount and st_credit keep their defaults.
     */
    public static GiftRecordDetailBean getTestBean() {
        GiftRecordDetailBean bean = new GiftRecordDetailBean();
        bean.gift_id = "1000";
        bean.gift_name = "小米 Note 2";
        bean.gift_credit_cost = 300;
        bean.exc_time = DateTime.getTimeString();
        bean.phone = "13211110000";
        return bean;
    }
}
