/*
 * Parses a list of group-purchase records from JSON into GroupItemsBean rows. getTestBean builds
 * ten rows that carry only an oil type and an amount.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class GroupRecordBean {

    /**
     * Starts empty, so a missing items key leaves an empty list.
     */
    public ArrayList<GroupItemsBean> items = new ArrayList<GroupItemsBean>();

    public static GroupRecordBean getBean(final String content) {
        Gson gson = new Gson();
        final GroupRecordBean bean = gson.fromJson(content, GroupRecordBean.class);
        return bean;
    }

    /**
     * Gives three rows of type 92, two of 95 and five of 98. The last four rows are identical, so
     * any code fed this sample must cope with duplicate entries.
     */
    public static GroupRecordBean getTestBean() {
        GroupRecordBean bean = new GroupRecordBean();
        bean.items.add(GroupItemsBean.getTestBean(92, "23.83"));
        bean.items.add(GroupItemsBean.getTestBean(92, "54.32"));
        bean.items.add(GroupItemsBean.getTestBean(92, "15.32"));
        bean.items.add(GroupItemsBean.getTestBean(95, "45.35"));
        bean.items.add(GroupItemsBean.getTestBean(95, "98.00"));
        bean.items.add(GroupItemsBean.getTestBean(98, "12.32"));
        bean.items.add(GroupItemsBean.getTestBean(98, "10.25"));
        bean.items.add(GroupItemsBean.getTestBean(98, "10.25"));
        bean.items.add(GroupItemsBean.getTestBean(98, "10.25"));
        bean.items.add(GroupItemsBean.getTestBean(98, "10.25"));
        return bean;
    }

    public static class GroupItemsBean {
        /**
         * The only field without an initializer, so it stays null when the JSON omits it, while
         * the other strings default to "".
         */
        public String bill_title;
        public int oil_type = 0;
        public String oil_amount = "";
        public int gpn_type = 0;
        public String orig_sell_price = "";
        public String order_price = "";
        public String gpn_password = "";
        public String verify_time = "";
        public String order_code = "";
        public String station_name = "";
        public String status = "";
        public String discount = "";
        public String coupon_msg = "";

        public static GroupItemsBean getBean(String content) {
            Gson gson = new Gson();
            GroupItemsBean bean = gson.fromJson(content, GroupItemsBean.class);
            return bean;
        }

        /**
         * Only oil_type and oil_amount are set, and every other field keeps its default.
         */
        public static GroupItemsBean getTestBean(int oil_type, String oil_amt) {
            GroupItemsBean bean = new GroupItemsBean();
            bean.oil_type = oil_type;
            bean.oil_amount = oil_amt;
            return bean;
        }
    }


}
