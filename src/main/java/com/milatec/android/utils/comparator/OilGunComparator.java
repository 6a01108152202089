/*
 * Orders oil-gun items by the numeric value of oil_gun, placing empty or null gun numbers before
 * all numbered ones and treating them as equal to each other.
 */
package com.milatec.android.utils.comparator;

import android.text.TextUtils;

import com.milatec.android.bean.OilGunSettleBean;

import java.util.Comparator;

/**
 * 油枪排序
 */
public class OilGunComparator implements Comparator<OilGunSettleBean.OilGunBean> {
    @Override
    public int compare(OilGunSettleBean.OilGunBean lhs, OilGunSettleBean.OilGunBean rhs) {
        if (TextUtils.isEmpty(lhs.oil_gun) || TextUtils.isEmpty(rhs.oil_gun)) {
            if (TextUtils.isEmpty(lhs.oil_gun) && TextUtils.isEmpty(rhs.oil_gun)) {
                return 0;
            }
            return TextUtils.isEmpty(lhs.oil_gun) ? -1000 : 1000;
        }
        // Parsing as integers makes "2" sort before "10" (2 - 10 = -8); a non-numeric oil_gun
        // throws NumberFormatException out of compare.
        return Integer.parseInt(lhs.oil_gun) - Integer.parseInt(rhs.oil_gun);
    }
}
