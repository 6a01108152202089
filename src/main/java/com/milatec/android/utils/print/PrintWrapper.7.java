package com.milatec.android.utils.print;

import android.text.TextUtils;
import android.widget.CheckBox;
import com.milatec.android.bean.GrouponSettleBean;
import com.milatec.android.bean.InsPaySettleBean;
import com.milatec.android.bean.OutWorkBean;
import com.milatec.android.bean.RecordBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.service.print.PrintService;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.NumberFormatUtils;
import com.milatec.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PrintWrapper {

	
	/**
	 * 清扫自定义模板中，不需要的数据
	 * @param oldBill
	 * @param rb
	 * @return
	 */
	public static String clearUnusedTemplateFields(String oldBill,RecordBean rb) { 
		// String.replace swaps every match and returns a new string. If no pattern matches, the
		// bill comes back unchanged, so each step is a no-op on templates lacking that line.
		String bill = oldBill;
		
		if (StringUtils.strIsEmtry(rb.settle_price)) {
			// The search text is built from rb.settle_price itself, so it only matches a line
			// filled with that same value. The line is swapped for a paid line showing rb.pay_amt
			// rather than dropped.
			bill = bill.replace("应    结："+rb.settle_price+"元", "实    付："+rb.pay_amt+"元");
		}

		if (StringUtils.strIsEmtry(rb.phone)) {
			// Each pattern starts with "\n", so the whole line and its break go. A field on the
			// template's first line has no leading break and stays. Filled lines are matched by
			// label plus value here; the placeholder form is removed separately further down.
			bill = bill.replace("\n手 机 号："+rb.phone, "");
		}

		if (StringUtils.strIsEmtry(rb.memo)) {
			bill = bill.replace("\n备    注："+rb.memo, "");
		}

		if (StringUtils.strIsEmtry(rb.master_code)) {
			bill = bill.replace("\n主订单号："+rb.master_code, "");
		}

		// Both order-number label forms are removed. A bill holding neither is left as is.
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

		// Only a null refund_str removes this placeholder line; an empty string keeps it.
		if (null == rb.refund_str) {
			bill = bill.replace("\n退款内容：[退款内容]", "");
		}
		
		//计费方式
		if (StringUtils.strIsEmtry(rb.agreementPrice) || StringUtils.strIs0(rb.agreementPrice)) {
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

		if (StringUtils.strIsEmtry(rb.oil_gun)) {
			bill = bill.replace("\n油    枪："+"[油枪号01]", "");
		}

		if (StringUtils.strIsEmtry(rb.orig_price)) {
			bill = bill.replace("\n总 价 格："+"[总价格01]", "");
		}
		
		return bill;
	}
	
	/**
	 * 打印延时处理
	 * @param subType
	 * @return
	 */
	public static int getPrintPauseSecond(String subType) {
		// Only "1" and "2" read a setting. Any other subType, including null and "3", gives 0.
		int pauseTime = 0;
		if (null != subType && subType.equals("2")) {
			pauseTime = BaseApplication.getInstance().getPreferenceConfig().getInt("group_print_pause_second", 0);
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
		int pauseTime = 0;
		if (null != subType && subType.equals("2")) {
			pauseTime = BaseApplication.getInstance().getPreferenceConfig().getInt("group_print_pause_second", 0);
		}else if (null != subType && subType.equals("3")) {
			pauseTime = BaseApplication.getInstance().getPreferenceConfig().getInt("run_pay_print_pause_second", 0);
		}else if (null != subType && subType.equals("1")) {
			pauseTime = BaseApplication.getInstance().getPreferenceConfig().getInt("inspay_print_pause_second", 0);
		}
		
		// The setting is in seconds, e.g. 3 becomes a 3000 ms sleep that blocks the calling
		// thread. An interrupt ends the pause early and the method returns normally.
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
		
		ArrayList<String> infos = new ArrayList<String>();
		String orderStr = null;
		String title = null;
		String last_settle_time = null;

		if (isSummary) {
			title = VConsts.BRAND_NAME + "班结小票";
			orderStr = "上班时间: ";
			last_settle_time = "下班时间: ";
		} else {
			title = VConsts.BRAND_NAME + "统计小票";
			orderStr = "开始时间: " ;
			last_settle_time = "结束时间: ";
		}
		// Column widths 22+8 add up to 30, the same as the dash rule below, so headings line up
		// with the rows.
		infos.add(StringUtils.getDivisionLine(new int[]{22,8}, new String[]{title,"团购"}));
		infos.add(" ");
		
		infos.add(orderStr + grouponSettleBean.last_settle_time);
		infos.add(last_settle_time + grouponSettleBean.cur_settle_time);
		
		infos.add(" ");
		infos.add(StringUtils.getDivisionLine(new int[]{4,10,6,10}, new String[]{"油品","券","张","升"}));
		infos.add("------------------------------");
		// items must not be null. Null entries inside it are skipped.
		int leg = grouponSettleBean.items.size();
		for (int i = 0; i < leg; i++) {
			GrouponSettleBean.GrouponItemsBean gpnBean = grouponSettleBean.items.get(i);
			if(null != gpnBean){
				// The ""+ turns non-string fields into text, and the oil type gets a "#" suffix.
				infos.add(StringUtils.getDivisionLine(new int[]{4,10,6,10}, new String[]{""+gpnBean.oil_type+"#",""+gpnBean.gpn_type,gpnBean.order_amt,gpnBean.oil_amt}));
			}
		}

		infos.add("------------------------------");
		infos.add(StringUtils.getDivisionLine(new int[]{4,10,6,10}, new String[]{"合计",grouponSettleBean.t_money_amt,grouponSettleBean.t_order_amt,grouponSettleBean.t_oil_amt}));

		try {
			double totalPosAmt = Double.parseDouble(grouponSettleBean.t_money_amt) - Double.parseDouble(grouponSettleBean.t_money_wcc_amt);
			NumberFormatUtils.format2Fration(totalPosAmt);
		} catch (Exception e) {
		}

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

		if (isSummary) {
			infos.add("班结账号: "+ account);
		}else {
			infos.add("当前账号: "+ account);
		}
		
		infos.add(" ");
		
		PrintService.getInstance().printBill(infos, 3, null, null, VConsts.SUMMARY);
	}
	
	/**
	 * @Description:手机支付结算小票
	 * @param insPaySettleBean
	 * @param isSummary true 班结  false 统计
	 */
	public static void sendMessageToPrinter(InsPaySettleBean insPaySettleBean,boolean isSummary , String account){			
		// Uses 3 as the isAddSpace default.
		sendMessageToPrinter(insPaySettleBean, isSummary, account, 3);
	}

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
		// Coupon lines only print when the count is positive, but the share count prints even when
		// it is 0.
		if (insPaySettleBean.coupon_count > 0)
		{
			infos.add(couponStr + insPaySettleBean.coupon_count);
			infos.add(couponFavorStr + insPaySettleBean.coupon_amt + "元");
		}
		
		if (insPaySettleBean.share_count >=0)
		{
			infos.add(sharesCount + insPaySettleBean.share_count);
		}
		
		infos.add(" ");
		infos.add("总览");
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
		if (VConsts.hardware_type != 1 || VConsts.hardware_type != 4) {
			infos.add("");
			infos.add(StringUtils.getDivisionLine(new int[]{4,10,10}, new String[]{"刷卡","笔数："+insPaySettleBean.pos_count,"金额："+insPaySettleBean.pos_orig_amt}));
		}
		
		infos.add("");
		infos.add("会员统计");
		addInsPayGradeItems(infos,insPaySettleBean.vipgradeItems);
		// Widths 10+6+4+10 also add up to 30, but the wide column comes first here.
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
		
		
		PrintService.getInstance().printBill(infos, isAddSpace, 3, null, null, VConsts.SUMMARY);
	}
	
	/**
	 * @Description:外勤数据打印
	 * @param outWorkBean 
	 * @param checkBoxList 
	 */
	public static void sendMessageToPrinterv2(OutWorkBean outWorkBean , int isAddSpace, List<CheckBox> checkBoxList){
		List<OutWorkBean.TabItems> tab_items = outWorkBean.tab_items;
		ArrayList<String> infos = new ArrayList<String>();
		String title = VConsts.BRAND_NAME + "统计小票";
		
		// query_type 0 gives the shift-end title, and any other value keeps the statistics title.
		// The account label below keys on query_type 1 instead, so other values print the
		// statistics title with the shift-end label.
		if(outWorkBean.query_type==0){
			title = VConsts.BRAND_NAME + "班结小票";
		}
		infos.add(StringUtils.getDivisionLine(new int[]{22,8}, new String[]{title,"手机支付"}));
		infos.add(" ");
		
		// The start and end times are added as given, without a label.
		infos.add(outWorkBean.start_time);
		infos.add(outWorkBean.end_time);
		
		List<String> str_items = outWorkBean.str_items;
		// str_items may be null, but tab_items must not be.
		if(str_items!=null){
			for (String content : str_items) {
				infos.add(content);
			}
		}
		
		infos.add("");
		
		//打印
		int tab_size = tab_items.size();
		// tab_names must have at least as many entries as tab_items, and checkBoxList must not be
		// null. Tabs are matched by trimmed check box text, and a tab with no matching box is
		// printed.
		for (int i = 0; i < tab_size; i++) {
			// a tab whose check box is present but unchecked is left out
			boolean skipTab = false;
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
				// A null tab_name prints as "null".
				infos.add(""+outWorkBean.tab_items.get(i).tab_name);
				int items_size = outWorkBean.tab_items.get(i).items.size();
				for (int j = 0; j < items_size; j++) {
					addOutWorkItems(infos,outWorkBean.tab_items.get(i).items.get(j));
				}
				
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
		
		// The account comes from the stored user_name, not from a parameter as in the other
		// overloads.
		String userName = BaseApplication.getInstance().getPreferenceConfig().getString("user_name", "");
		
		if(outWorkBean.query_type==1){
			infos.add("当前账号: "+ userName);
		}else{
			infos.add("班结账号: "+ userName);
		}
		
		PrintService.getInstance().printBill(infos, isAddSpace, 3, null, null, VConsts.SUMMARY);
		
		joinLines(infos);
		
	}
	
}
