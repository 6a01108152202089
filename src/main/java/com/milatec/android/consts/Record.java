/*
 * Defines bracketed text tags, one per order field, and static methods that build ordered tag
 * lists for each kind of record. It also builds one string that joins many tags together. Each
 * list method creates a new ArrayList on every call, so a caller can change its copy without
 * affecting later calls. Entries keep the insertion order written in each method. The TYPE_
 * strings are separate codes that none of the methods here uses.
 */
package com.milatec.android.consts;

import java.util.ArrayList;

public class Record {

	/**
	 * order_type holds the same text as TYPE_INSPAY, so the two compare equal by value.
	 */
	public final static String order_type = "1";
	public final static String create_time = "[下单时间]";
	public final static String retail_code = "[非油单号]";
	public final static String master_code = "[主订单号]";
	public final static String products = "[商品]";
	public final static String status = "[状态]";
	public final static String oil_name = "[油品全称]";
	public final static String oil_amount = "[油量]";
	public final static String order_code = "[订单号]";
	public final static String orig_price = "[总价格]";
	public final static String out_trade_no = "[交易单号]";
	public final static String discount_total = "[全部优惠]";

	public final static String pay_type = "[支付方式]";
	public final static String pay_amt = "[实付金额]";
	public final static String vip_bal = "[会员卡余额]";

	public final static String extra_favor = "[优惠金额]";
	public final static String send_type = "[配送方式]";
	public final static String user_info = "[会员信息]";

	/**
	 * orig_price_01 differs from orig_price only by the 01 inside the brackets, so the two never
	 * match as text; none of the methods below uses it.
	 */
	public final static String orig_price_01 = "[总价格01]";
	public final static String non_oil = "[发票商品]";

	public final static String oil_type = "[油品]";

	// 自提码
	public final static String take_code = "[自提码]";
	// 返利积分
	public final static String inc_credit = "[获得积分]";

	public final static String station_name = "[油站]";
	public final static String bill_title = "[发票]";

	public final static String orig_amt = "[发票金额]";

	public final static String gpn_password = "[团购密码]";
	public final static String dec_amt = "[立减金额]";
	public final static String oil_gun = "[油枪号]";
	public final static String vip_amt = "[会员优惠]";

	public final static String car_amt = "[专车优惠]";
	public final static String credit_amt = "[积分抵用金额]";

	public final static String coupon_amt = "[抵用券金额]";
	public final static String ticket_name = "[券名]";

	public final static String ticket_amt = "[券额]";

	public final static String recharge_amt = "[充值金额]";

	public final static String service_fee = "[服务费]";

	public final static String scan_amt = "[扫码优惠]";

	public final static String logo = "[图标]";
	public final static String bun_amt = "[馒头抵用金额]";
	public final static String refund_str = "[退款内容]";
	public final static String chnl = "[渠道优惠]";
	public final static String tax_reg_address = "[单位地址]";
	public final static String tax_reg_tel = "[电话号码]";
	public final static String tax_bank_name = "[开户银行]";
	public final static String tax_bank_account = "[银行账号]";
	public final static String refund_no = "[退款单号]";
	public final static String refund_amt = "[退款金额]";
	public final static String refund_reason = "[退款原因]";
	public final static String refund_time = "[退款时间]";
	public final static String refund_type = "[退款类型]";
	public final static String cancel_send = "[取消赠送]";

	public final static String liter_save_str = "[每升优惠]";

	public final static String order_price = "[实付价格]";

	public final static String chnl_prc = "[渠道单价]";

	public final static String tips = "[推广描述]";

	public final static String tax_payer_id = "[税号]";

	public final static String take_time = "[自提时间]";

	public final static String wcc_sell_price = "[喂车单价]";

	public final static String orig_sell_price = "[挂牌单价]";

	public final static String w_coupon_amt = "[喂车券金额]";

	public final static String time_amt = "[分时优惠]";

	public final static String send_amt = "[赠送金额]";

	public final static String phone = "[手机号]";

	public final static String car_no = "[专车车牌]";

	public final static String car_owner_favor = "[车主优惠]";

	public final static String order_msg = "[订单状态]";

	public final static String applier = "[发起人]";

	public final static String verifier = "[审核人]";

	/**
	 * Holds the same text as oil_gun, so by string value the two tags are identical and a match on
	 * one is also a match on the other.
	 */
	public final static String gun_no = "[油枪号]";

	/**
	 * oil_gun_01 differs from oil_gun only by the 01 suffix inside the brackets; none of the
	 * methods below uses it.
	 */
	public final static String oil_gun_01 = "[油枪号01]";

	public final static String order_time = "[订单时间]";

	public final static String pintuanAmount = "[拼团券]";

	public final static String car_type = "[汽车类型]";

	public final static String station_balance = "[卡账余额]";

	public final static String opera_name = "[操作人员]";

	public final static String card_no = "[卡号]";

	public final static String card_type = "[卡类型]";

	public final static String agreement_amount = "[协议金额]";

	public final static String agreement_price = "[协议价]";

	public final static String memo = "[备注]";

	public final static String remark = "[优惠说明]";

	public final static String compy = "[公司名称]";

	/**
	 * These codes are strings, so compare them with equals rather than ==.
	 */
	public static final String TYPE_INSPAY = "1";
	public static final String TYPE_GROUP = "2";
	public static final String TYPE_NONE_OIL = "3";

	/**
	 * Builds the longest of the lists here, opening with user and agreement tags and closing with
	 * tips and then pay_type; callers that read entries by position depend on this order.
	 */
	public static ArrayList<String> getArraylist() {
		ArrayList<String> inspaylist = new ArrayList<String>();
		inspaylist.add(user_info);
		inspaylist.add(agreement_price);
		inspaylist.add(agreement_amount);
		inspaylist.add(service_fee);
		inspaylist.add(car_owner_favor);
		inspaylist.add(order_msg);
		inspaylist.add(liter_save_str);
		inspaylist.add(car_type);
		inspaylist.add(compy);
		inspaylist.add(car_no);
		inspaylist.add(order_time);
		inspaylist.add(orig_price);
		inspaylist.add(order_code);
		inspaylist.add(out_trade_no);
		inspaylist.add(oil_name);
		inspaylist.add(oil_type);
		inspaylist.add(oil_amount);
		inspaylist.add(oil_gun);
		inspaylist.add(order_price);

		// Discount amount tags follow the price tags, from extra_favor through bun_amt.
		inspaylist.add(extra_favor);
		inspaylist.add(car_amt);
		inspaylist.add(vip_amt);
		inspaylist.add(time_amt);
		inspaylist.add(scan_amt);
		inspaylist.add(credit_amt);
		inspaylist.add(coupon_amt);
		inspaylist.add(w_coupon_amt);
		inspaylist.add(bun_amt);
		inspaylist.add(remark);
		inspaylist.add(orig_sell_price);
		inspaylist.add(chnl);
		inspaylist.add(inc_credit);
		inspaylist.add(station_name);
		inspaylist.add(bill_title);
		inspaylist.add(opera_name);
		inspaylist.add(dec_amt);
		inspaylist.add(pay_amt);

		// vip_bal and the tax_ tags come after pay_amt; the tax tags keep the same order as in
		// getNoneOillist.
		inspaylist.add(vip_bal);
		inspaylist.add(phone);
		inspaylist.add(tax_payer_id);
		inspaylist.add(tax_reg_address);
		inspaylist.add(tax_reg_tel);
		inspaylist.add(tax_bank_name);
		inspaylist.add(tax_bank_account);

		inspaylist.add(tips);
		inspaylist.add(pay_type);
		return inspaylist;
	}

	/**
	 * @return 无油单可选字段
	 */

	public static ArrayList<String> getNoneOillist() {
		// The list length varies with the device check below, so positions are not fixed.
		ArrayList<String> nonelist = new ArrayList<String>();
		// When VConsts.isZhengTongDevice() returns true, logo becomes the first entry and every
		// later entry moves down one index.
		if (VConsts.isZhengTongDevice())
			nonelist.add(logo);
		nonelist.add(order_time);
		nonelist.add(order_code);
		nonelist.add(out_trade_no);
		nonelist.add(products);
		nonelist.add(orig_price);

		nonelist.add(order_price);

		nonelist.add(coupon_amt);
		nonelist.add(credit_amt);
		nonelist.add(inc_credit);
		nonelist.add(station_name);
		nonelist.add(bill_title);
		nonelist.add(opera_name);
		nonelist.add(phone);
		nonelist.add(tax_payer_id);
		nonelist.add(tax_reg_address);
		nonelist.add(tax_reg_tel);
		nonelist.add(tax_bank_name);
		nonelist.add(tax_bank_account);
		nonelist.add(vip_bal);
		nonelist.add(send_type);
		nonelist.add(pay_type);

		return nonelist;

	}

	/**
	 * @return 发票
	 */

	public static ArrayList<String> getBillList() {
		// Uses non_oil and orig_amt where getNoneOillist has products and the tax tags, and has no
		// device check, so it always holds these twelve entries in this order.
		ArrayList<String> list = new ArrayList<String>();
		list.add(order_time);
		list.add(order_code);
		list.add(non_oil);
		list.add(orig_price);
		list.add(order_price);
		list.add(coupon_amt);
		list.add(credit_amt);
		list.add(inc_credit);
		list.add(station_name);
		list.add(bill_title);
		list.add(opera_name);
		list.add(orig_amt);

		return list;

	}

	/**
	 * @return 充值
	 */
	public static ArrayList<String> getReChargeList() {
		// Among the list methods, only this one adds card_no, card_type, recharge_amt and
		// send_amt.
		ArrayList<String> rechargelist = new ArrayList<String>();
		rechargelist.add(order_time);
		rechargelist.add(order_code);
		rechargelist.add(phone);
		rechargelist.add(vip_bal);
		rechargelist.add(card_no);
		rechargelist.add(card_type);
		rechargelist.add(recharge_amt);
		rechargelist.add(send_amt);

		return rechargelist;
	}

	/**
	 * @return 退款
	 */

	public static ArrayList<String> getRefundList() {
		// Starts with the same order_time and order_code pair as the other lists, then the refund
		// tags, then applier, verifier and memo.
		ArrayList<String> refundlist = new ArrayList<String>();
		refundlist.add(order_time);
		refundlist.add(order_code);
		refundlist.add(refund_no);
		refundlist.add(refund_amt);
		refundlist.add(refund_reason);
		refundlist.add(refund_str);
		refundlist.add(refund_type);
		refundlist.add(refund_time);

		refundlist.add(applier);
		refundlist.add(verifier);
		refundlist.add(memo);

		return refundlist;
	}

	/**
	 * @return 团购
	 */

	public static ArrayList<String> getGrouplist() {
		// Uses oil_type, oil_amount and orig_sell_price but, unlike getArraylist, has no discount
		// or payment tags.
		ArrayList<String> grouplist = new ArrayList<String>();
		grouplist.add(order_time);
		grouplist.add(order_code);
		grouplist.add(orig_price);
		// 实付价格
		grouplist.add(order_price);
		grouplist.add(orig_sell_price);
		grouplist.add(oil_type);
		grouplist.add(oil_amount);
		grouplist.add(station_name);
		grouplist.add(bill_title);
		grouplist.add(opera_name);

		return grouplist;

	}

	/**
	 * Appends the tags back to back with no separator; because each tag opens with [ and closes
	 * with ], the boundaries stay visible, e.g. oil_type then oil_amount gives "[油品][油量]". Not
	 * every constant is included: agreement_price, agreement_amount, service_fee, car_owner_favor,
	 * station_balance and pintuanAmount are absent, even though the first four appear in
	 * getArraylist.
	 */
	public static String AllContentList() {
		StringBuilder sb = new StringBuilder();
		sb.append(oil_type);
		sb.append(oil_amount);
		sb.append(oil_gun);
		sb.append(orig_price);
		sb.append(order_time);
		sb.append(create_time);
		sb.append(order_msg);
		sb.append(order_code);
		sb.append(order_price);
		sb.append(master_code);
		sb.append(retail_code);
		sb.append(wcc_sell_price);
		sb.append(orig_sell_price);
		sb.append(station_name);
		sb.append(bill_title);
		sb.append(gpn_password);
		sb.append(extra_favor);
		sb.append(status);
		sb.append(opera_name);
		sb.append(oil_name);
		sb.append(pay_type);
		sb.append(car_no);
		sb.append(bun_amt);
		sb.append(credit_amt);
		sb.append(coupon_amt);
		sb.append(dec_amt);
		sb.append(w_coupon_amt);
		sb.append(pay_amt);
		sb.append(take_time);
		sb.append(take_code);
		sb.append(send_type);
		sb.append(user_info);
		sb.append(inc_credit);
		sb.append(car_type);
		sb.append(compy);
		sb.append(vip_amt);
		sb.append(car_amt);
		sb.append(scan_amt);
		sb.append(liter_save_str);
		sb.append(chnl_prc);
		sb.append(chnl);
		sb.append(remark);
		sb.append(products);
		sb.append(time_amt);
		sb.append(out_trade_no);
		sb.append(phone);
		sb.append(memo);
		sb.append(vip_bal);
		sb.append(tax_payer_id);
		sb.append(tax_reg_address);
		sb.append(tax_reg_tel);
		sb.append(tax_bank_name);
		sb.append(tax_bank_account);
		sb.append(logo);
		sb.append(non_oil);
		sb.append(ticket_name);
		sb.append(ticket_amt);
		sb.append(orig_amt);
		sb.append(card_type);
		sb.append(card_no);
		sb.append(recharge_amt);
		sb.append(send_amt);
		sb.append(cancel_send);
		sb.append(refund_no);
		sb.append(refund_reason);
		sb.append(refund_time);
		sb.append(refund_type);
		sb.append(refund_str);
		sb.append(applier);
		sb.append(verifier);
		sb.append(refund_amt);
		sb.append(tips);
		// The string is rebuilt from the constants on each call, so it changes only when the
		// appends above change.
		return sb.toString();
	}
}
