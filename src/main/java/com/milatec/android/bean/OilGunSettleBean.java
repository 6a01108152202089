/*
 * Parses a settlement summary with Gson, then sorts its three gun lists with OilGunComparator, so
 * getBean returns allItems, vipItems and thirdItems already ordered. The top-level strings hold
 * totals for all, member and third-party sales. The member, non-member and third-party totals
 * default to "0", while t_oil_amt, t_money_wcc_amt and t_left_money default to empty, so a missing
 * total shows up differently. share_count and oilgun_print_txt1 to 4 carry print settings
 * alongside the totals.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;
import com.milatec.android.utils.comparator.OilGunComparator;

import java.util.ArrayList;
import java.util.Collections;

public class OilGunSettleBean {

    /**
     * One gun's row; every amount is a string that defaults to empty.
     */
    public static class OilGunBean {

        /** 加油枪，如：“ 92#-02” **/
        public String oil_gun = "";

        /** 如 92# **/
        public String oil_type = "";

        /** 销售金额 **/
        public String oil_amt = "";

        /** 开单实收--员工支付金额 **/
        public String order_amt = "";

        /** 资金实收金额 **/
        public String money_amt = "";

        /** 余额支付金额 **/
        public String money_wcc_amt = "";

        /**
         * 返回对象
         */
        public static OilGunBean getBean(String jsonString) {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, OilGunBean.class);
        }

        /**
         * Sets only oil_type and oil_amt from its arguments; the other amounts stay empty strings.
         */
        public static OilGunBean getTestBean(String typ, String amt) {
            OilGunBean bean = new OilGunBean();
            bean.oil_type = typ;
            bean.oil_amt = amt;
            return bean;
        }

    }
    
    
    /** 结算查询类型 **/
    public int query_type = 0;

    /** 上次结算时间 **/
    public String last_settle_time = "";

    /** 本次结算时间 **/
    public String cur_settle_time = "";

    /** 全字段--加油稍总升数 **/
    public String t_oil_amt = "";

    /** 全字段--非会员开单实收**/
    public String  t_order_amt = "0";

    /** 全字段--非会员资金实收 **/
    public String  t_money_amt = "0";

    /** 全字段--会员开单实收 **/
    public String t_vip_order_amt = "0";

    /** 全字段--会员资金实收 **/
    public String t_vip_money_amt = "0";

    /** 全字段--第三方开单实收 **/
    public String t_third_order_amt = "0";

    /** 全字段--第三方资金实收 **/
    public String t_third_money_amt = "0";

    /** 全字段--余额支付 **/
    public String t_money_wcc_amt = "";

    /** 全字段--昨日余额 **/
    public String t_left_money = "";
    
    /** 全部、会员、第三方的加油枪明细 **/
    public ArrayList<OilGunBean> allItems = new ArrayList<OilGunBean>();
    /**
     * Like allItems, this starts empty, but a JSON null replaces it with null, so getBean checks
     * for null before sorting.
     */
    public ArrayList<OilGunBean> vipItems = new ArrayList<OilGunBean>();
    public ArrayList<OilGunBean> thirdItems = new ArrayList<OilGunBean>();
    
    /** python打印使用：分享份数 0=无设置。>0份数，-1不限制 **/
    public int share_count = -1;

    /** python打印使用：用户自定义打印标题1 **/
    public String oilgun_print_txt1 = "";

    /** python打印使用：用户自定义打印标题2 **/
    public String oilgun_print_txt2 = "";

    /** python打印使用：用户自定义打印标题3 **/
    public String oilgun_print_txt3 = "";

    /** python打印使用：用户自定义打印标题 **/
    public String oilgun_print_txt4 = "";

    /**
     * 返回对象
     */
    public static OilGunSettleBean getBean(String jsonString) {
        Gson gson = new Gson();
        // Null or empty input gives a null bean, which the check below passes through unchanged.
        OilGunSettleBean bean = gson.fromJson(jsonString, OilGunSettleBean.class);

        
     // 排序
        OilGunComparator  gunComparator = new OilGunComparator();
        if (bean != null) {
            // Each list is sorted in place with one shared comparator instance, and a null list is
            // skipped to avoid a NullPointerException. Collections.sort is stable, so guns that
            // compare equal keep their JSON order.
            if (bean.allItems != null && bean.allItems.size() > 0) {
                Collections.sort(bean.allItems, gunComparator);
            }
            if (bean.vipItems != null && bean.vipItems.size() > 0) {
                Collections.sort(bean.vipItems, gunComparator);
            }
            if (bean.thirdItems != null && bean.thirdItems.size() > 0) {
                Collections.sort(bean.thirdItems, gunComparator);
            }
        }
        
        return bean;
    }

}
