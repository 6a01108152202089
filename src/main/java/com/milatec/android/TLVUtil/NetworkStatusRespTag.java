/*
 * Network status response payload; inherits BaseTag's fields unchanged.
 */
package com.milatec.android.TLVUtil;

public class NetworkStatusRespTag extends BaseTag {
}
