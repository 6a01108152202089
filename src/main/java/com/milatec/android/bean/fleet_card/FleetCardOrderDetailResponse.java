/*
 * Parses one fleet card order detail from JSON with Gson and copies its fields onto the two bean
 * shapes the app uses for orders: a push bean and a record item. Each static method parses the
 * string on its own, so they can be called in any order. Gson binds JSON keys to the public fields
 * by exact name, so renaming a field stops that key from being filled.
 */
package com.milatec.android.bean.fleet_card;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.InsPayRecordBean;

/**
 * Gson fills each field from the JSON key of the same name; keys missing from the JSON leave
 * Strings null and ints 0. Amounts, prices, times and counts stay as text, and only the ids,
 * points and status are ints.
 */
public class FleetCardOrderDetailResponse {

    public String tip;
    public String actual_amount;
    public String agreement_amount;
    public String agreement_price;
    public String car_owner_favor;
    public String closed;
    public int company_id;
    public String created_at;
    public String deleted_at;
    public String discount_amout;
    public String discount_total;
    public String event;
    public String group_amount;
    public String gun;
    public int id;
    public String listing_amount;
    public String liters;
    public String no;
    public int oil_id;
    public String oil_name;
    public String oil_num;
    public String operator_user;
    public int operator_user_id;
    public String orig_sell_price;
    public String out_trade_no;
    public String paid_at;
    public String payment_method;
    public String payment_no;
    public String phone;
    public int points;
    public String service_fee;
    public String station;
    public String station_balance;
    public int station_id;
    public int status;
    public String total_amount;
    public String total_points;
    public String total_points_worth;
    public String updated_at;
    public int user_id;

    /**
     * Returns null for null or empty input; otherwise it parses once and copies field by field.
     * Some fields are renamed on the way: total_amount becomes orig_price, gun becomes oil_gun,
     * payment_method becomes pay_type, and car_owner_favor fills both extra_favor and
     * car_owner_favor. Malformed JSON makes Gson throw instead of returning null.
     */
    public static InsPayPushBean toInsPayPushBean(String jsonString){
        if (TextUtils.isEmpty(jsonString)){
            return null;
        }
        Gson gson = new Gson();

        FleetCardOrderDetailResponse FleetCardOrderDetailResponse = gson.fromJson(jsonString, FleetCardOrderDetailResponse.class);
        InsPayPushBean bean = new InsPayPushBean();
        bean.st_name = FleetCardOrderDetailResponse.station;
        bean.order_code = FleetCardOrderDetailResponse.no;
        bean.order_time = FleetCardOrderDetailResponse.updated_at;
        bean.phone = FleetCardOrderDetailResponse.phone;
        bean.oil_name = FleetCardOrderDetailResponse.oil_name;
        // oil_num stays text in the push bean, so nothing is parsed here and any value passes
        // through.
        bean.oil_type = FleetCardOrderDetailResponse.oil_num;
        bean.oil_amount = FleetCardOrderDetailResponse.liters;
        bean.orig_sell_price = FleetCardOrderDetailResponse.orig_sell_price;
        bean.pay_amt = FleetCardOrderDetailResponse.actual_amount;
        bean.extra_favor = FleetCardOrderDetailResponse.car_owner_favor;
        bean.discount_total = FleetCardOrderDetailResponse.discount_total;
        bean.agreement_price = FleetCardOrderDetailResponse.agreement_price;
        bean.agreement_amount = FleetCardOrderDetailResponse.agreement_amount;
        bean.service_fee = FleetCardOrderDetailResponse.service_fee;
        bean.car_owner_favor = FleetCardOrderDetailResponse.car_owner_favor;
        bean.station_balance = FleetCardOrderDetailResponse.station_balance;
        bean.oil_gun = FleetCardOrderDetailResponse.gun;
        bean.orig_price = FleetCardOrderDetailResponse.total_amount;
        bean.pay_type = FleetCardOrderDetailResponse.payment_method;
        // The chained assignment overwrites the order_time set from updated_at above. Both
        // order_time and create_time end up holding created_at, so updated_at is not kept in the
        // push bean.
        bean.order_time = bean.create_time = FleetCardOrderDetailResponse.created_at;

        return bean;
    }

    /**
     * Same mapping as toInsPayPushBean, except that order_time keeps updated_at here. For the same
     * order, the two beans therefore differ in order_time. The status comes along as decimal text,
     * so that the order list's detail dialog sees the refund states "5" and "6".
     */
    public static InsPayRecordBean.InsPayItemsBean toRecordBean(String jsonString){
        if (TextUtils.isEmpty(jsonString)){
            return null;
        }
        Gson gson = new Gson();

        FleetCardOrderDetailResponse FleetCardOrderDetailResponse = gson.fromJson(jsonString, FleetCardOrderDetailResponse.class);
        InsPayRecordBean.InsPayItemsBean bean = new InsPayRecordBean.InsPayItemsBean();
        bean.station_name = FleetCardOrderDetailResponse.station;
        bean.order_code = FleetCardOrderDetailResponse.no;
        bean.order_time = FleetCardOrderDetailResponse.updated_at;
        bean.phone = FleetCardOrderDetailResponse.phone;
        bean.oil_name = FleetCardOrderDetailResponse.oil_name;
        // Integer.parseInt throws NumberFormatException when oil_num is null or not a plain
        // decimal integer. For example "92" gives 92, but a missing oil_num makes the whole
        // conversion fail.
        bean.oil_type = Integer.parseInt(FleetCardOrderDetailResponse.oil_num);
        bean.oil_amount = FleetCardOrderDetailResponse.liters;
        bean.orig_sell_price = FleetCardOrderDetailResponse.orig_sell_price;
        bean.pay_amt = FleetCardOrderDetailResponse.actual_amount;
        bean.extra_favor = FleetCardOrderDetailResponse.car_owner_favor;
        bean.discount_total = FleetCardOrderDetailResponse.discount_total;
        bean.agreement_price = FleetCardOrderDetailResponse.agreement_price;
        bean.agreement_amount = FleetCardOrderDetailResponse.agreement_amount;
        bean.service_fee = FleetCardOrderDetailResponse.service_fee;
        bean.car_owner_favor = FleetCardOrderDetailResponse.car_owner_favor;
        bean.station_balance = FleetCardOrderDetailResponse.station_balance;
        bean.oil_gun = FleetCardOrderDetailResponse.gun;
        bean.orig_price = FleetCardOrderDetailResponse.total_amount;
        bean.pay_type = FleetCardOrderDetailResponse.payment_method;
        bean.create_time = FleetCardOrderDetailResponse.created_at;
        bean.status = FleetCardOrderDetailResponse.status+"";

        return bean;
    }
}
