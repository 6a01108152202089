/*
 * Push status report adding channel, push id, order code, status and network type tags to BaseTag.
 * Its message field hides BaseTag's and reuses tag 0x50.
 */
package com.milatec.android.TLVUtil;

public class PushStatusTag extends BaseTag {

    //厂商渠道号（自建，极光，百度，华为，小米）
    @TLV(tag = 0x0204, type = "uint")
    public Integer push_channel_id;

    // 消息
    @TLV(tag = 0x50, type = "string")
    public String message;

    // 推送ID
    @TLV(tag = 0x0201, type = "uint")
    public Integer push_id;

    // 订单ID
    @TLV(tag = 0x0202, type = "string")
    public String order_code;

    // 推送状态
    @TLV(tag = 0x0203, type = "byte")
    public Byte push_status;

    // 网络类型
    @TLV(tag = 0x0307, type = "byte")
    public Byte network_type;

    /**
     * Replaces BaseTag's status-and-timestamp form with the push fields; network_type is not
     * printed.
     */
    @Override
    public String toString() {
        return "[push_channel_id: " + push_channel_id + ", push_id:" + push_id+ ", order_code: " + order_code
                + ", push_status: " + push_status + ", message: " + message + "]";
    }
}
