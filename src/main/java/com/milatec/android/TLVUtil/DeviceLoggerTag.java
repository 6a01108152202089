/*
 * Device log request payload: BaseTag fields plus the content string, tag 0x0511.
 */
package com.milatec.android.TLVUtil;

public class DeviceLoggerTag extends BaseTag {

    @TLV(tag = 0x0511, type = "string")
    public String content;
}
