package com.milatec.android.utils;

import com.milatec.android.bean.GrouponSettleBean;

import java.util.Comparator;

public class SettleComparator implements Comparator<GrouponSettleBean.GrouponItemsBean> {

    /**
     * Orders by oil_type, then gpn_type, both ascending; an oil_type of 0 sorts after all other
     * oil_type values.
     */
    @Override
    public int compare(GrouponSettleBean.GrouponItemsBean s0,
                       GrouponSettleBean.GrouponItemsBean s1) {
        if (s0.oil_type == 0 && s1.oil_type != 0) {
            return 1;
        }
        if (s1.oil_type == 0 && s0.oil_type != 0) {
            return -1;
        }
        if (s0.oil_type == s1.oil_type) {
            return s0.gpn_type - s1.gpn_type;
        }

        return s0.oil_type - s1.oil_type;


    }
}
