/*
 * Holds one payment or order record as public fields, each bound through @TLV to a numeric tag and
 * a wire type name ("uint", "int", "short" or "string"). beanData() copies the display-related
 * fields into a CurrentCarPositionBean.InfoItemsBean for the UI. Numeric wire types are held in
 * boxed Integer or Short, so every field starts as null until it is assigned.
 */
package com.milatec.android.TLVUtil.message;

import com.milatec.android.TLVUtil.BaseTag;
import com.milatec.android.TLVUtil.TLV;
import com.milatec.android.bean.CurrentCarPositionBean;

public class SecPayTag extends BaseTag {

    @TLV(tag = 2145, type = "uint")
    public Integer send_log_id;

    @TLV(tag = 2162, type = "uint")
    public Integer merchant_id;

    @TLV(tag = 2161, type = "short")
    public Short merchant_type;

    @TLV(tag = 2164, type = "int")
    public Integer device_item_id;

    @TLV(tag = 2163, type = "short")
    public Short device_item_type;

    @TLV(tag = 2169, type = "string")
    public String car_no;

    @TLV(tag = 2165, type = "short")
    public Short type;

    @TLV(tag = 2167, type = "string")
    public String car_stall;

    @TLV(tag = 2166, type = "string")
    public String stall_id;

    @TLV(tag = 2168, type = "string")
    public String order_code;

    @TLV(tag = 2176, type = "string")
    public String color_str;


    @TLV(tag = 2177, type = "string")
    public String status_str;

    @TLV(tag = 2178, type = "string")
    public String orig_amt;

    @TLV(tag = 2179, type = "string")
    public String oil_gun;

    @TLV(tag = 2180, type = "string")
    public String gun_id;


    @TLV(tag = 2181, type = "string")
    public String oil_name;

    @TLV(tag = 2182, type = "string")
    public String order_time;


    @TLV(tag = 2183, type = "short")
    public Short is_show_del;

    @TLV(tag = 2184, type = "short")
    public Short is_show_rebind;

    @TLV(tag = 2185, type = "short")
    public Short is_show_dialog;

    @TLV(tag = 2192, type = "string")
    public String order_id;

    public SecPayTag() {
    }

    @Override
    public String toString() {
        return "";
    }

    /**
     * Builds a new bean from the display fields only; the merchant, device, send_log_id and type
     * values are not copied. The three is_show_* fields are unboxed with shortValue(), so each
     * must be non-null before the call or a NullPointerException is thrown. The string fields are
     * copied as references and may be null.
     */
    public CurrentCarPositionBean.InfoItemsBean beanData() {
        CurrentCarPositionBean.InfoItemsBean b = new CurrentCarPositionBean.InfoItemsBean();
        b.car_no = car_no;
        b.car_stall = car_stall;
        b.color_str = color_str;
        b.gun_id = gun_id;
        b.is_show_del = is_show_del.shortValue();
        b.is_show_dialog = is_show_dialog.shortValue();
        b.is_show_rebind = is_show_rebind.shortValue();
        b.oil_gun = oil_gun;
        b.oil_name = oil_name;
        b.order_code = order_code;
        b.order_id = order_id;
        b.order_time = order_time;
        b.orig_amt = orig_amt;
        b.status_str = status_str;
        b.stall_id = stall_id;
        return b;
    }
}
