/*
 * Holds the list of car positions parsed from a JSON reply, one InfoItemsBean per entry. getBean
 * fills a whole list, and the nested getBean parses a single entry. Fields that the JSON leaves
 * out keep the defaults set here.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class CurrentCarPositionBean {

    /**
     * Starts as an empty list, so a reply with no items key still gives a list that can be
     * iterated, but an explicit JSON null replaces it with null.
     */
    public ArrayList<InfoItemsBean> items = new ArrayList<InfoItemsBean>();

    public static CurrentCarPositionBean getBean(final String content) {
        Gson gson = new Gson();
        final CurrentCarPositionBean bean = gson.fromJson(content, CurrentCarPositionBean.class);
        return bean;
    }

    public static class InfoItemsBean {
        public String stall_id = "";
        public String car_stall = "";
        public String order_id = "";
        public String order_code = "";
        public String car_no = "";
        /**
         * Unlike the other text fields this one defaults to null, so callers must check it before
         * use when the key is absent.
         */
        public String color_str = null;
        public String status_str = "";
        public String orig_amt = "";
        public String oil_gun = "";
        public String gun_id = "";
        public String oil_name = "";
        public String order_time = "";
        // Display flags: 1 = show, 0 = hide
        public int is_show_del = 0;
        public int is_show_rebind = 0;
        public int is_show_refresh = 0;
        public int is_show_dialog = 0;
        public int is_show_print = 0;

        /**
         * Gson returns null for null or empty input and throws JsonSyntaxException on malformed
         * JSON.
         */
        public static InfoItemsBean getBean(String content) {
            Gson gson = new Gson();
            InfoItemsBean bean = gson.fromJson(content, InfoItemsBean.class);
            return bean;
        }
    }
}
