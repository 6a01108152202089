/*
 * Notification reply whose only field is send_log_id, bound to unsigned tag 2145.
 */
package com.milatec.android.TLVUtil.message;

import com.milatec.android.TLVUtil.BaseTag;
import com.milatec.android.TLVUtil.TLV;

/**
 * 通知清单回执标签
 */

public class NotifyRespTag extends BaseTag {
    @TLV(tag = 2145, type = "uint")
    public Integer send_log_id;

}
