/*
 * Holds one invoice line item as public fields bound through @TLV to consecutive hex tags 0x961 to
 * 0x967; only item_id is numeric, while unit, number, price, discount and subtotal are carried as
 * strings.
 */
package com.milatec.android.TLVUtil.message.invoice;

import com.milatec.android.TLVUtil.BaseTag;
import com.milatec.android.TLVUtil.TLV;

public class ItemsTag extends BaseTag {

    @TLV(tag = 0x961, type = "int")
    public Integer item_id;

    @TLV(tag = 0x962, type = "string")
    public String item_name;

    @TLV(tag = 0x963, type = "string")
    public String unit;

    @TLV(tag = 0x964, type = "string")
    public String number;

    @TLV(tag = 0x965, type = "string")
    public String price;

    @TLV(tag = 0x966, type = "string")
    public String discount;

    @TLV(tag = 0x967, type = "string")
    public String subtotal;

    public ItemsTag() {
    }
}
