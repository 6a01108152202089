/*
 * Turns order, refund, invoice, ticket, settlement and statistics data into lists of text lines
 * and hands each list to PrintService for the receipt printer. Template slips start from a
 * preference string, or a BillStyle default, that BillStyle.SEPATOR splits into copies.
 * stripEmptyBillFields and stripEmptyInvoiceFields must run before fillBillFromRecord because they
 * match raw placeholders, while clearUnusedTemplateFields runs after it and matches filled values.
 * On the HEZI_DEVICE, isZhengTongDevice() and SUNMI_V2 types with a pause configured, copies go
 * out in separate printBill calls whose MyPause callback sleeps through pauseBeforePrint; other
 * setups send all copies in one call. Preferences from BaseApplication, the VConsts hardware and
 * role flags, and the static COUNT are read throughout.
 */
package com.milatec.android.utils.print;

import android.text.TextUtils;
import android.widget.CheckBox;

import com.milatec.android.bean.AuditRefundDetailsBean;
import com.milatec.android.bean.BillPushBean;
import com.milatec.android.bean.CodeVerificationRespBean;
import com.milatec.android.bean.ExchangeCredit;
import com.milatec.android.bean.GiftRecordDetailBean;
import com.milatec.android.bean.GiftRecordsBean;
import com.milatec.android.bean.GiftsPushBean;
import com.milatec.android.bean.GrouponSettleBean;
import com.milatec.android.bean.IncentivePaymentBean;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.InsPaySettleBean;
import com.milatec.android.bean.NoneOilPushBean;
import com.milatec.android.bean.OilGunSettleBean;
import com.milatec.android.bean.OutWorkBean;
import com.milatec.android.bean.PosDetailBean;
import com.milatec.android.bean.ProductBean;
import com.milatec.android.bean.ProductStaticsBean;
import com.milatec.android.bean.ReChargePushBean;
import com.milatec.android.bean.RecordBean;
import com.milatec.android.bean.TicketRecordBean;
import com.milatec.android.consts.BillStyle;
import com.milatec.android.consts.VConsts;
import com.milatec.android.service.print.PrintService;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.BeanUtils;
import com.milatec.android.utils.NumberFormatUtils;
import com.milatec.android.utils.OrderCodeBuffer;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.TransformUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds printer slips for each kind of push or record and hands them to PrintService. The entry
 * points at the top convert their bean to a RecordBean, apply the configured prompt, then print
 * from a bill template; the receipts further down are built line by line.
 */
public class PrintWrapper {

    /**
     * Grouping value passed to StringUtils.addSpace whenever an order code, master code or non-oil
     * order number is printed. It is public, static and not final, so any change to it alters how
     * every such code printed afterwards is spaced.
     */
    public static int COUNT = 7;

    /**
     * Called from the MyPause callbacks built in printRecordBill and printRecordBill2. It blocks
     * the calling thread for the seconds configured for this order type, or returns at once when
     * no pause is set.
     */
    public static void handlePrintPause(String type) {
        pauseBeforePrint(type);
    }

    /**
     * Group-purchase verification path. It converts the response, applies the configured station
     * prompt, then passes an empty template so printRecordBill picks one from preferences by
     * order_type and prints with pay type VConsts.GROUP.
     */
    public static void sendMessageToPrinter(CodeVerificationRespBean codeVerificationRespBean, boolean isAddPatch) {
        OrderCodeBuffer.isExistOrderCode(codeVerificationRespBean.order_code);

        RecordBean recordBean = BeanUtils.convertCodeVerificationRespBean2RecordBean(codeVerificationRespBean);
        // setIns has to run before printing, because the copy loop reads recordBean.ins to decide
        // whether a prompt line is added to customer copies.
        setIns(recordBean);
        printRecordBill(recordBean, "", isAddPatch, VConsts.GROUP);
    }

    /**
     * payType comes from the caller and is forwarded unchanged to PrintService. The template is
     * chosen inside printRecordBill from the converted bean's order_type and is_vip.
     */
    public static void sendMessageToPrinter(InsPayPushBean insPayPushBean, boolean isAddPatch, int payType) {
        OrderCodeBuffer.isExistOrderCode(insPayPushBean.order_code);
        RecordBean recordBean = BeanUtils.convertInsPayPushBean2RecordBean(insPayPushBean);
        setIns(recordBean);
        printRecordBill(recordBean, "", isAddPatch, payType);
    }

    /**
     * Same conversion as the overload above, but routed to printRecordBill2, whose default non-VIP
     * in-store template is the INSPAY_BILL_PINTUAN pair. A template already stored under
     * inspay_print_bill_type is used by both methods instead of either default.
     */
    public static void sendPintuanMessageToPrinter(InsPayPushBean insPayPushBean, boolean isAddPatch, int payType) {
        OrderCodeBuffer.isExistOrderCode(insPayPushBean.order_code);
        RecordBean recordBean = BeanUtils.convertInsPayPushBean2RecordBean(insPayPushBean);
        setIns(recordBean);
        printRecordBill2(recordBean, "", isAddPatch, payType);
    }

    public static void sendBanjieToPrinter() {

    }

    /**
     * isType decides template and pay type inside printOilBill: false gives the run-pay template
     * with VConsts.QUICK_PASS, true gives the non-oil template with VConsts.NONE_OIL.
     */
    public static void sendMessageRunPayToPrinters(NoneOilPushBean noneOilBean, boolean isAddPatch, boolean isType) {
        OrderCodeBuffer.isExistOrderCode(noneOilBean.order_code);
        RecordBean recordBean = BeanUtils.convertCodeVerRunPayPushBeanToRecordBean(noneOilBean);
        setIns(recordBean);
        printOilBill(recordBean, "", isAddPatch, isType);
    }

    /**
     * Recharge pushes always print with pay type VConsts.RECHARGE and the recharge_print_bill_type
     * template, or its BillStyle default when that preference is unset.
     */
    public static void sendMessageReChargeToPrinters(ReChargePushBean pushBean, boolean isAddPatch) {
        OrderCodeBuffer.isExistOrderCode(pushBean.order_code);

        RecordBean recordBean = BeanUtils.convertCodeVerReChargePushBeanToRecordBean(pushBean);
        setIns(recordBean);
        printRechargeBill(recordBean, "", isAddPatch);
    }

    /**
     * Invoice pushes are tracked by invoice_id through isExistBillCode rather than by an order
     * code, and are printed by printBill2 with the invoice template.
     */
    public static void sendMessageBillToPrinters(BillPushBean billPushBean, boolean isAddPatch) {
        OrderCodeBuffer.isExistBillCode(billPushBean.invoice_id);
        RecordBean recordBean = BeanUtils.convertCodeVerBillPushBeanToRecordBean(billPushBean);
        setIns(recordBean);
        printBill2(recordBean, "", isAddPatch);
    }

    /**
     * Refunds do not go through the order-code buffer. They print with pay type VConsts.REFUND,
     * and unless the converted order_type is "1", "2" or "3", printRecordBill falls through to the
     * refund template.
     */
    public static void sendMessageRefundToPrinters(AuditRefundDetailsBean bean, boolean isAddPatch) {
        RecordBean recordBean = BeanUtils.convertCodeVerRefundBeanToRecordBean(bean);
        setIns(recordBean);
        printRecordBill(recordBean, "", isAddPatch, VConsts.REFUND);
    }

    /**
     * Coupon tickets are keyed by ticket_code in the buffer and printed by printTicket, which also
     * fills in the coupon name, face value and products.
     */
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
        // The prompt is applied only when the is_print_station_bill_prompt switch is on and
        // station_bill_prompt is non-empty; otherwise recordBean.ins keeps whatever the converter
        // set. Any exception while reading preferences is printed and swallowed, leaving the bean
        // as it was.
        try {
            boolean is_print_station_bill_prompt = BaseApplication.getInstance().getPreferenceConfig().getBoolean("is_print_station_bill_prompt", false);
            if (is_print_station_bill_prompt) {
                String ins = BaseApplication.getInstance().getPreferenceConfig().getString("station_bill_prompt", "");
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
        // Print type handed to PrintService with every call: 1 for a first print, 2 when
        // isAddPatch marks a reprint.
        int printType = 1;
        if (isAddPatch) {
            printType = 2;
        }

        // A caller-supplied template wins, and only a null or empty billStr triggers the lookup
        // below. order_type must be non-null here, because equals is called on it directly.
        if (billStr == null || billStr.length() == 0) {
            // Template keys by order_type: "2" group, "3" run-pay, "1" in-store split by is_vip,
            // anything else the refund template. Each lookup falls back to the FIRST and SECOND
            // BillStyle copies joined with SEPATOR.
            if (recordBean.order_type.equals("2")) {
                billStr = BaseApplication.getInstance().getPreferenceConfig().getString("group_print_bill_type", BillStyle.GROUP_BILL_FIRST + BillStyle.SEPATOR + BillStyle.GROUP_BILL_SECOND);
                // Only group templates get the pump-gun placeholder next to the fuel line, and
                // addGunInfoToBill leaves the template unchanged when the record has no oil_gun.
                billStr = addGunInfoToBill(recordBean, billStr);
            } else if (recordBean.order_type.equals("3")) {
                billStr = BaseApplication.getInstance().getPreferenceConfig().getString("run_pay_print_bill_type", BillStyle.RUN_PAY_BILL_FIRST + BillStyle.SEPATOR + BillStyle.RUN_PAY_BILL_SECOND);
            } else if (recordBean.order_type.equals("1")) {
                //0非会员 1会员
                if (recordBean.is_vip == 1) {
                    billStr = BaseApplication.getInstance().getPreferenceConfig().getString("vip_inspay_print_bill_type", BillStyle.VIP_INSPAY_BILL_FIRST + BillStyle.SEPATOR + BillStyle.VIP_INSPAY_BILL_SECOND);
                } else {
                    billStr = BaseApplication.getInstance().getPreferenceConfig().getString("inspay_print_bill_type", BillStyle.INSPAY_BILL_FIRST + BillStyle.SEPATOR + BillStyle.INSPAY_BILL_SECOND);
                }
            } else {
                //退款
                billStr = BaseApplication.getInstance().getPreferenceConfig().getString("refund_print_bill_type", BillStyle.REFUND_BILL_FIRST + BillStyle.SEPATOR + BillStyle.REFUND_BILL_SECOND);
            }
        }

        // Operator name comes from the "name" preference; when it is unset, [操作人员] is replaced by
        // an empty string.
        String opera_name = BaseApplication.getInstance().getPreferenceConfig().getString("name", "");

        // fillBillFromRecord must come before clearUnusedTemplateFields, because the cleaner
        // matches lines by their filled-in values and by placeholders the filler deliberately
        // leaves for empty or zero amounts.
        billStr = fillBillFromRecord(billStr, recordBean, false, payType);
        //剔除多余的空行
        billStr = clearUnusedTemplateFields(billStr, recordBean);
        //用真实的操作人员名字代替[操作人员]
        billStr = billStr.replace("[操作人员]", opera_name);

        // Each SEPATOR-separated part becomes one printed copy. A template made only of separators
        // splits to an empty array, and then nothing is printed at all.
        String[] billArr = billStr.split(BillStyle.SEPATOR);
        if (billArr.length > 0) {
            // Devices outside the HEZI_DEVICE, isZhengTongDevice() and SUNMI_V2 group collect
            // every copy into one list and send it in a single printBill call with the pause
            // callback attached.
            if (VConsts.hardware_type != VConsts.HEZI_DEVICE && !VConsts.isZhengTongDevice() && VConsts.hardware_type != VConsts.SUNMI_V2) {

                final RecordBean recordBean1 = recordBean;
                ArrayList<String> strings = new ArrayList<>();

                String message = "加油员凭此单可兑换 ";

                for (int i = 0; i < billArr.length; i++) {
                    int index = 0;
                    if (billArr[i].contains("[图标]")) {
                        index = 1;
                    }
                    // Splitting on newline drops trailing empty lines of the copy; every line
                    // other than the header is copied to the output list unchanged.
                    String[] s = billArr[i].split("\n");
                    boolean isCustomBill = false;

                    for (int j = 0; j < s.length; j++) {
                        if (j == index) {
                            try {
                                String addTempStr;

                                // Header lines carrying a copy label (商户联, 顾客联 or 提货联) have all
                                // spaces removed; with isAddPatch the header also gets the (补)
                                // suffix before it is added.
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

                                // isCustomBill ends true only when the header names none of 商户, 员工
                                // or 收银. A 顾客联 header gives true and a 商户联 header gives false; the
                                // flag then chooses between the incentive line and the prompt line
                                // below.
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
                    // The station subsidy line goes on every copy, ahead of the incentive, prompt
                    // and coupon lines.
                    appendDiscountNote(recordBean, strings);

                    // Incentive line is added only when device_role is 1, the print is not a
                    // reprint, the copy is not a customer copy and incentive_amt is positive. The
                    // amount is capped at 30: incentive_amt 45 prints 30, while 12 prints 12.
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

                    // coupon_msg is appended to every copy, customer or not, whenever it is
                    // non-null and non-empty.
                    if (null != recordBean.coupon_msg && !TextUtils.equals("", recordBean.coupon_msg)) {
                        strings.add(recordBean.coupon_msg);
                    }

                    // Copies are separated by two blank lines, a dashed line and two more blank
                    // lines; the last copy gets no trailing separator.
                    if (i != billArr.length - 1) {
                        strings.add("");
                        strings.add("");
                        strings.add("------------------------------");
                        strings.add("");
                        strings.add("");
                    }

                }

                // printType is reassigned above, so it is not effectively final, and the anonymous
                // MyPause class needs this final copy to capture it.
                final int print_type = printType;

                // The whole multi-copy list goes out in one call. PrintService is handed the
                // MyPause callback, which sleeps through handlePrintPause for this record's
                // order_type whenever PrintService invokes it.
                PrintService.getInstance().printBill(strings, 5, new PrintService.MyPause() {
                    @Override
                    public void pause() {
                        handlePrintPause(recordBean1.order_type);
                    }
                }, print_type, recordBean.order_code, recordBean.order_time, payType);
            } else {

                // Grouped devices: with a pause configured, copies are printed one call at a time;
                // without one, all copies are collected into a single list and printed once.
                final RecordBean recordBean1 = recordBean;
                ArrayList<String> strings = new ArrayList<>();

                // Any positive pause setting for this order_type switches to one printBill call
                // per copy.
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

                                    // In this branch the header's spaces are removed only when it
                                    // contains VConsts.BRAND_NAME, not when it carries a copy
                                    // label as in the other branches.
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

                        // Every copy except the last is sent on its own with the callback, and a
                        // fresh list then starts with the dashed line, so the separator prints at
                        // the head of the next call. With two copies: call one holds copy 1, call
                        // two holds the dashes and copy 2.
                        if (i != billArr.length - 1) {
                            strings.add("\n");
                            PrintService.getInstance().printBill(strings, 2, new PrintService.MyPause() {
                                @Override
                                public void pause() {
                                    handlePrintPause(recordBean1.order_type);
                                }
                            }, printType, recordBean.order_code, recordBean.order_time, payType);

                            strings = new ArrayList<>();
                            strings.add("------------------------------");
                            strings.add("\n");
                        }

                        // The last copy uses the overload without a callback; with a single-copy
                        // template this is the only call made.
                        if (i == billArr.length - 1) {
                            PrintService.getInstance().printBill(strings, printType, recordBean.order_code, recordBean.order_time, payType);
                        }
                    }
                } else {

                    // No pause configured: copies are joined with a newline, a dashed line and a
                    // newline, then printed in one call without a callback.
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
                    // One call carries every copy; unlike the non-grouped branch, no MyPause is
                    // passed here.
                    PrintService.getInstance().printBill(strings, printType, recordBean.order_code, recordBean.order_time, payType);
                }

            }
        }
    }

    //打印票据
    public static void printRecordBill2(final RecordBean recordBean,String billStr,boolean isAddPatch,int payType){

        // flag is the print type for PrintService: 2 for reprints, 1 for first prints.
        int flag = isAddPatch?2:1;
        // Same order_type rules as printRecordBill: a non-empty billStr skips the lookup, and
        // otherwise order_type must be non-null because equals is called on it.
        if(billStr==null||billStr.length()==0){
            if(recordBean.order_type.equals("2")){
                //团支
                billStr=BaseApplication.getInstance().getPreferenceConfig().getString("group_print_bill_type", BillStyle.GROUP_BILL_FIRST + BillStyle.SEPATOR + BillStyle.GROUP_BILL_SECOND);

                // Gun info is inserted only for group templates; addGunInfoToBill returns the
                // template unchanged when oil_gun is empty.
                billStr = addGunInfoToBill(recordBean, billStr);
            }else if(recordBean.order_type.equals("3")){
                //跑单支付
                billStr=BaseApplication.getInstance().getPreferenceConfig().getString("run_pay_print_bill_type", BillStyle.RUN_PAY_BILL_FIRST + BillStyle.SEPATOR + BillStyle.RUN_PAY_BILL_SECOND);
            }else if(recordBean.order_type.equals("1")){
                //进店支付
                if(recordBean.is_vip == 1){
                    billStr = BaseApplication.getInstance().getPreferenceConfig().getString("vip_inspay_print_bill_type", BillStyle.VIP_INSPAY_BILL_FIRST + BillStyle.SEPATOR + BillStyle.VIP_INSPAY_BILL_SECOND);
                }else{
                    // The preference key is shared with printRecordBill; only the fallback
                    // differs, using the INSPAY_BILL_PINTUAN copies.
                    billStr = BaseApplication.getInstance().getPreferenceConfig().getString("inspay_print_bill_type", BillStyle.INSPAY_BILL_PINTUAN_FIRST + BillStyle.SEPATOR + BillStyle.INSPAY_BILL_PINTUAN_SECOND);
                }

            }else{
                //退款单
                billStr=BaseApplication.getInstance().getPreferenceConfig().getString("refund_print_bill_type", BillStyle.REFUND_BILL_FIRST + BillStyle.SEPATOR + BillStyle.REFUND_BILL_SECOND);
            }
        }

        // Operator name from the "name" preference, empty when unset.
        String opera_name = BaseApplication.getInstance().getPreferenceConfig().getString("name", "");

        //将数据填充到清单语句中
        billStr=fillBillFromRecord(billStr, recordBean,false,payType);

        // Cleanup matches filled values and leftover placeholders, so it follows
        // fillBillFromRecord; the operator name is substituted last.
        billStr = clearUnusedTemplateFields(billStr, recordBean);
        billStr = billStr.replace("[操作人员]", opera_name);
        //切割清单组
        String[] billStrArr=billStr.split(BillStyle.SEPATOR);

        // The array is empty only when the template consists solely of separators, and then
        // nothing is printed.
        if(billStrArr.length>0){
            // The test is the reverse of printRecordBill's: the grouped devices are handled first
            // here, all others in the final else branch.
            if(VConsts.hardware_type == VConsts.HEZI_DEVICE || VConsts.isZhengTongDevice() || VConsts.hardware_type == VConsts.SUNMI_V2) {
                // arr lives across all copies of this branch; in the pause case it is replaced
                // after each mid-copy print, in the no-pause case it collects everything for one
                // call.
                ArrayList<String> arr=new ArrayList<String>();
                // A positive pause for order_type selects per-copy printing with a callback
                // between copies.
                if(getPrintPauseSecond(recordBean.order_type)>0){
                    //循环打印每一组票据
                    for(int i=0;i<billStrArr.length;i++){

                        String str=billStrArr[i];

                        //获取商户联索引
                        int index = str.contains("[图标]") ? 1 : 0;

                        boolean isCustomBill=false;
                        //分割每组票据所有行
                        String[] str2=str.split("\n");
                        for(int j=0;j<str2.length;j++){
                            if(j==index){
                                try{
                                    String tempStr=str2[j];
                                    // Here spaces are stripped from the header only when it
                                    // contains VConsts.BRAND_NAME.
                                    if(tempStr.contains(VConsts.BRAND_NAME)){
                                        tempStr=tempStr.replace(" ", "");

                                    }

                                    if(isAddPatch){
                                        tempStr=tempStr+"(补)";
                                    }

                                    arr.add(tempStr);

                                    if(!isAddPatch&&(tempStr.contains("商户")||tempStr.contains("员工")||tempStr.contains("收银"))){
                                        isCustomBill=false;
                                    }
                                    // isCustomBill becomes true only if the header names none of
                                    // the three staff keywords; it starts false for each copy, so
                                    // a header that throws earlier leaves it false.
                                    if(!tempStr.contains("商户")&&!tempStr.contains("员工")&&!tempStr.contains("收银")){
                                        isCustomBill=true;
                                    }
                                }catch(Exception e){
                                    arr.add(str2[j]);
                                    e.printStackTrace();
                                }
                            }else{
                                arr.add(str2[j]);
                            }
                        }

                        appendDiscountNote(recordBean, arr);

                        // Incentive rules match printRecordBill: device_role 1, a first print, a
                        // non-customer copy and a positive incentive_amt, with the printed amount
                        // capped at 30.
                        if(VConsts.device_role==1&&!isAddPatch&&!isCustomBill&&recordBean.incentive_amt>0){
                            int incentive_amt= recordBean.incentive_amt;
                            if(incentive_amt>30){
                                incentive_amt=30;
                            }
                            arr.add("加油员凭此单可兑换 "+incentive_amt+" 元奖励");
                        }

                        if(isCustomBill){
                            //不含商户、员工、收银的联追加说明
                            if(recordBean.ins!=null&&recordBean.ins.length()>0){
                                arr.add(recordBean.ins);
                            }
                        }

                        if(recordBean.coupon_msg!=null&&!TextUtils.equals("", recordBean.coupon_msg)){
                            arr.add(recordBean.coupon_msg);
                        }

                        // Mid copies are printed immediately with the pause callback, and the next
                        // list opens with the dashed separator so it prints at the top of the
                        // following call.
                        if(i!=billStrArr.length-1){
                            arr.add("\n");
                            //逐组打印，组间可暂停
                            PrintService.getInstance().printBill(arr,2,new PrintService.MyPause(){
                                @Override
                                public void pause() {
                                    //调用暂停
                                    handlePrintPause(recordBean.order_type);
                                }

                            },flag,recordBean.order_code,recordBean.order_time, payType);
                            arr=new ArrayList<String>();
                            arr.add("------------------------------");
                            arr.add("\n");
                        }

                        // The final copy goes out without a callback, keyed by the same order
                        // code, time and pay type.
                        if(i==billStrArr.length-1){
                            //调用物理打印
                            PrintService.getInstance().printBill(arr,flag,recordBean.order_code,recordBean.order_time, payType);
                        }
                    }

                }else{
                    //循环打印每一组票据
                    for(int i=0;i<billStrArr.length;i++){

                        String str=billStrArr[i];

                        //获取商户联索引
                        int index = str.contains("[图标]") ? 1 : 0;

                        boolean isCustomBill=false;
                        //分割每组票据所有行
                        String[] str2=str.split("\n");
                        for(int j=0;j<str2.length;j++){
                            if(j==index){
                                try{
                                    String tempStr=str2[j];
                                    // In the no-pause branch, header spaces are stripped when the
                                    // header carries a copy label, unlike the pause branch above.
                                    if(tempStr.contains("商户联")||tempStr.contains("顾客联")||tempStr.contains("提货联")){
                                        tempStr=tempStr.replace(" ", "");

                                    }

                                    if(isAddPatch){
                                        tempStr=tempStr+"(补)";
                                    }

                                    arr.add(tempStr);

                                    if(!isAddPatch&&(tempStr.contains("商户")||tempStr.contains("员工")||tempStr.contains("收银"))){
                                        isCustomBill=false;
                                    }
                                    if(!tempStr.contains("商户")&&!tempStr.contains("员工")&&!tempStr.contains("收银")){
                                        isCustomBill=true;
                                    }
                                }catch(Exception e){
                                    arr.add(str2[j]);
                                    e.printStackTrace();
                                }
                            }else{
                                arr.add(str2[j]);
                            }
                        }

                        appendDiscountNote(recordBean, arr);

                        if(VConsts.device_role==1&&!isAddPatch&&!isCustomBill&&recordBean.incentive_amt>0){
                            int incentive_amt= recordBean.incentive_amt;
                            if(incentive_amt>30){
                                incentive_amt=30;
                            }
                            arr.add("加油员凭此单可兑换 "+incentive_amt+" 元奖励");
                        }

                        if(isCustomBill){
                            //不含商户、员工、收银的联追加说明
                            if(recordBean.ins!=null&&recordBean.ins.length()>0){
                                arr.add(recordBean.ins);
                            }
                        }

                        if(recordBean.coupon_msg!=null&&!TextUtils.equals("", recordBean.coupon_msg)){
                            arr.add(recordBean.coupon_msg);
                        }

                        // Separators in this branch are newline strings around the dashed line,
                        // and all copies share one list.
                        if(i!=billStrArr.length-1){
                            arr.add("\n");
                            arr.add("------------------------------");
                            arr.add("\n");
                        }

                    }

                    //调用物理打印
                    PrintService.getInstance().printBill(arr,flag,recordBean.order_code,recordBean.order_time, payType);

                }
            }else {
                //非正通设备
                ArrayList<String> arr=new ArrayList<String>();
                //循环打印每一组票据
                for(int i=0;i<billStrArr.length;i++){

                    // Devices outside the grouped types build the same per-copy content as
                    // printRecordBill's first branch.
                    String str=billStrArr[i];

                    //获取商户联索引
                    int index = str.contains("[图标]") ? 1 : 0;

                    boolean isCustomBill=false;
                    //分割每组票据所有行
                    String[] str2=str.split("\n");
                    for(int j=0;j<str2.length;j++){
                        if(j==index){
                            try{
                                String tempStr=str2[j];
                                if(tempStr.contains("商户联")||tempStr.contains("顾客联")||tempStr.contains("提货联")){
                                    tempStr=tempStr.replace(" ", "");

                                }

                                if(isAddPatch){
                                    tempStr=tempStr+"(补)";
                                }

                                arr.add(tempStr);

                                if(!isAddPatch&&(tempStr.contains("商户")||tempStr.contains("员工")||tempStr.contains("收银"))){
                                    isCustomBill=false;
                                }
                                if(!tempStr.contains("商户")&&!tempStr.contains("员工")&&!tempStr.contains("收银")){
                                    isCustomBill=true;
                                }
                            }catch(Exception e){
                                arr.add(str2[j]);
                                e.printStackTrace();
                            }
                        }else{
                            arr.add(str2[j]);
                        }
                    }

                    appendDiscountNote(recordBean, arr);

                    if(VConsts.device_role==1&&!isAddPatch&&!isCustomBill&&recordBean.incentive_amt>0){
                        int incentive_amt= recordBean.incentive_amt;
                        if(incentive_amt>30){
                            incentive_amt=30;
                        }
                        arr.add("加油员凭此单可兑换 "+incentive_amt+" 元奖励");
                    }

                    if(isCustomBill){
                        //不含商户、员工、收银的联追加说明
                        if(recordBean.ins!=null&&recordBean.ins.length()>0){
                            arr.add(recordBean.ins);
                        }
                    }

                    if(recordBean.coupon_msg!=null&&!TextUtils.equals("", recordBean.coupon_msg)){
                        arr.add(recordBean.coupon_msg);
                    }

                    // Blank-line separators as in printRecordBill; nothing is added after the last
                    // copy.
                    if(i!=billStrArr.length-1){
                        arr.add("");
                        arr.add("");
                        arr.add("------------------------------");
                        arr.add("");
                        arr.add("");
                    }

                }

                //调用物理打印
                PrintService.getInstance().printBill(arr,5,new PrintService.MyPause(){
                    @Override
                    public void pause() {
                        //调用暂停
                        handlePrintPause(recordBean.order_type);
                    }

                },flag,recordBean.order_code,recordBean.order_time, payType);
            }
        }
    }

    /**
     * Shift-close slip built directly from OutWorkBean without a template. Only the first
     * tab_items entry is printed, so an empty tab_items throws; each item's details become one
     * line of its four fields joined by four spaces.
     */
    public static void sendBanjieMessageToPrinter2(OutWorkBean bean) {
        ArrayList<String> arr = new ArrayList<String>();
        arr.add("班结\n");
        arr.add("上班时间："+bean.start_time);
        arr.add("下班时间："+bean.end_time);
        arr.add(" ");
        arr.add("------------------------------");
        arr.add(" ");

        OutWorkBean.TabItems tabItem = bean.tab_items.get(0);
        for(OutWorkBean.TabItems.Items item : tabItem.items) {
            arr.add(item.title);
            arr.add(" ");
            arr.add("------------------------------");
            for(OutWorkBean.TabItems.Items.Details detail : item.details) {
                String t1 = detail.t1;
                String t2 = detail.t2;
                String t3 = detail.t3;
                String t4 = detail.t4;

                String description = t1 + "    " + t2 + "    " + t3 + "    " + t4;
                arr.add(description);
                arr.add(" ");
            }

            arr.add(" ");
            arr.add("------------------------------");
            arr.add(" ");
        }

        arr.add("挂牌总价 " + tabItem.total_listing_amount);
        arr.add("协议总价 " + tabItem.total_agreement_amount);
        // Both totals are parsed by convertToDouble with 0.0 as the default argument, and the
        // discount is listing minus agreement: listing 200 and agreement 180 prints 总优惠 20.0, the
        // Double.toString form of the difference.
        double total_listing_amount = TransformUtils.convertToDouble(tabItem.total_listing_amount, 0.0);
        double total_agreement_amount = TransformUtils.convertToDouble(tabItem.total_agreement_amount, 0.0);
        arr.add("总优惠 " + (total_listing_amount - total_agreement_amount));
        arr.add("卡账余额 " + tabItem.balance);

        // The list is sent with the remaining arguments as given and with empty strings for order
        // code and time.
        PrintService.getInstance().printBill(arr, 2, "", "", 10);
    }

    /**
     * Same content as sendBanjieMessageToPrinter2 but spaced with newline strings and no blank
     * after each detail line; the first-tab rule applies here too.
     */
    public static void sendBanjieMessageToPrinter(OutWorkBean bean) {
        ArrayList<String> arr = new ArrayList<String>();
        arr.add("班结\n\n");
        arr.add("上班时间：" + bean.start_time);
        arr.add("下班时间：" + bean.end_time);
        arr.add("\n");
        arr.add("------------------------------");
        arr.add("\n");

        OutWorkBean.TabItems tabItem = bean.tab_items.get(0);
        for(OutWorkBean.TabItems.Items item : tabItem.items) {
            arr.add(item.title);
            arr.add("------------------------------");

            for(OutWorkBean.TabItems.Items.Details detail : item.details) {
                String t1 = detail.t1;
                String t2 = detail.t2;
                String t3 = detail.t3;
                String t4 = detail.t4;

                String description = t1 + "    " + t2 + "    " + t3 + "    " + t4;
                arr.add(description);
            }

            arr.add("------------------------------");
            arr.add("\n");
        }

        arr.add("挂牌总价 " + tabItem.total_listing_amount);
        arr.add("协议总价 " + tabItem.total_agreement_amount);
        double total_listing_amount = TransformUtils.convertToDouble(tabItem.total_listing_amount, 0.0);
        double total_agreement_amount = TransformUtils.convertToDouble(tabItem.total_agreement_amount, 0.0);
        arr.add("总优惠 " + (total_listing_amount - total_agreement_amount));
        arr.add("卡账余额 " + tabItem.balance);

        PrintService.getInstance().printBill(arr, 2, "", "", 10);
    }

    /**
     * Builds the line lists for fuel, non-fuel and recharge receipts from a bill template and sends
     * them to PrintService, with separate layouts per hardware type.
     */
    //打印账单
    public static void printOilBill(final RecordBean recordBean, String billStr, boolean isAddPatch, boolean isType) {

        // sn is the print type for PrintService: 2 for reprints, 1 otherwise.
        int sn = 1;
        if (isAddPatch) {
            sn = 2;
        }
        // oil_order_type starts as QUICK_PASS and becomes NONE_OIL only when the template is
        // looked up with isType true; a caller-supplied template keeps QUICK_PASS whatever isType
        // is.
        int oil_order_type = VConsts.QUICK_PASS;
        if (billStr == null || billStr.length() == 0) {
            if (!isType) {
                billStr = BaseApplication.getInstance().getPreferenceConfig()
                        .getString("run_pay_print_bill_type",
                                BillStyle.RUN_PAY_BILL_FIRST+BillStyle.SEPATOR+BillStyle.RUN_PAY_BILL_SECOND);

            } else {
                oil_order_type = VConsts.NONE_OIL;
                billStr = BaseApplication.getInstance().getPreferenceConfig()
                        .getString("none_oil_print_bill_type",
                                BillStyle.NONE_OIL_BILL_FIRST+BillStyle.SEPATOR+BillStyle.NONE_OIL_BILL_SECOND);
            }
        }

        String opera_name = BaseApplication.getInstance().getPreferenceConfig()
                .getString("name", "");
        // stripEmptyBillFields runs on the raw template because it removes lines by their
        // placeholder text. isType is passed as hasAdded, so for non-oil an empty orig_price drops
        // the 原    价 line, and for run-pay it drops the bare [总价格] line.
        billStr = stripEmptyBillFields(billStr, recordBean, isType, oil_order_type);
        // With QUICK_PASS, [总价格] becomes 原价, a newline and orig_price; with NONE_OIL it becomes
        // orig_price alone. No clearUnusedTemplateFields pass follows in this method.
        billStr = fillBillFromRecord(billStr, recordBean,false, oil_order_type);
        billStr = billStr.replace("[操作人员]", opera_name);

        // Each SEPATOR part is one copy; an all-separator template yields an empty array and
        // prints nothing.
        String[] datas = billStr.split(BillStyle.SEPATOR);
        if (datas.length > 0) {
            // Grouped devices first; the final else handles every other hardware type.
            if (VConsts.hardware_type == VConsts.HEZI_DEVICE || VConsts.isZhengTongDevice() || VConsts.hardware_type==VConsts.SUNMI_V2) {

                ArrayList<String> infos = null;
                // infos starts null and is created in whichever branch runs; a positive pause for
                // order_type sends each copy separately.
                if (getPrintPauseSecond(recordBean.order_type) > 0) {
                    infos = new ArrayList<String>();
                    // infos_pause is the list being filled for the current call; it is replaced by
                    // a new list after each mid-copy print.
                    ArrayList<String> infos_pause = infos;

                    for (int y = 0; y < datas.length; y++) {
                        String data = datas[y];

                        int imageLine = 0;
                        String[] tempLine = data.split("\n");
                        if (data.contains("[图标]")) {
                            imageLine = 1;
                        }
                        // isStaff is set on a first print whose header names 员工, 收银 or 商户;
                        // isShangke is set when the header names none of them. Both start false
                        // for each copy and stay false if the header throws.
                        boolean isStaff = false;
                        boolean isShangke = false;
                        for (int z = 0; z < tempLine.length; z++) {
                            if (z == imageLine) {
                                try {

                                    String content = "";
                                    if (tempLine[z].contains("商户联")
                                            || tempLine[z].contains("顾客联")
                                            || tempLine[z].contains("提货联")) {
                                        content = tempLine[z].replace(" ", "");
                                    } else {
                                        content = tempLine[z];
                                    }

                                    if (isAddPatch) {
                                        content = content + "(补)";
                                    }

                                    infos_pause.add(content);

                                    if (!isAddPatch
                                            && (content.contains("员工")
                                                    || content.contains("收银") || content
                                                        .contains("商户"))) {
                                        isStaff = true;
                                    }

                                    if (!content.contains("员工")
                                            && (!content.contains("收银") && !content
                                                    .contains("商户"))) {
                                        isShangke = true;

                                    }

                                } catch (Exception e) {
                                    infos_pause.add(tempLine[z]);
                                    e.printStackTrace();
                                }
                            } else {
                                infos_pause.add(tempLine[z]);
                            }
                        }

                        appendDiscountNote(recordBean, infos_pause);

                        // The incentive needs device_role 1 and a staff copy with positive
                        // incentive_amt; the printed amount is incentive_amt, or 30 when larger,
                        // so 50 prints 30.
                        if (VConsts.device_role == 1) {
                            if (!isAddPatch && isStaff) {
                                if (recordBean.incentive_amt > 0) {
                                    if (recordBean.incentive_amt <= 30) {
                                        infos_pause.add("加油员凭此单可兑换 "
                                                + recordBean.incentive_amt
                                                + " 元奖励");
                                    } else {
                                        infos_pause.add("加油员凭此单可兑换 "
                                                + 30
                                                + " 元奖励");
                                    }
                                }
                            }
                        }
                        // The station prompt goes only on copies whose header named no staff
                        // keyword.
                        if (isShangke && recordBean.ins != null
                                && recordBean.ins.length() > 0) {
                            infos_pause.add(recordBean.ins);
                        }

                        if (recordBean.coupon_msg != null
                                && !TextUtils.equals("", recordBean.coupon_msg)) {
                            infos_pause.add(recordBean.coupon_msg);
                        }

                        // Mid copies are printed at once with the callback, and the next list
                        // begins with the dashed separator.
                        if ((y != datas.length - 1)) {
                            infos_pause.add("\n");
                            PrintService.getInstance().printBill(infos_pause,
                                    2, new PrintService.MyPause() {
                                        @Override
                                        public void pause() {
                                            handlePrintPause(recordBean.order_type);
                                        }
                                    }, sn, recordBean.order_code,
                                    recordBean.order_time, oil_order_type);
                            infos_pause = new ArrayList<String>();
                            infos_pause
                                    .add("------------------------------");
                            infos_pause.add("\n");
                        }

                        // The final copy is printed without a callback; with one copy this is the
                        // only call.
                        if ((y == datas.length - 1)) {
                            PrintService.getInstance().printBill(infos_pause,
                                    sn, recordBean.order_code,
                                    recordBean.order_time, oil_order_type);
                        }

                    }
                } else {
                    // No pause: all copies collected into one list and printed once.
                    infos = new ArrayList<String>();

                    for (int y = 0; y < datas.length; y++) {
                        String data = datas[y];

                        int imageLine = 0;
                        String[] tempLine = data.split("\n");
                        if (data.contains("[图标]")) {
                            imageLine = 1;
                        }
                        boolean isStaff = false;
                        boolean isShangke = false;
                        for (int z = 0; z < tempLine.length; z++) {
                            if (z == imageLine) {

                                try {

                                    String content = "";
                                    if (tempLine[z].contains("商户联")
                                            || tempLine[z].contains("顾客联")
                                            || tempLine[z].contains("提货联")) {
                                        content = tempLine[z].replace(" ", "");
                                    } else {
                                        content = tempLine[z];
                                    }

                                    if (isAddPatch) {
                                        content = content + "(补)";
                                    }
                                    infos.add(content);
                                    if (!isAddPatch
                                            && (content.contains("员工") || content
                                                    .contains("收银") || content
                                                    .contains("商户"))) {
                                        isStaff = true;
                                    }

                                    if (!content.contains("员工")
                                            && (!content.contains("收银") && !content
                                                    .contains("商户"))) {
                                        isShangke = true;

                                    }

                                } catch (Exception e) {
                                    infos.add(tempLine[z]);
                                    e.printStackTrace();
                                }

                            } else {
                                infos.add(tempLine[z]);
                            }
                        }

                        appendDiscountNote(recordBean, infos);

                        if (VConsts.device_role == 1) {
                            if (!isAddPatch && isStaff) {
                                if (recordBean.incentive_amt > 0) {
                                    if (recordBean.incentive_amt <= 30) {
                                        infos.add("加油员凭此单可兑换 "
                                                + recordBean.incentive_amt
                                                + " 元奖励");
                                    } else {
                                        infos.add("加油员凭此单可兑换 " + 30
                                                + " 元奖励");
                                    }
                                }
                            }
                        }
                        if (isShangke && recordBean.ins != null
                                && recordBean.ins.length() > 0) {
                            infos.add(recordBean.ins);
                        }

                        if (recordBean.coupon_msg != null
                                && !TextUtils.equals("", recordBean.coupon_msg)) {
                            infos.add(recordBean.coupon_msg);
                        }
                        // Copies are separated by newline, dashed line, newline; none after the
                        // last.
                        if ((y != datas.length - 1)) {
                            infos.add("\n");
                            infos.add("------------------------------");
                            infos.add("\n");
                        }

                    }
                    // One call without a callback for every copy.
                    PrintService.getInstance().printBill(infos, sn,
                            recordBean.order_code, recordBean.order_time,
                            oil_order_type);
                }

            } else {

                // Non-grouped devices: one list, blank-line separators and one call carrying the
                // pause callback.
                ArrayList<String> infos = new ArrayList<String>();
                for (int y = 0; y < datas.length; y++) {
                    String data = datas[y];

                    int imageLine = 0;
                    String[] tempLine = data.split("\n");
                    if (data.contains("[图标]")) {
                        imageLine = 1;
                    }

                    boolean isStaff = false;
                    boolean isShangke = false;

                    for (int z = 0; z < tempLine.length; z++) {
                        if (z == imageLine) {

                            try {

                                String content = "";
                                if (tempLine[z].contains("商户联")
                                        || tempLine[z].contains("顾客联")
                                        || tempLine[z].contains("提货联")) {
                                    content = tempLine[z].replace(" ", "");
                                } else {
                                    content = tempLine[z];
                                }

                                if (isAddPatch) {
                                    content = content + "(补)";
                                }
                                infos.add(content);
                                if (!isAddPatch
                                        && (content.contains("员工")
                                                || content.contains("收银") || content
                                                    .contains("商户"))) {
                                    isStaff = true;
                                }

                                if (!content.contains("员工")
                                        && (!content.contains("收银") && !content
                                                .contains("商户"))) {
                                    isShangke = true;
                                }

                            } catch (Exception e) {
                                infos.add(tempLine[z]);
                                e.printStackTrace();
                            }

                        } else {
                            infos.add(tempLine[z]);
                        }
                    }

                    appendDiscountNote(recordBean, infos);

                    if (VConsts.device_role == 1) {
                        if (!isAddPatch && isStaff) {
                            if (recordBean.incentive_amt > 0) {
                                if (recordBean.incentive_amt <= 30) {
                                    infos.add("加油员凭此单可兑换 "
                                            + recordBean.incentive_amt
                                            + " 元奖励");
                                } else {
                                    infos.add("加油员凭此单可兑换 " + 30
                                            + " 元奖励");
                                }
                            }
                        }
                    }
                    if (isShangke && recordBean.ins != null
                            && recordBean.ins.length() > 0) {
                        infos.add(recordBean.ins);
                    }

                    if (recordBean.coupon_msg != null
                            && !TextUtils.equals("", recordBean.coupon_msg)) {
                        infos.add(recordBean.coupon_msg);
                    }
                    // Two blank lines, a dashed line and two blank lines between copies.
                    if ((y != datas.length - 1)) {
                        infos.add("");
                        infos.add("");
                        infos.add("------------------------------");
                        infos.add("");
                        infos.add("");
                    }

                }
                // Single call; PrintService receives the MyPause callback that sleeps through
                // handlePrintPause.
                PrintService.getInstance().printBill(infos,
                        5, new PrintService.MyPause() {
                            @Override
                            public void pause() {
                                handlePrintPause(recordBean.order_type);
                            }
                        }, sn, recordBean.order_code, recordBean.order_time,
                        oil_order_type);

            }

        }

    }

    //充值单
    public static void printRechargeBill(final RecordBean recordBean, String billStr, boolean isAddPatch) {
        // sn is the print type for PrintService: 2 for reprints, 1 otherwise.
        int sn = 1;
        if (isAddPatch) {
            sn = 2;
        }
        // Recharge slips always use pay type RECHARGE. fillBillFromRecord has no [总价格] case for
        // it, so that placeholder is replaced only by the device-specific step on
        // isZhengTongDevice() and SUNMI_V2 devices.
        int oil_order_type = VConsts.RECHARGE;

        if (billStr == null || billStr.length() == 0) {
             billStr = BaseApplication.getInstance().getPreferenceConfig()
                     .getString("recharge_print_bill_type",
                             BillStyle.RECHARGE_BILL_FIRST+BillStyle.SEPATOR+BillStyle.RECHARGE_BILL_SECOND);

        }

        String opera_name = BaseApplication.getInstance().getPreferenceConfig()
                .getString("name", "");

        // No stripEmptyBillFields here; clearUnusedTemplateFields after filling is the only
        // cleanup pass.
        billStr = fillBillFromRecord(billStr, recordBean,false, oil_order_type);

        billStr = clearUnusedTemplateFields(billStr, recordBean);
        billStr = billStr.replace("[操作人员]", opera_name);

        String[] datas = billStr.split(BillStyle.SEPATOR);
        if (datas.length > 0) {
            // Non-grouped devices come first in this method: one list, blank-line separators and a
            // single call with the callback.
            if (VConsts.hardware_type != VConsts.HEZI_DEVICE && !VConsts.isZhengTongDevice() && VConsts.hardware_type != VConsts.SUNMI_V2) {

                ArrayList<String> infos = new ArrayList<String>();
                for (int y = 0; y < datas.length; y++) {
                    String data = datas[y];

                    int imageLine = 0;

                    String[] tempLine = data.split("\n");
                    if (data.contains("[图标]")) {
                        imageLine = 1;
                    }

                    // isStaff and isShangke follow the same header rules as in printOilBill, reset
                    // for every copy.
                    boolean isStaff = false;
                    boolean isShangke = false;
                    for (int z = 0; z < tempLine.length; z++) {
                        if (z == imageLine) {

                            try {

                                String content = "";
                                if (tempLine[z].contains("商户联")
                                        || tempLine[z].contains("顾客联")
                                        || tempLine[z].contains("提货联")) {
                                    content = tempLine[z].replace(" ", "");
                                } else {
                                    content = tempLine[z];
                                }

                                if (isAddPatch) {
                                    content = content + "(补)";
                                }

                                infos.add(content);

                                if (!isAddPatch
                                        && (content.contains("员工")
                                                || content.contains("收银") || content
                                                    .contains("商户"))) {
                                    isStaff = true;
                                }

                                if (!content.contains("员工")
                                        && (!content.contains("收银") && !content
                                                .contains("商户"))) {
                                    isShangke = true;

                                }

                            } catch (Exception e) {
                                infos.add(tempLine[z]);
                                e.printStackTrace();
                            }

                        } else {
                            infos.add(tempLine[z]);
                        }
                    }

                    appendDiscountNote(recordBean, infos);

                    // Incentive on staff copies of first prints when device_role is 1; amounts
                    // above 30 print as 30.
                    if (VConsts.device_role == 1) {
                        if (!isAddPatch && isStaff) {
                            if (recordBean.incentive_amt > 0) {
                                if (recordBean.incentive_amt <= 30) {
                                    infos.add("加油员凭此单可兑换 "
                                            + recordBean.incentive_amt
                                            + " 元奖励");
                                } else {
                                    infos.add("加油员凭此单可兑换 " + 30
                                            + " 元奖励");
                                }
                            }
                        }
                    }
                    if (isShangke && recordBean.ins != null
                            && recordBean.ins.length() > 0) {
                        infos.add(recordBean.ins);
                    }

                    if (recordBean.coupon_msg != null
                            && !TextUtils.equals("", recordBean.coupon_msg)) {
                        infos.add(recordBean.coupon_msg);
                    }
                    if ((y != datas.length - 1)) {
                        infos.add("");
                        infos.add("");
                        infos.add("------------------------------");
                        infos.add("");
                        infos.add("");
                    }

                }
                PrintService.getInstance().printBill(infos,
                        5, new PrintService.MyPause() {
                            @Override
                            public void pause() {
                                handlePrintPause(recordBean.order_type);
                            }
                        }, sn, recordBean.order_code, recordBean.order_time,
                        oil_order_type);

            } else {

                // Grouped devices with a pause: each copy except the last is printed with the
                // callback, and the last without.
                if (getPrintPauseSecond(recordBean.order_type) > 0) {
                    ArrayList<String> infos = new ArrayList<String>();
                    ArrayList<String> infos_pause = infos;

                    for (int y = 0; y < datas.length; y++) {
                        String data = datas[y];

                        int imageLine = 0;
                        String[] tempLine = data.split("\n");
                        if (data.contains("[图标]")) {
                            imageLine = 1;
                        }

                        boolean isStaff = false;
                        boolean isShangke = false;

                        for (int z = 0; z < tempLine.length; z++) {
                            if (z == imageLine) {
                                try {

                                    String content = "";
                                    if (tempLine[z].contains("商户联")
                                            || tempLine[z].contains("顾客联")
                                            || tempLine[z].contains("提货联")) {
                                        content = tempLine[z].replace(" ", "");
                                    } else {
                                        content = tempLine[z];
                                    }

                                    if (isAddPatch) {
                                        content = content + "(补)";
                                    }

                                    infos_pause.add(content);

                                    if (!isAddPatch
                                            && (content.contains("员工")
                                                    || content.contains("收银") || content
                                                        .contains("商户"))) {
                                        isStaff = true;
                                    }

                                    if (!content.contains("员工")
                                            && (!content.contains("收银") && !content
                                                    .contains("商户"))) {
                                        isShangke = true;

                                    }

                                } catch (Exception e) {
                                    infos_pause.add(tempLine[z]);
                                    e.printStackTrace();
                                }

                            } else {
                                infos_pause.add(tempLine[z]);
                            }
                        }

                        appendDiscountNote(recordBean, infos_pause);

                        if (VConsts.device_role == 1) {
                            if (!isAddPatch && isStaff) {
                                if (recordBean.incentive_amt > 0) {
                                    if (recordBean.incentive_amt <= 30) {
                                        infos_pause.add("加油员凭此单可兑换 "
                                                + recordBean.incentive_amt
                                                + " 元奖励");
                                    } else {
                                        infos_pause.add("加油员凭此单可兑换 "
                                                + 30
                                                + " 元奖励");
                                    }
                                }
                            }
                        }
                        if (isShangke && recordBean.ins != null
                                && recordBean.ins.length() > 0) {
                            infos_pause.add(recordBean.ins);
                        }

                        if (recordBean.coupon_msg != null
                                && !TextUtils.equals("", recordBean.coupon_msg)) {
                            infos_pause.add(recordBean.coupon_msg);
                        }
                        if ((y != datas.length - 1)) {
                            infos_pause.add("\n");
                            PrintService.getInstance().printBill(infos_pause,
                                    2, new PrintService.MyPause() {
                                        @Override
                                        public void pause() {
                                            handlePrintPause(recordBean.order_type);
                                        }
                                    }, sn, recordBean.order_code,
                                    recordBean.order_time, oil_order_type);
                            infos_pause = new ArrayList<String>();
                            infos_pause
                                    .add("------------------------------");
                            infos_pause.add("\n");
                        }

                        if ((y == datas.length - 1)) {
                            PrintService.getInstance().printBill(infos_pause,
                                    sn, recordBean.order_code,
                                    recordBean.order_time, oil_order_type);
                        }

                    }
                } else {
                    // Grouped devices without a pause: all copies go into one list and one call.
                    ArrayList<String> infos = new ArrayList<String>();
                    for (int y = 0; y < datas.length; y++) {
                        String data = datas[y];

                        int imageLine = 0;
                        String[] tempLine = data.split("\n");
                        if (data.contains("[图标]")) {
                            imageLine = 1;
                        }
                        boolean isStaff = false;
                        boolean isShangke = false;
                        for (int z = 0; z < tempLine.length; z++) {
                            if (z == imageLine) {

                                try {

                                    String content = "";
                                    if (tempLine[z].contains("商户联")
                                            || tempLine[z].contains("顾客联")
                                            || tempLine[z].contains("提货联")) {
                                        content = tempLine[z].replace(" ", "");
                                    } else {
                                        content = tempLine[z];
                                    }

                                    if (isAddPatch) {
                                        content = content + "(补)";
                                    }
                                    infos.add(content);
                                    if (!isAddPatch
                                            && (content.contains("员工") || content
                                                    .contains("收银") || content
                                                    .contains("商户"))) {
                                        isStaff = true;
                                    }
                                    if (!content.contains("员工")
                                            && (!content.contains("收银") && !content
                                                    .contains("商户"))) {
                                        isShangke = true;
                                    }

                                } catch (Exception e) {
                                    infos.add(tempLine[z]);
                                    e.printStackTrace();
                                }
                            } else {
                                infos.add(tempLine[z]);
                            }
                        }

                        appendDiscountNote(recordBean, infos);

                        if (VConsts.device_role == 1) {
                            if (!isAddPatch && isStaff) {
                                if (recordBean.incentive_amt > 0) {
                                    if (recordBean.incentive_amt <= 30) {
                                        infos.add("加油员凭此单可兑换 "
                                                + recordBean.incentive_amt
                                                + " 元奖励");
                                    } else {
                                        infos.add("加油员凭此单可兑换 " + 30
                                                + " 元奖励");
                                    }
                                }
                            }
                        }
                        if (isShangke && recordBean.ins != null
                                && recordBean.ins.length() > 0) {
                            infos.add(recordBean.ins);
                        }
                        if (recordBean.coupon_msg != null
                                && !TextUtils.equals("", recordBean.coupon_msg)) {
                            infos.add(recordBean.coupon_msg);
                        }
                        if ((y != datas.length - 1)) {
                            infos.add("\n");
                            infos.add("------------------------------");
                            infos.add("\n");
                        }

                    }

                    // Single call for every copy, with no callback.
                    PrintService.getInstance().printBill(infos, sn,
                            recordBean.order_code, recordBean.order_time,
                            oil_order_type);
                }

            }

        }

    }

    public static void printBill2(final RecordBean recordBean, String print_bill_type_source, boolean isBu) {
        // type is the print type for PrintService: 2 when isBu marks a reprint, 1 otherwise.
        int type = 1;
        if (isBu) {
            type = 2;
        }
        if (print_bill_type_source == null || print_bill_type_source.length() == 0) {
            print_bill_type_source = BaseApplication.getInstance().getPreferenceConfig().getString("bill_print_type", BillStyle.BILL_FIRST + BillStyle.SEPATOR + BillStyle.BILL_SECOND);
        }
        String opera_name = BaseApplication.getInstance().getPreferenceConfig().getString("name", ""); //操作人
        // Station name comes from the st_name preference. fillBillFromRecord is called with
        // hasAdded true, so it leaves [油站] alone and this value fills it instead.
        String st_name = BaseApplication.getInstance().getPreferenceConfig().getString("st_name", "");

        // stripEmptyInvoiceFields runs before filling, since it matches unfilled placeholder lines
        // such as 油品：[油品].
        print_bill_type_source = stripEmptyInvoiceFields(print_bill_type_source, recordBean);

        // Filled with pay type VConsts.BILL, so [总价格] is left for the device-specific step, and
        // [发票金额] takes orig_amt.
        print_bill_type_source = fillBillFromRecord(print_bill_type_source, recordBean, true, VConsts.BILL);
        print_bill_type_source = print_bill_type_source.replace("[操作人员]", opera_name).replace("[油站]", st_name);

        String[] result_array = print_bill_type_source.split(BillStyle.SEPATOR);
        if (result_array.length > 0) {
            // 针对特殊机型
            if (VConsts.hardware_type == VConsts.HEZI_DEVICE || VConsts.isZhengTongDevice() || VConsts.hardware_type == VConsts.SUNMI_V2) {
                ArrayList<String> ancis = new ArrayList<>();

                // A positive pause for order_type selects per-copy printing on the grouped
                // devices.
                int printPauseSecond = PrintWrapper.getPrintPauseSecond(recordBean.order_type);
                if (printPauseSecond > 0) {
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

                                    // isStaffBill needs a first print and a header naming 商户, 员工
                                    // or 收银; isCustomerBill below needs a header naming none of
                                    // them.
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

                        // The incentive needs device_role 1, a first print, a staff header and a
                        // positive amount; the ternary caps it at 30, so 35 prints 30.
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

                        // Mid copies are printed right away with the pause callback; the next list
                        // starts with the dashed separator.
                        if (i != result_array.length - 1) {
                            ancis.add("\n");
                            // 先打印当前联，打印后暂停
                            PrintService.getInstance().printBill(ancis, 2, new PrintService.MyPause() {
                                @Override
                                public void pause() {
                                    PrintWrapper.pauseBeforePrint(recordBean.order_type);
                                }
                            }, type, recordBean.order_code, recordBean.order_time, VConsts.BILL);

                            ancis = new ArrayList<>();
                            ancis.add("------------------------------");
                            ancis.add("\n");
                        }
                        // The last copy is sent without a pause callback. When the
                        // template has a single copy, this is the only call made.
                        if (i == result_array.length - 1) {
                            PrintService.getInstance().printBill(ancis, type, recordBean.order_code, recordBean.order_time, VConsts.BILL);
                        }
                    }
                } else {

                    // No pause: copies accumulate into one list, separated by newline strings
                    // around the dashed line.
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

                        if (i != result_array.length - 1) {
                            ancis.add("\n");
                            ancis.add("------------------------------");
                            ancis.add("\n");
                        }
                    }
                    // One call for all copies under VConsts.BILL.
                    PrintService.getInstance().printBill(ancis, type, recordBean.order_code, recordBean.order_time, VConsts.BILL);

                }

            } else
            {
                // Non-grouped devices: one list, blank-line separators and a single call with the
                // callback.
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

                    // Separators are two blanks, a dashed line and two blanks; none after the last
                    // copy.
                    if (i != result_array.length - 1) {
                        ancis.add("");
                        ancis.add("");
                        ancis.add("------------------------------");
                        ancis.add("");
                        ancis.add("");
                    }
                }

                // The callback sleeps through pauseBeforePrint for this record's order_type.
                PrintService.getInstance().printBill(ancis, 5, new PrintService.MyPause() {
                    @Override
                    public void pause() {
                        PrintWrapper.pauseBeforePrint(recordBean.order_type);
                    }
                }, type, recordBean.order_code, recordBean.order_time, VConsts.BILL);
            }
        }

    }

    public static void printTicket(final RecordBean recordBean, String ticket_type, boolean isBu) {
        // type is 2 for reprints, 1 otherwise.
        int type = 1;
        if (isBu) {
            type = 2;
        }
        if (ticket_type == null || ticket_type.length() == 0) {
            ticket_type = BaseApplication.getInstance().getPreferenceConfig().getString("ticket_print_bill_type", BillStyle.TICKET_BILL_FIRST + BillStyle.SEPATOR + BillStyle.TICKET_BILL_SECOND);
        }

        String opera_name = BaseApplication.getInstance().getPreferenceConfig().getString("name", ""); //操作人

        // With hasAdded true and EXCHANGE, an empty orig_price removes the 原价：[总价格]元 line before
        // filling.
        ticket_type = stripEmptyBillFields(ticket_type, recordBean, true, VConsts.EXCHANGE);
        // EXCHANGE makes fillBillFromRecord replace [总价格] with orig_price.
        ticket_type = fillBillFromRecord(ticket_type, recordBean, false, VConsts.EXCHANGE);
        ticket_type = ticket_type.replace("[操作人员]", opera_name);
        // the coupon's name, face value and the products it was redeemed for, one product a line
        ticket_type = ticket_type.replace("[券名]", recordBean.ticket_name).replace("[券额]", recordBean.ticket_amt)
                .replace("[商品]", recordBean.products == null ? "" : TextUtils.join("\n      ", recordBean.products));

        // By this point [券名] and [券额] have been replaced, which requires non-null ticket_name and
        // ticket_amt, since String.replace throws NullPointerException on a null replacement; a
        // null products list becomes empty text.
        String[] result_array = ticket_type.split(BillStyle.SEPATOR);
        if (result_array != null && result_array.length > 0) {

            // 针对正通等特殊机型
            if (VConsts.hardware_type == VConsts.HEZI_DEVICE || VConsts.isZhengTongDevice() || VConsts.hardware_type == VConsts.SUNMI_V2) {
                ArrayList<String> ancis = new ArrayList<>();

                // A positive pause for order_type selects per-copy printing on the grouped
                // devices.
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
                        // Incentive for staff copies of first prints when device_role is 1, capped
                        // at 30.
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
                        // Mid copies go out with the callback under VConsts.OTHER; the next list
                        // starts with the dashed separator.
                        if (i != result_array.length - 1) {
                            ancis.add("\n");
                            // 先打印当前联，打印后暂停
                            PrintService.getInstance().printBill(ancis, 2, new PrintService.MyPause() {
                                @Override
                                public void pause() {
                                    PrintWrapper.pauseBeforePrint(recordBean.order_type);
                                }
                            }, type, recordBean.order_code, recordBean.order_time, VConsts.OTHER);

                            ancis = new ArrayList<>();
                            ancis.add("------------------------------");
                            ancis.add("\n");
                        }
                        // The final copy is sent without a pause callback.
                        if (i == result_array.length - 1) {
                            PrintService.getInstance().printBill(ancis, type, recordBean.order_code, recordBean.order_time, VConsts.OTHER);
                        }

                    }
                } else {
                    // No pause: copies accumulate into one list and print in one call.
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
                        // Copies joined with newline, dashed line, newline.
                        if (i != result_array.length - 1) {
                            ancis.add("\n");
                            ancis.add("------------------------------");
                            ancis.add("\n");
                        }

                    }

                    // Single call without a callback.
                    PrintService.getInstance().printBill(ancis, type, recordBean.order_code, recordBean.order_time, VConsts.OTHER);
                }

            } else {
                // Non-grouped devices: copies are separated by two blank lines and a dashed line,
                // and the single call carries no pause callback.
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

                    if (i != result_array.length - 1) {
                        ancis.add("");
                        ancis.add("");
                        ancis.add("------------------------------");
                    }

                }
                // One call for all copies under VConsts.OTHER.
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
        // Adds the subsidy line when discount is non-null, non-empty and not exactly the string
        // "0": discount "5" gives 此单油站补贴5元, while a value such as "0.00" is still printed. A null
        // recordBean adds nothing.
        if (recordBean != null && recordBean.discount != null && recordBean.discount.length() > 0 && !recordBean.discount.equals("0")) { // 把优惠信息追加到订单详情以后
            ancis.add("此单油站补贴" + recordBean.discount + "元");
        }
    }


    /**
     * 非油品小票
     */
    public static void sendMessageToPrinter(ProductBean productBean, String billStr, boolean isAddPatch) {
        // printType is 2 for reprints, 1 otherwise.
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
        // Column widths for StringUtils.getDivisionLine, one per column: name, unit price or
        // quantity, and amount.
        int[] apaceArr = {18, 4, 8};
        String titleArr = StringUtils.getDivisionLine(apaceArr, new String[]{"名称", "单价", "金额"});
        // Customer copy first, then the merchant copy after the dashed line; both go to the
        // printer in one call, with (补) on each title for reprints.
        infos.add(VConsts.BRAND_NAME + "非油品小票---顾客联" + (isAddPatch ? "(补)" : ""));
        infos.add("\n");
        int inspay_bool = productBean.inspay_bool;
        String sendTypeLabel = "配送方式: ";
        if (inspay_bool == 0) {
            // Order numbers are spaced through addSpace with COUNT, and each optional line appears
            // only when its field is non-empty.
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
        // total sums curr_price over all items and credit sums their credits, for the 小计 lines of
        // both copies.
        double total = 0.0;
        String productAmt1 = "";
        int credit = 0;
        double price = 0.0;
        for (ProductBean.ProductBean1 bean : productBean.items) {
            // Unit price text is computed by StringUtils.calcProductUnitPrice from
            // product_curr_price and product_amt.
            String unitPrice = StringUtils.calcProductUnitPrice(bean.product_curr_price, bean.product_amt);
            // Amount text: price and credit give e.g. 12.5+20积分, price alone gives 12.5, otherwise
            // the credit alone such as 20积分, which prints 0积分 when both are absent.
            if (bean.credit != 0 && !StringUtils.strIsEmtry(bean.curr_price)) {
                productAmt1 = bean.curr_price + "+" + bean.credit + "积分";
            } else if (bean.credit == 0 && !StringUtils.strIsEmtry(bean.curr_price)) {
                productAmt1 = bean.curr_price;
            } else {
                productAmt1 = bean.credit + "积分";
            }
            // Customer rows show name*quantity, the unit price and the amount text.
            infos.add(StringUtils.getDivisionLine(apaceArr,
                    new String[]{bean.product_name + "*" + bean.product_amt, unitPrice, "   " + productAmt1}));
            // curr_price must parse as a double when present, since Double.parseDouble throws
            // otherwise; an empty price counts as 0.
            if (!StringUtils.strIsEmtry(bean.curr_price)) {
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
        // productStr is the digits after the decimal point of String.valueOf(total): 12.5 gives
        // "5", 10.333 gives "333". A zero total leaves it empty.
        if (total > 0.0) {
            productStr = String.valueOf(total).replaceAll("\\d+\\.", "");
        }
        // More than two fraction digits rounds to two with %.2f (10.333 becomes 10.33); two or
        // fewer uses the plain double text (12.5 stays 12.5). A zero total leaves productPrice
        // empty, which selects the credit-only subtotal.
        if (productStr.length() > 0) {
            if (productStr.length() > 2) {
                productPrice = String.format("%.2f", Double.valueOf(total));
            }
            if (productStr.length() <= 2) {
                productPrice = productPrice + total;
            }
        }
        // Subtotal: price and credits when both exist, price alone when credit is 0, credits alone
        // when there is no price.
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
        // Memo line only when non-empty.
        if (!StringUtils.strIsEmtry(productBean.memo)) {
            infos.add("备注：" + productBean.memo);
        }
        infos.add("\n");
        infos.add("------------------------------");
        infos.add("\n");
        // Merchant copy repeats the order lines with the same optional-field rules.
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
        // The merchant table heads its middle column 数量 and shows product_amt there, with the bare
        // product name.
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
        // Same subtotal as the customer copy, reusing total and credit from the first loop.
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
        // One call prints both copies, keyed by order_code with no time, under VConsts.NONE_OIL.
        PrintService.getInstance().printBill(infos, printType, productBean.order_code, null, VConsts.NONE_OIL);
    }

    /**
     * 礼品兑换
     */
    public static void sendMessageToPrinter(GiftRecordDetailBean bean, String billStr, boolean isAddPatch) {
        // printType is 2 for reprints, 1 otherwise.
        int printType;
        if (isAddPatch) {
            printType = 2;
        } else {
            printType = 1;
        }
        // A null bean prints nothing.
        if (bean == null) {
            return;
        }
        ArrayList<String> infos = new ArrayList<>();
        // Merchant copy first, then the customer copy after the dashed line.
        infos.add(VConsts.BRAND_NAME + "兑换小票---商户联" + (isAddPatch ? "(补)" : ""));
        infos.add("\n");
        infos.add("油站: " + BaseApplication.getInstance().getPreferenceConfig().getString("st_name", ""));
        infos.add("兑换礼品: " + bean.gift_name);
        // exc_type 0 prints the quantity and a total cost of gift_credit_cost times exc_count,
        // e.g. 100 × 3 = 300分; other types print gift_credit_cost alone.
        if (bean.exc_type == 0) {
            infos.add("兑换数量: " + bean.exc_count + "个(只)");
            infos.add("消耗积分: " + bean.gift_credit_cost * bean.exc_count + "分");
        } else {
            infos.add("消耗积分: " + bean.gift_credit_cost + "分");
        }
        // The money line appears only for a positive tx_amount.
        if (bean.tx_amount > 0) {
            infos.add("兑换金额: " + bean.tx_amount + "元");
        }
        infos.add("兑换时间: " + bean.exc_time);
        if (!StringUtils.strIsEmtry(bean.phone)) {
            // Phone is printed through formatPhoneByStar with 3 and 7, and only when non-empty.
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
        // Only the customer copy shows remaining credits, and only when st_credit is zero or more.
        if (bean.st_credit >= 0) {
            infos.add("剩余积分: " + bean.st_credit + "分");
        }
        infos.add("\n");
        // No order code; exc_time is passed as the time, with type VConsts.CREDITS.
        PrintService.getInstance().printBill(infos, printType, null, bean.exc_time, VConsts.CREDITS);
    }

    /**
     * 退款
     */
    public static void sendMessageToRefund(AuditRefundDetailsBean bean, boolean isAddPatch) {
        // printTag is 2 for reprints, 1 otherwise.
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
        // The same product list fills both copies.
        List<String> prods = bean.prod;

        infos.add(VConsts.BRAND_NAME + "退款小票---商户联"+(isAddPatch?"(补)":""));

        infos.add("\n");
        infos.add("退款单号: " + bean.refund_no);
        infos.add("支付时间: " + bean.pay_time);
        infos.add("退款时间: " + bean.refund_time);
        infos.add("退款金额: " + bean.amt + "元");
        // One product prints on the 退款内容 line; with more, the first goes on that line and each
        // further one on its own line indented ten spaces.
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
        // The phone line is always printed, masked through formatPhoneByStar, unlike the optional
        // lines below.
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
        // pay_time, not refund_time, is handed to PrintService with type VConsts.REFUND.
        PrintService.getInstance().printBill(infos, printTag, null, bean.pay_time, VConsts.REFUND);
    }

    /**
     * 积分兑换
     */
    public static void sendIntegralToPrint(ExchangeCredit creditBean) {
        // A null bean prints nothing; this slip has no reprint marker.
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
        // Both copies in one call, with credit_time as the time under VConsts.CREDITS.
        PrintService.getInstance().printBill(infos, 5, null, creditBean.credit_time, VConsts.CREDITS);
    }

    /**
     * 给小票添加"油枪"信息
     * "billStr" 小票的string形式, 以";"分段
     */
    public static String addGunInfoToBill(RecordBean recordBean, String billStr) {
        // An empty or null oil_gun returns the template untouched.
        String oilgun = recordBean.oil_gun;
        if (oilgun == null || oilgun.length() <= 0) {
            return billStr;
        }

        String tempBillStr = "";
        // The placeholder text [油枪号]号枪 is inserted, not the gun number; fillBillFromRecord
        // rewrites it later on the devices its device step covers.
        String gunStr = "[油枪号]" + "号枪";
        // Splitting on ";" drops trailing empty segments, so "A;B;" comes back as "A;B"; the loop
        // rejoins the remaining segments with ";".
        String[] billArr = billStr.split(";");
        for (int i = 0; i < billArr.length; i++) {
            String temp = billArr[i];
            temp = addGunInfoToSegment(temp, gunStr);
            tempBillStr += temp;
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
        // Only the first 油品 in the segment is used, and the text after it must contain a newline:
        // with none, indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        String newStr = null;
        if (temp.contains("油品")) {
            int index = temp.indexOf("油品");
            String str1 = temp.substring(0, index);
            String str2 = temp.substring(index, temp.length());
            int nextLineIndex = str2.indexOf("\n");
            // Example: "a\n油品：92#\nb" becomes "a\n油品：92#([油枪号]号枪)\nb".
            str2 = str2.substring(0, nextLineIndex) + "(" + gunStr + ")" + str2.substring(nextLineIndex, str2.length());
            newStr = str1 + str2;
        } else {
            // Without 油品, a new 油枪: line with the placeholder is appended at the end of the
            // segment.
            newStr = temp + "\n油枪: " + gunStr;
        }
        return newStr;
    }

    /**
     * 只测试用的方法
     */
    public static void sendMsgToPrinterOnlyForTest(String billStr, int payType) {
        // RecordBean.getTestBean supplies the sample record. Because billStr is passed on,
        // printRecordBill skips its template lookup and prints billStr itself when it is
        // non-empty.
        RecordBean bean = RecordBean.getTestBean();
        if (billStr.contains("VIP卡")) {
            bean.is_vip = 1;
        }
        printRecordBill(bean, billStr, false, payType);
    }

    public static String fillBillFromRecord(String billStr, RecordBean rb, boolean hasAdded, int flag) {
        // Each placeholder is replaced only when its field is non-null; a null field leaves the
        // bracketed text in the output, where a later cleanup may remove its line.
        if (rb.oil_type != null) {
            billStr = billStr.replace("[油品]", rb.oil_type);
        }
        if (rb.orig_amt != null) {
            billStr = billStr.replace("[发票金额]", rb.orig_amt);
        }
        if (rb.oil_amount != null) {
            billStr = billStr.replace("[油量]", rb.oil_amount);
        }

        // [总价格] depends on flag: EXCHANGE and NONE_OIL use orig_price, QUICK_PASS uses 原价, a
        // newline and orig_price, and other flags leave it for the device step at the end.
        if (VConsts.EXCHANGE == flag) {
            if (rb.orig_price != null) {
                billStr = billStr.replace("[总价格]", rb.orig_price);
            }
        }

        if (rb.order_time != null) {
            billStr = billStr.replace("[订单时间]", rb.order_time);
        }
        if (rb.order_code != null) {
            // Order and master codes go through StringUtils.addSpace with the shared COUNT.
            billStr = billStr.replace("[订单号]", StringUtils.addSpace(rb.order_code, COUNT, " "));
        }
        if (rb.order_price != null) {
            billStr = billStr.replace("[实付价格]", rb.order_price);
        }
        if (rb.wcc_sell_price != null) {
            billStr = billStr.replace("[喂车单价]", rb.wcc_sell_price);
        }

        if (rb.orig_sell_price != null) {
            billStr = billStr.replace("[挂牌单价]", rb.orig_sell_price);
        }
        // hasAdded true, as printBill2 passes, leaves [油站] for the caller, which fills it from the
        // st_name preference.
        if (!hasAdded) {
            if (rb.station_name != null) {
                billStr = billStr.replace("[油站]", rb.station_name);
            }
        }

        if (rb.extra_favor != null) {
            billStr = billStr.replace("[优惠金额]", rb.extra_favor);
        }
        if (rb.pay_amt != null) {
            billStr = billStr.replace("[实付金额]", rb.pay_amt);
        }
        if (rb.create_time != null) {
            billStr = billStr.replace("[下单时间]", rb.create_time);
        }
        if (rb.phone != null) {
            billStr = billStr.replace("[手机号]", rb.phone);
        }
        if (rb.oil_name != null) {
            billStr = billStr.replace("[油品全称]", rb.oil_name);
        }
        if (rb.memo != null) {
            billStr = billStr.replace("[备注]", rb.memo);
        }
        if (rb.master_code != null) {
            billStr = billStr.replace("[主订单号]", StringUtils.addSpace(rb.master_code, COUNT, " "));
        }
        if (rb.pay_type != null) {
            billStr = billStr.replace("[支付方式]", rb.pay_type);
        }

        if (rb.refund_no != null) {
            billStr = billStr.replace("[退款单号]", rb.refund_no);
        }
        if (rb.applier != null) {
            billStr = billStr.replace("[发起人]", rb.applier);
        }
        if (rb.refund_reason != null) {
            billStr = billStr.replace("[退款原因]", rb.refund_reason);
        }
        if (rb.verifier != null) {
            billStr = billStr.replace("[审核人]", rb.verifier);
        }
        if (rb.refund_amt != null) {
            billStr = billStr.replace("[退款金额]", rb.refund_amt);
        }
        if (rb.refund_type != null) {
            billStr = billStr.replace("[退款类型]", rb.refund_type);
        }
        if (rb.refund_time != null) {
            billStr = billStr.replace("[退款时间]", rb.refund_time);
        }

        if (VConsts.NONE_OIL == flag) {
            if (rb.orig_price != null) {
                billStr = billStr.replace("[总价格]", rb.orig_price);
            }
        }

        if (VConsts.QUICK_PASS == flag && rb.orig_price != null) {
            billStr = billStr.replace("[总价格]", "原价" + "\n" + rb.orig_price);
        }

        // 拼团券金额
        if (rb.pintuanAmount != null) {
            billStr = billStr.replace("[拼团券]", rb.pintuanAmount);
        }

        // Car lines by which of car_type and car_no are empty: both empty removes both car lines;
        // both present gives type, space, plate; type only keeps the type and drops the plate-pay
        // line; plate only uses the plate in both places.
        if (StringUtils.strIsEmtry(rb.car_type) && StringUtils.strIsEmtry(rb.car_no)) {
            billStr = billStr.replace("\n" + "专    车：[汽车类型] [专车车牌]", "").replace("\n" + "车 牌 付：[专车车牌]", "");
        }
        if (!StringUtils.strIsEmtry(rb.car_type) && !StringUtils.strIsEmtry(rb.car_no)) {
            billStr = billStr.replace("[汽车类型] [专车车牌]", rb.car_type + " " + rb.car_no);
            billStr = billStr.replace("[专车车牌]", rb.car_no);
        }
        if (!StringUtils.strIsEmtry(rb.car_type) && StringUtils.strIsEmtry(rb.car_no)) {
            billStr = billStr.replace("[汽车类型] [专车车牌]", rb.car_type).replace("\n" + "车 牌 付：[专车车牌]", "");
        }
        if (StringUtils.strIsEmtry(rb.car_type) && !StringUtils.strIsEmtry(rb.car_no)) {
            billStr = billStr.replace("[汽车类型] [专车车牌]", rb.car_no);
            billStr = billStr.replace("[专车车牌]", rb.car_no);
        }

        // 渠道金额
        if (StringUtils.strIsEmtry(rb.chnl) && StringUtils.strIsEmtry(rb.chnl_prc)) {
            billStr = billStr.replace("\n" + "[渠道优惠]：[渠道单价]元/升", "");
        }
        // Channel line: chnl goes through newStr, so a three-character name ABC prints as A B C,
        // and with chnl_prc 6.5 the line reads A B C：6.5元/升. A missing price keeps the name only,
        // a missing name keeps the price only, and both missing removes the line.
        if (!StringUtils.strIsEmtry(rb.chnl) && !StringUtils.strIsEmtry(rb.chnl_prc)) {
            billStr = billStr.replace("\n" + "[渠道优惠]：[渠道单价]元/升", "\n" + newStr(rb.chnl) + "：" + rb.chnl_prc + "元/升");
        }
        if (!StringUtils.strIsEmtry(rb.chnl) && StringUtils.strIsEmtry(rb.chnl_prc)) {
            billStr = billStr.replace("\n" + "[渠道优惠]：[渠道单价]元/升", "\n" + newStr(rb.chnl));
        }
        if (StringUtils.strIsEmtry(rb.chnl) && !StringUtils.strIsEmtry(rb.chnl_prc)) {
            billStr = billStr.replace("\n" + "[渠道优惠]：[渠道单价]元/升", "\n" + rb.chnl_prc + "元/升");
        }

        // 退款内容
        if (rb.refund_str != null) {
            // One refund_str entry replaces [退款内容] directly; several put the first in place and
            // each further one on a new line indented six spaces. An empty list takes the else
            // branch and replaces the placeholder with nothing.
            if (rb.refund_str.size() == 1) {
                billStr = billStr.replace("[退款内容]", rb.refund_str.get(0));
            } else {
                String prosOne = "";
                String pros = "";
                String nPro = "\n      ";
                for (int i = 0; i < rb.refund_str.size(); i++) {
                    if (i == 0) {
                        prosOne = rb.refund_str.get(0);
                    } else {
                        pros += nPro + rb.refund_str.get(i);
                    }
                }
                billStr = billStr.replace("[退款内容]", prosOne + pros);
            }
        }
        // These amounts are filled only when non-empty and not zero by strIs0; otherwise the
        // placeholder stays, which is the exact text clearUnusedTemplateFields looks for when
        // removing their lines.
        if (!StringUtils.strIsEmtry(rb.agreementPrice) && !StringUtils.strIs0(rb.agreementPrice)) {
            billStr = billStr.replace("[协议价]", rb.agreementPrice);
        }
        if (!StringUtils.strIsEmtry(rb.agreementAmount) && !StringUtils.strIs0(rb.agreementAmount)) {
            billStr = billStr.replace("[协议金额]", rb.agreementAmount);
        }
        if (!StringUtils.strIsEmtry(rb.serviceFee) && !StringUtils.strIs0(rb.serviceFee)) {
            billStr = billStr.replace("[服务费]", rb.serviceFee);
        }
        if (!StringUtils.strIsEmtry(rb.carOwnerFavor) && !StringUtils.strIs0(rb.carOwnerFavor)) {
            billStr = billStr.replace("[车主优惠]", rb.carOwnerFavor);
        }
        if (!StringUtils.strIsEmtry(rb.discountTotal) && !StringUtils.strIs0(rb.discountTotal)) {
            billStr = billStr.replace("[全部优惠]", rb.discountTotal);
        }

        // 卡账余额
        if (!StringUtils.strIsEmtry(rb.station_balance) && !StringUtils.strIs0(rb.station_balance)) {
            // Station balance follows the same rule: left as a placeholder when empty or zero, so
            // its line can be removed later.
            billStr = billStr.replace("[卡账余额]", rb.station_balance);
        }

        // 部分设备显示油枪号与原价
        if (VConsts.isZhengTongDevice() || VConsts.hardware_type == VConsts.SUNMI_V2) {
            // On isZhengTongDevice() and SUNMI_V2 devices oil_gun must be non-null, since contains
            // is called on it. A gun value of 3 becomes 3号, while 3号 stays as is.
            String gun = "";
            if (rb.oil_gun.contains("号")) {
                gun = rb.oil_gun;
            } else {
                gun = rb.oil_gun + "号";
            }

            // A template with the combined gun-and-price line gets a two-line header and value
            // row; otherwise [总价格]元 is first collapsed so the price prints with a single 元.
            if (billStr.contains("\n[油枪号]      [总价格]")) {
                billStr = billStr.replace("\n[油枪号]      [总价格]", "\n油枪号      原价" + "\n" + gun + "   " + rb.orig_price + "元");
            } else {
                billStr = billStr.replace("[总价格]元", "[总价格]").replace("[总价格]", rb.orig_price + "元");
            }
            // [油枪号]号枪 must be replaced before bare [油枪号]; in the other order the gun tag would
            // turn into a new 油枪号 line followed by a stray 号枪. Gun 3 gives 3号枪 here, and any other
            // [油枪号] becomes a new line 油枪号：3号.
            billStr = billStr.replace("[油枪号]号枪", gun + "枪").replace("[油枪号]", "\n" + "油枪号：" + gun);
        }
        return billStr;
    }

    /**
     * Works on the raw template: each removal matches a newline, the exact label with its spacing
     * and the unfilled placeholder, so it must run before fillBillFromRecord, and a label spaced
     * differently in the template is left in place.
     */
    public static String stripEmptyBillFields(String billStr, RecordBean rb, boolean hasAdded, int flag) {
        // 商品
        if (rb.detailsItems == null || rb.detailsItems.size() == 0) {
            billStr = billStr.replace("\n" + "[商品]", "");
        }

        // 原价
        if (StringUtils.strIsEmtry(rb.orig_price)) {
            // Three forms of the original-price line: EXCHANGE tickets use 原价：, hasAdded callers
            // use 原    价：, and all others have a bare [总价格] line.
            if (VConsts.EXCHANGE == flag) {
                billStr = billStr.replace("\n" + "原价：[总价格]元", "");
            } else if (hasAdded) {
                billStr = billStr.replace("\n" + "原    价：[总价格]元", "");
            } else {
                billStr = billStr.replace("\n" + "[总价格]", "");
            }
        }

        // 券抵扣
        if (StringUtils.strIsEmtry(rb.coupon_amt)) {
            billStr = billStr.replace("\n" + "券 抵 扣：[抵用券金额]元", "");
        }

        // 交易单号
        if (StringUtils.strIsEmtry(rb.out_trade_no)) {
            billStr = billStr.replace("\n" + "交易单号：[交易单号]", "");
        }

        // 配送方式
        if (StringUtils.strIsEmtry(rb.send_type)) {
            billStr = billStr.replace("\n" + "配送方式：[配送方式]", "");
        }

        // 自提时间
        if (StringUtils.strIsEmtry(rb.take_time)) {
            billStr = billStr.replace("\n" + "自提时间：[自提时间]", "");
        }

        // 自提码
        if (StringUtils.strIsEmtry(rb.take_code)) {
            billStr = billStr.replace("\n" + "自 提 码：[自提码]", "");
        }

        // 支付方式
        if (StringUtils.strIsEmtry(rb.pay_type)) {
            billStr = billStr.replace("\n" + "支付方式：[支付方式]", "");
        }

        // 手机号
        if (StringUtils.strIsEmtry(rb.phone)) {
            billStr = billStr.replace("\n" + "手 机 号：[手机号]", "");
        }

        // 油品全称
        if (StringUtils.strIsEmtry(rb.oil_name)) {
            billStr = billStr.replace("\n" + "油品全称：[油品全称]", "");
        }

        // 备注
        if (StringUtils.strIsEmtry(rb.memo)) {
            billStr = billStr.replace("\n" + "备    注：[备注]", "");
        }

        // 积分抵扣
        if (StringUtils.strIsEmtry(rb.credit_amt)) {
            billStr = billStr.replace("\n" + "积分抵扣：[积分抵用金额]元", "");
        }

        // 获得积分
        if (StringUtils.strIsEmtry(rb.inc_credit)) {
            billStr = billStr.replace("\n" + "获得积分：[获得积分]分", "");
        }

        // 抬头名称
        if (StringUtils.strIsEmtry(rb.bill_title)) {
            // An empty bill_title removes the blank line before the 抬头名称 line as well.
            billStr = billStr.replace("\n" + " " + "\n" + "抬头名称：[发票]", "");
        }

        // 税号
        if (StringUtils.strIsEmtry(rb.tax_payer_id)) {
            billStr = billStr.replace("\n" + "税    号：[税号]", "");
        }

        // 单位地址
        if (StringUtils.strIsEmtry(rb.tax_reg_address)) {
            billStr = billStr.replace("\n" + "单位地址：[单位地址]", "");
        }

        // 电话号码
        if (StringUtils.strIsEmtry(rb.tax_reg_tel)) {
            billStr = billStr.replace("\n" + "电话号码：[电话号码]", "");
        }

        // 开户银行
        if (StringUtils.strIsEmtry(rb.tax_bank_name)) {
            billStr = billStr.replace("\n" + "开户银行：[开户银行]", "");
        }

        // 银行账号
        if (StringUtils.strIsEmtry(rb.tax_bank_account)) {
            billStr = billStr.replace("\n" + "银行账号：[银行账号]", "");
        }
        // 发票抬头
        if (StringUtils.strIsEmtry(rb.bill_title)) {
            // bill_title is checked a second time because templates use either the 抬头名称 or the
            // 发票抬头 label.
            billStr = billStr.replace("\n" + "发票抬头：[发票]", "");
        }

        return billStr;
    }

    /**
     * Invoice counterpart of stripEmptyBillFields, run by printBill2 before filling. The [发票商品]
     * line is removed only when items is null, so an empty list keeps it.
     */
    public static String stripEmptyInvoiceFields(String billStr, RecordBean rb) {
        // 发票商品
        if (rb.items == null) {
            billStr = billStr.replace("\n" + "[发票商品]", "");
        }

        // 补票时间
        if (StringUtils.strIsEmtry(rb.order_time)) {
            billStr = billStr.replace("\n" + "补票时间：[订单时间]", "");
        }

        // 发票金额
        if (StringUtils.strIsEmtry(rb.orig_amt)) {
            billStr = billStr.replace("\n" + "发票金额：[发票金额]元", "");
        }

        // 油品
        if (StringUtils.strIsEmtry(rb.oil_type)) {
            billStr = billStr.replace("\n" + "油品：[油品]", "");
        }

        // 发票抬头
        if (StringUtils.strIsEmtry(rb.bill_title)) {
            billStr = billStr.replace("\n" + "发票抬头：[发票]", "");
        }
        return billStr;
    }

    /**
     * 清扫自定义模板中，不需要的数据
     * @param oldBill
     * @param rb
     * @return
     */
    public static String clearUnusedTemplateFields(String oldBill,RecordBean rb) {
        String bill = oldBill;

        // Runs after fillBillFromRecord. Patterns built from a field's value match a filled line
        // whose value became an empty string, leaving just the label to remove; patterns with
        // placeholders match lines the filler left untouched.
        if (StringUtils.strIsEmtry(rb.settle_price)) {
            // An empty settle_price turns the 应    结 line into a 实    付 line carrying pay_amt.
            bill = bill.replace("应    结："+rb.settle_price+"元", "实    付："+rb.pay_amt+"元");
        }

        if (StringUtils.strIsEmtry(rb.phone)) {
            bill = bill.replace("\n手 机 号："+rb.phone, "");
        }

        if (StringUtils.strIsEmtry(rb.memo)) {
            bill = bill.replace("\n备    注："+rb.memo, "");
        }

        if (StringUtils.strIsEmtry(rb.master_code)) {
            bill = bill.replace("\n主订单号："+rb.master_code, "");
        }

        // An empty order_code removes the line under either label form, 油品单号 or 订单号.
        if (StringUtils.strIsEmtry(rb.order_code)) {
            bill = bill.replace("\n油品单号："+rb.order_code, "");
            bill = bill.replace("\n订单号："+rb.order_code, "");
        }

        if (StringUtils.strIsEmtry(rb.applier)) {
            bill = bill.replace("\n发 起 人："+rb.applier, "");
        }

        if (StringUtils.strIsEmtry(rb.refund_reason)) {
            bill = bill.replace("\n退款原因："+rb.refund_reason, "");
        }

        if (StringUtils.strIsEmtry(rb.verifier)) {
            bill = bill.replace("\n审 核 人："+rb.verifier, "");
        }

        if (StringUtils.strIsEmtry(rb.refund_amt)) {
            bill = bill.replace("\n退款金额："+rb.refund_amt, "");
        }

        if (StringUtils.strIsEmtry(rb.refund_type)) {
            bill = bill.replace("\n退款类型："+rb.refund_type, "");
        }

        if (StringUtils.strIsEmtry(rb.refund_time)) {
            bill = bill.replace("\n退款时间："+rb.refund_time, "");
        }

        // Only a null refund_str removes the content line; an empty list was already replaced with
        // nothing by fillBillFromRecord.
        if (null == rb.refund_str) {
            bill = bill.replace("\n退款内容：[退款内容]", "");
        }

        //计费方式
        if (StringUtils.strIsEmtry(rb.agreementPrice) || StringUtils.strIs0(rb.agreementPrice)) {
            // Empty or zero agreement values are exactly the cases fillBillFromRecord skipped, so
            // the placeholder line is still present to match.
            bill = bill.replace("\n协议单价：[协议价]元/升", "");
        }

        if (StringUtils.strIsEmtry(rb.agreementAmount) || StringUtils.strIs0(rb.agreementAmount)) {
            bill = bill.replace("\n协议金额：[协议金额]元", "");
        }

        if (StringUtils.strIsEmtry(rb.serviceFee) || StringUtils.strIs0(rb.serviceFee)) {
            bill = bill.replace("\n服 务 费："+"[服务费]元", "");
        }

        if (StringUtils.strIsEmtry(rb.carOwnerFavor) || StringUtils.strIs0(rb.carOwnerFavor)) {
            bill = bill.replace("\n车主优惠："+"[车主优惠]元", "");
        }

        if (StringUtils.strIsEmtry(rb.discountTotal) || StringUtils.strIs0(rb.discountTotal)) {
            bill = bill.replace("\n共 优 惠："+"[全部优惠]元", "");
        }

        if (StringUtils.strIsEmtry(rb.station_balance) || StringUtils.strIs0(rb.station_balance)) {
            bill = bill.replace("\n卡账余额："+"[卡账余额]元", "");
        }

        if (StringUtils.strIsEmtry(rb.phone)) {
            bill = bill.replace("\n手 机 号："+"[手机号]", "");
        }

        if (StringUtils.strIsEmtry(rb.oil_name)) {
            bill = bill.replace("\n油    品："+"[油品全称]", "");
        }

        // The placeholders ending in 01 are not among those fillBillFromRecord replaces, so these
        // lines are removed whenever the field is empty.
        if (StringUtils.strIsEmtry(rb.oil_gun)) {
            bill = bill.replace("\n油    枪："+"[油枪号01]", "");
        }

        if (StringUtils.strIsEmtry(rb.orig_price)) {
            bill = bill.replace("\n总 价 格："+"[总价格01]", "");
        }

        if (StringUtils.strIsEmtry(rb.bill_title)) {
            bill = bill.replace("\n发票抬头：[发票]", "");
        }

        return bill;
    }

    /**
     * 打印延时处理
     * @param subType
     * @return
     */
    public static int getPrintPauseSecond(String subType) {
        // Only "1", "2" and "3" read a setting. Any other subType, including null, gives 0.
        int pauseTime = 0;
        // The value is read as whole seconds; callers compare it with zero to choose split
        // printing, and pauseBeforePrint reads the same three keys.
        if (null != subType && subType.equals("2")) {
            pauseTime = BaseApplication.getInstance().getPreferenceConfig().getInt("group_print_pause_second", 0);
        }else if (null != subType && subType.equals("3")) {
            pauseTime = BaseApplication.getInstance().getPreferenceConfig().getInt("run_pay_print_pause_second", 0);
        }else if (null != subType && subType.equals("1")) {
            pauseTime = BaseApplication.getInstance().getPreferenceConfig().getInt("inspay_print_pause_second", 0);
        }

        return pauseTime;
    }
    /**
     * 打印延时处理
     * @param subType
     */
    public static void pauseBeforePrint(String subType) {
        // Same key lookup per order type as getPrintPauseSecond; other order types never sleep.
        int pauseTime = 0;
        if (null != subType && subType.equals("2")) {
            pauseTime = BaseApplication.getInstance().getPreferenceConfig().getInt("group_print_pause_second", 0);
        }else if (null != subType && subType.equals("3")) {
            pauseTime = BaseApplication.getInstance().getPreferenceConfig().getInt("run_pay_print_pause_second", 0);
        }else if (null != subType && subType.equals("1")) {
            pauseTime = BaseApplication.getInstance().getPreferenceConfig().getInt("inspay_print_pause_second", 0);
        }

        // Blocks the calling thread for pauseTime × 1000 ms, so a setting of 3 sleeps 3000 ms. An
        // interrupt is printed and swallowed, and the thread's interrupted status is not restored.
        if (pauseTime > 0) {
            try {
                Thread.sleep(pauseTime*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @Description:简单打印团购结算
     * @param grouponSettleBean
     * @param isSummary  true 班结  false 统计
     */
    public static void sendMessageToPrinter(GrouponSettleBean grouponSettleBean,boolean isSummary , String account){

        // Group-purchase settlement slip, one copy, built line by line from the bean.
        ArrayList<String> infos = new ArrayList<String>();
        String orderStr = null;
        String title = null;
        String last_settle_time = null;

        // isSummary picks the title and time labels; the variable last_settle_time holds the
        // end-time label here, not a time.
        if (isSummary) {
            title = VConsts.BRAND_NAME + "班结小票";
            orderStr = "上班时间: ";
            last_settle_time = "下班时间: ";
        } else {
            title = VConsts.BRAND_NAME + "统计小票";
            orderStr = "开始时间: " ;
            last_settle_time = "结束时间: ";
        }
        // Title row splits the line into widths 22 and 8.
        infos.add(StringUtils.getDivisionLine(new int[]{22,8}, new String[]{title,"团购"}));
        infos.add(" ");

        infos.add(orderStr + grouponSettleBean.last_settle_time);
        infos.add(last_settle_time + grouponSettleBean.cur_settle_time);

        infos.add(" ");
        infos.add(StringUtils.getDivisionLine(new int[]{4,10,6,10}, new String[]{"油品","券","张","升"}));
        infos.add("------------------------------");
        // items must be non-null; null entries inside it are skipped.
        int leg = grouponSettleBean.items.size();
        for (int i = 0; i < leg; i++) {
            GrouponSettleBean.GrouponItemsBean gpnBean = grouponSettleBean.items.get(i);
            if(null != gpnBean){
                infos.add(StringUtils.getDivisionLine(new int[]{4,10,6,10}, new String[]{""+gpnBean.oil_type+"#",""+gpnBean.gpn_type,gpnBean.order_amt,gpnBean.oil_amt}));
            }
        }

        infos.add("------------------------------");
        // The total row reuses the four-column widths of the item rows.
        infos.add(StringUtils.getDivisionLine(new int[]{4,10,6,10}, new String[]{"合计",grouponSettleBean.t_money_amt,grouponSettleBean.t_order_amt,grouponSettleBean.t_oil_amt}));

        try {
            double totalPosAmt = Double.parseDouble(grouponSettleBean.t_money_amt) - Double.parseDouble(grouponSettleBean.t_money_wcc_amt);
            NumberFormatUtils.format2Fration(totalPosAmt);
        } catch (Exception e) {
        }

        // Up to four free-text lines, each only when non-empty.
        if (!TextUtils.isEmpty(grouponSettleBean.group_print_txt1)) {
            infos.add(grouponSettleBean.group_print_txt1);
        }
        if (!TextUtils.isEmpty(grouponSettleBean.group_print_txt2)){
            infos.add(grouponSettleBean.group_print_txt2);
        }
        if (!TextUtils.isEmpty(grouponSettleBean.group_print_txt3)) {
            infos.add(grouponSettleBean.group_print_txt3);
        }
        if (!TextUtils.isEmpty(grouponSettleBean.group_print_txt4)) {
            infos.add(grouponSettleBean.group_print_txt4);
        }

        BaseApplication.getInstance().getPreferenceConfig().getString("user_name", "");

        // Account label follows isSummary, with the caller's account appended.
        if (isSummary) {
            infos.add("班结账号: "+ account);
        }else {
            infos.add("当前账号: "+ account);
        }

        infos.add(" ");

        // Sent as given to PrintService with no code or time, under VConsts.SUMMARY.
        PrintService.getInstance().printBill(infos, 3, null, null, VConsts.SUMMARY);
    }

    /**
     * @Description:手机支付结算小票
     * @param insPaySettleBean
     * @param isSummary true 班结  false 统计
     */
    public static void sendMessageToPrinter(InsPaySettleBean insPaySettleBean,boolean isSummary , String account){
        // Delegates with 3 as the isAddSpace argument.
        sendMessageToPrinter(insPaySettleBean, isSummary, account, 3);
    }

    /**
     * Settlement slip for phone payments, one copy, with an overall section, card, third-party,
     * optional card-swipe and member-grade sections.
     */
    public static void sendMessageToPrinter(InsPaySettleBean insPaySettleBean,boolean isSummary , String account, int isAddSpace){

        ArrayList<String> infos = new ArrayList<String>();
        String orderStr = null;
        String title = null;
        String last_settle_time = null;
        String couponStr = "抵用券总数量：";
        String couponFavorStr = "抵用券总金额：";
        String sharesCount = "分享数: ";

        if (isSummary) {
            title = VConsts.BRAND_NAME + "班结小票";
            orderStr = "上班时间: ";
            last_settle_time = "下班时间: ";
        } else {
            title = VConsts.BRAND_NAME + "统计小票";
            orderStr = "开始时间: " ;
            last_settle_time = "结束时间: ";
        }
        infos.add(StringUtils.getDivisionLine(new int[]{22,8}, new String[]{title,"手机支付"}));
        infos.add(" ");

        infos.add(orderStr + insPaySettleBean.last_settle_time);
        infos.add(last_settle_time + insPaySettleBean.cur_settle_time);
        // Coupon lines appear only when coupon_count is positive.
        if (insPaySettleBean.coupon_count > 0)
        {
            infos.add(couponStr + insPaySettleBean.coupon_count);
            infos.add(couponFavorStr + insPaySettleBean.coupon_amt + "元");
        }

        // The share count prints whenever it is zero or more.
        if (insPaySettleBean.share_count >=0)
        {
            infos.add(sharesCount + insPaySettleBean.share_count);
        }

        infos.add(" ");
        infos.add("总览");
        // Each section is a header row, rows from the list, then a 合计 row in the header's column
        // order: litres, orders, money.
        addInsPayOilItems(infos,insPaySettleBean.allItems);
        infos.add(StringUtils.getDivisionLine(new int[]{4,10,6,10}, new String[]{"合计",insPaySettleBean.t_oil_amt,insPaySettleBean.t_order_amt,insPaySettleBean.t_money_amt}));

        infos.add("");
        infos.add("会员卡支付");
        addInsPayOilItems(infos,insPaySettleBean.vipItems);
        infos.add(StringUtils.getDivisionLine(new int[]{4,10,6,10}, new String[]{"合计",insPaySettleBean.t_vip_oil_amt,insPaySettleBean.t_vip_order_amt,insPaySettleBean.t_vip_money_amt}));

        infos.add("");
        infos.add("微信&支付宝支付");
        addInsPayOilItems(infos,insPaySettleBean.thirdItems);

        infos.add(StringUtils.getDivisionLine(new int[]{4,10,6,10}, new String[]{"合计",insPaySettleBean.t_third_oil_amt,insPaySettleBean.t_third_order_amt,insPaySettleBean.t_third_money_amt}));
        // The card-swipe line is left off on both HUAYANG device types.
        if (VConsts.hardware_type != VConsts.HUAYANG_DEVICE && VConsts.hardware_type != VConsts.HUAYANG_DEVICE_DEBUG) {
            infos.add("");
            infos.add(StringUtils.getDivisionLine(new int[]{4,10,10}, new String[]{"刷卡","笔数："+insPaySettleBean.pos_count,"金额："+insPaySettleBean.pos_orig_amt}));
        }

        infos.add("");
        infos.add("会员统计");
        // Grade section uses widths 10, 6, 4, 10 with the grade name first.
        addInsPayGradeItems(infos,insPaySettleBean.vipgradeItems);
        infos.add(StringUtils.getDivisionLine(new int[]{10,6,4,10}, new String[]{"合计",insPaySettleBean.t_vipgrade_oil_amt,insPaySettleBean.t_vipgrade_order_amt,insPaySettleBean.t_vipgrade_money_amt}));

        infos.add("");

        try {
            double totalPosAmt = Double.parseDouble(insPaySettleBean.t_money_amt) - Double.parseDouble(insPaySettleBean.t_money_wcc_amt);
            NumberFormatUtils.format2Fration(totalPosAmt);
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(insPaySettleBean.inspay_print_txt1)) {
            infos.add(insPaySettleBean.inspay_print_txt1);
        }
        if (!TextUtils.isEmpty(insPaySettleBean.inspay_print_txt2)) {
            infos.add(insPaySettleBean.inspay_print_txt2);
        }
        if (!TextUtils.isEmpty(insPaySettleBean.inspay_print_txt3)) {
            infos.add(insPaySettleBean.inspay_print_txt3);
        }
        if (!TextUtils.isEmpty(insPaySettleBean.inspay_print_txt4)) {
            infos.add(insPaySettleBean.inspay_print_txt4);
        }

        if (isSummary) {
            infos.add("班结账号: "+ account);
        }else {
            infos.add("当前账号: "+ account);
        }

        // isAddSpace is forwarded ahead of the other arguments.
        PrintService.getInstance().printBill(infos, isAddSpace, 3, null, null, VConsts.SUMMARY);
    }

    /**
     * @Description:外勤数据打印
     * @param outWorkBean
     * @param checkBoxList
     */
    public static void sendMessageToPrinterv2(OutWorkBean outWorkBean , int isAddSpace, List<CheckBox> checkBoxList){
        // tab_items drives the loop and tab_names is read at the same index, so tab_names needs at
        // least as many entries.
        List<OutWorkBean.TabItems> tab_items = outWorkBean.tab_items;
        ArrayList<String> infos = new ArrayList<String>();
        String title = VConsts.BRAND_NAME + "统计小票";

        // query_type 0 gives the shift title; any other value keeps the statistics title.
        if(outWorkBean.query_type==0){
            title = VConsts.BRAND_NAME + "班结小票";
        }
        infos.add(StringUtils.getDivisionLine(new int[]{22,8}, new String[]{title,"手机支付"}));
        infos.add(" ");

        // Start and end time strings are printed as they arrive, without labels.
        infos.add(outWorkBean.start_time);
        infos.add(outWorkBean.end_time);

        List<String> str_items = outWorkBean.str_items;
        if(str_items!=null){
            for (String content : str_items) {
                infos.add(content);
            }
        }

        infos.add("");

        //打印
        int tab_size = tab_items.size();
        for (int i = 0; i < tab_size; i++) {
            // a tab whose check box is present but unchecked is left out
            boolean skipTab = false;
            // A tab is skipped only when some check box's trimmed text equals its name and that
            // box is unchecked; tabs with no matching box always print.
            for (int j = 0; j < checkBoxList.size(); j++) {
                String tabName = checkBoxList.get(j).getText().toString().trim();
                boolean isChecked = checkBoxList.get(j).isChecked();//true是选中了这个tab
                String tab_name = outWorkBean.tab_names.get(i);
                if(tab_name.equals(tabName)&&(!isChecked)){
                    skipTab = true;
                    break;

                }
            }
            if(!skipTab){
                infos.add(""+outWorkBean.tab_items.get(i).tab_name);
                int items_size = outWorkBean.tab_items.get(i).items.size();
                for (int j = 0; j < items_size; j++) {
                    addOutWorkItems(infos,outWorkBean.tab_items.get(i).items.get(j));
                }

                // Tab-level free-text lines follow the tab's items.
                if (outWorkBean.tab_items.get(i).str_items != null) {
                    int strSize = outWorkBean.tab_items.get(i).str_items.size();
                    for (int z = 0; z < strSize; z++) {
                        infos.add(outWorkBean.tab_items.get(i).str_items.get(z));
                    }
                }
                infos.add(" ");
                infos.add(" ");
            }
        }

        // Account name comes from the user_name preference, empty when unset.
        String userName = BaseApplication.getInstance().getPreferenceConfig().getString("user_name", "");

        // query_type 1 labels the account as current; any other value, including 0, uses the shift
        // label.
        if(outWorkBean.query_type==1){
            infos.add("当前账号: "+ userName);
        }else{
            infos.add("班结账号: "+ userName);
        }

        // Printed with the caller's isAddSpace, under VConsts.SUMMARY.
        PrintService.getInstance().printBill(infos, isAddSpace, 3, null, null, VConsts.SUMMARY);

        joinLines(infos);

    }

    public static void sendMessageToPrinter(OilGunSettleBean bean,boolean isSummary,String namestr,int printNumberInt) {
        ArrayList<String> items = new ArrayList<String>();
        String title;
        String timeStartTitle;
        String timeEndTitle;
        String sharesTitle = "分享数: ";
        // isSummary picks the shift or statistics title and time labels.
        if (isSummary) { // 班结
            title = VConsts.BRAND_NAME +"班结小票";
            timeStartTitle = "上班时间: ";
            timeEndTitle = "下班时间: ";
        } else { // 非班结
            title = VConsts.BRAND_NAME +"统计小票";
            timeStartTitle = "开始时间: ";
            timeEndTitle = "结束时间: ";

        }   items.add(StringUtils.getDivisionLine(new int[] {22, 8}, new String[] { title, "" }));

            items.add(" ");
            items.add(timeStartTitle + bean.last_settle_time);
            items.add(timeEndTitle + bean.cur_settle_time);
            // Share count prints when zero or more.
            if(bean.share_count>=0){

                items.add(sharesTitle + bean.share_count);
            }
            items.add(" ");

            items.add("总览");
            // addOilGunItems adds no closing dashed line, so the 合计 row follows the rows directly.
            addOilGunItems(items, bean.allItems);
            items.add(StringUtils.getDivisionLine(new int[] { 6, 6, 6, 12 }, new String[] { "合计", "",
                    bean.t_order_amt, bean.t_money_amt }));

            items.add(" ");
            items.add("VIP卡支付");

            addOilGunItems(items, bean.vipItems);
            items.add(StringUtils.getDivisionLine(new int[] { 6, 6, 6, 12 }, new String[] { "合计", "",
                    bean.t_vip_order_amt, bean.t_vip_money_amt }));

            items.add(" ");
            items.add("微信&支付宝支付");
            addOilGunItems(items, bean.thirdItems);
            items.add(StringUtils.getDivisionLine(new int[] { 6, 6, 6, 12 }, new String[] { "合计", "",
                    bean.t_third_order_amt, bean.t_third_money_amt }));

            double tt = 0;
            try {
                tt = Double.parseDouble(bean.t_money_amt) - Double.parseDouble(bean.t_money_wcc_amt);
                NumberFormatUtils.format2Fration(tt);
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(bean.oilgun_print_txt1)) {
                items.add(bean.oilgun_print_txt1);
            }
            if (!TextUtils.isEmpty(bean.oilgun_print_txt2)) {
                items.add(bean.oilgun_print_txt2);
            }
            if (!TextUtils.isEmpty(bean.oilgun_print_txt3)) {
                items.add(bean.oilgun_print_txt3);
            }
            if (!TextUtils.isEmpty(bean.oilgun_print_txt4)) {
                items.add(bean.oilgun_print_txt4);
            }

        // printNumberInt is forwarded ahead of the other arguments.
        PrintService.getInstance().printBill(items,printNumberInt,3,null,null,VConsts.SUMMARY);

    }

    /**
     * Appends one bean's section to the shared items list; the caller prints the whole list.
     */
    public static void sendMessageToPrinter(IncentivePaymentBean paymentBean,ArrayList<String> items,boolean isFirst,boolean isEnd,String startTime,String endTime){

            // The first section uses the caller's startTime with no leading blank; later sections
            // start with a blank line and the bean's own start.
            if(isFirst){

                items.add("开始时间: " +startTime);
            }else{
                items.add(" ");
                items.add("开始时间: " + paymentBean.getIncentive_start());
            }
            // The last section ends at the caller's endTime; others use the bean's own end.
            if(isEnd){

                items.add("结束时间: " +endTime);
            }else{
                items.add("结束时间: " + paymentBean.getIncentive_end());
            }

            int[] length = new int[] { 8, 8, 7 , 7};
            items.add(StringUtils.getDivisionLine(length, new String[] { "序号" ,"每单激励", "单数","总额" }));

            // The payment, count and amount lists are read at the same index and cast to String,
            // so they must match getPaymentList() in length and hold strings; row labels count
            // from 第1单.
            for(int j=0;j<paymentBean.getPaymentList().size();j++){

                String nb="第"+(j+1)+"单";
                items.add(StringUtils.getDivisionLine(length, new String[] { nb ,(String) paymentBean.getPaymentList().get(j), (String) paymentBean.getIncentiveNumList().get(j) ,(String) paymentBean.getIncentiveAmtList().get(j)}));
            }

    }

    /**
     * Incentive statistics slip: one header, one section per bean, then station and operator
     * lines.
     */
    public static void sendMessageToPrinter(ArrayList<IncentivePaymentBean> paymentBeans,String namestr,int printNumberInt,String startTime,String endTime) {
        ArrayList<String> items = new ArrayList<String>();
        String title= VConsts.BRAND_NAME +"激励款统计小票";
        items.add(StringUtils.getDivisionLine(new int[] {22, 8}, new String[] { title, "" }));
              items.add("------------------------------");
                    // A null or empty list still prints the title, dashes and footer.
                    if(paymentBeans!=null){

                            if(paymentBeans.size()>0){

                                // With three beans, the first section runs from startTime to its
                                // own end, the middle one uses its own times, and the last runs
                                // from its own start to endTime; a single bean gets both caller
                                // times.
                                for(int i=0;i<paymentBeans.size();i++){

                                    boolean isFirst=false;
                                    boolean isEnd=false;
                                    if(i==0){

                                        isFirst=true;
                                    }
                                    if(i==paymentBeans.size()-1){

                                        isEnd=true;
                                    }

                                    IncentivePaymentBean bean =paymentBeans.get(i);

                                    sendMessageToPrinter(bean,items,isFirst,isEnd,startTime,endTime);

                                }
                            }
                    }

                      items.add("------------------------------");
                      // Station and operator come from the st_name and name preferences.
                      items.add("油站: " + BaseApplication.getInstance().getPreferenceConfig().getString("st_name", ""));
                      items.add("操作人员: " + BaseApplication.getInstance().getPreferenceConfig().getString("name", ""));

                    // printNumberInt is forwarded ahead of the other arguments, under
                    // VConsts.OTHER.
                    PrintService.getInstance().printBill(items,printNumberInt,3,null,null,VConsts.OTHER);

    }

    /**
     * Gift exchange slip with the customer copy first and the merchant copy second, both in one
     * call.
     */
    public static void sendMessageToPrinter(GiftsPushBean bean){
        ArrayList<String> items = new ArrayList<String>();
        String t_title = "礼品兑换小票";
        String t_order_code = "关联订单: ";
        String t_phone = "兑换用户: ";
        String t_exc_time = "兑换时间: ";

        items.add(StringUtils.getDivisionLine(new int[] {22, 8}, new String[] { t_title, "顾客联" }));
        items.add(" ");
        // The order code is spaced with 4 here, not with COUNT.
        items.add(t_order_code + StringUtils.addSpace(bean.order_code, 4, " "));
        items.add(t_phone + StringUtils.formatPhoneByStar(bean.phone, 3, 7));
        items.add(t_exc_time + bean.exc_time);
        int t_name_space = 20;
        String t_name_title = "礼品";
        int t_name_count_space = 4;
        String t_name_count_title = "数量";
        int t_credit_space = 6;
        String t_credit_title = "积分";
        // Gift names longer than t_name_length, 20 / 2 = 10 characters, are cut to their first 10.
        int t_name_length = (t_name_space/2);
        int[] t_lengths = new int[]{t_name_space ,t_name_count_space,t_credit_space };
         items.add(StringUtils.getDivisionLine(t_lengths, new String[] {t_name_title ,t_name_count_title ,t_credit_title }));
         int t_size  = bean.items.size();
         for(int i=0;i<t_size;i++){
             GiftsPushBean.GiftBean _bean= bean.items.get(i);
             if(_bean!=null){
                 String t_name_str = _bean.gift_name;
                 if(t_name_str!=null){
                     if(t_name_str.length()> t_name_length){
                         t_name_str=t_name_str.substring(0, t_name_length);
                     }
                 }
                 items.add(StringUtils.getDivisionLine(t_lengths, new String[] {t_name_str ,_bean.exc_count+"" ,_bean.credit_cost+"" }));
             }
         }
         // The total row uses the bean's own totals, not a sum of the rows.
         items.add(StringUtils.getDivisionLine(t_lengths, new String[] {"合计" ,bean.exc_count+"" ,bean.exc_cost+"" }));
         items.add(" ");
         items.add("------------------------------");
         items.add(" ");

         items.add(StringUtils.getDivisionLine(new int[] {22, 8}, new String[] { t_title, "商户联" }));
         items.add(" ");
         items.add(t_order_code + StringUtils.addSpace(bean.order_code, 4, " "));
         items.add(t_phone + StringUtils.formatPhoneByStar(bean.phone, 3, 7));
         items.add(t_exc_time + bean.exc_time);
         items.add(StringUtils.getDivisionLine(t_lengths, new String[] {t_name_title ,t_name_count_title ,t_credit_title }));
         for(int i=0;i<t_size;i++){
             GiftsPushBean.GiftBean _bean= bean.items.get(i);
             if(_bean!=null){
                 String t_name_str = _bean.gift_name;
                 if(t_name_str!=null){
                     if(t_name_str.length()> t_name_length){
                         t_name_str=t_name_str.substring(0, t_name_length);
                     }
                 }
                 items.add(StringUtils.getDivisionLine(t_lengths, new String[] {t_name_str ,_bean.exc_count+"" ,_bean.credit_cost+"" }));
             }
         }
         items.add(StringUtils.getDivisionLine(t_lengths, new String[] {"合计" ,bean.exc_count+"" ,bean.exc_cost+"" }));

         // Sent with no code or time under VConsts.OTHER.
         PrintService.getInstance().printBill(items,1,null,null,VConsts.OTHER);

    }

    public static void printCreditsChange(GiftRecordsBean.GiftBriefBean bean, boolean isChange,boolean isAdded){
        int isAdd ;
        // isChange marks a reprint: print type 2 and the (补) suffix on both titles.
        if(isChange){
            isAdd = 2;
        }else{
            isAdd = 1;
        }
        if (bean != null) {
            ArrayList<String> items = new ArrayList<String>();
            items.add(VConsts.BRAND_NAME + "积分变动小票---商户联"+(isChange?"(补)":""));
            items.add("\n");
            items.add("油站: " + BaseApplication.getInstance().getPreferenceConfig().getString("st_name", ""));
            items.add("积分变动: " + bean.credit_channel);
            // isAdded prints add_credit and st_credit when present; otherwise credit is parsed
            // with Integer.parseInt, and a non-integer value throws NumberFormatException.
            if(isAdded){
                if(!StringUtils.strIsEmtry(bean.add_credit)){
                    items.add("增加积分: " + bean.add_credit +"分");
                }
                if(!StringUtils.strIsEmtry(bean.st_credit)){
                    items.add("用户积分: " + bean.st_credit +"分");
                }
            }else{
                if(!StringUtils.strIsEmtry(bean.credit)){
                    // Positive values print as added; zero or negative print under 扣减 with the raw
                    // text, so -20 prints 扣减积分: -20分.
                    if(Integer.parseInt(bean.credit)>0){
                        items.add("增加积分: " + bean.credit +"分");
                    }else{
                        items.add("扣减积分: " + bean.credit +"分");
                    }
                }

            }
            items.add("变动时间: " + bean.credit_time);
            if(!StringUtils.strIsEmtry(bean.mobile)){
                items.add("用户: " + StringUtils.formatPhoneByStar(bean.mobile, 3, 7));
            }
            items.add("\n");
            items.add("------------------------------");
            items.add("\n");
            items.add(VConsts.BRAND_NAME + "积分变动小票---顾客联"+(isChange?"(补)":""));
            items.add("\n");
            items.add("油站: " + BaseApplication.getInstance().getPreferenceConfig().getString("st_name", ""));
            items.add("积分变动: " + bean.credit_channel);
            if(isAdded){
                if(!StringUtils.strIsEmtry(bean.add_credit)){
                    items.add("增加积分: " + bean.add_credit +"分");
                }
                if(!StringUtils.strIsEmtry(bean.st_credit)){
                    items.add("用户积分: " + bean.st_credit +"分");
                }
            }else{
                if(!StringUtils.strIsEmtry(bean.credit)){
                    if(Integer.parseInt(bean.credit)>0){
                        items.add("增加积分: " + bean.credit +"分");
                    }else{
                        items.add("扣减积分: " + bean.credit +"分");
                    }
                }

            }
            items.add("变动时间: " + bean.credit_time);
            if(!StringUtils.strIsEmtry(bean.mobile)){
                items.add("用户: " + StringUtils.formatPhoneByStar(bean.mobile, 3, 7));
            }
            items.add("\n");
            // Both copies in one call, under VConsts.CREDITS.
            PrintService.getInstance().printBill(items,isAdd,null,null,VConsts.CREDITS);

        }
    }

    /**
     * A null bean prints nothing.
     */
    public static void PosToPrint(PosDetailBean bean) {
        if (bean != null) {
            ArrayList<String> items = new ArrayList<String>();
            // Both copies always carry the (补) reprint label.
            items.add(VConsts.BRAND_NAME + "刷卡小票---商户联(补)");
            items.add("\n");
            items.add("订单: " + bean.out_trade_no);
            items.add("时间: " + bean.order_time);
            items.add("金额: " + bean.orig_price + "元");
            items.add("卡号: " + bean.bank_card_no);
            items.add("\n");
            items.add("------------------------------");
            items.add("\n");
            items.add(VConsts.BRAND_NAME + "刷卡小票---顾客联(补)");
            items.add("\n");
            items.add("订单: " + bean.out_trade_no);
            items.add("时间: " + bean.order_time);
            items.add("金额: " + bean.orig_price + "元");
            items.add("卡号: " + bean.bank_card_no);
            items.add("\n");
            PrintService.getInstance().printBill(items, 5, null, null,VConsts.POS);
        }
    }

    /**
     * The three item lists must be non-null; null rows inside them are skipped by addProductItems.
     */
    public static void sendMessageToPrinter(ProductStaticsBean bean,boolean isSummary,String namestr,int printNumberInt) {

        ArrayList<String> items = new ArrayList<String>();
        items.add("非油品信息");
        items.add("总览");
        addProductItems(items, bean.allItems);
        items.add(StringUtils.getDivisionLine(new int[] { 14, 6, 10 }, new String[] { "合计", bean.t_order_amt, bean.t_money_amt }));

        items.add("");
        items.add("会员卡支付");

        addProductItems(items, bean.vipItems);
        items.add(StringUtils.getDivisionLine(new int[] { 14, 6, 10 }, new String[] { "合计", bean.t_vip_order_amt, bean.t_vip_money_amt }));

        items.add("");
        items.add("微信&支付宝支付");
        addProductItems(items, bean.thirdItems);
        items.add(StringUtils.getDivisionLine(new int[] { 14, 6, 10 }, new String[] { "合计", bean.t_third_order_amt, bean.t_third_money_amt }));

        items.add("");
        String namestrs = "班结账号: ";
        // isSummary false switches the account label to the current-account form.
        if (!isSummary) {
            namestrs = "当前账号: ";
        }
        items.add(namestrs + namestr);

        // printNumberInt is forwarded ahead of the other arguments, under VConsts.OTHER.
        PrintService.getInstance().printBill(items,printNumberInt,3,null,null,VConsts.OTHER);

    }

    public static void printString(ArrayList<String> arr){

        // Prints the caller's lines as they are, with no code or time.
        PrintService.getInstance().printBill(arr,5,4,null,null,VConsts.OTHER);
    }

    //充值小票油枪
    public static void addInsPayOilItems(ArrayList<String> items, ArrayList<InsPaySettleBean.InsPayItemsBean> datas) {
        // Header, dashed line, one row per non-null entry with # appended to oil_type, then a
        // closing dashed line; datas must be non-null.
        items.add(StringUtils.getDivisionLine(new int[] { 4, 10, 6, 10 }, new String[] { "油品", "升", "笔", "金额" }));
        items.add("------------------------------");
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            InsPaySettleBean.InsPayItemsBean payBean = datas.get(i);
            if (payBean != null) {
                items.add(StringUtils.getDivisionLine(new int[] { 4, 10, 6, 10 },
                        new String[] { payBean.oil_type + "#", payBean.oil_amt, payBean.order_amt, payBean.money_amt }));

            }
        }
        items.add("------------------------------");
    }

    //充值小票等级
    public static void addInsPayGradeItems(ArrayList<String> items, ArrayList<InsPaySettleBean.InsPayItemsBean> datas) {
        // Same layout keyed by grade, with widths 10, 6, 4, 10.
        items.add(StringUtils.getDivisionLine(new int[] { 10, 6, 4, 10 }, new String[] { "等级", "升", "笔", "金额" }));
        items.add("------------------------------");
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            InsPaySettleBean.InsPayItemsBean payBean = datas.get(i);
            if (payBean != null) {
                items.add(StringUtils.getDivisionLine(new int[] { 10, 6, 4, 10 },
                        new String[] { payBean.grade, payBean.oil_amt, payBean.order_amt, payBean.money_amt }));

            }
        }
        items.add("------------------------------");
    }

    public static void addOilGunItems(ArrayList<String> items, ArrayList<OilGunSettleBean.OilGunBean> datas) {

        // Header and dashed line, then one row per non-null entry; no closing dashed line is
        // added.
        int[] ll = new int[]{6,6,6,12};
        items.add(StringUtils.getDivisionLine(ll, new String[]{"枪号","油品","笔","金额"}));
        items.add("------------------------------");
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            OilGunSettleBean.OilGunBean payBean = datas.get(i);
            if (payBean != null) {
                items.add(StringUtils.getDivisionLine(ll, new String[]{payBean.oil_gun,payBean.oil_type + "#" , payBean.order_amt ,payBean.money_amt}));
            }
        }

    }

    public static void addOutWorkItems(ArrayList<String> items, OutWorkBean.TabItems.Items datas){

        // A null item adds nothing.
        if(datas==null)
            return;
        // Column widths come from datas.column; row_num 4 uses four columns, any other value
        // three.
        int[] ll = new int[]{datas.column.t1,datas.column.t2,datas.column.t3};

                if(datas.row_num==4){
                        ll= new int[]{datas.column.t1,datas.column.t2,datas.column.t3,datas.column.t4};
                }
        items.add(datas.title);
        int size = datas.details.size();
        for (int j = 0; j < size; j++) {

            String[] s=new String[]{datas.details.get(j).t1,datas.details.get(j).t2,datas.details.get(j).t3};

            if(datas.row_num==4){

                s=new String[]{datas.details.get(j).t1,datas.details.get(j).t2,datas.details.get(j).t3,datas.details.get(j).t4};
            }

                if(datas!=null){
                    // A dashed line goes before the first and before the last row: three rows get
                    // dashes before rows 0 and 2, a single row gets one. With no details only the
                    // title is added.
                    if(j==0 || j==size-1){
                        items.add("------------------------------");
                    }
                items.add(StringUtils.getDivisionLine(ll, s));

                // After the last row the item's free-text lines and a blank line follow.
                if(j==size-1){
                    List<String> str_items=datas.str_items;
                    if(str_items!=null && str_items.size()>0){

                        for (int s_i = 0; s_i < datas.str_items.size(); s_i++) {

                            items.add(datas.str_items.get(s_i));
                        }
                    }

                    items.add(" ");

                }
            }
        }

    }
    /**
     * 拼接显示框
     * @param items1
     * @param datas
     */
    public static void addProductItems(ArrayList<String> items1, ArrayList<ProductStaticsBean.ProductStaticBean> datas) {
        // Header, dashed line, one row per non-null entry, then a closing dashed line; datas must
        // be non-null.
        items1.add(StringUtils.getDivisionLine(new int[] { 14, 6, 10 }, new String[] { "名称", "笔", "金额" }));
        items1.add("------------------------------");
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            ProductStaticsBean.ProductStaticBean payBean = datas.get(i);
            if (payBean != null) {
                items1.add(StringUtils.getDivisionLine(new int[] { 14, 6, 10 }, new String[] { payBean.product_name, payBean.order_amt, payBean.money_amt }));

            }
        }
        items1.add("------------------------------");
    }

    public static String newStr(String addstr){

        String str="";
        // Only three-character strings change: a space follows each of the first two characters,
        // so ABC becomes A B C. Any other length is returned unchanged, and null throws.
        if(addstr.length()==3){
            for(int i=0;i<addstr.length();i++){

                if(i==0 || i==1){

                    str+=addstr.charAt(i)+" ";

                }else{

                    str+=addstr.charAt(i);
                }
            }

        }else{

            str=addstr;
        }

        return str;
    }
}
