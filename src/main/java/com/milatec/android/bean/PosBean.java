/*
 * Parses a list of POS transaction rows with Gson; each row holds amount, time, trade number and
 * status as strings that default to empty. getTestBean builds a fixed list without JSON.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class PosBean {
    public ArrayList<PosItemBean> items = new ArrayList<PosBean.PosItemBean>();

    public static class PosItemBean {
        public String orig_price ="";
        public String order_time ="";
        public String out_trade_no ="";
        public String status ="";

        public static PosItemBean getBean(String jsonString) {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, PosItemBean.class);
        }

        /**
         * The order_code argument is stored in out_trade_no; the row has no order_code field.
         */
        public static PosItemBean getTestItemBean(String orig_price,
                String order_time, String order_code, String status) {
            PosItemBean bean = new PosItemBean();
            bean.orig_price = orig_price;
            bean.order_time = order_time;
            bean.out_trade_no = order_code;
            bean.status = status;
            return bean;
        }
    }

    /**
     * 返回对象
     */
    public static PosBean getBean(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, PosBean.class);
    }

    /**
     * Adds five rows, all with amount "200" and trade number "12334", which differ only in time
     * and status, so out_trade_no cannot tell them apart.
     */
    public static PosBean getTestBean() {
        PosBean bean = new PosBean();
        bean.items
                .add(PosItemBean.getTestItemBean("200", "2014-12-12 18:18:11",
                        "12334", "1233333333"));
        bean.items.add(PosItemBean.getTestItemBean("200",
                "2015-04-33 22:22:22", "12334", "1233333333"));
        bean.items
                .add(PosItemBean.getTestItemBean("200",
                        "2015-04-33 22:22:22",
                        "12334", "1233333444"));
        bean.items.add(PosItemBean.getTestItemBean("200",
                "2015-04-33 22:22:22", "12334", "1233333555"));
        bean.items.add(PosItemBean.getTestItemBean("200",
                "2015-04-33 22:22:22", "12334", "1233333666"));

        return bean;

    }

}
