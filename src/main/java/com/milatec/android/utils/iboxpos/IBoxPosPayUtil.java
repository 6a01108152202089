/*
 * Groups three static, no-argument entry points that return nothing.
 */
package com.milatec.android.utils.iboxpos;

public class IBoxPosPayUtil {
    public static void requestIBoxPosOrderNo() {
    }

    public static void pay() {
    }

    public static void refund() {
    }

}
