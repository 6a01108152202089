/*
 * Parses a code query response into six string fields with Gson. getTestBean returns fixed sample
 * values for five of them.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

public class CodeQueryRespBean {
    public String oil_type = "";// 油品
    public String oil_amount = "";// 升数
    public String orig_price = "";
    public String st_name = "";// 门店名
    public String gpn_code = "";// 编码
    /**
     * This default stays whenever the response omits state, so a parsed object shows this status
     * even if the JSON never sent one.
     */
    public String state = "有效，待使用";// 优惠券状态（有效，待使用）

    public static CodeQueryRespBean getBean(String content) {
        Gson gson = new Gson();
        return gson.fromJson(content, CodeQueryRespBean.class);
    }

    public static CodeQueryRespBean getTestBean() {
        CodeQueryRespBean bean = new CodeQueryRespBean();
        bean.oil_type = "93";
        bean.oil_amount = "80";
        bean.orig_price = "6.5";
        bean.st_name = "中国钓鱼岛油站";
        bean.gpn_code = "123412341324";
        return bean;
    }
}
