/*
 * Flattens date-grouped refund orders into one list in which each date header (type 0) is followed
 * by its refund rows (type 1). Each row carries an InsPayItemsBean built from its order. getBean
 * instead reads an already flattened list straight from JSON.
 */
package com.milatec.android.bean.fleet_card;

import com.google.gson.Gson;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.InsPayRecordBean;

import java.util.ArrayList;

public class RefundedRecordBean {

    /**
     * A type 0 row uses only date and leaves data null. A type 1 row uses only data and leaves
     * date as "".
     */
    public static class RefundedRecordItemBean {
        public int type = 0;//0是日期，1是记录
        public String date = "";
        public InsPayRecordBean.InsPayItemsBean data;
    }

    public ArrayList<RefundedRecordItemBean> items = new ArrayList<>();

    public static RefundedRecordBean getBean(String jsonString) {
        Gson gson = new Gson();

        return gson.fromJson(jsonString, RefundedRecordBean.class);
    }

    /**
     * Keeps the section order and the order within each section. For example, sections A with two
     * orders and B with one order give five items: A, row, row, B, row. A section with no orders
     * still adds its header, but a null data array throws NullPointerException in the loop.
     */
    public static RefundedRecordBean beanFrom(RefundedRecordResponseBean fromBean) {
        RefundedRecordBean record = new RefundedRecordBean();

        for (RefundedRecordResponseBean.SectionData sectionData : fromBean.data) {
            //加日期节点
            RefundedRecordBean.RefundedRecordItemBean dateItem = new RefundedRecordBean.RefundedRecordItemBean();
            dateItem.type = 0;
            dateItem.date = sectionData.date;
            record.items.add(dateItem);

            for(FleetCardOrderResponse.Data data : sectionData.data) {
                //加退款记录节点
                RefundedRecordBean.RefundedRecordItemBean item = new RefundedRecordBean.RefundedRecordItemBean();
                item.type = 1;

                //把FleetCardOrderResponse.Data的数据转为InsPayPushBean格式
                InsPayPushBean midbean = new InsPayPushBean();
                FleetCardOrderResponse.OilList oil_list = data.oil_list;
                if (oil_list != null){
                    // Both branches take the gun from the order itself; oil_list supplies only
                    // oil_num here.
                    midbean.gun_no = data.oil_gun;
                    midbean.oil_type = oil_list.oil_num;
                }else{
                    midbean.oil_type = "-1";
                    midbean.gun_no = data.oil_gun;
                }
                midbean.orig_price = data.total_amount;
                midbean.order_time = data.updated_at;
                midbean.pay_amt = data.actual_amount;
                midbean.order_code = data.no;
                midbean.status = data.status+"";

                //将InsPayRecordBean.InsPayItemsBean与InsPayPushBean的数据镜像
                InsPayRecordBean.InsPayItemsBean miditem = new InsPayRecordBean.InsPayItemsBean();
                miditem.order_code = midbean.order_code;
                miditem.oil_gun = midbean.gun_no;
                miditem.orig_price = midbean.orig_price;
                // "-1" from a missing oil_list becomes -1. A null or non-numeric oil_num throws
                // NumberFormatException and aborts the whole conversion.
                miditem.oil_type = Integer.parseInt(midbean.oil_type);
                miditem.pay_amt = midbean.pay_amt;
                miditem.order_time = midbean.order_time;
                miditem.status = midbean.status;

                item.data = miditem;
                record.items.add(item);
            }
        }

        return record;
    }
}
