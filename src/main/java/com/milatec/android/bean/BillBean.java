/*
 * Parses an invoice list response with Gson into BillItemsBean entries, each carrying its own
 * items list of ItemsTag. getTestBean fills four string fields for a sample entry and leaves
 * is_open_bill at 0 and items empty.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;
import com.milatec.android.TLVUtil.message.invoice.ItemsTag;

import java.util.ArrayList;

public class BillBean {
    public ArrayList<BillItemsBean> items = new ArrayList<BillItemsBean>();

    public static BillBean getBean(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, BillBean.class);
    }

    // 开票列表Item
    public static class BillItemsBean {
        // 订单时间
        public String invoice_time = "";
        // 订单流水号
        public String invoice_id = "";
        // 金额
        public String orig_amt = "";
        // 是否可开票
        public int is_open_bill = 0;
        //发票抬头
        public String bill_title = "";

        /**
         * Gson fills these ItemsTag objects from the nested JSON array, and it ignores keys that
         * match no ItemsTag field.
         */
        public ArrayList<ItemsTag> items = new ArrayList<ItemsTag>();

        public static BillItemsBean getBean(String jsonString) {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, BillItemsBean.class);
        }

        /**
         * The bill_id argument is stored in invoice_id.
         */
        public static BillItemsBean getTestBean(String time, String bill_id, String orig_amt, String bill_title) {
            BillItemsBean bean = new BillItemsBean();
            bean.invoice_time = time;
            bean.invoice_id = bill_id;
            bean.orig_amt = orig_amt;
            bean.bill_title = bill_title;
            return bean;
        }
    }
}
