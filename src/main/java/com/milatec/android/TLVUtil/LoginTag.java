/*
 * Login request payload adding merchant type, merchant id and gun number tags.
 */
package com.milatec.android.TLVUtil;

public class LoginTag extends BaseTag {
    @TLV(tag = 0x0102, type = "short")
    public Short merchant_type;

    @TLV(tag = 0x0103, type = "uint")
    public Integer merchant_id;

    @TLV(tag = 0x0104, type = "string")
    public String gun_number;
}
