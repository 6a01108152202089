/*
 * Logout response payload; only the inherited BaseTag fields.
 */
package com.milatec.android.TLVUtil;

public class LogoutRespTag extends BaseTag {
}
