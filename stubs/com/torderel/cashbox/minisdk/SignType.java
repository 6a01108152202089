// Stand-in for the cashbox SDK's SignType: the signature type sent to the cashbox service as its int code.
package com.torderel.cashbox.minisdk;

/**
 * Like PayType, the int code is what getType() sends to the service.
 */
public enum SignType {
    TYPE_MD5(0);
    public int type;

    SignType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
