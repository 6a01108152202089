/*
 * Maps a throwable to a user message: network-check text for unknown hosts, generic retry text
 * otherwise.
 */
package com.milatec.android.utils;

import java.net.UnknownHostException;

public class ExceptionType {
    public static String exception(Throwable ex){
        String exType = "出错啦，请稍候再试！";
        if(ex instanceof UnknownHostException){
            exType = "请先检查网络连接...";
        }
        return exType;
    }
}
