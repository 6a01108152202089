package com.milatec.android.utils.logger;

/**
 * 该枚举包含logcat打印等级
 */
public enum LogLevel {

    /**
     * 完整的logcat日志。
     */
    FULL,

    /**
     * 没有logcat日志。
     */
    NONE
}
