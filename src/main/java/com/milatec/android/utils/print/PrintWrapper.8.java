package com.milatec.android.utils.print;

import android.text.TextUtils;
import com.milatec.android.bean.GiftRecordsBean;
import com.milatec.android.bean.GiftsPushBean;
import com.milatec.android.bean.IncentivePaymentBean;
import com.milatec.android.bean.InsPaySettleBean;
import com.milatec.android.bean.OilGunSettleBean;
import com.milatec.android.bean.OutWorkBean;
import com.milatec.android.bean.PosDetailBean;
import com.milatec.android.bean.ProductStaticsBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.service.print.PrintService;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.NumberFormatUtils;
import com.milatec.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 所有的打印事件
 */
public class PrintWrapper {
	


	public static void sendMessageToPrinter(OilGunSettleBean bean,boolean isSummary,String namestr,int printNumberInt) {
		ArrayList<String> items = new ArrayList<String>();
		String title;
		String timeStartTitle;
		String timeEndTitle;
		String sharesTitle = "分享数: ";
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
			// A negative share_count leaves the share line off the receipt.
			if(bean.share_count>=0){
		
				items.add(sharesTitle + bean.share_count);
			}
			items.add(" ");

			items.add("总览");
			addOilGunItems(items, bean.allItems);
			// Uses the same widths as addOilGunItems, {6,6,6,12}, so the total lines up under the
			// gun rows.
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
			// Each of the four optional footer texts is printed only when it is non-empty.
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

		PrintService.getInstance().printBill(items,printNumberInt,3,null,null,VConsts.SUMMARY);

	
	}

	
	

	/**
	 * Appends one bean's block to the caller's list and does not print. Only the first block skips
	 * the leading blank line. The payment, count and amount lists are read at the same index, so
	 * the last two must be at least as long as getPaymentList(), and their elements must be
	 * Strings.
	 */
	public static void sendMessageToPrinter(IncentivePaymentBean paymentBean,ArrayList<String> items,boolean isFirst,boolean isEnd,String startTime,String endTime){ 
			
			if(isFirst){
				
				items.add("开始时间: " +startTime);
			}else{
				items.add(" ");
				items.add("开始时间: " + paymentBean.getIncentive_start());
			}
			if(isEnd){
				
				items.add("结束时间: " +endTime);
			}else{
				items.add("结束时间: " + paymentBean.getIncentive_end());
			}
			
			// The widths add up to 30, the width of the dashed divider lines: 8+8+7+7.
			int[] length = new int[] { 8, 8, 7 , 7};
			items.add(StringUtils.getDivisionLine(length, new String[] { "序号" ,"每单激励", "单数","总额" }));
			
			for(int j=0;j<paymentBean.getPaymentList().size();j++){
				
				String nb="第"+(j+1)+"单";
				items.add(StringUtils.getDivisionLine(length, new String[] { nb ,(String) paymentBean.getPaymentList().get(j), (String) paymentBean.getIncentiveNumList().get(j) ,(String) paymentBean.getIncentiveAmtList().get(j)}));
			}
			
			      
	}
	
	/**
	 * Builds one receipt for all beans, framed by the 30-dash dividers and ending with station and
	 * operator names from preferences. A null or empty list still prints the title, both dividers
	 * and the footer.
	 */
	public static void sendMessageToPrinter(ArrayList<IncentivePaymentBean> paymentBeans,String namestr,int printNumberInt,String startTime,String endTime) {
		ArrayList<String> items = new ArrayList<String>();
		String title= VConsts.BRAND_NAME +"激励款统计小票";
		items.add(StringUtils.getDivisionLine(new int[] {22, 8}, new String[] { title, "" }));
		      items.add("------------------------------");
					if(paymentBeans!=null){
						
							if(paymentBeans.size()>0){
								
								for(int i=0;i<paymentBeans.size();i++){
									
									boolean isFirst=false;
									boolean isEnd=false;
									// The first bean takes its start time from startTime instead
									// of its own incentive_start, so the receipt opens at the
									// requested period start.
									if(i==0){
										
										isFirst=true;
									} 
									// This is a separate check rather than an else branch, so a
									// one-element list sets both flags and both times come from
									// the arguments.
									if(i==paymentBeans.size()-1){
										
										isEnd=true;
									}
									
									IncentivePaymentBean bean =paymentBeans.get(i);
									
									sendMessageToPrinter(bean,items,isFirst,isEnd,startTime,endTime);
									
								}
							}
					}
					
				      items.add("------------------------------");	
				      items.add("油站: " + BaseApplication.getInstance().getPreferenceConfig().getString("st_name", ""));
			      	  items.add("操作人员: " + BaseApplication.getInstance().getPreferenceConfig().getString("name", ""));
			  		
			  		PrintService.getInstance().printBill(items,printNumberInt,3,null,null,VConsts.OTHER);

	}

	
	    
	public static void sendMessageToPrinter(GiftsPushBean bean){
		ArrayList<String> items = new ArrayList<String>();
		String t_title = "礼品兑换小票";
		String t_order_code = "关联订单: ";
		String t_phone = "兑换用户: ";
		String t_exc_time = "兑换时间: ";
		
		items.add(StringUtils.getDivisionLine(new int[] {22, 8}, new String[] { t_title, "顾客联" }));
		items.add(" ");
		items.add(t_order_code + StringUtils.addSpace(bean.order_code, 4, " "));
		items.add(t_phone + StringUtils.formatPhoneByStar(bean.phone, 3, 7));
		items.add(t_exc_time + bean.exc_time);
		int t_name_space = 20;
		String t_name_title = "礼品";
		int t_name_count_space = 4;
		String t_name_count_title = "数量";
		int t_credit_space = 6;
		String t_credit_title = "积分";
		// Gift names are cut to 20/2 = 10 characters, half the name column width. A null name is
		// passed through uncut.
		int t_name_length = (t_name_space/2);
		int[] t_lengths = new int[]{t_name_space ,t_name_count_space,t_credit_space };
		 items.add(StringUtils.getDivisionLine(t_lengths, new String[] {t_name_title ,t_name_count_title ,t_credit_title }));
		 // bean.items must not be null. Null entries are skipped in both copies.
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
		 items.add(StringUtils.getDivisionLine(t_lengths, new String[] {"合计" ,bean.exc_count+"" ,bean.exc_cost+"" }));
		 items.add(" ");
		 items.add("------------------------------");
		 items.add(" ");
		
		 // The merchant copy repeats the customer copy line for line, so both halves of the
		 // receipt must be changed together.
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
		 
		 PrintService.getInstance().printBill(items,1,null,null,VConsts.OTHER);
		 
	}
	
	/**
	 * Prints nothing for a null bean. isChange marks a reprint with "(补)" and changes the second
	 * argument to printBill from 1 to 2.
	 */
	public static void printCreditsChange(GiftRecordsBean.GiftBriefBean bean, boolean isChange,boolean isAdded){
		int isAdd ;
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
			// With isAdded, the add_credit and st_credit fields are used and credit is ignored.
			// Blank fields leave their line out.
			if(isAdded){
				if(!StringUtils.strIsEmtry(bean.add_credit)){
					items.add("增加积分: " + bean.add_credit +"分");
				}
				if(!StringUtils.strIsEmtry(bean.st_credit)){
					items.add("用户积分: " + bean.st_credit +"分");
				}
			}else{
				if(!StringUtils.strIsEmtry(bean.credit)){
					// credit must be integer text or parseInt throws. Zero and negative values
					// both get the deduction label, with the sign kept, so "-5" prints "扣减积分:
					// -5分".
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
			PrintService.getInstance().printBill(items,isAdd,null,null,VConsts.CREDITS);
			
		}
	}
	
	/**
	 * Prints nothing for a null bean. Both copies carry "(补)" and show the same four fields.
	 */
	public static void PosToPrint(PosDetailBean bean) {
		if (bean != null) {
			ArrayList<String> items = new ArrayList<String>();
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
		// The account label depends on isSummary: "班结账号" for a shift settlement, "当前账号" otherwise.
		if (!isSummary) {
			namestrs = "当前账号: ";
		}
		items.add(namestrs + namestr);
		
		
		PrintService.getInstance().printBill(items,printNumberInt,3,null,null,VConsts.OTHER);

	}
	
	public static void printString(ArrayList<String> arr){
		
		PrintService.getInstance().printBill(arr,5,4,null,null,VConsts.OTHER);
	}

	
	//充值小票油枪
	public static void addInsPayOilItems(ArrayList<String> items, ArrayList<InsPaySettleBean.InsPayItemsBean> datas) {
		// Widths 4+10+6+10 = 30. The oil type is printed with a "#" suffix.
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
		// Widths 10+6+4+10 = 30, with the wide column given to the grade name.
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
	
	/**
	 * Adds the header and a divider, then one row per non-null gun. It adds no closing divider, so
	 * the caller's total line comes straight after the rows.
	 */
	public static void addOilGunItems(ArrayList<String> items, ArrayList<OilGunSettleBean.OilGunBean> datas) {
		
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
	
	/**
	 * Column widths come from the data. row_num 4 uses four columns and any other value uses
	 * three.
	 */
	public static void addOutWorkItems(ArrayList<String> items, OutWorkBean.TabItems.Items datas){
		
		if(datas==null)
			return;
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
					// Draws a divider above the first row and above the last row. With a single
					// row, only one divider is drawn. Empty details print just the title.
					if(j==0 || j==size-1){
						items.add("------------------------------");
					}
				items.add(StringUtils.getDivisionLine(ll, s));
					
				// Extra text lines and a blank line come only after the last row.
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
		// 14+6+10 = 30, matching the divider width. The same widths are reused for the total lines
		// in sendMessageToPrinter(ProductStaticsBean...).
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
	
	
	/**
	 * Spaces out a three-character string, e.g. "操作员" becomes "操 作 员". Any other length is
	 * returned unchanged, and addstr must not be null.
	 */
	public static String newStr(String addstr){
    	
    	String str="";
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
