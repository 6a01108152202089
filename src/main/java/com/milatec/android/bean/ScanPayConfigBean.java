/*
 * Holds the scan-pay setup parsed from JSON: a flag, gun descriptions and the list of payment
 * methods. Each ScanPayPaymentBean carries a type, name, logo and default flag.
 */
package com.milatec.android.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ScanPayConfigBean {
    public int is_bpos;
    public ArrayList<GunOilTypeRelationShipBean> gun_descs = new ArrayList<>();//枪号描述信息
    public ArrayList<ScanPayPaymentBean> payment_arr = new ArrayList<>();//支付方式列表

    public static ScanPayConfigBean getBean(String json){
        // Null or empty JSON returns null, so callers must check the result.
        if(TextUtils.isEmpty(json))
            return null;

        Gson gson = new Gson();
        ScanPayConfigBean bean = gson.fromJson(json, ScanPayConfigBean.class);
        return bean;
    }

    public static class ScanPayPaymentBean{
        public String type;//支付方式定义 0：嗨付,1：用支付宝支付,2：用微信支付
        public String name;//支付方式名称
        public String logo;//支付方式logo
        public int is_default;//是否默认支付方式0否1是
    }

}
