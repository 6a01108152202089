/*
 * Orders settlement items by ascending oil_type, returning the difference, so 92 against 95 gives
 * -3 and 92 sorts first.
 */
package com.milatec.android.utils.comparator;

import com.milatec.android.bean.InsPaySettleBean;

import java.util.Comparator;

/**
 * 按照油品从小到大排列
 */
public class InspaySettleComparator implements Comparator<InsPaySettleBean.InsPayItemsBean> {
    @Override
    public int compare(InsPaySettleBean.InsPayItemsBean lhs, InsPaySettleBean.InsPayItemsBean rhs) {
        return lhs.oil_type - rhs.oil_type;
    }
}
