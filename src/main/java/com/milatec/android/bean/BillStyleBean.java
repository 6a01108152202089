/*
 * Round-trips a list of StyleBean entries, each a pair of strings, through JSON with Gson. The
 * getTestBean methods return new objects that keep their defaults: an empty list and empty
 * strings.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class BillStyleBean {
    public ArrayList<StyleBean> items = new ArrayList<StyleBean>();

    public static BillStyleBean getBean(String content) {
        Gson gson = new Gson();
        BillStyleBean tempBean = gson.fromJson(content, BillStyleBean.class);
        return tempBean;
    }

    public static BillStyleBean getTestBean() {
        BillStyleBean bean = new BillStyleBean();
        return bean;
    }

    public String getJsonString() {
        Gson gson = new Gson();
        // toJson already returns a String, so the toString call leaves the value as it is.
        return gson.toJson(this).toString();
    }

    public static class StyleBean {
        public String bill_style = "";
        public String bill_type = "";

        public static StyleBean getBean(String jsonString) {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, StyleBean.class);
        }

        public static StyleBean getTestBean() {
            StyleBean bean = new StyleBean();
            return bean;
        }
    }
}
