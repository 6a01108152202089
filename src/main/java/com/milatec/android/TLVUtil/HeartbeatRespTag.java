/*
 * Heartbeat response payload carrying just the inherited BaseTag fields.
 */
package com.milatec.android.TLVUtil;

public class HeartbeatRespTag extends BaseTag {
}
