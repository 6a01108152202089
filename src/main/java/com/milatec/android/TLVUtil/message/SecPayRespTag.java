/*
 * Reply tag holding only send_log_id, bound to unsigned tag 2145 as in the other replies.
 */
package com.milatec.android.TLVUtil.message;

import com.milatec.android.TLVUtil.BaseTag;
import com.milatec.android.TLVUtil.TLV;

/**
 * 银联刷卡回执标签
 */

public class SecPayRespTag extends BaseTag {
    @TLV(tag = 2145, type = "uint")
    public Integer send_log_id;
}
