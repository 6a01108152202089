/*
 * Device status request payload; carries only BaseTag's tagged fields.
 */
package com.milatec.android.TLVUtil;

public class DeviceStatusTag extends BaseTag {
}
