/*
 * Holds one order record as JSON delivers it, covering fuel orders, products, invoices, voucher
 * redemptions, recharges and refunds in one flat set of fields. Most fields are strings that
 * default to empty. getBean parses the JSON with Gson and then derives wcc_favor from the parsed
 * discount fields through calcWccFavorMoney, so after getBean that field comes from the other
 * fields rather than from the JSON. toString prints a subset of the fields, and getTestBean
 * returns a filled sample record.
 */
package com.milatec.android.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.milatec.android.TLVUtil.message.invoice.ItemsTag;
import com.milatec.android.utils.NumberFormatUtils;

import java.util.List;

public class RecordBean {

    //-|下单方式(1、加油机加油(非预付 含 非预付现付和非预付分期付) 2、调枪加油(非预付)  3、预付款 4、未使用 5、油枪类型(page)6、易耗品-预结算  7、油枪非预付 )
    public static final String TYPE_INSPAY = "1";
    public static final String TYPE_GROUP = "2";
    public static final String TYPE_RUN_PAY = "3";

    /**
     * Holds one of the order-type codes listed above as text, such as "2" in the sample. Compare
     * it with TYPE_INSPAY, TYPE_GROUP or TYPE_RUN_PAY through equals, since all of them are
     * Strings.
     */
    public String order_type = "";
    public String oil_type = "";//加油类型
    public String oil_amount = ""; //加油升数
    public String oil_gun = ""; // 加油枪

    /**
     * Money and quantity fields stay strings exactly as the JSON gives them. Only
     * calcWccFavorMoney parses any of them, and only the favour and deduction amounts.
     */
    public String orig_price = "";//原价
    public String order_time = ""; //下单时间
    public String create_time = ""; //下单时间
    public String order_code = ""; //订单号
    public String master_code = ""; //主订单号
    public String retail_code = ""; //分销方订单号
    public String out_trade_no = ""; //微信支付订单号
    public String order_price = "";//结算价
    public String settle_price = ""; //应付款

    public String wcc_sell_price = "";//威加油售价
    public String orig_sell_price = "";//加油站售价

    public String station_name = "";//加油站名字
    public String bill_title = "";//开票抬头
    public String gpn_password = "";//加油卡

    /**
     * This is the total from which calcWccFavorMoney subtracts the other discounts. If it is empty
     * or not above zero, no wcc_favor is derived.
     */
    public String extra_favor = "";
    public String status = ""; //1.待支付 2.已支付 3.已付款 4.已加油 5.支付失败 -1 fail 6 cancel -2 尚有N公升油未加完 8 已制单
    /**
     * has_product, incentive_amt and is_vip are ints, so a missing key leaves 0, while the string
     * fields default to empty.
     */
    public int has_product = 0; // 0 没得产品，1 有商品
    public int incentive_amt = 0; //金额抵扣
    public String ins = "";

    public String discount = ""; //折扣
    public String coupon_msg = ""; //优惠券
    public int is_vip = 0; //0 非会员 1 会员
    public String car_no = ""; //车牌号

    /**
     * The five amounts bun_amt through w_coupon_amt are the deductions summed by
     * calcWccFavorMoney; pay_amt is not part of that sum.
     */
    public String bun_amt = ""; //捆绑金额
    public String credit_amt = ""; //信用额
    public String coupon_amt = ""; //立减券
    public String dec_amt = ""; //仅供自己使用的满减券
    public String w_coupon_amt = ""; //威卡券
    public String pay_amt = ""; //再支付金额

    public String user_info = ""; // 来源
    public String inc_credit = ""; //本次可累积信用额
    public String remark = ""; //非会员备注 或 预结算备注

    public int pay_status = 0;//--|-支付状态(0  全款  1  预授权  2  二次支付成功，1的情况下可能显示) 油站新加
    public String secpay_msg = ""; //--|-预授权成功，二次支付失败时提示返回给油站的提示语  油站新加

    public String car_type = ""; //车型
    public String compy = ""; //三方名字
    public String vip_amt = ""; //会员折扣金额
    public String car_amt = ""; //便捷金額
    public String scan_amt = ""; //扫车牌金额
    public String time_amt = ""; //时间段金额
    public String chnl_prc = ""; //分销价
    public String chnl = ""; //下单人

    /**
     * List fields start as null, unlike the string fields. A record whose JSON lacks products,
     * detailsItems, items or refund_str holds null there, so check before iterating.
     */
    public List<String> products = null;// 支付成功页新加的购买的商品 和易耗品一样
    public List<NoneOilPushBean.DetailsItems> detailsItems = null;
    public String liter_save_str = ""; //已经攒0.00元

    public String ticket_name = ""; //ticket_name	小票名字
    public String ticket_amt = ""; //ticket_amt	小票金额
    public String orig_amt = ""; //优惠金额
    public List<ItemsTag> items = null; // 订单标签
    public String phone = ""; //手机号，来自消息提醒
    public String oil_name = ""; //油品名字

    public String memo = ""; //更多显示预结算备注的
    public String vip_bal = ""; // 会员余额

    public String tips = ""; // 支付成功页滚动文字

    public String invoice_time = "";

    // 发票详情
    public String non_oil = ""; // 提示/商品
    public String invoice_id = ""; // 开票记录id
    public String tax_payer_id = ""; // 纳税人识别号
    public String tax_reg_address = ""; // 注册地址
    public String tax_reg_tel = ""; // 注册电话
    public String tax_bank_name = ""; // 开户银行
    public String tax_bank_account = ""; // 银行账号

    // 服务券兑换记录详情，此数据只在订单详情里有
    public String send_type = ""; // 领取方式 1到店领取 2上门
    public String take_time = ""; // 条形码生成时间
    public String take_code = ""; // 取货码
    public String curr_price = ""; // 购买单价

    // 充值或者购卡详情
    public String pay_type = "";// 支付方式(支付宝/微信支付/银联/1/2)
    public String card_type = ""; //充值卡名称
    public String card_no = ""; //		充值卡号
    public String recharge_amt = ""; // 充值金额
    public String send_amt = ""; //赠送金额
    public String cancel_send = ""; //取消赠送标志0表示未取消 1表示已取消/	 0

    public String refund_no = ""; // 退款编号
    public String applier = ""; //	申请人
    public List<String> refund_str = null; // 退款相关信息的（后台可以配置顺序 下标0开始）
    public String refund_reason = ""; // 最新退款原因
    public String verifier = ""; // 审核人名字
    public String refund_amt = ""; // 退款金额
    public String refund_type = "";// 退款方式
    public String refund_time = ""; // 退款时间

    /**
     * getBean overwrites this with the result of calcWccFavorMoney, so any value sent in the JSON
     * under this key is replaced.
     */
    public String wcc_favor = ""; // 威加油优惠金额 订单详情使用

    public String agreementPrice = "";
    public String agreementAmount = "";
    public String serviceFee = "";
    public String carOwnerFavor = "";
    public String discountTotal = "";

    public String station_balance = "";
    public String pintuanAmount = "";

    @Override
    public String toString() {
        // Prints only the order, price, discount and source fields; invoice, refund, recharge,
        // list and later fields such as pay_status do not appear.
        return "RecordBean{" +
                "order_type='" + order_type + '\'' +
                ", oil_type='" + oil_type + '\'' +
                ", oil_amount='" + oil_amount + '\'' +
                ", oil_gun='" + oil_gun + '\'' +
                ", orig_price='" + orig_price + '\'' +
                ", order_time='" + order_time + '\'' +
                ", order_code='" + order_code + '\'' +
                ", order_price='" + order_price + '\'' +
                ", settle_price='" + settle_price + '\'' +
                ", wcc_sell_price='" + wcc_sell_price + '\'' +
                ", orig_sell_price='" + orig_sell_price + '\'' +
                ", station_name='" + station_name + '\'' +
                ", bill_title='" + bill_title + '\'' +
                ", gpn_password='" + gpn_password + '\'' +
                ", extra_favor='" + extra_favor + '\'' +
                ", status='" + status + '\'' +
                ", has_product=" + has_product +
                ", incentive_amt=" + incentive_amt +
                ", ins='" + ins + '\'' +
                ", discount='" + discount + '\'' +
                ", coupon_msg='" + coupon_msg + '\'' +
                ", is_vip=" + is_vip +
                ", car_no='" + car_no + '\'' +
                ", bun_amt='" + bun_amt + '\'' +
                ", credit_amt='" + credit_amt + '\'' +
                ", coupon_amt='" + coupon_amt + '\'' +
                ", dec_amt='" + dec_amt + '\'' +
                ", w_coupon_amt='" + w_coupon_amt + '\'' +
                ", pay_amt='" + pay_amt + '\'' +
                ", user_info='" + user_info + '\'' +
                ", inc_credit='" + inc_credit + '\'' +
                ", remark='" + remark + '\'' +
                ", car_type='" + car_type + '\'' +
                ", compy='" + compy + '\'' +
                ", vip_amt='" + vip_amt + '\'' +
                ", car_amt='" + car_amt + '\'' +
                ", scan_amt='" + scan_amt + '\'' +
                ", time_amt='" + time_amt + '\'' +
                ", chnl_prc='" + chnl_prc + '\'' +
                ", chnl='" + chnl + '\'' +
                ", wcc_favor='" + wcc_favor + '\'' +
                '}';

    }

    /**
     * Expects non-empty JSON, because Gson returns null for null or empty input and the next step
     * reads fields from the result. A non-numeric discount field makes calcWccFavorMoney throw
     * NumberFormatException, which propagates from here.
     */
    public static RecordBean getBean(String jsonString){
        Gson gson = new Gson();
        RecordBean bean = gson.fromJson(jsonString,RecordBean.class);
        // Runs after parsing because the calculation reads extra_favor and the five deduction
        // fields that Gson has just filled.
        bean.wcc_favor = calcWccFavorMoney(bean);
        return bean;
    }

    /**
     * Computes extra_favor minus the sum of the positive deductions. If the difference is above
     * zero, it is formatted by NumberFormatUtils.format2Fration; otherwise the method returns an
     * empty string. For example, extra_favor "10", bun_amt "3", coupon_amt "2" and the rest empty
     * gives 10 - 5 = 5.0, which is formatted.
     */
    public static String calcWccFavorMoney(RecordBean tempBean){
        // 威加油 领取的渠道优惠就是 各种优惠减去那个渠道优惠的差值。
        double ret = 0.00;
        // Nothing is computed unless extra_favor is non-empty and above zero; otherwise ret stays
        // 0 and "" comes back. TextUtils.isEmpty treats null as empty, so null fields are skipped
        // rather than parsed.
        if(!TextUtils.isEmpty(tempBean.extra_favor)&&Double.parseDouble(tempBean.extra_favor)>0.00){
            double allDec = 0.00;
            // Each deduction is added only when it is present and positive, so empty, zero or
            // negative values leave allDec unchanged. Each string is parsed twice, once for the
            // test and once for the sum.
            if(!TextUtils.isEmpty(tempBean.bun_amt)&&Double.parseDouble(tempBean.bun_amt)>0.00){
                double tempBunAmt = Double.parseDouble(tempBean.bun_amt);
                allDec+=tempBunAmt;
            }
            if(!TextUtils.isEmpty(tempBean.credit_amt)&&Double.parseDouble(tempBean.credit_amt)>0.00){
                double tempBunAmt = Double.parseDouble(tempBean.credit_amt);
                allDec+=tempBunAmt;
            }
            if(!TextUtils.isEmpty(tempBean.coupon_amt)&&Double.parseDouble(tempBean.coupon_amt)>0.00){
                double tempBunAmt = Double.parseDouble(tempBean.coupon_amt);
                allDec+=tempBunAmt;
            }
            if(!TextUtils.isEmpty(tempBean.dec_amt)&&Double.parseDouble(tempBean.dec_amt)>0.00){
                double tempBunAmt = Double.parseDouble(tempBean.dec_amt);
                allDec+=tempBunAmt;
            }
            if(!TextUtils.isEmpty(tempBean.w_coupon_amt)&&Double.parseDouble(tempBean.w_coupon_amt)>0.00){
                double tempBunAmt = Double.parseDouble(tempBean.w_coupon_amt);
                allDec+=tempBunAmt;
            }

            double extraMoney = Double.parseDouble(tempBean.extra_favor);

            // Can be negative when the deductions exceed extra_favor; the check below turns that
            // case into an empty string.
            ret = extraMoney-allDec;


        }
        // A result of exactly zero also returns "", the same as when extra_favor is missing.
        if(ret>0){
            return NumberFormatUtils.format2Fration(ret);
        }
        return "";
    }

    /**
     * Builds the sample directly, without getBean, so wcc_favor stays empty. Passed to
     * calcWccFavorMoney it would also give "", since its five deductions of 5 sum to 25, above
     * extra_favor 10.0.
     */
    public static RecordBean getTestBean(){
        RecordBean bean = new RecordBean();
        bean.order_type = "2";
        bean.oil_type = "95";
        bean.oil_amount = "29.63";
        bean.oil_gun = "2";
        bean.orig_price = "200";
        bean.order_time = "2015-01-01 00:00:00";
        bean.order_code = "00000000000000000000";

        bean.order_price = "190.0";
        bean.wcc_sell_price = "6.41";
        bean.orig_sell_price = "6.75";
        bean.station_name = "测试加油站";
        bean.bill_title = "示例车公司";
        bean.gpn_password = "123412341234";
        bean.extra_favor = "10.0";
        bean.status = "3";
        bean.coupon_msg = "";

        bean.car_no = "粤B**888";
        bean.bun_amt = "5";
        bean.credit_amt = "5";
        bean.coupon_amt = "5";
        bean.dec_amt = "5";
        bean.w_coupon_amt = "5";
        bean.pay_amt = "0";
        bean.user_info = "新用户";
        bean.inc_credit = "0";

        bean.memo = "我很二";
        bean.tax_payer_id = "914403000000000000";
        bean.tax_bank_name = "工商银行";
        bean.tax_reg_address = "深圳欢乐谷";
        bean.tax_reg_tel = "123456789";
        bean.phone = "12345678912";
        bean.tax_bank_account = "33333";

        return bean;
    }
}
