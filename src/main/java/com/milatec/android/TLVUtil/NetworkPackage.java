/*
 * Packet holder pairing header values and a command code with a BaseTag payload.
 */
package com.milatec.android.TLVUtil;

public class NetworkPackage {
    public int version;
    public int serialize_number;
    public int len;
    public int cmd;
    public BaseTag tag;
}
