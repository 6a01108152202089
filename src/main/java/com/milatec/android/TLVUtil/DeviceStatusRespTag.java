/*
 * Device status response payload with only the inherited BaseTag fields.
 */
package com.milatec.android.TLVUtil;

public class DeviceStatusRespTag extends BaseTag {

}
