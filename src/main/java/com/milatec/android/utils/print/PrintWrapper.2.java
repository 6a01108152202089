package com.milatec.android.utils.print;

import android.text.TextUtils;
import com.milatec.android.bean.OutWorkBean;
import com.milatec.android.bean.RecordBean;
import com.milatec.android.consts.BillStyle;
import com.milatec.android.consts.VConsts;
import com.milatec.android.service.print.PrintService;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.TransformUtils;

import java.util.ArrayList;

public class PrintWrapper {
	
	//打印票据
	public static void printRecordBill2(final RecordBean recordBean,String billStr,boolean isAddPatch,int payType){
		
		// A reprint (isAddPatch) passes flag 2 to the printer service and a normal print passes 1;
		// reprints also get "(补)" on each copy heading.
		int flag = isAddPatch?2:1;
		// With no template given, one is read from preferences by order_type: "2" group, "3" run
		// pay, "1" in-store (VIP or not), anything else refund. order_type must not be null here.
		if(billStr==null||billStr.length()==0){			
			if(recordBean.order_type.equals("2")){
				//团支
				billStr=BaseApplication.getInstance().getPreferenceConfig().getString("group_print_bill_type", BillStyle.GROUP_BILL_FIRST + BillStyle.SEPATOR + BillStyle.GROUP_BILL_SECOND);
				
				// Only the group-pay template gets gun information added.
				billStr = addGunInfoToBill(recordBean, billStr);
			}else if(recordBean.order_type.equals("3")){
				//跑单支付
				billStr=BaseApplication.getInstance().getPreferenceConfig().getString("run_pay_print_bill_type", BillStyle.RUN_PAY_BILL_FIRST + BillStyle.SEPATOR + BillStyle.RUN_PAY_BILL_SECOND);
			}else if(recordBean.order_type.equals("1")){
				//进店支付
				if(recordBean.is_vip == 1){
					billStr = BaseApplication.getInstance().getPreferenceConfig().getString("vip_inspay_print_bill_type", BillStyle.VIP_INSPAY_BILL_FIRST + BillStyle.SEPATOR + BillStyle.VIP_INSPAY_BILL_SECOND);
				}else{
					billStr = BaseApplication.getInstance().getPreferenceConfig().getString("inspay_print_bill_type", BillStyle.INSPAY_BILL_PINTUAN_FIRST + BillStyle.SEPATOR + BillStyle.INSPAY_BILL_PINTUAN_SECOND);
				}
				
			}else{
				//退款单
				billStr=BaseApplication.getInstance().getPreferenceConfig().getString("refund_print_bill_type", BillStyle.REFUND_BILL_FIRST + BillStyle.SEPATOR + BillStyle.REFUND_BILL_SECOND);
			}
		}

		String opera_name = BaseApplication.getInstance().getPreferenceConfig().getString("name", "");

		//将数据填充到清单语句中	
		billStr=fillBillFromRecord(billStr, recordBean,false,payType);
		
		// Empty lines are removed after the record data is filled in, and before the operator name
		// is inserted.
		billStr = removeEmptyRecordLines(billStr, recordBean);
		billStr = billStr.replace("[操作人员]", opera_name);
		//切割清单组
		String[] billStrArr=billStr.split(BillStyle.SEPATOR);
		
		// split only returns an empty array when the text is nothing but separators, so this skips
		// printing in that case.
		if(billStrArr.length>0){
			if(VConsts.hardware_type == 2 || VConsts.isZhengTongDevice() || VConsts.hardware_type == 10) {
				ArrayList<String> arr=new ArrayList<String>();
				// When a pause is configured for this order type, each group except the last is
				// sent as its own job with a pause callback. The next buffer then starts with a
				// divider, and the last group is sent without a pause.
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
									// In this branch, spaces are stripped only from headings that
									// contain the brand name. The other branches strip them from
									// headings naming 商户联, 顾客联 or 提货联.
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
									// A heading without 商户, 员工 or 收银 marks a customer copy. That
									// copy gets the ins note and never the incentive line.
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
	
						// The incentive line is printed only on staff or merchant copies, only
						// when device_role is 1, and never on reprints. The amount is capped at
						// 30, so 45 prints as 30.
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
	
						// The coupon message is appended to every copy, not only the customer
						// copy.
						if(recordBean.coupon_msg!=null&&!TextUtils.equals("", recordBean.coupon_msg)){
							arr.add(recordBean.coupon_msg);
						}
	
						if(i!=billStrArr.length-1){
							arr.add("\n");
							//逐组打印，组间可暂停
							PrintService.getInstance().printBill(arr,2,new PrintService.MyPause(){
								@Override
								public void pause() {
									//调用暂停
									handlePrintPause(recordBean.order_type);
								}
	
							},flag,recordBean.order_type,recordBean.order_time, payType);
							// The next group's buffer starts with a divider, because the previous
							// group was already sent.
							arr=new ArrayList<String>();
							arr.add("------------------------------");
							arr.add("\n");
						}
	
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
	
					if(i!=billStrArr.length-1){
						// These devices space the divider with empty entries rather than "\n".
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
	 * Only the first tab item is printed, so tab_items must not be empty. The total discount is
	 * the listing total minus the agreement total, each 0.0 when it cannot be parsed: "300" and
	 * "280.5" give 19.5.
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
		double total_listing_amount = TransformUtils.convertToDouble(tabItem.total_listing_amount, 0.0);
		double total_agreement_amount = TransformUtils.convertToDouble(tabItem.total_agreement_amount, 0.0);
		arr.add("总优惠 " + (total_listing_amount - total_agreement_amount));
		arr.add("卡账余额 " + tabItem.balance);

		PrintService.getInstance().printBill(arr, 2, "", "", 10);
	}

	/**
	 * Same content as sendBanjieMessageToPrinter2, but spaced with "\n" entries, and without the
	 * spacer lines after each item title and detail row.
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
}
