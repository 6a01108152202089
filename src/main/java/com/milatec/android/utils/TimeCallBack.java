/*
 * A callback that receives a time as a string through setTime.
 */
package com.milatec.android.utils;

public interface TimeCallBack {

    public void setTime(String timeStr);


}
