/*
 * Parses a JSON object with a single int count using Gson. The count stays 0 when the key is
 * absent.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

public class AuditCountBean {
    public int count = 0;

    public static AuditCountBean getBean(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, AuditCountBean.class);
    }
}
