/*
 * Holds a scan message's merchant, device, scan and result fields, each bound by @TLV to a tag
 * number and a wire type name. beanData passes only the display text on to an InsPayPushBean.
 */
package com.milatec.android.TLVUtil.message;

import com.milatec.android.TLVUtil.BaseTag;
import com.milatec.android.TLVUtil.TLV;
import com.milatec.android.bean.InsPayPushBean;

/**
 * 条码二维码上行标签
 */

public class ScanTag extends BaseTag {
    @TLV(tag = 2161, type = "short")
    public Short merchant_type;
    @TLV(tag = 2162, type = "uint")
    public Integer merchant_id;
    @TLV(tag = 2145, type = "uint")
    public Integer send_log_id;
    @TLV(tag = 2163, type = "short")
    public Integer device_item_type;
    @TLV(tag = 2164, type = "int")
    public Integer device_item_id;

    @TLV(tag = 2177, type = "int")
    public Integer scan_type;
    @TLV(tag = 2178, type = "string")
    public String scan_id;
    @TLV(tag = 2179, type = "string")
    public String scan_content;
    @TLV(tag = 2193, type = "short")
    public Short result;
    @TLV(tag = 2180, type = "string")
    public String title;
    @TLV(tag = 2181, type = "string")
    public String message;
    @TLV(tag = 2182, type = "string")
    public String tips;

    public ScanTag() {
    }

    /**
     * Copies only title, message and scan_content, nulls included. The merchant, device,
     * scan_type, scan_id, result and tips fields stay in the tag.
     */
    public InsPayPushBean beanData() {
        InsPayPushBean  bean=new InsPayPushBean();
        bean.title = title;
        bean.message = message;
        bean.scan_content =scan_content ;
        return bean;
    }


    @Override
    public String toString() {
        return "";
    }
}
