package com.milatec.android.utils.print;

import android.text.TextUtils;
import com.milatec.android.bean.RecordBean;
import com.milatec.android.consts.BillStyle;
import com.milatec.android.consts.VConsts;
import com.milatec.android.service.print.PrintService;
import com.milatec.android.ui.BaseApplication;

import java.util.ArrayList;

public class PrintWrapper {

    /**
     * Prints a fuel bill as one or more copies cut from a template by BillStyle.SEPATOR. The first
     * line of each copy is its heading. type is 1 for a normal print and 2 for a reprint (isBu).
     */
    public static void printBill2(final RecordBean recordBean, String print_bill_type_source, boolean isBu) {
        int type = 1;
        if (isBu) {
            type = 2;
        }
        // A null or empty template falls back to the stored "bill_print_type" preference. That
        // preference defaults to two copies joined by the separator.
        if (print_bill_type_source == null || print_bill_type_source.length() == 0) {
            print_bill_type_source = BaseApplication.getInstance().getPreferenceConfig().getString("bill_print_type", BillStyle.BILL_FIRST + BillStyle.SEPATOR + BillStyle.BILL_SECOND);
        }
        String opera_name = BaseApplication.getInstance().getPreferenceConfig().getString("name", ""); //操作人
        String st_name = BaseApplication.getInstance().getPreferenceConfig().getString("st_name", "");


        // The order matters: this step sees the raw template with its placeholders still in place.
        // Record values are filled in next, and operator and station names go in last.
        print_bill_type_source = stripEmptyInvoiceFields(print_bill_type_source, recordBean);

        print_bill_type_source = fillBillFromRecord(print_bill_type_source, recordBean, true, VConsts.BILL);
        print_bill_type_source = print_bill_type_source.replace("[操作人员]", opera_name).replace("[油站]", st_name);


        // String.split reads SEPATOR as a regular expression and drops trailing empty pieces, so a
        // template ending in the separator does not add a blank copy.
        String[] result_array = print_bill_type_source.split(BillStyle.SEPATOR);
        if (result_array.length > 0) {
            // 针对特殊机型
            if (VConsts.hardware_type == 2 || VConsts.isZhengTongDevice() || VConsts.hardware_type == 10) {
                ArrayList<String> ancis = new ArrayList<>();

                // With a positive pause, every copy except the last is sent as its own job with a
                // MyPause callback, so the printer waits between copies. With zero or less, all
                // copies go out as one job.
                int printPauseSecond = PrintWrapper.getPrintPauseSecond(recordBean.order_type);
                if (printPauseSecond > 0) {
                    for (int i = 0; i < result_array.length; i++) {
                        String real_output_bill = result_array[i];
                        boolean isStaffBill = false;// 是否是加油员单
                        boolean isCustomerBill = false;
                        String[] real_output_bill_lines = real_output_bill.split("\n");
                        for (int j = 0; j < real_output_bill_lines.length; j++) {
                            // Only the first line of a copy is treated as its heading. Every later
                            // line is copied through unchanged.
                            if (j == 0) { // 处理顾客联，商户联
                                try {
                                    String addTempStr;
                                    // Spaces are removed only when the heading names one of these
                                    // copies. For example, a padded "   顾客联   " prints as "顾客联",
                                    // while any other heading keeps its spacing.
                                    if (real_output_bill_lines[j].contains("商户联") || real_output_bill_lines[j].contains("顾客联") || real_output_bill_lines[j].contains("提货联")) {
                                        addTempStr = real_output_bill_lines[j].replace(" ", "");
                                    } else {
                                        addTempStr = real_output_bill_lines[j];
                                    }
                                    // Reprints carry "(补)" after the heading, and this is checked
                                    // before the heading is classified.
                                    if (isBu) {
                                        addTempStr = addTempStr + "(补)";

                                    }
                                    ancis.add(addTempStr);

                                    // A staff copy is one whose heading contains 商户, 员工 or 收银, and
                                    // only on a normal print. On a reprint a staff heading is
                                    // neither staff nor customer, so it gets neither the incentive
                                    // line nor ins.
                                    if (!isBu && (addTempStr.contains("商户") || addTempStr.contains("员工") || addTempStr.contains("收银"))) {
                                        isStaffBill = true;
                                    }

                                    // 判断是否是顾客联
                                    if (!addTempStr.contains("商户") && !addTempStr.contains("员工") && !addTempStr.contains("收银")) {
                                        isCustomerBill = true;
                                    }

                                } catch (Exception e) {
                                    ancis.add(real_output_bill_lines[j]);
                                    e.printStackTrace();
                                }
                            } else {
                                ancis.add(real_output_bill_lines[j]);
                            }
                        }
                        PrintWrapper.appendDiscountNote(recordBean, ancis);

                        // The incentive line appears only when device_role is 1, on normal-print
                        // staff copies with a positive amount. The amount is capped at 30, so 45
                        // prints as 30 and 12 prints as 12.
                        if (VConsts.device_role == 1 && !isBu && isStaffBill && recordBean.incentive_amt > 0) {
                            ancis.add("加油员凭此单可兑换 " + (recordBean.incentive_amt > 30 ? 30 : recordBean.incentive_amt) + " 元奖励");
                        }
                        if (isCustomerBill) {
                            if (recordBean.ins != null && recordBean.ins.length() > 0)
                                ancis.add(recordBean.ins);
                        }
                        // The coupon message is added to every copy, staff and customer alike,
                        // after the incentive and ins lines.
                        if (recordBean.coupon_msg != null && !TextUtils.equals("", recordBean.coupon_msg)) { // 把优惠信息追加到订单详情以后
                            ancis.add(recordBean.coupon_msg);
                        }

                        // After a non-last copy is sent, the next copy starts in a fresh list with
                        // the dashed divider, so the divider opens the following job rather than
                        // closing this one.
                        if (i != result_array.length - 1) {
                            ancis.add("\n");
                            // 先打印当前联，打印后暂停
                            PrintService.getInstance().printBill(ancis, 2, new PrintService.MyPause() {
                                @Override
                                public void pause() {
                                    PrintWrapper.pausePrint(recordBean.order_type);
                                }
                            }, type, recordBean.order_type, recordBean.order_time, VConsts.BILL);

                            // This starts a new list so the next job holds only the next copy's
                            // lines.
                            ancis = new ArrayList<>();
                            ancis.add("------------------------------");
                            ancis.add("\n");
                        }
                        // The last copy is sent with order_code and no pause callback. When the
                        // template has a single copy, this is the only call made.
                        if (i == result_array.length - 1) {
                            PrintService.getInstance().printBill(ancis, type, recordBean.order_code, recordBean.order_time, VConsts.BILL);
                        }
                    }
                } else {


                    // No pause here, so the copies are joined in one list with "\n", dashes, "\n"
                    // between them and sent once.
                    for (int i = 0; i < result_array.length; i++) {
                        String real_output_bill = result_array[i];
                        boolean isStaffBill = false;// 是否是加油员单
                        boolean isCustomerBill = false;
                        String[] real_output_bill_lines = real_output_bill.split("\n");
                        for (int j = 0; j < real_output_bill_lines.length; j++) {
                            if (j == 0) { // 处理顾客联，商户联
                                try {
                                    String addTempStr;
                                    if (real_output_bill_lines[j].contains("商户联") || real_output_bill_lines[j].contains("顾客联") || real_output_bill_lines[j].contains("提货联")) {
                                        addTempStr = real_output_bill_lines[j].replace(" ", "");
                                    } else {
                                        addTempStr = real_output_bill_lines[j];
                                    }
                                    if (isBu) {
                                        addTempStr = addTempStr + "(补)";

                                    }
                                    ancis.add(addTempStr);

                                    if (!isBu && (addTempStr.contains("商户") || addTempStr.contains("员工") || addTempStr.contains("收银"))) {
                                        isStaffBill = true;
                                    }

                                    // 判断是否是顾客联
                                    if (!addTempStr.contains("商户") && !addTempStr.contains("员工") && !addTempStr.contains("收银")) {
                                        isCustomerBill = true;
                                    }

                                } catch (Exception e) {
                                    ancis.add(real_output_bill_lines[j]);
                                    e.printStackTrace();
                                }
                            } else {
                                ancis.add(real_output_bill_lines[j]);
                            }
                        }
                        PrintWrapper.appendDiscountNote(recordBean, ancis);

                        if (VConsts.device_role == 1 && !isBu && isStaffBill && recordBean.incentive_amt > 0) {
                            ancis.add("加油员凭此单可兑换 " + (recordBean.incentive_amt > 30 ? 30 : recordBean.incentive_amt) + " 元奖励");
                        }
                        if (isCustomerBill) {
                            if (recordBean.ins != null && recordBean.ins.length() > 0)
                                ancis.add(recordBean.ins);
                        }
                        if (recordBean.coupon_msg != null && !TextUtils.equals("", recordBean.coupon_msg)) { // 把优惠信息追加到订单详情以后
                            ancis.add(recordBean.coupon_msg);
                        }

                        // The divider goes only between copies, never after the last one.
                        if (i != result_array.length - 1) {
                            ancis.add("\n");
                            ancis.add("------------------------------");
                            ancis.add("\n");
                        }
                    }
                    PrintService.getInstance().printBill(ancis, type, recordBean.order_code, recordBean.order_time, VConsts.BILL);

                }


            } else
            {
                // This is the layout for all other hardware. Copies are separated by two blank
                // lines, dashes and two more blank lines, then sent as one job with mode 5 and the
                // pause callback.
                ArrayList<String> ancis = new ArrayList<>();

                for (int i = 0; i < result_array.length; i++) {

                    boolean isStaffBill = false;// 是否是加油员单
                    boolean isCustomerBill = false;
                    String real_output_bill = result_array[i];
                    String[] real_output_bill_lines = real_output_bill.split("\n");
                    for (int j = 0; j < real_output_bill_lines.length; j++) {
                        if (j == 0) { // 处理顾客联，商户联
                            try {
                                String addTempStr;
                                if (real_output_bill_lines[j].contains("商户联") || real_output_bill_lines[j].contains("顾客联") || real_output_bill_lines[j].contains("提货联")) {
                                    addTempStr = real_output_bill_lines[j].replace(" ", "");
                                } else {
                                    addTempStr = real_output_bill_lines[j];
                                }
                                if (isBu) {
                                    addTempStr = addTempStr + "(补)";

                                }
                                ancis.add(addTempStr);

                                if (!isBu && (addTempStr.contains("商户") || addTempStr.contains("员工") || addTempStr.contains("收银"))) {
                                    isStaffBill = true;
                                }

                                // 判断是否是顾客联
                                if (!addTempStr.contains("商户") && !addTempStr.contains("员工") && !addTempStr.contains("收银")) {
                                    isCustomerBill = true;
                                }

                            } catch (Exception e) {
                                ancis.add(real_output_bill_lines[j]);
                                e.printStackTrace();
                            }
                        } else {
                            ancis.add(real_output_bill_lines[j]);
                        }
                    }
                    PrintWrapper.appendDiscountNote(recordBean, ancis);

                    if (VConsts.device_role == 1 && !isBu && isStaffBill && recordBean.incentive_amt > 0) {
                        ancis.add("加油员凭此单可兑换 " + (recordBean.incentive_amt > 30 ? 30 : recordBean.incentive_amt) + " 元奖励");
                    }
                    if (isCustomerBill) {
                        if (recordBean.ins != null && recordBean.ins.length() > 0)
                            ancis.add(recordBean.ins);
                    }
                    if (recordBean.coupon_msg != null && !TextUtils.equals("", recordBean.coupon_msg)) { // 把优惠信息追加到订单详情以后
                        ancis.add(recordBean.coupon_msg);
                    }

                    // The separator goes only between copies, so a single-copy template prints
                    // with no dashes.
                    if (i != result_array.length - 1) {
                        ancis.add("");
                        ancis.add("");
                        ancis.add("------------------------------");
                        ancis.add("");
                        ancis.add("");
                    }
                }

                PrintService.getInstance().printBill(ancis, 5, new PrintService.MyPause() {
                    @Override
                    public void pause() {
                        PrintWrapper.pausePrint(recordBean.order_type);
                    }
                }, type, recordBean.order_code, recordBean.order_time, VConsts.BILL);
            }
        }

    }


    /**
     * Prints an exchange ticket with the same per-copy flow as printBill2. The template falls back
     * to "ticket_print_bill_type", fields are filled with VConsts.EXCHANGE, and jobs are tagged
     * VConsts.OTHER. Only the operator name is substituted here.
     */
    public static void printTicket(final RecordBean recordBean, String ticket_type, boolean isBu) {
        int type = 1;
        if (isBu) {
            type = 2;
        }
        if (ticket_type == null || ticket_type.length() == 0) {
            ticket_type = BaseApplication.getInstance().getPreferenceConfig().getString("ticket_print_bill_type", BillStyle.TICKET_BILL_FIRST + BillStyle.SEPATOR + BillStyle.TICKET_BILL_SECOND);
        }

        String opera_name = BaseApplication.getInstance().getPreferenceConfig().getString("name", ""); //操作人


        // Empty fields are stripped before placeholders are filled, for the same reason as in
        // printBill2.
        ticket_type = stripEmptyBillFields(ticket_type, recordBean, true, VConsts.EXCHANGE);
        ticket_type = fillBillFromRecord(ticket_type, recordBean, false, VConsts.EXCHANGE);
        ticket_type = ticket_type.replace("[操作人员]", opera_name);


        String[] result_array = ticket_type.split(BillStyle.SEPATOR);
        if (result_array != null && result_array.length > 0) {

            // 针对正通等特殊机型
            if (VConsts.hardware_type == 2 || VConsts.isZhengTongDevice() || VConsts.hardware_type == 10) {
                ArrayList<String> ancis = new ArrayList<>();

                int printPauseSecond = PrintWrapper.getPrintPauseSecond(recordBean.order_type);
                if (printPauseSecond > 0) {
                    for (int i = 0; i < result_array.length; i++) {
                        String real_output_bill = result_array[i];
                        String[] real_output_bill_lines = real_output_bill.split("\n");
                        boolean isStaffBill = false;// 是否是加油员单
                        boolean isCustomerBill = false;
                        for (int j = 0; j < real_output_bill_lines.length; j++) {
                            if (j == 0) {
                                try {
                                    // Unlike bills, ticket headings always lose every space,
                                    // whatever their text.
                                    String addTempStr = real_output_bill_lines[j].replace(" ", "");
                                    if (isBu) {
                                        addTempStr = addTempStr + "(补)";
                                    }
                                    ancis.add(addTempStr);
                                    if (!isBu && (addTempStr.contains("商户") || addTempStr.contains("员工") || addTempStr.contains("收银"))) {
                                        isStaffBill = true;
                                    }
                                    // 判断是否是顾客联
                                    if (!addTempStr.contains("商户") && !addTempStr.contains("员工") && !addTempStr.contains("收银")) {
                                        isCustomerBill = true;
                                    }
                                } catch (Exception e) {
                                    ancis.add(real_output_bill_lines[j]);
                                    e.printStackTrace();
                                }
                            } else {
                                ancis.add(real_output_bill_lines[j]);
                            }
                        }
                        appendDiscountNote(recordBean, ancis);
                        if (VConsts.device_role == 1 && !isBu && isStaffBill && recordBean.incentive_amt > 0) {
                            ancis.add("加油员凭此单可兑换 " + (recordBean.incentive_amt > 30 ? 30 : recordBean.incentive_amt) + " 元奖励");
                        }
                        if (isCustomerBill) {
                            if (recordBean.ins != null && recordBean.ins.length() > 0)
                                ancis.add(recordBean.ins);
                        }
                        if (recordBean.coupon_msg != null && !TextUtils.equals("", recordBean.coupon_msg)) { // 把优惠信息追加到订单详情以后
                            ancis.add(recordBean.coupon_msg);
                        }
                        // The pause applies between copies only. The divider is moved to the start
                        // of the next job.
                        if (i != result_array.length - 1) {
                            ancis.add("\n");
                            // 先打印当前联，打印后暂停
                            PrintService.getInstance().printBill(ancis, 2, new PrintService.MyPause() {
                                @Override
                                public void pause() {
                                    PrintWrapper.pausePrint(recordBean.order_type);
                                }
                            }, type, recordBean.order_type, recordBean.order_time, VConsts.OTHER);

                            ancis = new ArrayList<>();
                            ancis.add("------------------------------");
                            ancis.add("\n");
                        }
                        // The final copy is sent without a pause callback, using order_code.
                        if (i == result_array.length - 1) {
                            PrintService.getInstance().printBill(ancis, type, recordBean.order_code, recordBean.order_time, VConsts.OTHER);
                        }

                    }
                } else {
                    // No pause configured: all ticket copies are combined into a single job.
                    for (int i = 0; i < result_array.length; i++) {
                        String real_output_bill = result_array[i];
                        String[] real_output_bill_lines = real_output_bill.split("\n");
                        boolean isStaffBill = false;// 是否是加油员单
                        boolean isCustomerBill = false;
                        for (int j = 0; j < real_output_bill_lines.length; j++) {
                            if (j == 0) {
                                try {
                                    String addTempStr = real_output_bill_lines[j].replace(" ", "");
                                    if (isBu) {
                                        addTempStr = addTempStr + "(补)";
                                    }
                                    ancis.add(addTempStr);
                                    if (!isBu && (addTempStr.contains("商户") || addTempStr.contains("员工") || addTempStr.contains("收银"))) {
                                        isStaffBill = true;
                                    }
                                    // 判断是否是顾客联
                                    if (!addTempStr.contains("商户") && !addTempStr.contains("员工") && !addTempStr.contains("收银")) {
                                        isCustomerBill = true;
                                    }
                                } catch (Exception e) {
                                    ancis.add(real_output_bill_lines[j]);
                                    e.printStackTrace();
                                }
                            } else {
                                ancis.add(real_output_bill_lines[j]);
                            }
                        }
                        PrintWrapper.appendDiscountNote(recordBean, ancis);

                        if (VConsts.device_role == 1 && !isBu && isStaffBill && recordBean.incentive_amt > 0) {
                            ancis.add("加油员凭此单可兑换 " + (recordBean.incentive_amt > 30 ? 30 : recordBean.incentive_amt) + " 元奖励");
                        }
                        if (isCustomerBill) {
                            if (recordBean.ins != null && recordBean.ins.length() > 0)
                                ancis.add(recordBean.ins);
                        }
                        if (recordBean.coupon_msg != null && !TextUtils.equals("", recordBean.coupon_msg)) { // 把优惠信息追加到订单详情以后
                            ancis.add(recordBean.coupon_msg);
                        }
                        // Dividers appear only between ticket copies.
                        if (i != result_array.length - 1) {
                            ancis.add("\n");
                            ancis.add("------------------------------");
                            ancis.add("\n");
                        }

                    }

                    PrintService.getInstance().printBill(ancis, type, recordBean.order_code, recordBean.order_time, VConsts.OTHER);
                }

            } else {
                // Other hardware sends all ticket copies in one job without a pause callback.
                ArrayList<String> ancis = new ArrayList<>();
                for (int i = 0; i < result_array.length; i++) {
                    String real_output_bill = result_array[i];
                    String[] real_output_bill_lines = real_output_bill.split("\n");
                    boolean isStaffBill = false;// 是否是加油员单
                    boolean isCustomerBill = false;
                    for (int j = 0; j < real_output_bill_lines.length; j++) {
                        if (j == 0) {
                            try {
                                String addTempStr = real_output_bill_lines[j].replace(" ", "");
                                if (isBu) {
                                    addTempStr = addTempStr + "(补)";
                                }
                                ancis.add(addTempStr);
                                if (!isBu && (addTempStr.contains("商户") || addTempStr.contains("员工") || addTempStr.contains("收银"))) {
                                    isStaffBill = true;
                                }
                                // 判断是否是顾客联
                                if (!addTempStr.contains("商户") && !addTempStr.contains("员工") && !addTempStr.contains("收银")) {
                                    isCustomerBill = true;
                                }
                            } catch (Exception e) {
                                ancis.add(real_output_bill_lines[j]);
                                e.printStackTrace();
                            }
                        } else {
                            ancis.add(real_output_bill_lines[j]);
                        }
                    }
                    appendDiscountNote(recordBean, ancis);
                    if (VConsts.device_role == 1 && !isBu && isStaffBill && recordBean.incentive_amt > 0) {
                        ancis.add("加油员凭此单可兑换 " + (recordBean.incentive_amt > 30 ? 30 : recordBean.incentive_amt) + " 元奖励");
                    }
                    if (isCustomerBill) {
                        if (recordBean.ins != null && recordBean.ins.length() > 0)
                            ancis.add(recordBean.ins);
                    }
                    if (recordBean.coupon_msg != null && !TextUtils.equals("", recordBean.coupon_msg)) { // 把优惠信息追加到订单详情以后
                        ancis.add(recordBean.coupon_msg);
                    }

                    // Here the dashes have two blank lines before them and none after, so the next
                    // heading follows the divider directly.
                    if (i != result_array.length - 1) {
                        ancis.add("");
                        ancis.add("");
                        ancis.add("------------------------------");
                    }


                }
                PrintService.getInstance().printBill(ancis, type, recordBean.order_code, recordBean.order_time, VConsts.OTHER);
            }
        }


    }


    /**
     * 格式化输出
     *
     * @param infos
     */
    public static void joinLines(ArrayList<String> infos) {
        StringBuffer sb = new StringBuffer();
        for (String str : infos
                ) {
            sb.append(str + "\n");

        }
    }

    /**
     * 追加油站补贴信息
     *
     * @param recordBean
     * @param ancis
     */
    public static void appendDiscountNote(RecordBean recordBean, ArrayList<String> ancis) {
        // Skipped for a null record, or for a discount that is null, empty or exactly "0". A value
        // such as "0.00" is not equal to "0" and still prints.
        if (recordBean != null && recordBean.discount != null && recordBean.discount.length() > 0 && !recordBean.discount.equals("0")) { // 把优惠信息追加到订单详情以后
            // This is appended right after the copy's own lines, before the incentive, ins and
            // coupon lines.
            ancis.add("此单油站补贴" + recordBean.discount + "元");
        }
    }

}
