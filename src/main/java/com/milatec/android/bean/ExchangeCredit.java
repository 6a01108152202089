/*
 * Maps one JSON object about a credit exchange onto plain string fields through Gson.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

public class ExchangeCredit {
    public String expend_credit = "";
    public String phone = "";
    public String st_credit = "";
    public String st_name = "";
    public String credit_time = "";

    /**
     * Keys missing from the JSON keep the empty-string defaults.
     */
    public static ExchangeCredit getBean(String content) {
        Gson gson = new Gson();
        ExchangeCredit result = gson.fromJson(content, ExchangeCredit.class);
        return result;
    }
}
