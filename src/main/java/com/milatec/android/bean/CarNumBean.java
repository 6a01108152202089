/*
 * Parses a JSON object whose array sits under the key item (singular) into InfoItemsBean entries
 * of two strings each, using Gson.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class CarNumBean {
    /**
     * The field name sets the JSON key Gson reads, so renaming it would stop the array from being
     * filled.
     */
    public ArrayList<InfoItemsBean> item = new ArrayList<InfoItemsBean>();

    public static CarNumBean getBean(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, CarNumBean.class);
    }

    public static class InfoItemsBean {
        public String car_no = "";
        public String color = "";

        public static InfoItemsBean getBean(String jsonString) {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, InfoItemsBean.class);
        }
    }
}
