/*
 * Parses a JSON object with an item array into SetItemsBean entries using Gson. Each entry can
 * also be parsed on its own.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class CarSetBean {
    public ArrayList<SetItemsBean> item = new ArrayList<SetItemsBean>();

    public static CarSetBean getBean(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, CarSetBean.class);
    }

    public static class SetItemsBean {
        /**
         * Defaults to 2, not 0, when the JSON lacks this key.
         */
        public int is_select = 2;
        public String title = "";
        public int value = 0;
        public int update_time = 0;

        public static SetItemsBean getBean(String jsonString) {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, SetItemsBean.class);
        }
    }
}
