/*
 * Holds an order's fields with getters and no logic. Every value, status and types included, is a
 * string, so codes such as 1140 must be compared as text.
 */
package com.milatec.android.bean;

/**
 * 商城商品订单详情（核销用），由 Gson 按接口字段名解析
 * order_status 1140 为待核销
 */
public class GoodsHexiaoDetailBean {
    public String order_code;
    public String amount;
    public String phone;
    /** 订单状态，1140：待核销 */
    public String order_status;
    public String pay_time;
    /** 核销时间 */
    public String update_time;
    /**
     * An array, not a list; Gson leaves it null when the response has no items.
     */
    public GoodsItem[] items;
    /**
     * Gson leaves it null when the response carries no distribution_info.
     */
    public DistributionInfo distribution_info;

    public String getOrder_code() {
        return order_code;
    }

    public String getAmount() {
        return amount;
    }

    public String getPhone() {
        return phone;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public GoodsItem[] getItems() {
        return items;
    }

    public DistributionInfo getDistribution_info() {
        return distribution_info;
    }

    /**
     * 订单中的一件商品；distribution_type 3 的商品在核销页列出
     */
    public static class GoodsItem {
        public String goods_name;
        public String distribution_type;

        public String getGoods_name() {
            return goods_name;
        }

        public String getDistribution_type() {
            return distribution_type;
        }
    }

    /**
     * 配送信息；distribution_type 2 为自提，access_code 为提货码
     */
    public static class DistributionInfo {
        public String distribution_type;
        public String access_code;

        public String getDistribution_type() {
            return distribution_type;
        }

        public String getAccess_code() {
            return access_code;
        }
    }
}
