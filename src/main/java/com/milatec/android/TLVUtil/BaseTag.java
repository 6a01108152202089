/*
 * Common payload of the TLV protocol messages. Each public field is marked with @TLV, giving its
 * numeric tag and wire type name. The fields cover device details, user credentials, response
 * status and message, and server time. Subclasses add message-specific tagged fields, and toString
 * reports only status and timestamp.
 */
package com.milatec.android.TLVUtil;

public class BaseTag {
    // device info
    @TLV(tag = 0x30,type = "string")
    public String version;
    @TLV(tag = 0x31, type = "uint")
    public Integer serialize_number;
    @TLV(tag = 0x40, type = "string")
    public String device_id;

    // user info
    @TLV(tag = 0x01, type = "string")
    public String user_name;
    @TLV(tag = 0x02, type = "string")
    public String password;
    @TLV(tag = 0x03, type = "string")
    public String token;

    // response code
    @TLV(tag = 0x20, type = "int")
    public Integer status;
    // response message
    @TLV(tag = 0x50, type = "string")
    public String message;

    // server time
    @TLV(tag = 0x10, type = "uint")
    public Integer timestamp;
    @TLV(tag = 0x11, type = "ulong")
    public Long timestamp_ms;
    @TLV(tag = 0x12, type = "int")
    public Integer timestamp_ms_correct;

    @Override
    public String toString() {
        return status + ","+ timestamp;
    }
}
