/*
 * Parses a groupon settlement reply of overall totals, print text and per-oil items. getBean sorts
 * items with SettleComparator before returning, so callers receive them already in that order.
 * getTestBean skips parsing and sorting.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;
import com.milatec.android.utils.SettleComparator;

import java.util.ArrayList;
import java.util.Collections;

public class GrouponSettleBean {

    public int query_type = 0;
    public String last_settle_time = "";
    public String cur_settle_time = "";
    /**
     * Totals are kept as strings that default to "0", so a missing key reads as zero text rather
     * than null.
     */
    public String t_oil_amt = "0";
    public String t_order_amt = "0";
    public String t_money_amt = "0";
    public String t_money_wcc_amt = "0";
    public String t_money_closing_amt = "0";
    public String t_left_money = "0";
    public String group_print_txt1 = "";
    public String group_print_txt2 = "";
    public String group_print_txt3 = "";
    public String group_print_txt4 = "";


    public ArrayList<GrouponItemsBean> items = new ArrayList<GrouponItemsBean>();

    /**
     * The null checks let null or empty input, which makes Gson return null, pass through
     * unsorted. Collections.sort is stable, so items the comparator ranks equal keep their JSON
     * order.
     */
    public static GrouponSettleBean getBean(final String content) {
        Gson gson = new Gson();
        final GrouponSettleBean bean = gson.fromJson(content, GrouponSettleBean.class);
        if (bean != null && bean.items != null && bean.items.size() > 0) {
            SettleComparator com = new SettleComparator();
            Collections.sort(bean.items, com);
        }
        return bean;
    }

    public static GrouponSettleBean getTestBean() {
        GrouponSettleBean bean = new GrouponSettleBean();
        bean.items.add(GrouponItemsBean.getTestBean(92, "2383"));
        bean.items.add(GrouponItemsBean.getTestBean(95, "4483"));
        return bean;
    }

    public static class GrouponItemsBean {
        /**
         * Unlike most beans here, the item fields default to sample values, so any key missing
         * from the JSON shows these numbers instead of zero or empty.
         */
        public int oil_type = 92;
        public int gpn_type = 300;
        public String oil_amt = "22.3";
        public String order_amt = "23";
        public String money_amt = "1299";
        public String money_wcc_amt = "1200";


        public static GrouponItemsBean getBean(String content) {
            Gson gson = new Gson();
            final GrouponItemsBean result = gson.fromJson(content, GrouponItemsBean.class);
            return result;
        }


        /**
         * Overrides only oil_type and oil_amt, so the other four fields keep their sample
         * defaults.
         */
        public static GrouponItemsBean getTestBean(int oil_type, String oil_amt) {
            GrouponItemsBean bean = new GrouponItemsBean();
            bean.oil_type = oil_type;
            bean.oil_amt = oil_amt;
            return bean;
        }
    }
}
