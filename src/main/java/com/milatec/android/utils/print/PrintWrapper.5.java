package com.milatec.android.utils.print;

import com.milatec.android.bean.AuditRefundDetailsBean;
import com.milatec.android.bean.ExchangeCredit;
import com.milatec.android.bean.GiftRecordDetailBean;
import com.milatec.android.bean.ProductBean;
import com.milatec.android.bean.RecordBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.service.print.PrintService;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the text lines of each receipt kind and passes them to PrintService.printBill. Every
 * receipt holds two copies split by a dashed line; the non-oil receipt prints the customer copy
 * first, the others print the merchant copy first.
 */
public class PrintWrapper {
    /**
     * Passed to StringUtils.addSpace for every order number line, so changing it changes both
     * copies of the non-oil receipt.
     */
    public static int COUNT = 7;

    /**
     * 非油品小票
     */
    public static void sendMessageToPrinter(ProductBean productBean, String billStr, boolean isAddPatch) {
        // Type 2 marks a reprint, which also adds "(补)" to each copy title; 1 is a first print.
        int printType;
        if (isAddPatch) {
            printType = 2;
        } else {
            printType = 1;
        }
        ArrayList<String> infos = new ArrayList<>();
        BaseApplication.getInstance().getCurrentConfig().getString("qr_code_url", "发生错误了！");
        // A null bean or an empty item list prints nothing.
        if (productBean == null) {
            return;
        }
        ArrayList<ProductBean.ProductBean1> items = productBean.items;
        if (items == null || items.size() <= 0) {
            return;
        }
        // Widths of the name, price and amount columns, shared by every table row so the columns
        // line up.
        int[] apaceArr = {18, 4, 8};
        String titleArr = StringUtils.getDivisionLine(apaceArr, new String[]{"名称", "单价", "金额"});
        infos.add(VConsts.BRAND_NAME + "非油品小票---顾客联" + (isAddPatch ? "(补)" : ""));
        infos.add("\n");
        int inspay_bool = productBean.inspay_bool;
        String sendTypeLabel = "配送方式: ";
        if (inspay_bool == 0) {
            infos.add("订单号: " + StringUtils.addSpace(productBean.master_code, COUNT, " "));
            // Optional fields get a line only when non-empty; the same rule holds in the merchant
            // copy.
            if (!StringUtils.strIsEmtry(productBean.retail_code)) {
                infos.add("非油订单: " + StringUtils.addSpace(productBean.retail_code, COUNT, " "));
            }
            if (!StringUtils.strIsEmtry(productBean.send_type)) {
                infos.add("配送方式: " + productBean.send_type);
            }
            if (!StringUtils.strIsEmtry(productBean.take_time)) {
                infos.add("自提时间: " + productBean.take_time);
            }
            if (!StringUtils.strIsEmtry(productBean.take_code)) {
                infos.add("自提码: " + productBean.take_code);
            }
        } else {
            infos.add("订单号: " + StringUtils.addSpace(productBean.master_code, COUNT, " "));
            if (!StringUtils.strIsEmtry(productBean.retail_code)) {
                infos.add("非油订单: " + StringUtils.addSpace(productBean.retail_code, COUNT, " "));
            }
            if (!StringUtils.strIsEmtry(productBean.send_type)) {
                infos.add("配送方式: " + productBean.send_type);
            }
            if (!StringUtils.strIsEmtry(productBean.take_time)) {
                infos.add("自提时间: " + productBean.take_time);
            }
            if (!StringUtils.strIsEmtry(productBean.take_code)) {
                infos.add("自提码: " + productBean.take_code);
            }
        }
        infos.add(titleArr);
        double total = 0.0;
        String productAmt1 = "";
        int credit = 0;
        double price = 0.0;
        // curr_price is added once per item and not multiplied by product_amt, so it is taken as
        // the line amount.
        for (ProductBean.ProductBean1 bean : productBean.items) {
            String unitPrice = StringUtils.calcProductUnitPrice(bean.product_curr_price, bean.product_amt);
            // The amount shows price plus credit, price only, or credit only; with neither set it
            // prints "0积分".
            if (bean.credit != 0 && !StringUtils.strIsEmtry(bean.curr_price)) {
                productAmt1 = bean.curr_price + "+" + bean.credit + "积分";
            } else if (bean.credit == 0 && !StringUtils.strIsEmtry(bean.curr_price)) {
                productAmt1 = bean.curr_price;
            } else {
                productAmt1 = bean.credit + "积分";
            }
            infos.add(StringUtils.getDivisionLine(apaceArr,
                    new String[]{bean.product_name + "*" + bean.product_amt, unitPrice, "   " + productAmt1}));
            if (!StringUtils.strIsEmtry(bean.curr_price)) {
                // A curr_price that is not a number throws NumberFormatException here, and nothing
                // is printed.
                price = Double.parseDouble(bean.curr_price);
            } else {
                price = 0.0;
            }
            total += price;
            credit += bean.credit;
        }
        // 小计金额: 小数超过两位时保留两位
        String productStr = "";
        String productPrice = "";
        // When total is not positive, productPrice stays empty and the subtotal line shows credit
        // only.
        if (total > 0.0) {
            // Strips the integer part and the dot, leaving the fraction digits: 12.5 gives "5",
            // 3.456 gives "456".
            productStr = String.valueOf(total).replaceAll("\\d+\\.", "");
        }
        if (productStr.length() > 0) {
            // More than two fraction digits round to two places: 3.456 prints "3.46", while 12.5
            // keeps its own text "12.5".
            if (productStr.length() > 2) {
                productPrice = String.format("%.2f", Double.valueOf(total));
            }
            if (productStr.length() <= 2) {
                productPrice = productPrice + total;
            }
        }
        if (credit != 0 && !StringUtils.strIsEmtry(productPrice)) {
            infos.add(StringUtils.getDivisionLine(apaceArr,
                    new String[]{"小计", "", " " + productPrice + "元+" + credit + "积分"}));
        } else if (credit == 0 && !StringUtils.strIsEmtry(productPrice)) {
            infos.add(StringUtils.getDivisionLine(apaceArr,
                    new String[]{"小计", "", " " + productPrice + "元"}));
        } else {
            infos.add(StringUtils.getDivisionLine(apaceArr,
                    new String[]{"小计", "", " " + credit + "积分"}));
        }
        if (!StringUtils.strIsEmtry(productBean.memo)) {
            infos.add("备注：" + productBean.memo);
        }
        infos.add("\n");
        infos.add("------------------------------");
        infos.add("\n");
        infos.add(VConsts.BRAND_NAME + "非油品小票---商户联" + (isAddPatch ? "(补)" : ""));
        infos.add("\n");
        if (productBean.inspay_bool == 0) {
            infos.add("订单号: " + StringUtils.addSpace(productBean.master_code, COUNT, " "));
            if (!StringUtils.strIsEmtry(productBean.retail_code)) {
                infos.add("非油订单: " + StringUtils.addSpace(productBean.retail_code, COUNT, " "));
            }
            if (!StringUtils.strIsEmtry(productBean.send_type)) {
                infos.add(sendTypeLabel + productBean.send_type);
            }
            if (!StringUtils.strIsEmtry(productBean.take_time)) {
                infos.add("自提时间: " + productBean.take_time);
            }
            if (!StringUtils.strIsEmtry(productBean.take_code)) {
                infos.add("自提码: " + productBean.take_code);
            }
        } else {
            infos.add("订单号: " + StringUtils.addSpace(productBean.master_code, COUNT, " "));
            if (!StringUtils.strIsEmtry(productBean.retail_code)) {
                infos.add("非油订单: " + StringUtils.addSpace(productBean.retail_code, COUNT, " "));
            }
            if (!StringUtils.strIsEmtry(productBean.send_type)) {
                infos.add(sendTypeLabel + productBean.send_type);
            }
            if (!StringUtils.strIsEmtry(productBean.take_time)) {
                infos.add("自提时间: " + productBean.take_time);
            }
            if (!StringUtils.strIsEmtry(productBean.take_code)) {
                infos.add("自提码: " + productBean.take_code);
            }
        }
        // The merchant copy puts quantity in the second column where the customer copy has unit
        // price.
        String titleArr1 = StringUtils.getDivisionLine(apaceArr, new String[]{"名称", "数量", "金额"});
        infos.add(titleArr1);
        for (ProductBean.ProductBean1 bean : productBean.items) {
            StringUtils.calcProductUnitPrice(bean.product_curr_price, bean.product_amt);
            String itemAmt;
            if (bean.credit != 0 && !StringUtils.strIsEmtry(bean.curr_price)) {
                itemAmt = bean.curr_price + "+" + bean.credit + "积分";
            } else if (bean.credit == 0 && !StringUtils.strIsEmtry(bean.curr_price)) {
                itemAmt = bean.curr_price;
            } else {
                itemAmt = bean.credit + "积分";
            }
            String[] ss = new String[3];
            ss[0] = bean.product_name;
            ss[1] = "" + bean.product_amt;
            ss[2] = "   " + itemAmt;
            infos.add(StringUtils.getDivisionLine(apaceArr, ss));
        }
        // Reuses the subtotal from the customer copy, so both copies always show the same figures.
        if (credit != 0 && !StringUtils.strIsEmtry(productPrice)) {
            infos.add(StringUtils.getDivisionLine(apaceArr,
                    new String[]{"小计", "", " " + productPrice + "元+" + credit + "积分"}));
        } else if (credit == 0 && !StringUtils.strIsEmtry(productPrice)) {
            infos.add(StringUtils.getDivisionLine(apaceArr,
                    new String[]{"小计", "", " " + productPrice + "元"}));
        } else {
            infos.add(StringUtils.getDivisionLine(apaceArr,
                    new String[]{"小计", "", " " + credit + "积分"}));
        }
        if (!StringUtils.strIsEmtry(productBean.memo)) {
            infos.add("备注：" + productBean.memo);
        }
        joinLines(infos);
        PrintService.getInstance().printBill(infos, printType, productBean.order_code, null, VConsts.NONE_OIL);
    }

    /**
     * 礼品兑换
     */
    public static void sendMessageToPrinter(GiftRecordDetailBean bean, String billStr, boolean isAddPatch) {
        int printType;
        if (isAddPatch) {
            printType = 2;
        } else {
            printType = 1;
        }
        if (bean == null) {
            return;
        }
        ArrayList<String> infos = new ArrayList<>();
        infos.add(VConsts.BRAND_NAME + "兑换小票---商户联" + (isAddPatch ? "(补)" : ""));
        infos.add("\n");
        infos.add("油站: " + BaseApplication.getInstance().getPreferenceConfig().getString("st_name", ""));
        infos.add("兑换礼品: " + bean.gift_name);
        // With exc_type 0 the cost is per unit and is multiplied by the count, e.g. 50 × 3 prints
        // 150. Other types print gift_credit_cost as the total.
        if (bean.exc_type == 0) {
            infos.add("兑换数量: " + bean.exc_count + "个(只)");
            infos.add("消耗积分: " + bean.gift_credit_cost * bean.exc_count + "分");
        } else {
            infos.add("消耗积分: " + bean.gift_credit_cost + "分");
        }
        // The amount line appears only for a positive tx_amount.
        if (bean.tx_amount > 0) {
            infos.add("兑换金额: " + bean.tx_amount + "元");
        }
        infos.add("兑换时间: " + bean.exc_time);
        if (!StringUtils.strIsEmtry(bean.phone)) {
            infos.add("兑换用户: " + StringUtils.formatPhoneByStar(bean.phone, 3, 7));
        }
        infos.add("\n");
        infos.add("------------------------------");
        infos.add("\n");
        infos.add(VConsts.BRAND_NAME + "兑换小票---顾客联" + (isAddPatch ? "(补)" : ""));
        infos.add("\n");
        infos.add("油站: " + BaseApplication.getInstance().getPreferenceConfig().getString("st_name", ""));
        infos.add("兑换礼品: " + bean.gift_name);
        if (bean.exc_type == 0) {
            infos.add("兑换数量: " + bean.exc_count + "个(只)");
            infos.add("消耗积分: " + bean.gift_credit_cost * bean.exc_count + "分");
        } else {
            infos.add("消耗积分: " + bean.gift_credit_cost + "分");
        }
        if (bean.tx_amount > 0) {
            infos.add("兑换金额: " + bean.tx_amount + "元");
        }

        infos.add("兑换时间: " + bean.exc_time);
        if (!StringUtils.strIsEmtry(bean.phone)) {
            infos.add("兑换用户: " + StringUtils.formatPhoneByStar(bean.phone, 3, 7));
        }
        // Remaining credit is printed only on the customer copy, and a negative value leaves the
        // line out.
        if (bean.st_credit >= 0) {
            infos.add("剩余积分: " + bean.st_credit + "分");
        }
        infos.add("\n");
        // exc_time is passed as the time argument; no order code is given.
        PrintService.getInstance().printBill(infos, printType, null, bean.exc_time, VConsts.CREDITS);
    }

    /**
     * 退款
     */
    public static void sendMessageToRefund(AuditRefundDetailsBean bean, boolean isAddPatch) {
        int printTag;
        if (isAddPatch) {
            printTag = 2;
        } else {
            printTag = 1;
        }
        if (bean == null) {
            return;
        }
        ArrayList<String> infos = new ArrayList<>();
        List<String> prods = bean.prod;

        infos.add(VConsts.BRAND_NAME + "退款小票---商户联"+(isAddPatch?"(补)":""));

        infos.add("\n");
        infos.add("退款单号: " + bean.refund_no);
        infos.add("支付时间: " + bean.pay_time);
        infos.add("退款时间: " + bean.refund_time);
        infos.add("退款金额: " + bean.amt + "元");
        // The first product follows the label. The others are indented by spaces so they sit under
        // it.
        if (prods != null && !prods.isEmpty()) {
            if (prods.size() == 1) {
                infos.add("退款内容: " + prods.get(0));
            } else {
                for (int i = 0; i < prods.size(); i++) {
                    if (i == 0) {
                        infos.add("退款内容: " + prods.get(0));
                    } else {
                        infos.add("          " + prods.get(i));
                    }
                }
            }
        }
        infos.add("退款原因: " + bean.reason);
        // Unlike the gift receipt, the phone line is printed even when phone is empty.
        infos.add("用户: " + StringUtils.formatPhoneByStar(bean.phone, 3, 7));
        if (!StringUtils.strIsEmtry(bean.applier)) {
            infos.add("发起人: " + bean.applier);
        }
        if (!StringUtils.strIsEmtry(bean.verifier)) {
            infos.add("审核人: " + bean.verifier);
        }
        if (!StringUtils.strIsEmtry(bean.remarks)) {
            infos.add("备注: " + bean.remarks);
        }

        infos.add("\n");
        infos.add("------------------------------");
        infos.add("\n");
        infos.add(VConsts.BRAND_NAME + "退款小票---顾客联"+(isAddPatch?"(补)":""));
        infos.add("\n");
        infos.add("退款单号: " + bean.refund_no);
        infos.add("支付时间: " + bean.pay_time);
        infos.add("退款时间: " + bean.refund_time);
        infos.add("退款金额: " + bean.amt + "元");
        if (prods != null && !prods.isEmpty()) {
            if (prods.size() == 1) {
                infos.add("退款内容: " + prods.get(0));
            } else {
                for (int i = 0; i < prods.size(); i++) {
                    if (i == 0) {
                        infos.add("退款内容: " + prods.get(0));
                    } else {
                        infos.add("          " + prods.get(i));
                    }
                }
            }
        }
        infos.add("退款原因: " + bean.reason);
        infos.add("用户: " + StringUtils.formatPhoneByStar(bean.phone, 3, 7));
        if (!StringUtils.strIsEmtry(bean.applier)) {
            infos.add("发起人: " + bean.applier);
        }
        if (!StringUtils.strIsEmtry(bean.verifier)) {
            infos.add("审核人: " + bean.verifier);
        }
        if (!StringUtils.strIsEmtry(bean.remarks)) {
            infos.add("备注: " + bean.remarks);
        }

        infos.add("\n");
        PrintService.getInstance().printBill(infos, printTag, null, bean.pay_time, VConsts.REFUND);
    }

    /**
     * 积分兑换
     */
    public static void sendIntegralToPrint(ExchangeCredit creditBean) {
        if (creditBean == null) {
            return;
        }
        ArrayList<String> infos = new ArrayList<>();
        infos.add(VConsts.BRAND_NAME + "兑换小票---商户联");
        infos.add("\n");
        infos.add("油站: " + creditBean.st_name);
        infos.add("消耗积分: " + creditBean.expend_credit + "分");
        infos.add("剩余积分: " + creditBean.st_credit + "分");
        infos.add("兑换时间: " + creditBean.credit_time);
        infos.add("兑换用户: " + StringUtils.formatPhoneByStar(creditBean.phone, 3, 7));
        infos.add("\n");
        infos.add("------------------------------");
        infos.add("\n");
        infos.add(VConsts.BRAND_NAME + "兑换小票---顾客联");
        infos.add("\n");
        infos.add("油站: " + creditBean.st_name);
        infos.add("消耗积分: " + creditBean.expend_credit + "分");
        infos.add("剩余积分: " + creditBean.st_credit + "分");
        infos.add("兑换时间: " + creditBean.credit_time);
        infos.add("兑换用户: " + StringUtils.formatPhoneByStar(creditBean.phone, 3, 7));

        infos.add("\n");
        // Always type 5, with no reprint variant and no "(补)" mark.
        PrintService.getInstance().printBill(infos, 5, null, creditBean.credit_time, VConsts.CREDITS);
    }

    /**
     * 给小票添加"油枪"信息
     * "billStr" 小票的string形式, 以";"分段
     */
    public static String addGunInfoToBill(RecordBean recordBean, String billStr) {
        // recordBean must not be null. When oil_gun is empty the bill comes back unchanged, and
        // billStr is not read.
        String oilgun = recordBean.oil_gun;
        if (oilgun == null || oilgun.length() <= 0) {
            return billStr;
        }

        String tempBillStr = "";
        // oil_gun only decides whether to add gun text; the text added is always this fixed
        // template.
        String gunStr = "[油枪号]" + "号枪";
        // split drops trailing empty segments, so "a;b;" comes back as "a;b" and its trailing ";"
        // is lost.
        String[] billArr = billStr.split(";");
        for (int i = 0; i < billArr.length; i++) {
            String temp = billArr[i];
            temp = addGunInfoToSegment(temp, gunStr);
            tempBillStr += temp;
            // A separator is put back only between segments, never after the last.
            if (i != billArr.length - 1) {
                tempBillStr += ";";
            }
        }
        return tempBillStr;
    }

    /**
     * 在"油品"所在行末尾加上油枪信息, 没有"油品"时另起一行
     */
    public static String addGunInfoToSegment(String temp, String gunStr) {
        String newStr = null;
        // Only the first "油品" in a segment is changed. "油品: 92#\n金额" becomes "油品:
        // 92#([油枪号]号枪)\n金额".
        if (temp.contains("油品")) {
            int index = temp.indexOf("油品");
            String str1 = temp.substring(0, index);
            String str2 = temp.substring(index, temp.length());
            // The text after "油品" must contain "\n". Otherwise indexOf gives -1 and the substring
            // call throws StringIndexOutOfBoundsException.
            int nextLineIndex = str2.indexOf("\n");
            str2 = str2.substring(0, nextLineIndex) + "(" + gunStr + ")" + str2.substring(nextLineIndex, str2.length());
            newStr = str1 + str2;
        } else {
            // A segment without "油品" gets the gun on a new line at its end.
            newStr = temp + "\n油枪: " + gunStr;
        }
        return newStr;
    }

    /**
     * 只测试用的方法
     */
    public static void sendMsgToPrinterOnlyForTest(String billStr, int payType) {
        RecordBean bean = RecordBean.getTestBean();
        // The test bean is marked as VIP only when the bill text mentions a VIP card.
        if (billStr.contains("VIP卡")) {
            bean.is_vip = 1;
        }
        printRecordBill(bean, billStr, false, payType);
    }
}
