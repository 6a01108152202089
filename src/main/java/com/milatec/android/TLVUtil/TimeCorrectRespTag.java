/*
 * Empty message tag created by decode for command 0x0204; adds no fields.
 */
package com.milatec.android.TLVUtil;

public class TimeCorrectRespTag extends BaseTag{
}
