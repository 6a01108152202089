/*
 * Logout request payload with no fields beyond BaseTag.
 */
package com.milatec.android.TLVUtil;

public class LogoutTag extends BaseTag {
}
