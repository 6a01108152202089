/*
 * Describes the progress of a refund: phone, expected-arrival text, amount, st_name, st_thumbnail
 * and an ordered list of steps. getBean parses it from JSON, and getTestData builds four steps
 * with positions 0 to 3. The outer class and the nested step class both implement Serializable,
 * which the list needs in order to serialize along with the outer object.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RefundStatusBean implements Serializable{

    /**
     * phone :
     * refund_status : [{"step_name":"提交申请","iscurrent":1,"position":0},
     {"step_name":"油站审核","iscurrent":3,"position":1},
     {"step_name":"平台审核","iscurrent":1,"position":2},
     {"step_name":"退款","iscurrent":2,"position":3}]
     * get_money_time : 预计3个工作日内到账
     * amt : 89.00
     */

    public String phone;
    public String get_money_time;
    public String amt;
    public String st_name;
    public String st_thumbnail;
    /**
     * Null when absent from the JSON, since it has no initializer; getTestData creates the list
     * itself before adding steps.
     */
    public List<RefundStatusEntity> refund_status;

    public static RefundStatusBean getBean(String jsonString){
        Gson gson = new Gson();
        RefundStatusBean bean = gson.fromJson(jsonString,
                RefundStatusBean.class);
        return bean;
    }

    public static RefundStatusBean getTestData(){
        RefundStatusBean refundStatusBean = new RefundStatusBean();
        // Step order in the list matches each step's position field, 0 through 3, and iscurrent
        // takes the codes 3, 3, 1 and 2 in that order.
        RefundStatusEntity refundStatusEntity = new RefundStatusEntity();
        refundStatusEntity.step_name = "提交申请";
        refundStatusEntity.iscurrent = 3;
        refundStatusEntity.position = 0;

        RefundStatusEntity refundStatusEntity1 = new RefundStatusEntity();
        refundStatusEntity1.step_name = "油站审核";
        refundStatusEntity1.iscurrent = 3;
        refundStatusEntity1.position = 1;

        RefundStatusEntity refundStatusEntity2 = new RefundStatusEntity();
        refundStatusEntity2.step_name = "示例车审核";
        refundStatusEntity2.iscurrent = 1;
        refundStatusEntity2.position = 2;

        RefundStatusEntity refundStatusEntity3 = new RefundStatusEntity();
        refundStatusEntity3.step_name = "退款";
        refundStatusEntity3.iscurrent = 2;
        refundStatusEntity3.position = 3;

        refundStatusBean.refund_status = new ArrayList<>();
        refundStatusBean.refund_status.add(refundStatusEntity);
        refundStatusBean.refund_status.add(refundStatusEntity1);
        refundStatusBean.refund_status.add(refundStatusEntity2);
        refundStatusBean.refund_status.add(refundStatusEntity3);
        return refundStatusBean;
    }

    public static class RefundStatusEntity implements Serializable{
        /**
         * step_name : 提交申请
         * iscurrent : 1
         * position : 0
         */

        public String step_name;
        /**
         * Plain ints, so a step missing either key reads as 0.
         */
        public int iscurrent;
        public int position;
    }
}
