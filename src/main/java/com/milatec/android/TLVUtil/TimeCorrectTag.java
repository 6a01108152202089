/*
 * Empty message tag created by decode for command 0x0203; adds no fields.
 */
package com.milatec.android.TLVUtil;

public class TimeCorrectTag extends BaseTag{
}
