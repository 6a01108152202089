/*
 * Message reply holding only send_log_id under the unsigned tag 2145.
 */
package com.milatec.android.TLVUtil.message;

import com.milatec.android.TLVUtil.BaseTag;
import com.milatec.android.TLVUtil.TLV;

public class MsgRespTag extends BaseTag {
    @TLV(tag = 2145, type = "uint")
    public Integer send_log_id;
}
