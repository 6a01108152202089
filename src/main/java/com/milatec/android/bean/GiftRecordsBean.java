/*
 * Parses a list of gift and credit records from JSON, and each GiftBriefBean carries one row.
 * getTestBean builds a fixed two-row sample through GiftBriefBean.getTestBean and needs no JSON at
 * all.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class GiftRecordsBean {

    /**
     * Empty by default, so a reply without items yields an empty list, not null.
     */
    public ArrayList<GiftBriefBean> items = new ArrayList<GiftBriefBean>();

    public static GiftRecordsBean getBean(final String content) {
        Gson gson = new Gson();
        final GiftRecordsBean bean = gson.fromJson(content, GiftRecordsBean.class);
        return bean;
    }

    /**
     * The rows are added in this order, exc_id "1" and then "5", and no sorting is applied.
     */
    public static GiftRecordsBean getTestBean() {
        GiftRecordsBean bean = new GiftRecordsBean();
        bean.items.add(GiftBriefBean.getTestBean("1", "400农夫山泉", 400, "2015-01-01 10:10:10"));
        bean.items.add(GiftBriefBean.getTestBean("5", "8000小米 note 2", 8000, "2015-02-01 09:19:10"));
        return bean;
    }

    /**
     * The gift fields and the credit fields sit on one type. A JSON row fills only the keys it
     * contains, and every other field stays at its empty default.
     */
    public static class GiftBriefBean {
        public String exc_id = "";
        public String gift_name = "";
        public int gift_credit_cost = 0;
        public String exc_time = "";
        public int exc_type = 0;
        public String credit_channel = "";
        public String credit = "";
        public String credit_time = "";
        public String mobile = "";
        public String st_name = "";
        public String add_credit = "";
        public String st_credit = "";

        public static GiftBriefBean getBean(final String content) {
            Gson gson = new Gson();
            final GiftBriefBean bean = gson.fromJson(content, GiftBriefBean.class);
            return bean;
        }

        /**
         * Sets only exc_id, gift_name, gift_credit_cost and exc_time, leaving exc_type at 0 and
         * the credit fields empty.
         */
        public static GiftBriefBean getTestBean(String exc_id, String gift_name, int gift_credit_cost, String time) {
            GiftBriefBean bean = new GiftBriefBean();
            bean.exc_id = exc_id;
            bean.gift_name = gift_name;
            bean.gift_credit_cost = gift_credit_cost;
            bean.exc_time = time;
            return bean;
        }
    }
}
