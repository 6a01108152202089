/*
 * Response payload for device logging; adds nothing to BaseTag's tagged fields.
 */
package com.milatec.android.TLVUtil;

public class DeviceLoggerRespTag extends BaseTag {
}
