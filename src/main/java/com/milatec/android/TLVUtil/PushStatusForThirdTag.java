/*
 * Third-party push status report adding channel id and online status tags.
 */
package com.milatec.android.TLVUtil;

public class PushStatusForThirdTag extends BaseTag {

    //渠道ID
    @TLV(tag = 0x0601, type = "uint")
    public Integer channel_id;

    //在线状态
    @TLV(tag = 0x0602, type = "byte")
    public Byte online_status;
}
