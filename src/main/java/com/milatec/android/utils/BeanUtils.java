/*
 * Static field-by-field converters between the app's list-row, push and record beans. Seven
 * methods flatten an InsPayPushBean, a CodeVerificationRespBean, a NoneOilPushBean, a
 * ReChargePushBean, a BillPushBean, an AuditRefundDetailsBean and a ticket item into the one
 * RecordBean shape, renaming fields where the sources differ. Four methods turn rows of the pay,
 * non-oil, recharge and invoice lists into their push beans, which can then go through the
 * matching RecordBean converter. A group-buy row becomes a CodeVerificationRespBean. Every method
 * builds a new target and copies values by plain assignment, so mutable values such as lists end
 * up shared with the source.
 */
package com.milatec.android.utils;

import com.milatec.android.bean.AuditRefundDetailsBean;
import com.milatec.android.bean.BillBean;
import com.milatec.android.bean.BillPushBean;
import com.milatec.android.bean.CodeVerificationRespBean;
import com.milatec.android.bean.GroupRecordBean;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.InsPayRecordBean;
import com.milatec.android.bean.NoneOilBean;
import com.milatec.android.bean.NoneOilPushBean;
import com.milatec.android.bean.ReChargePushBean;
import com.milatec.android.bean.RechargeBean;
import com.milatec.android.bean.RecordBean;
import com.milatec.android.bean.TicketRecordBean;
import com.milatec.android.utils.db.DbUtils;

import java.text.NumberFormat;

/**
 * Has no fields or state, and no method depends on another, so the converters can be called in any
 * order.
 */
public class BeanUtils {

    /**
     * 支付扫码返回的InsPayPushBean,转成RecordBean
     */
    public static RecordBean convertInsPayPushBean2RecordBean(InsPayPushBean mPushBillBean) {
        // order_type is fixed at "1" for every bean built here. The verification converter below
        // uses "2", and the other RecordBean converters leave it unassigned.
        RecordBean tempBean = new RecordBean();
        // 拼团金额
        tempBean.pintuanAmount = mPushBillBean.pintuanAmount;
        // 订单类型 0：无油订单，1：机器支付，2：卡券，3：机器支付小票
        tempBean.order_type = "1";
        // 获取到的验证码
        tempBean.secpay_msg = mPushBillBean.secpay_msg;
        // 机器油品
        tempBean.oil_type = mPushBillBean.oil_type;
        // 加油量
        tempBean.oil_amount = mPushBillBean.oil_amount;
        // 加油枪号
        tempBean.oil_gun = mPushBillBean.oil_gun;
        // 创建订单时间
        tempBean.order_time = mPushBillBean.order_time;
        // 创建订单时间（时间戳）
        tempBean.create_time = mPushBillBean.create_time;
        // 订单号
        tempBean.order_code = mPushBillBean.order_code;
        // 联单号
        tempBean.master_code = mPushBillBean.master_code;
        // 零售nds
        tempBean.retail_code = mPushBillBean.retail_code;
        // 订单号
        tempBean.out_trade_no = mPushBillBean.out_trade_no;
        // 手机好吗
        tempBean.phone = mPushBillBean.phone;
        // 机器油品名字，如95号汽油
        tempBean.oil_name = mPushBillBean.oil_name;
        // 原价（原价总价）
        tempBean.orig_price = mPushBillBean.orig_price;
        // 结算价
        tempBean.settle_price = mPushBillBean.settle_price;
        // 共优惠
        tempBean.extra_favor = mPushBillBean.extra_favor;
        // 支付金额
        tempBean.order_price = mPushBillBean.order_price;
        // 机器上站显油价
        tempBean.orig_sell_price = mPushBillBean.orig_sell_price;
        // 上站显油价
        tempBean.wcc_sell_price = mPushBillBean.wcc_sell_price;
        // 加油站
        tempBean.station_name = mPushBillBean.st_name;
        // 发票抬头
        tempBean.bill_title = mPushBillBean.bill_title;
        // 订单是否有卡券
        tempBean.has_product = mPushBillBean.has_product;
        // 车主返的绿卡积分
        tempBean.incentive_amt = mPushBillBean.incentive_amt;
        // 保险公司
        tempBean.ins = mPushBillBean.ins;
        // 订单是否享有折扣政策
        tempBean.discount = mPushBillBean.discount;
        // 卡券，折扣政策
        tempBean.coupon_msg = mPushBillBean.coupon_msg;
        // 给订单vip用户打标记的字段（1:钱包用户，2:储值卡用户，3:储值卡用户）
        tempBean.is_vip = mPushBillBean.is_vip;
        // 车牌号
        tempBean.car_no = mPushBillBean.car_no;
        // 赠送的积分
        tempBean.bun_amt = mPushBillBean.bun_amt;
        // 绿卡积分
        tempBean.credit_amt = mPushBillBean.credit_amt;
        // 微信优惠券
        tempBean.coupon_amt = mPushBillBean.coupon_amt;
        // 折扣
        tempBean.dec_amt = mPushBillBean.dec_amt;
        // 微信支付
        tempBean.w_coupon_amt = mPushBillBean.w_coupon_amt;
        // 最后支付金额
        tempBean.pay_amt = mPushBillBean.pay_amt;
        // 加油站额外信息，比如与55号油机油机器对应的加油枪。
        tempBean.user_info = mPushBillBean.user_info;
        // 10倍绿卡积分
        tempBean.inc_credit = mPushBillBean.inc_credit;
        // 加油站密码
        tempBean.gpn_password = "";
        // 订单状态  0:支付成功  1:已加同状态，非机器支付
        tempBean.status = "";
        // 备注
        tempBean.remark = mPushBillBean.remark;
        // 备注2
        tempBean.memo = mPushBillBean.memo;
        // The five tax fields keep identical names on both beans, so they pass through without
        // renaming.
        tempBean.tax_payer_id = mPushBillBean.tax_payer_id;
        tempBean.tax_reg_address = mPushBillBean.tax_reg_address;
        tempBean.tax_reg_tel = mPushBillBean.tax_reg_tel;
        tempBean.tax_bank_name = mPushBillBean.tax_bank_name;
        tempBean.tax_bank_account = mPushBillBean.tax_bank_account;
        tempBean.vip_bal = mPushBillBean.vip_bal;

        // 车牌号对应的绿卡积分 ,car_type 车牌类型（0：蓝牌，1：黄牌），compy 车牌号对应的公司， car_amt 车牌号对应的绿卡积分
        tempBean.car_type = mPushBillBean.car_type;
        tempBean.compy = mPushBillBean.compy;
        tempBean.vip_amt = mPushBillBean.vip_amt;
        tempBean.car_amt = mPushBillBean.car_amt;

        // 卡券抵扣
        tempBean.scan_amt = mPushBillBean.scan_amt;
        // 满返折扣
        tempBean.time_amt = mPushBillBean.time_amt;
        // 渠道优惠
        tempBean.chnl_prc = mPushBillBean.chnl_prc;
        // 渠道优惠次数
        tempBean.chnl = mPushBillBean.chnl;
        // 帅省油XX升导致的金额
        tempBean.liter_save_str = mPushBillBean.liter_save_str;
        // 充值的时候，吐出来的10倍绿卡积分 和 车牌号
        tempBean.vip_bal = mPushBillBean.vip_bal;
        // 小贴士
        tempBean.tips = mPushBillBean.tips;
        // 支付类型
        tempBean.pay_type = mPushBillBean.pay_type;

        // From here the source's snake_case names map onto RecordBean's camelCase fields, for
        // example agreement_amount to agreementAmount, while station_balance keeps its name.
        tempBean.agreementAmount = mPushBillBean.agreement_amount;
        tempBean.agreementPrice = mPushBillBean.agreement_price;
        tempBean.serviceFee = mPushBillBean.service_fee;
        tempBean.carOwnerFavor = mPushBillBean.car_owner_favor;
        tempBean.discountTotal = mPushBillBean.discount_total;
        tempBean.station_balance = mPushBillBean.station_balance;

        // RecordBean fields not assigned above, such as send_type, take_code, card_no or the
        // refund fields, are left untouched by this converter.
        return tempBean;
    }

    /**
     * 通过数字码验证，返回CodeVerificationRespBean, 转成RecordBean
     */
    public static RecordBean convertCodeVerificationRespBean2RecordBean(CodeVerificationRespBean tempBean) {
        // The names are swapped here: mPushBillBean is the RecordBean being built and tempBean is
        // the verification reply being read. For oil_name, when StringUtils.strIsEmtry flags the
        // reply's name, the oil type plus "#" is used instead, so oil_type "92" gives "92#".
        RecordBean mPushBillBean = new RecordBean();

        mPushBillBean.oil_gun = "";
        // 订单类型 0：无油订单，1：机器支付，2：卡券，3：机器支付小票
        mPushBillBean.order_type = "2";
        // 机器油品类型
        mPushBillBean.oil_type = tempBean.oil_type;
        // 油品（小票读 oil_name）；核销回复不带油品名时以油号示之
        mPushBillBean.oil_name = StringUtils.strIsEmtry(tempBean.oil_name) ? tempBean.oil_type + "#" : tempBean.oil_name;
        // 加油量
        mPushBillBean.oil_amount = tempBean.oil_amount;
        // 加油枪号
        mPushBillBean.oil_gun = tempBean.gun_no;
        // 验证时间
        mPushBillBean.order_time = tempBean.verify_time;
        // 订单号
        mPushBillBean.order_code = tempBean.order_code;
        // 原价（结算价格）
        mPushBillBean.orig_price = tempBean.orig_price;
        // 支付金额（销售价格）
        mPushBillBean.order_price = tempBean.order_price;
        // 零售价格
        mPushBillBean.orig_sell_price = tempBean.orig_sell_price;
        // 零售价
        mPushBillBean.wcc_sell_price = tempBean.gpn_sell_price;
        // 加油站
        mPushBillBean.station_name = tempBean.st_name;
        // 发票抬头
        mPushBillBean.bill_title = tempBean.bill_title;
        // 保险公司
        mPushBillBean.ins = tempBean.ins;
        // 折扣政策
        mPushBillBean.discount = tempBean.discount;
        // 优惠政策字符串
        mPushBillBean.coupon_msg = tempBean.coupon_msg;
        // 赠送的积分
        mPushBillBean.extra_favor = tempBean.extra_favor;
        // 加油站密码
        mPushBillBean.gpn_password = tempBean.gpn_code;
        // 订单状态  0:支付成功  1:已加同状态，非机器支付
        mPushBillBean.status = "";

        // Only the fields assigned above reach the RecordBean. gpn_code lands in gpn_password,
        // gpn_sell_price in wcc_sell_price and verify_time in order_time, while reply values such
        // as gpn_name are dropped.
        return mPushBillBean;
    }


    /**
     * 无油订单返回的结构，转成RecordBean
     */
    public static RecordBean convertCodeVerRunPayPushBeanToRecordBean(NoneOilPushBean mNoneOilPushBillBean) {
        // Accepts the bean that convertNoneOilItemsBeanToNoneOilBean produces. It maps orig_amt to
        // orig_price, pay_amt to order_price, coupons to coupon_amt, credit to credit_amt,
        // add_credit to inc_credit and items to detailsItems; st_name becomes station_name.
        RecordBean tempBean = new RecordBean();
        // 订单交易时间
        tempBean.order_time = mNoneOilPushBillBean.order_time;
        // 订单号
        tempBean.order_code = mNoneOilPushBillBean.order_code;
        // 交易订单号
        tempBean.out_trade_no = mNoneOilPushBillBean.out_trade_no;
        // 电话号码
        tempBean.phone = mNoneOilPushBillBean.phone;
        // 备注
        tempBean.memo = mNoneOilPushBillBean.memo;
        // 税号
        tempBean.tax_payer_id = mNoneOilPushBillBean.tax_payer_id;
        // 地址
        tempBean.tax_reg_address = mNoneOilPushBillBean.tax_reg_address;
        // 电话
        tempBean.tax_reg_tel = mNoneOilPushBillBean.tax_reg_tel;
        // 开户银行
        tempBean.tax_bank_name = mNoneOilPushBillBean.tax_bank_name;
        // 银行账号
        tempBean.tax_bank_account = mNoneOilPushBillBean.tax_bank_account;
        // 原价总金额
        tempBean.orig_price = mNoneOilPushBillBean.orig_amt;
        // 支付总金额
        tempBean.order_price = mNoneOilPushBillBean.pay_amt;
        // 商品信息
        tempBean.products = mNoneOilPushBillBean.products;
        // 订单明细
        tempBean.detailsItems = mNoneOilPushBillBean.items;
        // 卡券
        tempBean.coupon_amt = mNoneOilPushBillBean.coupons;
        // 抵扣绿卡
        tempBean.credit_amt = mNoneOilPushBillBean.credit;
        // 加赠绿卡
        tempBean.inc_credit = mNoneOilPushBillBean.add_credit;
        // 门店名称
        tempBean.station_name = mNoneOilPushBillBean.st_name;
        // 发票抬头
        tempBean.bill_title = mNoneOilPushBillBean.bill_title;
        // 配送方式
        tempBean.send_type = mNoneOilPushBillBean.send_type;
        // 提货时间
        tempBean.take_time = mNoneOilPushBillBean.take_time;
        // 提货码
        tempBean.take_code = mNoneOilPushBillBean.take_code;
        // 现价
        tempBean.curr_price = mNoneOilPushBillBean.curr_price;
        // 支付方式  4：储值卡
        tempBean.pay_type = mNoneOilPushBillBean.pay_type;
        // type_name1, which the item converter copies into NoneOilPushBean, is not carried into
        // the RecordBean.
        return tempBean;
    }


    /**
     * 储值卡返回的结构，转成RecordBean
     */
    public static RecordBean convertCodeVerReChargePushBeanToRecordBean(ReChargePushBean mReChargePushBillBean) {
        // Reads exactly the eight fields that convertReChargeBean fills, all under unchanged
        // names, so a recharge list row passes through both converters without losing any of them.
        RecordBean tempBean = new RecordBean();
        // 交易时间
        tempBean.order_time = mReChargePushBillBean.order_time;
        // 订单号
        tempBean.order_code = mReChargePushBillBean.order_code;
        // 储值卡余额
        tempBean.vip_bal = mReChargePushBillBean.vip_bal;
        // 电话号码
        tempBean.phone = mReChargePushBillBean.phone;
        // 储值卡卡号
        tempBean.card_no = mReChargePushBillBean.card_no;
        // 卡类型   1:储值卡  2：加油卡
        tempBean.card_type = mReChargePushBillBean.card_type;
        // 充值金额
        tempBean.recharge_amt = mReChargePushBillBean.recharge_amt;
        // 赠送金额
        tempBean.send_amt = mReChargePushBillBean.send_amt;
        return tempBean;
    }

    /**
     * 提交开发票结果的结构，转成RecordBean
     */
    public static RecordBean convertCodeVerBillPushBeanToRecordBean(BillPushBean mBillPushBillBean) {
        // Unlike the non-oil converter, the amount stays in orig_amt and the items stay in items
        // rather than orig_price and detailsItems. invoice_time becomes order_time, and
        // invoice_id, which convertBillItemsBeanToBillBean fills, is not carried over.
        RecordBean tempBean = new RecordBean();
        // 交易时间
        tempBean.order_time = mBillPushBillBean.invoice_time;
        // 原价总金额
        tempBean.orig_amt = mBillPushBillBean.orig_amt;
        // 发票抬头
        tempBean.bill_title = mBillPushBillBean.bill_title;
        // 商品信息
        tempBean.items = mBillPushBillBean.items;
        return tempBean;
    }

    /**
     * 退款申请审计状态查询, 单条退款详情信息
     */
    public static RecordBean convertCodeVerRefundBeanToRecordBean(AuditRefundDetailsBean mReChargePushBillBean) {
        // mReChargePushBillBean here is the AuditRefundDetailsBean being read. pay_time becomes
        // order_time, amt becomes refund_amt, reason becomes refund_reason and prod becomes
        // refund_str; the remaining fields keep their names.
        RecordBean tempBean = new RecordBean();
        // 订单/卡号/卡券号【String】
        tempBean.order_code = mReChargePushBillBean.order_code;
        // 退款单号
        tempBean.refund_no = mReChargePushBillBean.refund_no;
        // 交易时间【String】
        tempBean.order_time = mReChargePushBillBean.pay_time;
        // 退款时间【String】
        tempBean.refund_time = mReChargePushBillBean.refund_time;
        // 退款金额（退款总额）【String】
        tempBean.refund_amt = mReChargePushBillBean.amt;
        // 退款理由【String】
        tempBean.refund_reason = mReChargePushBillBean.reason;
        // 退款方式【String】
        tempBean.refund_type = mReChargePushBillBean.refund_type;
        // 受理人（审核人）【String】
        tempBean.verifier = mReChargePushBillBean.verifier;
        // 申请人【String】
        tempBean.applier = mReChargePushBillBean.applier;
        // 电话号码（储值卡）【String】
        tempBean.phone = mReChargePushBillBean.phone;

        // 商品信息【array】 String
        tempBean.refund_str = mReChargePushBillBean.prod;

        // 储值卡卡类型 1:储值卡  2：加油卡【String】
        tempBean.card_type = mReChargePushBillBean.card_type;
        // 卡号【String】
        tempBean.card_no = mReChargePushBillBean.card_no;
        // 充值金额【String】
        tempBean.recharge_amt = mReChargePushBillBean.recharge_amt;
        // 赠送金额【String】
        tempBean.send_amt = mReChargePushBillBean.send_amt;
        // 储值卡卡余额【String】
        tempBean.vip_bal = mReChargePushBillBean.vip_bal;
        // 退赠送金额【String】
        tempBean.cancel_send = mReChargePushBillBean.cancel_send;
        return tempBean;
    }

    /**
     * 单条冲卷信息
     */
    public static RecordBean convertCodeVerTicketBeanToRecordBean(TicketRecordBean.TicketItemsBean mTicketBean) {
        // Ticket fields are renamed: time to order_time, ticket_code to order_code, orig_amt to
        // orig_price, pay_amt to order_price and st_name to station_name. products, ticket_name,
        // ticket_amt and bill_title keep their names.
        RecordBean tempBean = new RecordBean();
        // 交易时间
        tempBean.order_time = mTicketBean.time;
        // 订单号
        tempBean.order_code = mTicketBean.ticket_code;
        // 冲卷金额
        tempBean.orig_price = mTicketBean.orig_amt;
        // 支付金额
        tempBean.order_price = mTicketBean.pay_amt;
        // 商品信息
        tempBean.products = mTicketBean.products;
        // 卡券名称
        tempBean.ticket_name = mTicketBean.ticket_name;
        // 面值
        tempBean.ticket_amt = mTicketBean.ticket_amt;
        // 加油站
        tempBean.station_name = mTicketBean.st_name;
        // 发票抬头
        tempBean.bill_title = mTicketBean.bill_title;
        return tempBean;
    }


    /**
     * 团购详情页面，订单，转CodeVerificationRespBean
     */
    public static CodeVerificationRespBean convertGroupBeanToCodeVerification(GroupRecordBean.GroupItemsBean mGroupBean) {
        // Stays empty unless both order_price and oil_amount parse as numbers, in which case it
        // holds the formatted per-unit price.
        String mUnitPrice = "";

        // The parse of order_price in the outer block guards the inner block. If order_price is
        // unparsable or null, Double.parseDouble throws, the unit price is never attempted and the
        // exception goes to DbUtils.exceptionHandler rather than to the caller.
        try {
            // 优惠金额
            double mDiscount = mGroupBean.gpn_type
                    - Double.parseDouble(mGroupBean.order_price);
            // 单价只在优惠金额可算出时计算
            try {
                // The unit price is order_price divided by oil_amount. For example "200" over "30"
                // gives 6.666…, formatted as "6.67". An oil_amount of "0" does not throw, because
                // double division yields infinity, and that infinity is what gets formatted.
                double uniPric = Double.parseDouble(mGroupBean.order_price)
                        / Double.parseDouble(mGroupBean.oil_amount);
                // NumberFormat.getInstance uses the default locale, so decimal and grouping
                // separators follow the device settings; 1234.5 may come out as "1,234.5".
                NumberFormat nbf = NumberFormat.getInstance();
                // 小数点保留2位
                nbf.setMaximumFractionDigits(2);
                mUnitPrice = nbf.format(uniPric);
            } catch (Exception e) {
                // An inner failure, such as an oil_amount that is null or unparsable, leaves
                // mUnitPrice empty but still lets the bean be built below.
                DbUtils.exceptionHandler(e);
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
        }

        CodeVerificationRespBean mCodeVerificationResBean = new CodeVerificationRespBean();
        // gpn_type is used twice below, as the orig_price string and inside gpn_name. If oil_type
        // and gpn_type print as 92 and 200, the name becomes "92号油200元团购券".
        mCodeVerificationResBean.order_code = mGroupBean.order_code;
        // 机器油品类型
        mCodeVerificationResBean.oil_type = "" + mGroupBean.oil_type;
        // 支付时油品价格，(如2000)
        mCodeVerificationResBean.orig_price = "" + mGroupBean.gpn_type;
        // 实付金额（现支付价格）
        mCodeVerificationResBean.order_price = mGroupBean.order_price;
        // 机器上站显油价
        mCodeVerificationResBean.orig_sell_price = mGroupBean.orig_sell_price;
        // 销售价格（保留2位小数的）
        mCodeVerificationResBean.gpn_sell_price = "" + mUnitPrice;
        // 加油量
        mCodeVerificationResBean.oil_amount = mGroupBean.oil_amount;
        // 验证时间
        mCodeVerificationResBean.verify_time = mGroupBean.verify_time;
        // 加油站名称
        mCodeVerificationResBean.st_name = mGroupBean.station_name;
        // 加油名字
        mCodeVerificationResBean.gpn_name = mGroupBean.oil_type
                + "号油" + mGroupBean.gpn_type + "元团购券";
        // This empty bill_title is replaced a few lines down by the group row's own bill_title.
        mCodeVerificationResBean.bill_title = "";
        // gpn_code later becomes gpn_password on the RecordBean when the result passes through
        // convertCodeVerificationRespBean2RecordBean.
        mCodeVerificationResBean.gpn_code = mGroupBean.gpn_password;

        // 折扣政策
        mCodeVerificationResBean.discount = mGroupBean.discount;
        // 优惠政策字符串
        mCodeVerificationResBean.coupon_msg = mGroupBean.coupon_msg;
        // 发票抬头
        mCodeVerificationResBean.bill_title = mGroupBean.bill_title;
        return mCodeVerificationResBean;
    }

    /**
     * 转无油业务订单Items为无油业务Bean
     */
    public static NoneOilPushBean convertNoneOilItemsBeanToNoneOilBean(NoneOilBean.NoneOilItemsBean mItemsBean) {
        // Each field keeps its name, and both products and items are copied. The result therefore
        // carries every field that convertCodeVerRunPayPushBeanToRecordBean reads.
        NoneOilPushBean tempBean = new NoneOilPushBean();
        // 订单号
        tempBean.order_code = mItemsBean.order_code;
        // 交易订单号
        tempBean.out_trade_no = mItemsBean.out_trade_no;
        // 电话号码
        tempBean.phone = mItemsBean.phone;
        // 备注
        tempBean.memo = mItemsBean.memo;
        // 创建订单的时间 Y-m-d H:i:s
        tempBean.order_time = mItemsBean.order_time;
        // 门店名字
        tempBean.st_name = mItemsBean.st_name;
        // 订单类型，如：（1.线上订单 xx）
        tempBean.type_name1 = mItemsBean.type_name1;
        // 发票抬头
        tempBean.bill_title = mItemsBean.bill_title;
        // 抵扣绿卡积分
        tempBean.credit = mItemsBean.credit;
        // 优惠券
        tempBean.coupons = mItemsBean.coupons;
        // 加赠绿卡积分
        tempBean.add_credit = mItemsBean.add_credit;
        // 支付金额
        tempBean.pay_amt = mItemsBean.pay_amt;
        // 原价额
        tempBean.orig_amt = mItemsBean.orig_amt;
        // 卡券,与items重复
        tempBean.products = mItemsBean.products;
        // 商品信息数组，包含实物商品信息和卡券信息，实体商品类型为1，卡券类型为2。
        tempBean.items = mItemsBean.items;
        // 税号
        tempBean.tax_payer_id = mItemsBean.tax_payer_id;
        // 地址
        tempBean.tax_reg_address = mItemsBean.tax_reg_address;
        // 电话号码
        tempBean.tax_reg_tel = mItemsBean.tax_reg_tel;
        // 开户银行
        tempBean.tax_bank_name = mItemsBean.tax_bank_name;
        // 银行账号
        tempBean.tax_bank_account = mItemsBean.tax_bank_account;
        // 配送方式
        tempBean.send_type = mItemsBean.send_type;
        // 提货时间
        tempBean.take_time = mItemsBean.take_time;
        // 提货码
        tempBean.take_code = mItemsBean.take_code;
        // 现价
        tempBean.curr_price = mItemsBean.curr_price;
        // 支付方式【String】  4：储值卡
        tempBean.pay_type = mItemsBean.pay_type;
        return tempBean;
    }


    /**
     * 转储值卡业务订单Items为储值卡业务Bean
     */
    public static ReChargePushBean convertReChargeBean(RechargeBean.RechargeItemsBean mItemsBean) {
        // There are no checks or conversions, so a null field on the row stays null on the push
        // bean.
        ReChargePushBean tempBean = new ReChargePushBean();

        tempBean.order_code = mItemsBean.order_code;
        tempBean.phone = mItemsBean.phone;
        tempBean.order_time = mItemsBean.order_time;
        tempBean.vip_bal = mItemsBean.vip_bal;
        tempBean.card_no = mItemsBean.card_no;
        tempBean.card_type = mItemsBean.card_type;
        tempBean.recharge_amt = mItemsBean.recharge_amt;
        tempBean.send_amt = mItemsBean.send_amt;
        return tempBean;
    }


    /**
     * 转BillItemsBean为BillPushBean
     */
    public static BillPushBean convertBillItemsBeanToBillBean(BillBean.BillItemsBean mItemsBean) {
        BillPushBean tempBean = new BillPushBean();
        tempBean.invoice_id = mItemsBean.invoice_id;
        tempBean.invoice_time = mItemsBean.invoice_time;
        tempBean.bill_title = mItemsBean.bill_title;
        tempBean.orig_amt = mItemsBean.orig_amt;
        tempBean.items = mItemsBean.items;
        return tempBean;
    }

    /**
     * 转InsPayItemsBean为InsPayPushBean
     */
    public static InsPayPushBean convertInsPayItemsBeanToInspayBean(InsPayRecordBean.InsPayItemsBean mItemsBean) {
        InsPayPushBean tempBean = new InsPayPushBean();
        // wcc_psw is blanked and everything else comes from the row. The "" + concatenations below
        // turn values into text, so a null object would become "null". The gun number is written
        // to both gun_no and oil_gun, but only oil_gun is read when the result goes through
        // convertInsPayPushBean2RecordBean, which also maps st_name back to station_name.
        tempBean.wcc_psw = "";
        // 订单号
        tempBean.order_code = mItemsBean.order_code;
        // 第三方支付订单号
        tempBean.out_trade_no = mItemsBean.out_trade_no;
        // 联单编号
        tempBean.master_code = mItemsBean.master_code;
        // 交易时间
        tempBean.order_time = mItemsBean.order_time;
        // 创建订单时间（时间戳）
        tempBean.create_time = mItemsBean.create_time;
        // 加油站名字
        tempBean.st_name = mItemsBean.station_name;
        // 加油枪
        tempBean.gun_no = "" + mItemsBean.oil_gun;
        // 加油枪
        tempBean.oil_gun = "" + mItemsBean.oil_gun;
        // 机器油品类型
        tempBean.oil_type = "" + mItemsBean.oil_type;
        // 加油量
        tempBean.oil_amount = mItemsBean.oil_amount;
        // 机器上站显油价
        tempBean.orig_sell_price = mItemsBean.orig_sell_price;
        // 零售价格
        tempBean.wcc_sell_price = mItemsBean.wcc_sell_price;
        // 结算价
        tempBean.orig_price = mItemsBean.orig_price;
        // 采购价
        tempBean.settle_price = mItemsBean.settle_price;
        // 原始额外的返点，数量
        tempBean.extra_favor = mItemsBean.extra_favor;
        // 支付金额
        tempBean.order_price = mItemsBean.order_price;
        // 发票抬头
        tempBean.bill_title = mItemsBean.bill_title;
        // 支付之前输入点折扣金额，返回数据为需折扣金额
        tempBean.discount = mItemsBean.discount;
        // 支付之前输入点卡券，返回数据为需优惠券字符串
        tempBean.coupon_msg = mItemsBean.coupon_msg;
        // 给订单vip用户打标记的字段（1:钱包用户，2:储值卡用户，3:储值卡用户）
        tempBean.is_vip = mItemsBean.is_vip;
        // 车牌号
        tempBean.car_no = mItemsBean.car_no;
        // 返的加油积分数量
        tempBean.bun_amt = mItemsBean.bun_amt;
        // 绿卡积分
        tempBean.credit_amt = mItemsBean.credit_amt;
        // 使用的优惠券面值
        tempBean.coupon_amt = mItemsBean.coupon_amt;
        // 使用的折扣金额
        tempBean.dec_amt = mItemsBean.dec_amt;
        // 钱包金额
        tempBean.w_coupon_amt = mItemsBean.w_coupon_amt;
        // 最后实付金额
        tempBean.pay_amt = mItemsBean.pay_amt;
        // 额外信息,如枪号
        tempBean.user_info = mItemsBean.user_info;
        // 加赠的积分的数量
        tempBean.inc_credit = mItemsBean.inc_credit;
        // 备注
        tempBean.remark = mItemsBean.remark;
        // 未知,电话号码
        tempBean.phone = mItemsBean.phone;
        // 机器油品名字
        tempBean.oil_name = mItemsBean.oil_name;
        // 当前的卡余额（储值卡用户才有）
        tempBean.vip_bal = mItemsBean.vip_bal;
        // 订单状态,[订单状态 0:支付成功 1:已加同状态，非机器支付]，此参数在实管后不再返回该参数数据
        tempBean.pay_status = mItemsBean.pay_status;
        // 获取到的验证码
        tempBean.secpay_msg = mItemsBean.secpay_msg;
        // 车牌类型 0:蓝牌, 1:黄牌
        tempBean.car_type = mItemsBean.car_type;
        // 车牌公司
        tempBean.compy = mItemsBean.compy;
        // 返积分类型 0：不返，1：补贴绿卡，2：补贴绿卡
        tempBean.vip_amt = mItemsBean.vip_amt;
        // 车主返的绿卡积分
        tempBean.car_amt = mItemsBean.car_amt;
        // 卡券防抵扣
        tempBean.scan_amt = mItemsBean.scan_amt;
        // 单笔满加油立返:10升20 true
        tempBean.time_amt = mItemsBean.time_amt;
        // 疲劳加油省:疲劳加油9折 false
        tempBean.chnl_prc = mItemsBean.chnl_prc;
        // 会员:2次0.1元/升优惠（每天优惠一次） 0
        tempBean.chnl = mItemsBean.chnl;
        // 帅省油计划字段
        tempBean.liter_save_str = mItemsBean.liter_save_str;
        // 税号
        tempBean.tax_payer_id = mItemsBean.tax_payer_id;
        // 地址
        tempBean.tax_reg_address = mItemsBean.tax_reg_address;
        // 电话号码
        tempBean.tax_reg_tel = mItemsBean.tax_reg_tel;
        // 开户银行
        tempBean.tax_bank_name = mItemsBean.tax_bank_name;
        // 银行账号
        tempBean.tax_bank_account = mItemsBean.tax_bank_account;
        // 协议价
        tempBean.agreement_amount = mItemsBean.agreement_amount;
        // 协议价-油价
        tempBean.agreement_price = mItemsBean.agreement_price;
        // 服务费
        tempBean.service_fee = mItemsBean.service_fee;
        // 车主赠送额
        tempBean.car_owner_favor = mItemsBean.car_owner_favor;
        // 折让/优惠额
        tempBean.discount_total = mItemsBean.discount_total;
        // 站的权益
        tempBean.station_balance = mItemsBean.station_balance;
        // 支付类型
        tempBean.pay_type = mItemsBean.pay_type;
        // pay_status is copied here, but convertInsPayPushBean2RecordBean sets the RecordBean
        // status to an empty string instead of reading it. That converter also does not read
        // gun_no or wcc_psw, and it reads pintuanAmount, which this method never fills.
        return tempBean;
    }

}
