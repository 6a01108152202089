/*
 * Holds a single static isConnecting flag, false until some code sets it.
 */
package com.milatec.android.net.socket;

public class AsyncSocketTask {

    public static boolean isConnecting = false;
}
