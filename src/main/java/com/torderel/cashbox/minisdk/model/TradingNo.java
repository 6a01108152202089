/*
 * Pairs a caller's trade number with an optional cbTradeNo, which stays null when the one-argument
 * constructor is used.
 */
package com.torderel.cashbox.minisdk.model;

public class TradingNo {

    public String outTradeNo;

    public String cbTradeNo;

    public String getCbTradeNo() {
        return cbTradeNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public TradingNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public TradingNo(String outTradeNo, String cbTradeNo) {
        this.cbTradeNo = cbTradeNo;
        this.outTradeNo = outTradeNo;
    }

}
