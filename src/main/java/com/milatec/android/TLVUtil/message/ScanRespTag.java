/*
 * Scan reply carrying only send_log_id under tag 2145, like the other reply tags.
 */
package com.milatec.android.TLVUtil.message;

import com.milatec.android.TLVUtil.BaseTag;
import com.milatec.android.TLVUtil.TLV;

/**
 * 条码二维码回执标签
 */

public class ScanRespTag extends BaseTag {
    @TLV(tag = 2145, type = "uint")
    public Integer send_log_id;
}
