/*
 * Models a gift exchange order as JSON: order and station details, totals, and the gifts
 * exchanged, each as a nested GiftBean. That GiftBean is a separate type from GiftsBean.GiftBean,
 * with an int gift_id and the fields credit_cost and exc_count, so JSON for one does not map onto
 * the other.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class GiftsPushBean {

    public String wcc_psw = "";
    public String order_code = "";
    public String st_name = "";
    public String phone = "";
    public String exc_time = "";
    public int exc_count = 0;
    public int exc_cost = 0;

    /**
     * Empty by default, so a reply without items gives an empty list.
     */
    public ArrayList<GiftBean> items = new ArrayList<GiftBean>();


    public static GiftsPushBean getBean(final String content) {
        final Gson gson = new Gson();
        final GiftsPushBean bean = gson.fromJson(content, GiftsPushBean.class);
        return bean;
    }

    /**
     * exc_count 4 and exc_cost 2000 are set directly and are not derived from the seven items
     * added below.
     */
    public static GiftsPushBean getTestBean() {
        GiftsPushBean bean = new GiftsPushBean();
        bean.order_code = "1234567890123";
        bean.st_name = "钓鱼岛油站";
        bean.exc_time = "2015-05-06 12:31:12";
        bean.exc_count = 4;
        bean.exc_cost = 2000;
        bean.phone = "13211110000";
        // The ids are not in order (6 comes before 5), and the insertion order is kept because
        // nothing sorts the list.
        bean.items.add(GiftBean.getTestBean(1, "农夫山泉", 400, 0));

        bean.items.add(GiftBean.getTestBean(2, "红牛", 700, 1));
        bean.items.add(GiftBean.getTestBean(3, "德国 进口 牛奶", 3000, 1));
        bean.items.add(GiftBean.getTestBean(4, "智利干露珍藏美乐干红葡萄酒2013 750ml", 2300, 0));
        bean.items.add(GiftBean.getTestBean(6, "ipad air 2 ", 18000, 1));
        bean.items.add(GiftBean.getTestBean(5, "小米 note 2", 8000, 1));
        bean.items.add(GiftBean.getTestBean(7, "iPhone 6 plus", 120000, 1));

        return bean;
    }

    public static class GiftBean {
        public int gift_id = 0;
        public String gift_name = "";
        public int credit_cost = 0;
        public int exc_count = 0;

        public static GiftBean getBean(final String content) {
            Gson gson = new Gson();
            final GiftBean bean = gson.fromJson(content, GiftBean.class);
            return bean;
        }


        /**
         * The second int argument is stored as credit_cost and the last as exc_count, so the 0 or
         * 1 passed here becomes the item count.
         */
        public static GiftBean getTestBean(int gift_id, String gift_name, int gift_credit_cost, int is_enough) {
            GiftBean bean = new GiftBean();
            bean.gift_id = gift_id;
            bean.gift_name = gift_name;
            bean.credit_cost = gift_credit_cost;
            bean.exc_count = is_enough;
            return bean;
        }
    }
}
