/*
 * Maps a JSON object that holds an items array into TypeItemBean entries with Gson. Each level can
 * also be parsed on its own through its getBean.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class AmtTypeBean {
    public ArrayList<TypeItemBean> items = new ArrayList<TypeItemBean>();

    public static AmtTypeBean getBean(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, AmtTypeBean.class);
    }

    public static class TypeItemBean {
        public String name = "";
        public String desc = "";
        /**
         * These ints keep their initial 0 when the JSON lacks the key.
         */
        public int is_selected = 0;
        public int amt_type = 0;

        public static TypeItemBean getBean(String jsonString) {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, TypeItemBean.class);
        }
    }
}
