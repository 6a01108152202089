/*
 * Carries three string fields to and from JSON with Gson. getBean parses content into a new
 * object, getJsonString serializes this one, and getTestBean builds one with fixed sample values.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

public class ActionPushBean {
    public String wcc_psw = "";
    public String device_id = "";
    public String action = "";

    public static ActionPushBean getBean(String content) {
        Gson gson = new Gson();
        ActionPushBean tempBean = gson.fromJson(content, ActionPushBean.class);
        return tempBean;
    }

    public static ActionPushBean getTestBean() {
        ActionPushBean bean = new ActionPushBean();
        bean.wcc_psw = "wcc_001";
        bean.device_id = "0004993";
        bean.action = "upload_weiche_db";
        return bean;
    }

    public String getJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this).toString();
    }
}
