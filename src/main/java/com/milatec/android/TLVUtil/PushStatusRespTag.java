/*
 * Push status response payload, carrying BaseTag's fields only.
 */
package com.milatec.android.TLVUtil;

public class PushStatusRespTag extends BaseTag {
}
