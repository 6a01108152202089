/*
 * Response payload for third-party push status; no fields beyond BaseTag.
 */
package com.milatec.android.TLVUtil;

public class PushStatusForThirdRespTag extends BaseTag {
}
