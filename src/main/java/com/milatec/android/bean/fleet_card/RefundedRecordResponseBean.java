/*
 * Gson binds refund orders into sections, each pairing a date with its orders.
 */
package com.milatec.android.bean.fleet_card;

/**
 * 退款记录
 */
public class RefundedRecordResponseBean {

    public SectionData[] data;

    public static class SectionData {
        public String date;
        public FleetCardOrderResponse.Data [] data;
    }
}
