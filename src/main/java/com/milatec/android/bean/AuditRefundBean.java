/*
 * Parses a refund list response with Gson into AuditItemsBean entries, which keep the JSON values
 * as strings except refund_type. An item can also be parsed on its own.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class AuditRefundBean {
    public ArrayList<AuditItemsBean> items = new ArrayList<AuditItemsBean>();

    public static AuditRefundBean getBean(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, AuditRefundBean.class);
    }

    // 退款列表Item
    public static class AuditItemsBean {
        public String amt = "";
        public String refund_time = "";
        /**
         * This field is an int, so Gson fails on a non-numeric value for this key.
         */
        public int refund_type = 0;
        public String refund_id = "";
        public String refund_progress = "";

        public static AuditItemsBean getBean(String jsonString) {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, AuditItemsBean.class);
        }
    }
}
