/*
 * Parses a list of fleet card settlement periods with Gson and turns it into a SummaryBean. Its
 * items carry each period's start, end, id and user id as text. getSummaryBean goes through
 * getBean and drops periods with no end time unless asked to keep them.
 */
package com.milatec.android.bean.fleet_card;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.milatec.android.bean.SummaryBean;

import java.util.ArrayList;

public class FleetCardSettleRecordResponse {

    public int current_page = 0;
    public Data[] data;

    /**
     * The initializers run because Gson uses the no-argument constructor. A missing end_time
     * therefore stays "", and only an explicit JSON null makes it null.
     */
    public static class Data {
        public int id = 0;
        public int user_id = 0;
        public int station_id = 0;
        public String start_time = "";
        public String end_time = "";
        public int status = 0;
        public String created_at = "";
        public String updated_at = "";
    }

    public static FleetCardSettleRecordResponse getBean(String jsonString) {
        if(TextUtils.isEmpty(jsonString)){
            return null;
        }

        Gson gson = new Gson();
        FleetCardSettleRecordResponse response = gson.fromJson(jsonString, FleetCardSettleRecordResponse.class);

        return response;
    }

    /**
     * Returns null when parsing gives nothing or data is empty. If every period is skipped, it
     * returns a bean with an empty list instead. Passing null for the Boolean throws
     * NullPointerException on unboxing, once a period with a null end time is reached.
     */
    public static SummaryBean getSummaryBean(String jsonString, Boolean isIncludeInProgressItem) {
        FleetCardSettleRecordResponse response = getBean(jsonString);
        if (response == null) {
            return null;
        }

        if(response.data == null || response.data.length == 0){
            return null;
        }

        SummaryBean bean = new SummaryBean();

        ArrayList<SummaryBean.TimeBean> items = new ArrayList<>();
        for (Data temp : response.data) {
            SummaryBean.TimeBean item = new SummaryBean.TimeBean();

            item.class_time = temp.end_time;
            item.class_time_start = temp.start_time;
            item.id = temp.id + "";
            item.account = "";
            item.class_name = "";
            item.user_id = temp.user_id + "";

            // A record without an end time is still in progress
            if (item.class_time == null && isIncludeInProgressItem == false) {
                continue;
            }

            items.add(item);
        }
        bean.items = items;

        return bean;
    }
}
