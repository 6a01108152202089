/*
 * Parses one JSON object into five string fields with Gson. A key missing from the JSON leaves its
 * field as the empty string.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

public class CarNoCheckBean {
    public String car_no = "";
    public String title = "";
    public String content = "";
    public String url = "";
    public String button_str = "";

    public static CarNoCheckBean getBean(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, CarNoCheckBean.class);
    }
}
