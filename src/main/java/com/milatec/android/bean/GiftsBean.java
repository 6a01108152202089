/*
 * Models the gift catalogue reply: the member's credit balance, phone and the gifts on offer,
 * parsed through Gson. getTestBean builds a six-gift sample whose balance is random on each call,
 * so repeated calls differ.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class GiftsBean {
    public int st_credit = 0;
    public String phone = "";
    public ArrayList<GiftBean> items = new ArrayList<GiftBean>();

    public static GiftsBean getBean(final String content) {
        final Gson gson = new Gson();
        final GiftsBean bean = gson.fromJson(content, GiftsBean.class);
        return bean;
    }

    public static GiftsBean getTestBean() {
        GiftsBean bean = new GiftsBean();
        // Math.random() is in [0, 1), so after the cast truncates the value the balance is an int
        // from 0 to 29999. For example, 0.5 gives 15000.
        bean.st_credit = (int) (Math.random() * 30000);
        bean.phone = "13211110000";
        // The fourth argument becomes is_enough, so gifts 1 and 4 are marked 0 and the rest 1.
        bean.items.add(GiftBean.getTestBean("1", "农夫山泉", 400, 0));

        bean.items.add(GiftBean.getTestBean("2", "红牛", 700, 1));
        bean.items.add(GiftBean.getTestBean("3", "德国 进口 牛奶", 3000, 1));
        bean.items.add(GiftBean.getTestBean("4", "智利干露珍藏美乐干红葡萄酒2013 750ml", 2300, 0));
        bean.items.add(GiftBean.getTestBean("5", "ipad air 2 ", 18000, 1));
        bean.items.add(GiftBean.getTestBean("6", "小米 note 2", 8000, 1));

        return bean;
    }

    public static class GiftBean {
        public String gift_id = "";
        public String gift_name = "";
        public int gift_credit_cost = 0;
        /**
         * Int flag taken as-is from the JSON and defaulting to 0 when the key is absent.
         */
        public int is_enough = 0;

        public static GiftBean getBean(final String content) {
            Gson gson = new Gson();
            final GiftBean bean = gson.fromJson(content, GiftBean.class);
            return bean;
        }

        /**
         * Copies each argument straight onto the field of the same name.
         */
        public static GiftBean getTestBean(String gift_id, String gift_name, int gift_credit_cost, int is_enough) {
            GiftBean bean = new GiftBean();
            bean.gift_id = gift_id;
            bean.gift_name = gift_name;
            bean.gift_credit_cost = gift_credit_cost;
            bean.is_enough = is_enough;
            return bean;
        }
    }
}
