/*
 * Heartbeat payload adding network delay, the packed signal strength and its string form to
 * BaseTag's fields.
 */
package com.milatec.android.TLVUtil;

public class HeartbeatTag extends BaseTag {

    //网络延迟
    @TLV(tag = 0x0304 , type = "int")
    public Integer network_delay;
// signal_strength	格式为工程模式里蜂窝信号 可通过printf("%08x", signal_strength);得到,其中前六位为ASU值,最后两位为信号值
    @TLV(tag = 0x0306, type = "int")
    public Integer signal_strength;

    //signal_strength 字符串表示
    @TLV(tag = 0x0308, type = "string")
    public String signal_strength_str;
}
