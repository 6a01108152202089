/*
 * Login response payload adding the server address and port tags.
 */
package com.milatec.android.TLVUtil;

public class LoginRespTag extends BaseTag {
    @TLV(tag = 0x0101, type = "string")
    public String server_ip;

    @TLV(tag = 0x0102, type = "uint")
    public Integer server_port;
}
