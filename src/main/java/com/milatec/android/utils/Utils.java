/*
 * Shared constants: five ascending weights from 0.1 to 0.8, and the identifier strings of three
 * map coordinate types.
 */
package com.milatec.android.utils;

/**
 * 工具类
 */
public class Utils {
    public static float[] EARTH_WEIGHT = {
            0.1f,
            0.2f,
            0.4f,
            0.6f,
            0.8f
    };

    public static final String CoorType_BD09LL = "bd09ll";
    public static final String CoorType_GCJ02 = "gcj02";
    public static final String CoorType_BD09MC = "bd09";
}
