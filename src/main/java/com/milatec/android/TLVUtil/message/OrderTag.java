/*
 * Holds one order message as public fields, each bound by @TLV to a tag number and a wire type
 * name; nearly every amount and price is kept as a string. toPrintBean copies them into an
 * InsPayPushBean, replacing nulls through the convert helpers, parsing the products JSON text into
 * a list and passing the items list along. getTestBean builds a filled-in order with five retail
 * items. toString prints a subset of the fields, one per line.
 */
package com.milatec.android.TLVUtil.message;

import com.milatec.android.TLVUtil.BaseTag;
import com.milatec.android.TLVUtil.TLV;
import com.milatec.android.TLVUtil.message.order.RetailItemsTag;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderTag extends BaseTag {
    @TLV(tag = 2049, type = "string")
    public String wcc_psw;
    /**
     * type is stored unboxed by toPrintBean, with null becoming 0.
     */
    @TLV(tag = 2050, type = "short")
    public Short type;
    @TLV(tag = 2051, type = "string")
    public String stid;
    @TLV(tag = 2052, type = "string")
    public String st_name;
    @TLV(tag = 2053, type = "string")
    public String order_code;
    @TLV(tag = 2054, type = "string")
    public String order_time;
    @TLV(tag = 2055, type = "string")
    public String create_time;
    @TLV(tag = 2056, type = "int")
    public Integer oil_type;
    /**
     * gun_no feeds two bean fields, gun_no and oil_gun, both as decimal text such as "2".
     */
    @TLV(tag = 2057, type = "short")
    public Short gun_no;
    @TLV(tag = 2058, type = "string")
    public String oil_amount;
    @TLV(tag = 2059, type = "string")
    public String type_name1;
    @TLV(tag = 2060, type = "string")
    public String type_name2;
    /**
     * Money and volume values such as this one are strings copied unchanged, so this class does no
     * parsing or rounding of amounts.
     */
    @TLV(tag = 2062, type = "string")
    public String orig_amt;
    @TLV(tag = 2063, type = "string")
    public String orig_sell_price;
    @TLV(tag = 2064, type = "string")
    public String wcc_sell_price;
    @TLV(tag = 2065, type = "string")
    public String orig_price;
    @TLV(tag = 2066, type = "string")
    public String settle_price;
    @TLV(tag = 2067, type = "string")
    public String extra_favor;
    @TLV(tag = 2068, type = "string")
    public String order_price;
    @TLV(tag = 2069, type = "string")
    public String bill_title;
    @TLV(tag = 2070, type = "short")
    public Short incentive_amt;
    @TLV(tag = 2071, type = "string")
    public String ins;
    @TLV(tag = 2072, type = "string")
    public String discount;
    @TLV(tag = 2073, type = "string")
    public String bun_amt;
    @TLV(tag = 2074, type = "string")
    public String credit_amt;
    @TLV(tag = 2075, type = "string")
    public String coupon_amt;
    @TLV(tag = 2076, type = "string")
    public String w_coupon_amt;
    @TLV(tag = 2077, type = "string")
    public String coupon_msg;
    @TLV(tag = 2078, type = "string")
    public String dec_amt;
    @TLV(tag = 2079, type = "string")
    public String pay_amt;
    /**
     * Copied to the bean's inc_credit field.
     */
    @TLV(tag = 2080, type = "string")
    public String inc_credit_amt;
    /**
     * Byte flag that convertByte widens to int, so null becomes 0.
     */
    @TLV(tag = 2081, type = "byte")
    public Byte is_vip;
    @TLV(tag = 2082, type = "string")
    public String user_info;
    @TLV(tag = 2083, type = "string")
    public String vip_amt;
    @TLV(tag = 2084, type = "string")
    public String car_amt;
    @TLV(tag = 2085, type = "string")
    public String scan_amt;
    @TLV(tag = 2086, type = "string")
    public String time_amt;
    @TLV(tag = 2087, type = "string")
    public String chnl_prc;
    @TLV(tag = 2088, type = "string")
    public String chnl;
    /**
     * liter_save is printed by toString but not copied by toPrintBean, which takes liter_save_str
     * instead.
     */
    @TLV(tag = 2089, type = "string")
    public String liter_save;
    @TLV(tag = 2090, type = "string")
    public String remark;
    @TLV(tag = 2091, type = "short")
    public Short has_product;
    /**
     * JSON array text. toPrintBean parses it into a list of element strings, while toString prints
     * the raw text.
     */
    @TLV(tag = 2092, type = "string")
    public String products;
    /**
     * Raw list declared as tag 2094 entries with sub-tag 2. getTestBean fills it with
     * RetailItemsTag objects, and toPrintBean hands the same list on only when it has at least one
     * element.
     */
    @TLV(tag = 2094, sub_tag = 2, type = "array")
    public List items;
    @TLV(tag = 2096, type = "string")
    public String car_type;
    @TLV(tag = 2097, type = "string")
    public String car_no;
    /**
     * Copied to the bean's compy field.
     */
    @TLV(tag = 2098, type = "string")
    public String company;
    @TLV(tag = 2099, type = "string")
    public String verify_time;
    @TLV(tag = 2100, type = "string")
    public String liter_save_str;
    @TLV(tag = 2101, type = "string")
    public String retail_amt;
    /**
     * send_log_id uses the same tag 2145 as the reply tags and is not copied into the print bean.
     */
    @TLV(tag = 2145, type = "uint")
    public Integer send_log_id;
    /**
     * The five tax fields are copied unchanged by toPrintBean, except that null becomes an empty
     * string.
     */
    @TLV(tag = 2177, type = "string")
    public String tax_payer_id;
    @TLV(tag = 2180, type = "string")
    public String tax_bank_name;
    @TLV(tag = 2181, type = "string")
    public String tax_bank_account;
    @TLV(tag = 2178, type = "string")
    public String tax_reg_address;
    @TLV(tag = 2179, type = "string")
    public String tax_reg_tel;
    @TLV(tag = 2102, type = "string")
    public String vip_bal;
    //汽油折扣类型
    @TLV(tag = 2132, type = "string")
    public String oil_name;
    //折扣文字说明
    @TLV(tag = 2195, type = "string")
    public String tips;
    @TLV(tag = 2131, type = "string")
    public String memo;
    @TLV(tag = 2104, type = "string")
    public String master_code;
    @TLV(tag = 2105, type = "string")
    public String retail_code;
    @TLV(tag = 2130, type = "string")
    public String out_trade_no;
    /**
     * Copied to the bean's phone field.
     */
    @TLV(tag = 2103, type = "string")
    public String mobile;
    @TLV(tag = 2129, type = "byte")
    public Byte inspay_bool;
    @TLV(tag = 2196, type = "string")
    public String pay_type;
    @TLV(tag = 2198, type = "string")
    public String take_time;
    @TLV(tag = 2199, type = "string")
    public String take_code;
    @TLV(tag = 2197, type = "string")
    public String send_type;
    @TLV(tag = 2200, type = "string")
    public String curr_price;
    @TLV(tag = 2304, type = "string")
    public String agreement_price;
    @TLV(tag = 2305, type = "string")
    public String agreement_amount;
    @TLV(tag = 2306, type = "string")
    public String service_fee;
    @TLV(tag = 2307, type = "string")
    public String car_owner_favor;
    @TLV(tag = 2308, type = "string")
    public String discount_total;
    @TLV(tag = 2309, type = "string")
    public String station_balance;

    // 空值转为默认值
    public  int  convertInteger(Integer  obj){
        // Unboxes with null mapped to 0, so toPrintBean never unboxes a missing Integer; e.g. a
        // null oil_type gives 0 and then the text "0".
        return  obj==null?0:obj;
    }

    /**
     * Widens a Byte to int. Null gives 0, and a negative byte such as -1 stays -1 rather than
     * becoming 255.
     */
    public  int  convertByte(Byte  bt){
        return  bt==null?0:bt;
    }

    /**
     * Same rule for Short: null gives 0, otherwise the value widened to int, e.g. incentive_amt
     * 100 stays 100.
     */
    public  int  convertShort(Short  obj){
        return  obj==null?0:obj;
    }

    /**
     * Null becomes the empty string; any other string, empty or not, is returned as it is.
     */
    public  String  convertString(String  str){
        return  str==null?"":str;
    }

    public InsPayPushBean toPrintBean() {
        // Builds a fresh InsPayPushBean on each call and leaves this tag unchanged. Fields passed
        // through the convert helpers never reach the bean as null. A few are renamed on the way,
        // and stid, liter_save and send_log_id are not copied.
        InsPayPushBean insPayPushBean = new InsPayPushBean();
        insPayPushBean.wcc_psw = convertString(wcc_psw);
        insPayPushBean.type = convertShort(type);
        insPayPushBean.st_name = convertString(st_name);
        insPayPushBean.oil_name = convertString(oil_name);
        insPayPushBean.tips = convertString(tips);
        insPayPushBean.order_code = convertString(order_code);
        insPayPushBean.master_code = convertString(master_code);
        insPayPushBean.retail_code = convertString(retail_code);
        insPayPushBean.out_trade_no = convertString(out_trade_no);
        insPayPushBean.phone = convertString(mobile);
        insPayPushBean.memo = convertString(memo);
        insPayPushBean.vip_bal = convertString(vip_bal);
        insPayPushBean.order_time = convertString(order_time);
        insPayPushBean.create_time = convertString(create_time);
        // Numbers the bean holds as text are built by concatenating with an empty string, so a
        // null oil_type becomes "0" and 5 becomes "5".
        insPayPushBean.oil_type = "" + convertInteger(oil_type);
        insPayPushBean.gun_no = "" + convertShort(gun_no);
        // The same gun number text is written to both gun_no and oil_gun.
        insPayPushBean.oil_gun = "" + convertShort(gun_no);
        insPayPushBean.oil_amount = convertString(oil_amount);
        insPayPushBean.type_name1 = convertString(type_name1);
        insPayPushBean.type_name2 = convertString(type_name2);
        insPayPushBean.orig_amt = convertString(orig_amt);
        insPayPushBean.orig_sell_price = convertString(orig_sell_price);
        insPayPushBean.wcc_sell_price = convertString(wcc_sell_price);
        insPayPushBean.orig_price = convertString(orig_price);
        insPayPushBean.settle_price = convertString(settle_price);
        insPayPushBean.extra_favor = convertString(extra_favor);
        insPayPushBean.order_price = convertString(order_price);
        insPayPushBean.bill_title = convertString(bill_title);
        insPayPushBean.incentive_amt = convertShort(incentive_amt);
        insPayPushBean.ins = convertString(ins);
        insPayPushBean.discount = convertString(discount);
        insPayPushBean.bun_amt = convertString(bun_amt);
        insPayPushBean.credit_amt = convertString(credit_amt);
        insPayPushBean.coupon_amt = convertString(coupon_amt);
        insPayPushBean.w_coupon_amt = convertString(w_coupon_amt);
        insPayPushBean.coupon_msg = convertString(coupon_msg);
        insPayPushBean.dec_amt = convertString(dec_amt);
        insPayPushBean.pay_amt = convertString(pay_amt);
        insPayPushBean.inc_credit = convertString(inc_credit_amt);
        insPayPushBean.is_vip = convertByte(is_vip);
        insPayPushBean.user_info = convertString(user_info);
        insPayPushBean.vip_amt = convertString(vip_amt);
        insPayPushBean.car_amt = convertString(car_amt);
        insPayPushBean.scan_amt = convertString(scan_amt);
        insPayPushBean.time_amt = convertString(time_amt);
        insPayPushBean.chnl_prc = convertString(chnl_prc);
        insPayPushBean.chnl = convertString(chnl);
        insPayPushBean.liter_save_str = convertString(liter_save_str);
        insPayPushBean.remark = convertString(remark);
        insPayPushBean.retail_amt = convertString(retail_amt);
        insPayPushBean.has_product = convertShort(has_product);
        insPayPushBean.take_time = convertString(take_time);
        insPayPushBean.take_code = convertString(take_code);
        insPayPushBean.send_type = convertString(send_type);
        insPayPushBean.curr_price = convertString(curr_price);
        insPayPushBean.agreement_price = convertString(agreement_price);
        insPayPushBean.agreement_amount = convertString(agreement_amount);
        insPayPushBean.service_fee = convertString(service_fee);
        insPayPushBean.car_owner_favor = convertString(car_owner_favor);
        insPayPushBean.discount_total = convertString(discount_total);
        insPayPushBean.station_balance = convertString(station_balance);

        // The try covers only the products parse. A JSONException goes to DbUtils.exceptionHandler
        // and skips the assignment below, so the bean's products keep the value the bean started
        // with.
        try {
            ArrayList<String> arrayList=null;
            // When StringUtils.strIsEmtry reports products as empty, arrayList stays null and the
            // bean's products is set to null.
            if(!StringUtils.strIsEmtry(products)){
                arrayList=new  ArrayList<>();
                JSONArray  jsonArray=new  JSONArray(products);
                for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                    // Each element is stored through toString, so numbers and nested values become
                    // text; e.g. products ["a",3] gives the list "a", "3".
                    arrayList.add(jsonArray.get(i1).toString());
                }
            }
            insPayPushBean.products = arrayList;
        } catch (JSONException e) {
            DbUtils.exceptionHandler(e);
        }
        // A null or empty items list is not copied, leaving the bean's own items value. A
        // non-empty list is handed over by reference, so later changes to it show in the bean.
        if (items != null && items.size() > 0) {
            insPayPushBean.items = items;
        }
        insPayPushBean.inspay_bool = convertByte(inspay_bool);
        insPayPushBean.car_type = convertString(car_type);
        insPayPushBean.car_no = convertString(car_no);
        insPayPushBean.compy = convertString(company);
        insPayPushBean.verify_time = convertString(verify_time);

        // 税务信息
        insPayPushBean.tax_payer_id = convertString(tax_payer_id);
        insPayPushBean.tax_bank_name = convertString(tax_bank_name);
        insPayPushBean.tax_bank_account = convertString(tax_bank_account);
        insPayPushBean.tax_reg_address = convertString(tax_reg_address);
        insPayPushBean.tax_reg_tel = convertString(tax_reg_tel);
        insPayPushBean.pay_type = convertString(pay_type);

        return insPayPushBean;
    }

    /**
     * 测试报文
     */
    public static OrderTag getTestBean() {
        // Returns a new OrderTag filled with fixed literal values and five RetailItemsTag entries.
        // Fields not set here, such as products, send_log_id and the tax fields, stay null.
        OrderTag orderTag = new OrderTag();

        orderTag.order_code = "1234567890987654321";
        orderTag.bill_title = "示例有限公司";
        orderTag.wcc_psw = "wcc001";
        orderTag.type = 0;
        orderTag.stid = "00001";
        orderTag.st_name = "示例加油站";
        orderTag.order_time = "000000000000001";
        orderTag.create_time = "000000000000000001";
        orderTag.oil_type = 0;
        orderTag.gun_no = 2;
        orderTag.oil_amount = "2";//加油量
        orderTag.type_name1 = "11111";
        orderTag.type_name2 = "22222";
        orderTag.orig_amt = "120.2";
        orderTag.orig_sell_price = "120.1";
        orderTag.wcc_sell_price = "2.33";
        orderTag.orig_price = "12.09";
        orderTag.settle_price = "12.333";
        orderTag.extra_favor = "2.22";
        orderTag.order_price = "120.1";
        orderTag.bill_title = "示例有限公司";
        orderTag.incentive_amt = 100;
        orderTag.ins = "222";
        orderTag.discount = "0.33";
        orderTag.bun_amt = "2";
        orderTag.credit_amt = "222";
        orderTag.coupon_amt = "222";
        orderTag.w_coupon_amt = "222";
        orderTag.coupon_msg = "222";
        orderTag.dec_amt = "22.22";
        orderTag.pay_amt = "2222";
        orderTag.inc_credit_amt = "222";
        orderTag.is_vip = 0;
        orderTag.user_info = "test_user";
        orderTag.vip_amt = "222";
        orderTag.car_amt = "222.22";
        orderTag.scan_amt = "222.22";
        orderTag.time_amt = "2222";
        orderTag.chnl_prc = "222";
        orderTag.chnl = "222";
        orderTag.liter_save = "22.22";

        ArrayList<RetailItemsTag> items = new ArrayList<RetailItemsTag>();
        for (int i = 0; i < 5; i++) {
            RetailItemsTag testItem = new RetailItemsTag();
            // Item text is built by appending the loop index to a literal, so for i = 1
            // product_amt is "123.6541" and product_curr_price is "123.221".
            testItem.product_id = "xxxx" + i;
            testItem.product_amt = "123.654" + i;
            testItem.product_curr_price = "123.22" + i;
            testItem.product_name = "长城葡萄酒" + i;
            testItem.product_orig_price = "1234.654" + i;
            items.add(testItem);
        }
        orderTag.items = items;
        return orderTag;
    }


    @Override
    public String toString() {
        // Each item adds its own toString plus a newline. A null or empty items list prints as
        // nothing after "items=".
        String itemstr = "";
        if (items != null && items.size() > 0) {
            for (Object item : items) {
                itemstr += item.toString() + "\n";
            }
        }
        // Only the fields up to verify_time appear. send_log_id, the tax fields and the later
        // string fields are left out, and null values print as the text null.
        return "OrderTag{" +
                " \n" +
                "wcc_psw='" + wcc_psw + '\'' +
                ",\n type=" + type +
                ",\n stid='" + stid + '\'' +
                ",\n st_name='" + st_name + '\'' +
                ",\n order_code='" + order_code + '\'' +
                ",\n order_time='" + order_time + '\'' +
                ",\n create_time='" + create_time + '\'' +
                ",\n oil_type=" + oil_type +
                ",\n gun_no='" + gun_no + '\'' +
                ",\n oil_amount='" + oil_amount + '\'' +
                ",\n type_name1='" + type_name1 + '\'' +
                ",\n type_name2='" + type_name2 + '\'' +
                ",\n orig_amt='" + orig_amt + '\'' +
                ",\n orig_sell_price='" + orig_sell_price + '\'' +
                ",\n wcc_sell_price='" + wcc_sell_price + '\'' +
                ",\n orig_price='" + orig_price + '\'' +
                ",\n settle_price='" + settle_price + '\'' +
                ",\n extra_favor='" + extra_favor + '\'' +
                ",\n order_price='" + order_price + '\'' +
                ",\n bill_title='" + bill_title + '\'' +
                ",\n incentive_amt=" + incentive_amt +
                ",\n ins='" + ins + '\'' +
                ",\n discount='" + discount + '\'' +
                ",\n bun_amt='" + bun_amt + '\'' +
                ",\n credit_amt='" + credit_amt + '\'' +
                ",\n coupon_amt='" + coupon_amt + '\'' +
                ",\n w_coupon_amt='" + w_coupon_amt + '\'' +
                ",\n coupon_msg='" + coupon_msg + '\'' +
                ",\n dec_amt='" + dec_amt + '\'' +
                ",\n pay_amt='" + pay_amt + '\'' +
                ",\n inc_credit_amt='" + inc_credit_amt + '\'' +
                ",\n is_vip=" + is_vip +
                ",\n user_info='" + user_info + '\'' +
                ",\n vip_amt='" + vip_amt + '\'' +
                ",\n car_amt='" + car_amt + '\'' +
                ",\n scan_amt='" + scan_amt + '\'' +
                ",\n time_amt='" + time_amt + '\'' +
                ",\n chnl_prc='" + chnl_prc + '\'' +
                ",\n chnl='" + chnl + '\'' +
                ",\n liter_save='" + liter_save + '\'' +
                ",\n remark='" + remark + '\'' +
                ",\n has_product=" + has_product +
                ",\n products='" + products + '\'' +
                ",\n items=" + itemstr +
                ",\n car_type='" + car_type + '\'' +
                ",\n car_no='" + car_no + '\'' +
                ",\n company='" + company + '\'' +
                ",\n verify_time='" + verify_time + '\'' +
                '}';
    }
}
