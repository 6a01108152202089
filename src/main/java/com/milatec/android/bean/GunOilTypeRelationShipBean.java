/*
 * Carries one gun's fuel and price settings, filled by code elsewhere, and toString prints every
 * field for logging.
 */
package com.milatec.android.bean;

public class GunOilTypeRelationShipBean {

    public int limit_pay;
    public int gun_no;
    public int gun_id;
    public int oil_id;
    public int oil_type;
    /**
     * Has no initializer, so it stays null until assigned.
     */
    public String oil_short_desc;
    public String orig_price; // 原价
    /**
     * Defaults to 1, whereas the other int fields start at 0.
     */
    public int is_input = 1;
    public String orig_amt = ""; // 原价金额

    /**
     * The String fields are wrapped in single quotes, and a null prints as 'null'.
     */
    @Override
    public String toString() {
        return "GunOilTypeRelationShipBean{" +
                "limit_pay=" + limit_pay +
                ", gun_no=" + gun_no +
                ", gun_id=" + gun_id +
                ", oil_id=" + oil_id +
                ", oil_type=" + oil_type +
                ", oil_short_desc='" + oil_short_desc + '\'' +
                ", orig_price='" + orig_price + '\'' +
                ", is_input=" + is_input +
                ", orig_amt='" + orig_amt + '\'' +
                '}';
    }
}
