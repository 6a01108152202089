package com.milatec.android.utils.print;

import android.text.TextUtils;

import com.milatec.android.bean.AuditRefundDetailsBean;
import com.milatec.android.bean.BillPushBean;
import com.milatec.android.bean.CodeVerificationRespBean;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.NoneOilPushBean;
import com.milatec.android.bean.ReChargePushBean;
import com.milatec.android.bean.RecordBean;
import com.milatec.android.bean.TicketRecordBean;
import com.milatec.android.consts.BillStyle;
import com.milatec.android.consts.VConsts;
import com.milatec.android.service.print.PrintService;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.BeanUtils;
import com.milatec.android.utils.OrderCodeBuffer;

import java.util.ArrayList;

/**
 * Builds printer slips for each kind of push or record and hands them to PrintService. Every entry
 * point converts its bean to a RecordBean, applies the configured prompt, then prints.
 */
public class PrintWrapper {

    public static int COUNT = 7;

    public static void handlePrintPause(String type) {
        sleepBeforePrint(type);
    }

    /**
     * A verified code is printed as a record bill with VConsts.GROUP as its pay type.
     */
    public static void sendMessageToPrinter(CodeVerificationRespBean codeVerificationRespBean, boolean isAddPatch) {
        OrderCodeBuffer.isExistOrderCode(codeVerificationRespBean.order_code);

        RecordBean recordBean = BeanUtils.convertCodeVerificationRespBean2RecordBean(codeVerificationRespBean);
        setIns(recordBean);
        printRecordBill(recordBean, "", isAddPatch, VConsts.GROUP);
    }

    public static void sendMessageToPrinter(InsPayPushBean insPayPushBean, boolean isAddPatch, int payType) {
        OrderCodeBuffer.isExistOrderCode(insPayPushBean.order_code);
        RecordBean recordBean = BeanUtils.convertInsPayPushBean2RecordBean(insPayPushBean);
        setIns(recordBean);
        printRecordBill(recordBean, "", isAddPatch, payType);
    }

    public static void sendPintuanMessageToPrinter(InsPayPushBean insPayPushBean, boolean isAddPatch, int payType) {
        OrderCodeBuffer.isExistOrderCode(insPayPushBean.order_code);
        RecordBean recordBean = BeanUtils.convertInsPayPushBean2RecordBean(insPayPushBean);
        setIns(recordBean);
        printRecordBill2(recordBean, "", isAddPatch, payType);
    }

    public static void sendBanjieToPrinter() {

    }

    public static void sendMessageRunPayToPrinters(NoneOilPushBean noneOilBean, boolean isAddPatch, boolean isType) {
        OrderCodeBuffer.isExistOrderCode(noneOilBean.order_code);
        RecordBean recordBean = BeanUtils.convertCodeVerRunPayPushBeanToRecordBean(noneOilBean);
        setIns(recordBean);
        printOilBill(recordBean, "", isAddPatch, isType);
    }

    public static void sendMessageReChargeToPrinters(ReChargePushBean pushBean, boolean isAddPatch) {
        OrderCodeBuffer.isExistOrderCode(pushBean.order_code);

        RecordBean recordBean = BeanUtils.convertCodeVerReChargePushBeanToRecordBean(pushBean);
        setIns(recordBean);
        printRechargeBill(recordBean, "", isAddPatch);
    }

    public static void sendMessageBillToPrinters(BillPushBean billPushBean, boolean isAddPatch) {
        OrderCodeBuffer.isExistBillCode(billPushBean.invoice_id);
        RecordBean recordBean = BeanUtils.convertCodeVerBillPushBeanToRecordBean(billPushBean);
        setIns(recordBean);
        printBill2(recordBean, "", isAddPatch);
    }

    /**
     * Refunds skip the order-code buffer and print with VConsts.REFUND as the pay type.
     */
    public static void sendMessageRefundToPrinters(AuditRefundDetailsBean bean, boolean isAddPatch) {
        RecordBean recordBean = BeanUtils.convertCodeVerRefundBeanToRecordBean(bean);
        setIns(recordBean);
        printRecordBill(recordBean, "", isAddPatch, VConsts.REFUND);
    }

    public static void sendMessageTicketToPrinters(TicketRecordBean.TicketItemsBean ticketBean, boolean isAddPatch) {
        OrderCodeBuffer.isExistOrderCode(ticketBean.ticket_code);
        RecordBean recordBean = BeanUtils.convertCodeVerTicketBeanToRecordBean(ticketBean);
        setIns(recordBean);
        printTicket(recordBean, "", isAddPatch);
    }

    /**
     * 设置赠送的提示语
     */
    public static void setIns(RecordBean recordBean) {
        // Any failure reading the config is only logged, so printing goes on without the prompt.
        try {
            boolean is_print_station_bill_prompt = BaseApplication.getInstance().getPreferenceConfig().getBoolean("is_print_station_bill_prompt", false);
            if (is_print_station_bill_prompt) {
                String ins = BaseApplication.getInstance().getPreferenceConfig().getString("station_bill_prompt", "");
                // When the prompt is disabled or empty, whatever ins the converter already set is
                // kept.
                if (ins != null && ins.length() > 0) {
                    recordBean.ins = ins;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param recordBean
     * @param billStr
     * @param isAddPatch 是否打印补单
     * @param payType    支付类型
     */
    public static void printRecordBill(RecordBean recordBean, String billStr, boolean isAddPatch, int payType) {
        // printType 1 marks a normal print and 2 a reprint (补单). A reprint also has "(补)" appended
        // to each copy's title line.
        int printType = 1;
        if (isAddPatch) {
            printType = 2;
        }

        // A template is loaded only when billStr is empty. order_type "2", "3" and "1" pick the
        // group, run-pay and ins-pay layouts, and anything else gets the refund layout. Each
        // default is two copies joined by BillStyle.SEPATOR. A null order_type throws here.
        if (billStr == null || billStr.length() == 0) {
            if (recordBean.order_type.equals("2")) {
                billStr = BaseApplication.getInstance().getPreferenceConfig().getString("group_print_bill_type", BillStyle.GROUP_BILL_FIRST + BillStyle.SEPATOR + BillStyle.GROUP_BILL_SECOND);
                // Only group orders get gun information added to the template.
                billStr = addGunInfoToBill(recordBean, billStr);
            } else if (recordBean.order_type.equals("3")) {
                billStr = BaseApplication.getInstance().getPreferenceConfig().getString("run_pay_print_bill_type", BillStyle.RUN_PAY_BILL_FIRST + BillStyle.SEPATOR + BillStyle.RUN_PAY_BILL_SECOND);
            } else if (recordBean.order_type.equals("1")) {
                //0非会员 1会员
                if (recordBean.is_vip == 1) {
                    // Ins-pay members (is_vip 1) get their own layout, and any other value uses
                    // the non-member one.
                    billStr = BaseApplication.getInstance().getPreferenceConfig().getString("vip_inspay_print_bill_type", BillStyle.VIP_INSPAY_BILL_FIRST + BillStyle.SEPATOR + BillStyle.VIP_INSPAY_BILL_SECOND);
                } else {
                    billStr = BaseApplication.getInstance().getPreferenceConfig().getString("inspay_print_bill_type", BillStyle.INSPAY_BILL_FIRST + BillStyle.SEPATOR + BillStyle.INSPAY_BILL_SECOND);
                }
            } else {
                //退款
                billStr = BaseApplication.getInstance().getPreferenceConfig().getString("refund_print_bill_type", BillStyle.REFUND_BILL_FIRST + BillStyle.SEPATOR + BillStyle.REFUND_BILL_SECOND);
            }
        }

        String opera_name = BaseApplication.getInstance().getPreferenceConfig().getString("name", "");

        // Fields are filled first, then empty lines are dropped, then the operator name is
        // substituted. Because removal comes before substitution, a line holding [操作人员] survives
        // even when the stored name is empty.
        billStr = fillBillFromRecord(billStr, recordBean, false, payType);
        //剔除多余的空行
        billStr = removeEmptyRecordLines(billStr, recordBean);
        //用真实的操作人员名字代替[操作人员]
        billStr = billStr.replace("[操作人员]", opera_name);

        // Each piece is one printed copy (联), for example a merchant copy and a customer copy.
        String[] billArr = billStr.split(BillStyle.SEPATOR);
        if (billArr.length > 0) {
            // Hardware types 2 and 10 and ZhengTong devices take the else branch, which may split
            // copies into separate jobs. All other devices get one job holding every copy.
            if (VConsts.hardware_type != 2 && !VConsts.isZhengTongDevice() && VConsts.hardware_type != 10) {

                final RecordBean recordBean1 = recordBean;
                ArrayList<String> strings = new ArrayList<>();

                String message = "加油员凭此单可兑换 ";

                for (int i = 0; i < billArr.length; i++) {
                    // The title line is the first line of a copy, or the second when the copy
                    // opens with an [图标] line.
                    int index = 0;
                    if (billArr[i].contains("[图标]")) {
                        index = 1;
                    }
                    String[] s = billArr[i].split("\n");
                    boolean isCustomBill = false;

                    for (int j = 0; j < s.length; j++) {
                        if (j == index) {
                            try {
                                String addTempStr;

                                // Spaces are stripped only from titles naming 商户联, 顾客联 or 提货联.
                                if (s[j].contains("商户联") || (s[j].contains("顾客联") || s[j].contains("提货联"))) {
                                    addTempStr = s[j].replace(" ", "");
                                } else {
                                    addTempStr = s[j];
                                }

                                if (isAddPatch) {
                                    addTempStr = addTempStr + "(补)";
                                }

                                strings.add(addTempStr);

                                if (!isAddPatch && (addTempStr.contains("商户") || addTempStr.contains("员工") || addTempStr.contains("收银"))) {
                                    isCustomBill = false;
                                }

                                // A title naming 商户, 员工 or 收银 marks a staff copy. Any other title
                                // counts as the customer copy, and this decides below whether the
                                // incentive line or the gift prompt is added.
                                if (addTempStr.contains("商户") || addTempStr.contains("员工") || addTempStr.contains("收银")) {
                                    isCustomBill = false;
                                } else {
                                    isCustomBill = true;
                                }
                            } catch (Exception e) {
                                // If title handling throws, the raw line is printed instead so the
                                // copy still comes out.
                                strings.add(s[j]);
                                e.printStackTrace();
                            }
                        } else {
                            strings.add(s[j]);
                        }
                    }
                    // Runs once per copy, right after that copy's own lines.
                    appendDiscountNote(recordBean, strings);

                    // The incentive line goes only on staff copies of first prints, on devices
                    // with role 1.
                    if (VConsts.device_role == 1 && !isAddPatch && !isCustomBill && recordBean.incentive_amt > 0) {
                        int maxIncentiveNum = recordBean.incentive_amt;

                        // The amount is capped at 30, so an incentive_amt of 45 prints "可兑换 30
                        // 元奖励".
                        if (maxIncentiveNum > 30) {
                            maxIncentiveNum = 30;
                        }
                        strings.add(message + maxIncentiveNum + " 元奖励");
                    }
                    //顾客联赠送提示
                    if (isCustomBill && recordBean.ins != null && recordBean.ins.length() > 0) {
                        strings.add(recordBean.ins);
                    }

                    // The coupon message is added to every copy.
                    if (null != recordBean.coupon_msg && !TextUtils.equals("", recordBean.coupon_msg)) {
                        strings.add(recordBean.coupon_msg);
                    }

                    // Blank lines and a dashed rule separate copies, and nothing follows the last
                    // one.
                    if (i != billArr.length - 1) {
                        strings.add("");
                        strings.add("");
                        strings.add("------------------------------");
                        strings.add("");
                        strings.add("");
                    }

                }

                final int print_type = printType;

                // All copies go in one job, and the pause callback waits according to the order
                // type.
                PrintService.getInstance().printBill(strings, 5, new PrintService.MyPause() {
                    @Override
                    public void pause() {
                        handlePrintPause(recordBean1.order_type);
                    }
                }, print_type, recordBean.order_code, recordBean.order_time, payType);
            } else {

                final RecordBean recordBean1 = recordBean;
                ArrayList<String> strings = new ArrayList<>();

                // With a positive pause for this order type, every copy except the last is sent as
                // its own job with the pause callback. The next job then begins with the dashed
                // rule.
                if (getPrintPauseSecond(recordBean.order_type) > 0) {
                    for (int i = 0; i < billArr.length; i++) {
                        int index = 0;
                        if (billArr[i].contains("[图标]")) {
                            index = 1;
                        }
                        String[] s = billArr[i].split("\n");
                        boolean isCustomBill = false;

                        for (int j = 0; j < s.length; j++) {
                            if (j == index) {
                                try {
                                    String addTempStr;

                                    // On this path, spaces are stripped only from titles
                                    // containing VConsts.BRAND_NAME.
                                    if (s[j].contains(VConsts.BRAND_NAME)) {
                                        addTempStr = s[j].replace(" ", "");
                                    } else {
                                        addTempStr = s[j];
                                    }

                                    if (isAddPatch) {
                                        addTempStr = addTempStr + "(补)";
                                    }

                                    strings.add(addTempStr);

                                    if (!isAddPatch && (addTempStr.contains("商户") || addTempStr.contains("员工") || addTempStr.contains("收银"))) {
                                        isCustomBill = false;
                                    }

                                    if (addTempStr.contains("商户") || addTempStr.contains("员工") || addTempStr.contains("收银")) {
                                        isCustomBill = false;
                                    } else {
                                        isCustomBill = true;
                                    }
                                } catch (Exception e) {
                                    strings.add(s[j]);
                                    e.printStackTrace();
                                }
                            } else {
                                strings.add(s[j]);
                            }
                        }
                        appendDiscountNote(recordBean, strings);

                        if (VConsts.device_role == 1 && !isAddPatch && !isCustomBill && recordBean.incentive_amt > 0) {
                            int maxIncentiveNum = recordBean.incentive_amt;
                            if (maxIncentiveNum > 30) {
                                maxIncentiveNum = 30;
                            }
                            strings.add("加油员凭此单可兑换 " + maxIncentiveNum + " 元奖励");
                        }

                        //顾客联赠送提示
                        if (isCustomBill && recordBean.ins != null && recordBean.ins.length() > 0) {
                            strings.add(recordBean.ins);
                        }

                        if (null != recordBean.coupon_msg && !TextUtils.equals("", recordBean.coupon_msg)) {
                            strings.add(recordBean.coupon_msg);
                        }

                        if (i != billArr.length - 1) {
                            strings.add("\n");
                            PrintService.getInstance().printBill(strings, 2, new PrintService.MyPause() {
                                @Override
                                public void pause() {
                                    handlePrintPause(recordBean1.order_type);
                                }
                            }, printType, recordBean.order_type, recordBean.order_time, payType);

                            strings = new ArrayList<>();
                            strings.add("------------------------------");
                            strings.add("\n");
                        }

                        // The last copy, or the only one, is printed without the pause callback.
                        if (i == billArr.length - 1) {
                            PrintService.getInstance().printBill(strings, printType, recordBean.order_code, recordBean.order_time, payType);
                        }
                    }
                } else {

                    // With no pause configured, all copies are sent as one job, separated by line
                    // breaks and a dashed rule.
                    String message = "加油员凭此单可兑换 ";

                    for (int i = 0; i < billArr.length; i++) {
                        int index = 0;

                        if (billArr[i].contains("[图标]")) {
                            index = 1;
                        }

                        String[] s = billArr[i].split("\n");
                        boolean isCustomBill = false;

                        for (int j = 0; j < s.length; j++) {
                            if (j == index) {
                                try {
                                    String addTempStr;

                                    if (s[j].contains("商户联") || (s[j].contains("顾客联") || s[j].contains("提货联"))) {
                                        addTempStr = s[j].replace(" ", "");
                                    } else {
                                        addTempStr = s[j];
                                    }

                                    if (isAddPatch) {
                                        addTempStr = addTempStr + "(补)";
                                    }

                                    strings.add(addTempStr);

                                    if (!isAddPatch && (addTempStr.contains("商户") || addTempStr.contains("员工") || addTempStr.contains("收银"))) {
                                        isCustomBill = false;
                                    }

                                    if (addTempStr.contains("商户") || addTempStr.contains("员工") || addTempStr.contains("收银")) {
                                        isCustomBill = false;
                                    } else {
                                        isCustomBill = true;
                                    }
                                } catch (Exception e) {
                                    strings.add(s[j]);
                                    e.printStackTrace();
                                }
                            } else {
                                strings.add(s[j]);
                            }
                        }
                        appendDiscountNote(recordBean, strings);
                        if (VConsts.device_role == 1 && !isAddPatch && !isCustomBill && recordBean.incentive_amt > 0) {
                            int maxIncentiveNum = recordBean.incentive_amt;

                            if (maxIncentiveNum > 30) {
                                maxIncentiveNum = 30;
                            }
                            strings.add(message + maxIncentiveNum + " 元奖励");
                        }
                        //顾客联赠送提示
                        if (isCustomBill && recordBean.ins != null && recordBean.ins.length() > 0) {
                            strings.add(recordBean.ins);
                        }

                        if (null != recordBean.coupon_msg && !TextUtils.equals("", recordBean.coupon_msg)) {
                            strings.add(recordBean.coupon_msg);
                        }

                        if (i != billArr.length - 1) {
                            strings.add("\n");
                            strings.add("------------------------------");
                            strings.add("\n");
                        }
                    }
                    PrintService.getInstance().printBill(strings, printType, recordBean.order_code, recordBean.order_time, payType);
                }

            }
        }
    }

}
