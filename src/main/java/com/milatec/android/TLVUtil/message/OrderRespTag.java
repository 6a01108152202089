/*
 * An order reply tag that declares no fields of its own.
 */
package com.milatec.android.TLVUtil.message;

import com.milatec.android.TLVUtil.BaseTag;

public class OrderRespTag extends BaseTag {

}
