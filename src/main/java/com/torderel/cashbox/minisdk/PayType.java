/*
 * Payment modes, sent as their int codes 0 to 3 when a trade starts.
 */
package com.torderel.cashbox.minisdk;

public enum PayType {
    TYPE_CARD(0),
    TYPE_WEIPAY_QRCODE(1),
    TYPE_WEIPAY_SCAN(2),
    TYPE_ALIPAY(3);
    public int type ;

    PayType(int type) {
        this.type = type;
    }

    public int getType(){return type;}
}
