/*
 * Holds one retail product line of an order as public fields bound through @TLV to hex tags 0x950
 * to 0x956, with prices kept as strings and credit as a "uint" held in a boxed Integer.
 */
package com.milatec.android.TLVUtil.message.order;

import com.milatec.android.TLVUtil.BaseTag;
import com.milatec.android.TLVUtil.TLV;

public class RetailItemsTag extends BaseTag {
    
    @TLV(tag = 0x950, type = "string")
    public String product_id;

    @TLV(tag = 0x951, type = "string")
    public String product_name;

    public RetailItemsTag() {
    }

    @TLV(tag = 0x952, type = "string")
    public String product_amt;

    @TLV(tag = 0x953, type = "string")
    public String product_curr_price;

    @TLV(tag = 0x954, type = "string")
    public String product_orig_price;

    @TLV(tag = 0x955, type = "string")
    public String curr_price;

    @TLV(tag = 0x956, type = "uint")
    public Integer credit;

    @Override
    public String toString() {
        // Lists the fields in declaration order and quotes every value, credit included; a null
        // field prints as 'null'. E.g. product_id "A1" and credit 5 give
        // RetailItemsTag{product_id='A1', ..., credit='5'}.
        return "RetailItemsTag{" +
                "product_id='" + product_id + '\'' +
                ", product_name='" + product_name + '\'' +
                ", product_amt='" + product_amt + '\'' +
                ", product_curr_price='" + product_curr_price + '\'' +
                ", product_orig_price='" + product_orig_price + '\'' +
                ", curr_price='" + curr_price + '\'' +
                ", credit='" + credit + '\'' +
                '}';
    }
}
