/*
 * Network status report with network type, status and strength, plus a timestamp that hides
 * BaseTag's and reuses tag 0x10.
 */
package com.milatec.android.TLVUtil;

public class NetworkStatusTag extends BaseTag {

    //network_type
    @TLV(tag = 0x0301 , type = "byte")
    public Byte network_type;

    //network_status
    @TLV(tag = 0x0302 , type = "byte")
    public Byte network_status;

    // 信号强度
    @TLV(tag = 0x0303 , type = "int")
    public Integer strength;

    //时间戳
    @TLV(tag = 0x10 , type = "uint")
    public Integer timestamp;
}
