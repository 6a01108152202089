/*
 * Groups integer codes for EMV transaction types in a nested holder class, for callers to pass or
 * compare as plain ints. The standard codes sit in decimal bands, and the underscore-prefixed
 * codes from 0xF0 up mark extra flows beyond a normal transaction.
 */
package com.calsadex.sdk.device.emv;

public class EMV_CONSTANTS {    
    /* Transaction Type. */
    public static class EMV_TRANSTYPE {
        /**
         * Debit-side codes run from 0 to 9, which in hex is 0x00 to 0x09.
         */
        public static final int EMV_TRANSTYPE_GOODS_SERVICES = 0;
        public static final int EMV_TRANSTYPE_CASH = 1;
        public static final int EMV_TRANSTYPE_ADJUSTMENT_DEBIT = 2;
        public static final int EMV_TRANSTYPE_CHEQUE_GUARANTEE = 3;
        public static final int EMV_TRANSTYPE_CHEQUE_VERIFICATION = 4;
        public static final int EMV_TRANSTYPE_EUROCHEQUE = 5;
        public static final int EMV_TRANSTYPE_TRAVELLER_CHEQUE = 6;
        public static final int EMV_TRANSTYPE_LETTER_OF_CREDIT = 7;
        public static final int EMV_TRANSTYPE_GLRO = 8;
        public static final int EMV_TRANSTYPE_CASHBACK = 9;
        /**
         * Shares the value 9 with EMV_TRANSTYPE_CASHBACK, so the two names cannot be told apart
         * once compared as ints.
         */
        public static final int EMV_TRANSTYPE_GOODS_SERVICES_WITH_CASH = 9;

        /**
         * Credit-side codes start at 32, which is 0x20.
         */
        public static final int EMV_TRANSTYPE_RETURNS = 32;
        public static final int EMV_TRANSTYPE_DEPOSITS = 33;
        public static final int EMV_TRANSTYPE_ADJUSTMENT_CREDIT = 34;
        public static final int EMV_TRANSTYPE_CHEQUE_DEPOSIT_GUARANTEE = 35;
        public static final int EMV_TRANSTYPE_CHEQUE_DEPOSIT = 36;

        /**
         * Inquiry codes 48 and 49 are 0x30 and 0x31, and the transfer code 64 is 0x40.
         */
        public static final int EMV_TRANSTYPE_AVAILABLE_FUNDS_INQUIRY = 48;

        public static final int EMV_TRANSTYPE_BALANCE_INQUIRY = 49;

        public static final int EMV_TRANSTYPE_TRANFER = 64;

        /* Extra transaction type for reading PBOC transaction logs. */
        public static final int _EMV_TRANSTYPE_PBOCLOG = 0xF0;

        /* Extra transaction type that only reads the PAN. */
        public static final int _EMV_TRANSTYPE_READ_PAN = 0xF1;

        /* Extra transaction type that only reads Track2 data. */
        public static final int _EMV_TRANSTYPE_READ_TRACK2 = 0xF2;

        public static final int _EMV_TRANSTYPE_LITE_FLOW = 0xF5;

        public static final int _EMV_TRANSTYPE_EC_INQUIRY = 0xF4;
        public static final int _EMV_TRANSTYPE_CL_INQUIRY = 0xF3;

        public static final int _EMV_TRANSTYPE_UNKNOWN = 0xFF;

    }

}
