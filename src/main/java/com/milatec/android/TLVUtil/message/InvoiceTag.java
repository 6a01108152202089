/*
 * Holds one invoice message as public fields, each bound by @TLV to a tag number and a wire type
 * name, with invoice_items declared as an array of sub-tag 115 entries. beanData copies the values
 * into a BillPushBean.
 */
package com.milatec.android.TLVUtil.message;

import com.milatec.android.TLVUtil.BaseTag;
import com.milatec.android.TLVUtil.TLV;
import com.milatec.android.bean.BillPushBean;

import java.util.ArrayList;

public class InvoiceTag extends BaseTag {

    @TLV(tag = 2050, type = "short")
    public Short type;
    @TLV(tag = 2161, type = "short")
    public Short merchant_type;
    @TLV(tag = 2162, type = "uint")
    public Integer merchant_id;
    @TLV(tag = 2145, type = "uint")
    public Integer send_log_id;
    @TLV(tag = 2163, type = "short")
    public Short device_item_type;
    @TLV(tag = 2164, type = "int")
    public Integer device_item_id;

    @TLV(tag = 2209, type = "int")
    public Integer invoice_type;
    @TLV(tag = 2210, type = "string")
    public String invoice_title;
    @TLV(tag = 2212, type = "string")
    public String invoice_id;
    @TLV(tag = 2211, type = "string")
    public String invoice_time;
    @TLV(tag = 2214, type = "string")
    public String invoice_amount;
    //开票明细标签
    @TLV(tag = 2213 ,sub_tag = 115,type = "array")
    public Object invoice_items;

    /**
     * Renames while copying: invoice_title goes to bill_title, invoice_amount to orig_amt and
     * merchant_id to st_id. send_log_id, invoice_type and the device_item fields stay in the tag.
     */
    public BillPushBean beanData() {
        BillPushBean bean = new BillPushBean();
        bean.bill_title = invoice_title;
        bean.orig_amt = invoice_amount;
        bean.invoice_id = invoice_id;
        bean.invoice_time = invoice_time;
        bean.type = type;
        bean.merchant_type=merchant_type;
        bean.st_id = merchant_id;
        // invoice_items is typed Object, so the cast needs an ArrayList at runtime; when it is
        // null the bean's items keep their starting value.
        if (invoice_items != null) {
            bean.items = (ArrayList) invoice_items;
        }
        return bean;
    }
}
