package com.milatec.android.utils.print;

import com.milatec.android.bean.RecordBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.utils.StringUtils;

public class PrintWrapper {
    public static int COUNT = 7;

    public static String fillBillFromRecord(String billStr, RecordBean rb, boolean hasAdded, int flag) {
        if (rb.oil_type != null) {
            billStr = billStr.replace("[油品]", rb.oil_type);
        }
        if (rb.orig_amt != null) {
            billStr = billStr.replace("[发票金额]", rb.orig_amt);
        }
        if (rb.oil_amount != null) {
            billStr = billStr.replace("[油量]", rb.oil_amount);
        }

        // [总价格] is filled here only for EXCHANGE. NONE_OIL and QUICK_PASS fill it further down,
        // and other flags leave it for the device block at the end.
        if (VConsts.EXCHANGE == flag) {
            if (rb.orig_price != null) {
                billStr = billStr.replace("[总价格]", rb.orig_price);
            }
        }

        if (rb.order_time != null) {
            billStr = billStr.replace("[订单时间]", rb.order_time);
        }
        if (rb.order_code != null) {
            // COUNT is passed to addSpace for both order numbers, so changing it affects both
            // lines.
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
        // When hasAdded is true the station name is not substituted here.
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

        // These four car checks are mutually exclusive. With both values empty, the whole line is
        // cut along with its leading newline, so no blank line is printed.
        if (StringUtils.strIsEmtry(rb.car_type) && StringUtils.strIsEmtry(rb.car_no)) {
            billStr = billStr.replace("\n" + "专    车：[汽车类型] [专车车牌]", "").replace("\n" + "车 牌 付：[专车车牌]", "");
        }
        if (!StringUtils.strIsEmtry(rb.car_type) && !StringUtils.strIsEmtry(rb.car_no)) {
            // The combined placeholder must be replaced before the lone [专车车牌]. Otherwise the
            // plate would be filled first and "[汽车类型] <plate>" would no longer match.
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
            // A single entry goes in as is. Otherwise the first entry is followed by the rest,
            // each on a new line indented six spaces, e.g. ["a","b"] gives "a\n      b". An empty
            // list replaces the placeholder with "".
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
        // These fields are substituted only when non-empty and not zero by strIs0. Otherwise their
        // placeholder is left in the text untouched.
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
            billStr = billStr.replace("[卡账余额]", rb.station_balance);
        }

        // 部分设备显示油枪号与原价
        if (VConsts.isZhengTongDevice() || VConsts.hardware_type == 10) {
            String gun = "";
            // The "号" suffix is added only when absent, e.g. "3" becomes "3号" and "3号" stays as it
            // is.
            if (rb.oil_gun.contains("号")) {
                gun = rb.oil_gun;
            } else {
                gun = rb.oil_gun + "号";
            }

            // The combined line needs its exact six-space layout and an unfilled [总价格]. For
            // EXCHANGE, NONE_OIL or QUICK_PASS that placeholder was filled earlier, so those bills
            // always take the else branch.
            if (billStr.contains("\n[油枪号]      [总价格]")) {
                billStr = billStr.replace("\n[油枪号]      [总价格]", "\n油枪号      原价" + "\n" + gun + "   " + rb.orig_price + "元");
            } else {
                billStr = billStr.replace("[油枪号]", "\n" + "油枪号：" + gun);
                billStr = billStr.replace("[总价格]", rb.orig_price + "元");
            }
        }
        return billStr;
    }

    /**
     * Each line is matched with its placeholder still in it. This must therefore run on a template
     * whose fields have not been filled. A field filled with "" would no longer match and its
     * empty line would stay.
     */
    public static String stripEmptyBillFields(String billStr, RecordBean rb, boolean hasAdded, int flag) {
        // 商品
        if (rb.detailsItems == null || rb.detailsItems.size() == 0) {
            billStr = billStr.replace("\n" + "[商品]", "");
        }

        // 原价
        if (StringUtils.strIsEmtry(rb.orig_price)) {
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
            // This form includes a line holding a single space before the title. The other title
            // form is removed at the end of the method.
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
            billStr = billStr.replace("\n" + "发票抬头：[发票]", "");
        }

        return billStr;
    }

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
}
