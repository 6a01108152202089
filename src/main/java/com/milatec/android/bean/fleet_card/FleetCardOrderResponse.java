/*
 * Parses paginated fleet card order lists with Gson and turns each order into push beans and
 * record item beans. The two record builders first call the matching push-bean builder and then
 * copy each push bean into an InsPayItemsBean, parsing oil_type to an int on the way. The refund
 * variants take a bare JSON array, wrap it as the data member and also carry each order's status.
 * When an order has no oil_list, oil_type becomes "-1" so the later int parse still succeeds, and
 * the gun comes from the order's own oil_gun.
 */
package com.milatec.android.bean.fleet_card;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.InsPayRecordBean;

import java.util.ArrayList;

/**
 * Only data is read by the conversions here; the paging fields are bound but unused in this file.
 */
public class FleetCardOrderResponse {

    public int current_page;
    public String first_page_url;
    public int from;
    public int last_page;
    public String last_page_url;
    public String next_page_url;
    public String path;
    public int per_page;
    public String prev_page_url;
    public int to;
    public int total;
    public Data [] data;

    /**
     * One order. oil_list is a nested object that Gson leaves null when the key is absent, and
     * every conversion checks for that before reading it.
     */
    public static class Data{

        public int id;
        public String no;
        public String actual_amount;
        public String agreement_amount;
        public int closed;
        public int company_id;
        public String created_at;
        public String deleted_at;
        public String liters;
        public String oil_gun;
        public int oil_id;
        public OilList oil_list;
        public int operator_user_id;
        public String out_trade_no;
        public String paid_at;
        public String payment_method;
        public String payment_no;
        public int points;
        public int station_id;
        public int status;
        public String tip;
        public String total_amount;
        public String updated_at;
        public int user_id;
    }

    /**
     * Of these fields, the conversions in this file read only oil_gun and oil_num.
     */
    public static class OilList{

        public String agreement_amount;
        public int company_id;
        public String created_at;
        public String discount;
        public int discount_type;
        public String end_time;
        public int id;
        public String listing_amount;
        public String note;
        public String oil_gun;
        public int oil_id;
        public String oil_num;
        public String old_id;
        public int operator_user_id;
        public String per_liter_discount;
        public String selling_amount;
        public String standard;
        public String start_time;
        public int station_id;
        public int status;
        public String updated_at;
    }


    /**
     * Maps only the first order, data[0], and ignores the rest. Returns null for empty input, a
     * null parse result, or a missing or empty data array.
     */
    public static InsPayPushBean toInsPayPushBean(String jsonString){
        if (TextUtils.isEmpty(jsonString)){
            return null;
        }
        Gson gson = new Gson();

        FleetCardOrderResponse FleetCardOrderResponse = gson.fromJson(jsonString, FleetCardOrderResponse.class);
        if(FleetCardOrderResponse == null || FleetCardOrderResponse.data == null || FleetCardOrderResponse.data.length == 0){
            return null;
        }
        InsPayPushBean bean = new InsPayPushBean();
        // The gun comes from oil_list when it is present and falls back to the order's own oil_gun
        // otherwise.
        bean.gun_no = FleetCardOrderResponse.data[0].oil_list != null ? FleetCardOrderResponse.data[0].oil_list.oil_gun : FleetCardOrderResponse.data[0].oil_gun;
        bean.orig_price = FleetCardOrderResponse.data[0].total_amount;
        // "-1" marks a missing oil_list, so that Integer.parseInt in the record builders yields -1
        // instead of failing on null.
        bean.oil_type = FleetCardOrderResponse.data[0].oil_list != null ? FleetCardOrderResponse.data[0].oil_list.oil_num : "-1";
        bean.order_time = FleetCardOrderResponse.data[0].updated_at;
        bean.pay_amt = FleetCardOrderResponse.data[0].actual_amount;
        bean.order_code = FleetCardOrderResponse.data[0].no;

        return bean;
    }

    /**
     * Uses the same mapping as toInsPayPushBean but applies it to every order. It returns null,
     * not an empty array, when data is empty, so callers get null both for no input and for no
     * orders.
     */
    public static InsPayPushBean[] toInsPayPushBeans(String jsonString){
        if (TextUtils.isEmpty(jsonString)){
            return null;
        }
        Gson gson = new Gson();

        FleetCardOrderResponse FleetCardOrderResponse = gson.fromJson(jsonString, FleetCardOrderResponse.class);
        if(FleetCardOrderResponse == null || FleetCardOrderResponse.data == null || FleetCardOrderResponse.data.length == 0){
            return null;
        }

        // The beans are filled by index, so bean i always belongs to order i and the list order is
        // kept.
        InsPayPushBean [] beans = new InsPayPushBean[FleetCardOrderResponse.data.length];
        for(int i = 0; i < FleetCardOrderResponse.data.length; i++) {
            InsPayPushBean bean = new InsPayPushBean();
            if (FleetCardOrderResponse.data[i].oil_list != null){
                bean.gun_no = FleetCardOrderResponse.data[i].oil_list.oil_gun;
                bean.oil_type = FleetCardOrderResponse.data[i].oil_list.oil_num;
            }else{
                bean.oil_type = "-1";
                bean.gun_no = FleetCardOrderResponse.data[i].oil_gun;
            }
            bean.orig_price = FleetCardOrderResponse.data[i].total_amount;
            bean.order_time = FleetCardOrderResponse.data[i].updated_at;
            bean.pay_amt = FleetCardOrderResponse.data[i].actual_amount;
            bean.order_code = FleetCardOrderResponse.data[i].no;

            beans[i] = bean;
        }

        return beans;
    }

    /**
     * Builds one record item per push bean, in the same order. status is not copied here. It
     * returns null whenever toInsPayPushBeans does.
     */
    public static InsPayRecordBean toInsPayRecordBean(String jsonString){
        InsPayPushBean [] insPayPushBeans = toInsPayPushBeans(jsonString);
        if (insPayPushBeans == null){
            return null;
        }

        InsPayRecordBean bean = new InsPayRecordBean();

        ArrayList<InsPayRecordBean.InsPayItemsBean> items = new ArrayList<>();
        for(InsPayPushBean pushBean : insPayPushBeans){
            InsPayRecordBean.InsPayItemsBean insPayItemsBean = new InsPayRecordBean.InsPayItemsBean();
            insPayItemsBean.order_code = pushBean.order_code;
            insPayItemsBean.oil_gun = pushBean.gun_no;
            insPayItemsBean.orig_price = pushBean.orig_price;
            // An order without oil_list gives "-1", which becomes -1. An oil_num that is null or
            // non-numeric throws NumberFormatException and aborts the whole list.
            insPayItemsBean.oil_type = Integer.parseInt(pushBean.oil_type);
            insPayItemsBean.pay_amt = pushBean.pay_amt;
            insPayItemsBean.order_time = pushBean.order_time;

            items.add(insPayItemsBean);
        }

        bean.items = items;

        return bean;
    }

    /**
     * The input must itself be a JSON array. For example, [{...},{...}] becomes
     * {"data":[{...},{...}]}, so Gson binds the elements into data while the paging fields keep
     * their defaults.
     */
    public static InsPayPushBean[] toRefundPushBeans(String jsonString){
        if (TextUtils.isEmpty(jsonString)){
            return null;
        }
        jsonString = "{\"data\":" + jsonString + "}";
        Gson gson = new Gson();

        FleetCardOrderResponse FleetCardOrderResponse = gson.fromJson(jsonString, FleetCardOrderResponse.class);
        if(FleetCardOrderResponse == null || FleetCardOrderResponse.data == null || FleetCardOrderResponse.data.length == 0){
            return null;
        }

        InsPayPushBean [] beans = new InsPayPushBean[FleetCardOrderResponse.data.length];
        for(int i = 0; i < FleetCardOrderResponse.data.length; i++) {
            InsPayPushBean bean = new InsPayPushBean();
            if (FleetCardOrderResponse.data[i].oil_list != null){
                bean.gun_no = FleetCardOrderResponse.data[i].oil_list.oil_gun;
                bean.oil_type = FleetCardOrderResponse.data[i].oil_list.oil_num;
            }else{
                bean.oil_type = "-1";
                bean.gun_no = FleetCardOrderResponse.data[i].oil_gun;
            }
            bean.orig_price = FleetCardOrderResponse.data[i].total_amount;
            bean.order_time = FleetCardOrderResponse.data[i].updated_at;
            bean.pay_amt = FleetCardOrderResponse.data[i].actual_amount;
            bean.order_code = FleetCardOrderResponse.data[i].no;
            // Here status is added as decimal text, for example 6 gives "6". This is the only
            // mapping difference from toInsPayPushBeans.
            bean.status = FleetCardOrderResponse.data[i].status+"";

            beans[i] = bean;
        }

        return beans;
    }

    /**
     * Works like toInsPayRecordBean but over the refund push beans, and it also copies status into
     * each item.
     */
    public static InsPayRecordBean toRefundRecordBean(String jsonString){
        InsPayPushBean [] insPayPushBeans = toRefundPushBeans(jsonString);
        if (insPayPushBeans == null){
            return null;
        }

        InsPayRecordBean bean = new InsPayRecordBean();

        ArrayList<InsPayRecordBean.InsPayItemsBean> items = new ArrayList<>();
        for(InsPayPushBean pushBean : insPayPushBeans){
            InsPayRecordBean.InsPayItemsBean insPayItemsBean = new InsPayRecordBean.InsPayItemsBean();
            insPayItemsBean.order_code = pushBean.order_code;
            insPayItemsBean.oil_gun = pushBean.gun_no;
            insPayItemsBean.orig_price = pushBean.orig_price;
            insPayItemsBean.oil_type = Integer.parseInt(pushBean.oil_type);
            insPayItemsBean.pay_amt = pushBean.pay_amt;
            insPayItemsBean.order_time = pushBean.order_time;
            insPayItemsBean.status = pushBean.status;

            items.add(insPayItemsBean);
        }

        bean.items = items;

        return bean;
    }
}
