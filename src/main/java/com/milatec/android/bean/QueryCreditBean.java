/*
 * Carries a user's credit figures and phone number. getBean parses it from JSON, getJsonString
 * turns it back into JSON, and getTestBean fills only st_credit.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

public class QueryCreditBean {
    public String add_credit = "";// =[本次消费可累积信用额]用于用户支付成功页面显示
    public String phone = ""; // =[手机号],无替换，无待定、
    public String st_credit = ""; // =[当前账户加油总信用额],无替换，无待定，
    public String st_exc_credit = ""; // =[可兑换信用额],无替换，无待定，
    /**
     * Stays 1 when the JSON omits is_new_user, because Gson keeps the initializer value for
     * missing keys.
     */
    public int is_new_user = 1; // 是否是新用户

    public static QueryCreditBean getBean(String content){
        Gson gson = new Gson();
        return gson.fromJson(content,QueryCreditBean.class);
    }

    public static QueryCreditBean getTestBean(){
        QueryCreditBean tempBean = new QueryCreditBean();
        tempBean.st_credit = "2356";
        return tempBean;
    }

    public String getJsonString(){
        Gson gson = new Gson();
        return gson.toJson(this).toString();
    }
}
