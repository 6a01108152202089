/*
 * Builds multi-line display text for group-purchase fuel coupon orders from three bean types, one
 * label and value per line joined with newlines. Each method copies bean fields straight into a
 * StringBuilder; values are concatenated as they are, so a null field shows as the text "null".
 * The two later methods also add an invoice line and, when present, a station subsidy line.
 */
package com.milatec.android.utils.bill;

import android.text.TextUtils;

import com.milatec.android.bean.CodeVerificationRespBean;
import com.milatec.android.bean.GroupRecordBean;
import com.milatec.android.bean.SearchBean;
import com.milatec.android.utils.NumberFormatUtils;
import com.milatec.android.utils.StringUtils;

import java.text.NumberFormat;

/**
 * 拼接团购订单的展示文字
 */
public class BillStringUtils {

    /**
     * Status "3" and "4" get labels; any other status leaves the line empty. A parse failure of a
     * null or non-numeric order_price or oil_amount is caught, so the text is still built.
     */
    public static String getGpnDialogStr(SearchBean.GroupItemsBean item) {
        String updateStr = "";
        if ("3".equals(item.status)) {
            updateStr = "待评价";
        } else if ("4".equals(item.status)) {
            updateStr = "已评价";
        }

        try {
            double i = item.gpn_type - Double.parseDouble(item.order_price);
            double j = Double.parseDouble(item.order_price) / Double.parseDouble(item.oil_amount);

            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(2);
            nf.format(j);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder sb = new StringBuilder();
        // Each label is followed by a full-width space; the order code here and the password below
        // go through StringUtils.addSpace with the arguments 4 and a single space.
        sb.append("订单　" + StringUtils.addSpace(item.order_code, 4, " "));
        sb.append("\n时间　" + item.verify_time);
        // The name combines oil_type and gpn_type; for example oil_type 92 and gpn_type 100 give
        // "92号油100元团购券".
        sb.append("\n名称 　" + item.oil_type + "号油" + item.gpn_type + "元团购券");
        sb.append("\n单价 　挂牌" + item.orig_sell_price + "元/升");
        sb.append("\n油量　" + item.oil_amount + "升");
        // The amount line shows the same gpn_type as the name line, not order_price.
        sb.append("\n金额　" + item.gpn_type + "元");
        sb.append("\n站点　" + item.station_name);
        sb.append("\n密码　" + StringUtils.addSpace(item.gpn_password, 4, " "));
        sb.append("\n状态　" + updateStr);
        return sb.toString();
    }


    /**
     * Builds the text shown after a code is verified: the status line always holds the fixed
     * success text, and orig_price fills both the coupon name and the amount line.
     */
    public static String getGpnDialogStr1(CodeVerificationRespBean item) {
        String updateStr = "已成功验证！";

        try {
            double i = Double.parseDouble(item.orig_price) - Double.parseDouble(item.order_price);
            NumberFormatUtils.format2Fration(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder sb = new StringBuilder();
        sb.append("订单　" + StringUtils.addSpace(item.order_code, 4, " "));
        sb.append("\n时间　" + item.verify_time);
        sb.append("\n名称 　" + item.oil_type + "号油" + item.orig_price + "元团购券");
        sb.append("\n单价 　挂牌" + item.orig_sell_price + "元/升");
        sb.append("\n油量　" + item.oil_amount + "升");
        sb.append("\n金额　" + item.orig_price + "元");
        // The station comes from st_name here rather than station_name, and this text has no
        // password line.
        sb.append("\n站点　" + item.st_name);
        sb.append("\n状态　" + updateStr);

        // TextUtils.isEmpty treats null and "" alike, so either one shows the not-filled text.
        sb.append("\n发票　" + (TextUtils.isEmpty(item.bill_title) ? "未填写" : item.bill_title));

        // The subsidy line is skipped for null, empty or exactly "0"; a value such as "0.00"
        // passes this string test and is shown.
        if (item.discount != null && item.discount.length() > 0 && !item.discount.equals("0")) {
            sb.append("\n油站补贴" + item.discount + "元");
        }

        return sb.toString();
    }


    /**
     * 拼接团购信息
     *
     * @param item 团购信息
     * @return 字符串
     */
    public static String getGpnDialogStr2(GroupRecordBean.GroupItemsBean item) {
        String updateStr = "";
        if ("3".equals(item.status)) {
            updateStr = "待评价";
        } else if ("4".equals(item.status)) {
            updateStr = "已评价";
        }

        try {
            double i = item.gpn_type - Double.parseDouble(item.order_price);
            double j = Double.parseDouble(item.order_price) / Double.parseDouble(item.oil_amount);

            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(2);
            nf.format(j);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The lines up to the status match getGpnDialogStr for GroupRecordBean items; the invoice
        // and subsidy lines below follow the same rules as getGpnDialogStr1.
        StringBuilder sb = new StringBuilder();
        sb.append("订单　" + StringUtils.addSpace(item.order_code, 4, " "));
        sb.append("\n时间　" + item.verify_time);
        sb.append("\n名称 　" + item.oil_type + "号油" + item.gpn_type + "元团购券");
        sb.append("\n单价 　挂牌" + item.orig_sell_price + "元/升");
        sb.append("\n油量　" + item.oil_amount + "升");
        sb.append("\n金额　" + item.gpn_type + "元");
        sb.append("\n站点　" + item.station_name);
        sb.append("\n密码　" + StringUtils.addSpace(item.gpn_password, 4, " "));
        sb.append("\n状态　" + updateStr);

        sb.append("\n发票　" + (TextUtils.isEmpty(item.bill_title) ? "未填写" : item.bill_title));

        if (item.discount != null && item.discount.length() > 0 && !item.discount.equals("0")) {
            sb.append("\n油站补贴" + item.discount + "元");
        }

        return sb.toString();
    }

}
