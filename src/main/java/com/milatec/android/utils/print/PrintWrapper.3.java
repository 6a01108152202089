package com.milatec.android.utils.print;

import android.text.TextUtils;
import com.milatec.android.bean.RecordBean;
import com.milatec.android.consts.BillStyle;
import com.milatec.android.consts.VConsts;
import com.milatec.android.service.print.PrintService;
import com.milatec.android.ui.BaseApplication;

import java.util.ArrayList;

/**
 * Builds the line lists for fuel, non-fuel and recharge receipts from a bill template and sends
 * them to PrintService, with separate layouts per hardware type.
 */
public class PrintWrapper {
    //打印账单
	public static void printOilBill(final RecordBean recordBean, String billStr, boolean isAddPatch, boolean isType) {

		// Prints a fuel or non-fuel bill. A reprint passes sn 2 and a first print passes 1, and
		// every printBill call below receives it.
		int sn = 1;
		if (isAddPatch) {
			sn = 2;
		}
		// Only the empty-template path can switch this to NONE_OIL. A caller that supplies billStr
		// with isType true still prints as QUICK_PASS.
		int oil_order_type = VConsts.QUICK_PASS;
		// A null or empty template falls back to the saved one, or to the built-in two-copy
		// default when nothing is saved.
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

		// An unset operator name leaves the [操作人员] placeholder replaced by an empty string.
		String opera_name = BaseApplication.getInstance().getPreferenceConfig()
				.getString("name", "");
		// Empty fields are stripped from the raw template before the record values are filled in,
		// and the operator name is substituted last.
		billStr = stripEmptyBillFields(billStr, recordBean, isType, oil_order_type);
		billStr = fillBillFromRecord(billStr, recordBean,false, oil_order_type);
		billStr = billStr.replace("[操作人员]", opera_name); 


		// split treats SEPATOR as a regex, and each piece is one copy of the bill. The array is
		// empty only when billStr holds nothing but separators, which prints nothing.
		String[] datas = billStr.split(BillStyle.SEPATOR); 
		if (datas.length > 0) {
			// Hardware types 2 and 10 and ZhengTong devices take "\n" as the blank line. All other
			// devices use empty strings and a single print job.
			if (VConsts.hardware_type == 2 || VConsts.isZhengTongDevice() || VConsts.hardware_type==10) { 

				ArrayList<String> infos = null;  
				// With a pause configured for this order type, each copy except the last goes out
				// as its own job, so the printer can stop between copies.
				if (getPrintPauseSecond(recordBean.order_type) > 0) {
					infos = new ArrayList<String>();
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
							// Only the title line gets the copy-name cleanup and the reprint mark,
							// and only it decides isStaff and isShangke.
							if (z == imageLine) {
								try {

									String content = "";
									if (tempLine[z].contains("商户联")
											|| tempLine[z].contains("顾客联")
											|| tempLine[z].contains("提货联")) {
										// Spaces are removed from copy names such as 商户联 so the
										// title prints compactly.
										content = tempLine[z].replace(" ", "");
									} else {
										content = tempLine[z];
									}

									if (isAddPatch) {
										content = content + "(补)";
									}

									infos_pause.add(content);

									// "商户联" contains 商户, so the merchant copy counts as a staff
									// copy. Reprints never count as staff, so they never print the
									// incentive line.
									if (!isAddPatch
											&& (content.contains("员工")
													|| content.contains("收银") || content
														.contains("商户"))) {
										isStaff = true;
									}
	 
									// A copy whose title names no staff, cashier or merchant is
									// treated as the customer copy.
									if (!content.contains("员工")
											&& (!content.contains("收银") && !content
													.contains("商户"))) {
										isShangke = true;
									 
									}

								} catch (Exception e) {
									// If processing fails, the raw line is kept so the copy still
									// prints in full.
									infos_pause.add(tempLine[z]); 
									e.printStackTrace();
								}
							} else {
								infos_pause.add(tempLine[z]);
							} 
						}

						// Runs once per copy, after that copy's lines.
						appendDiscountNote(recordBean, infos_pause);

						// The incentive line appears only with device_role 1, on a first print of
						// a staff copy, and only for a positive amount.
						if (VConsts.device_role == 1) {
							if (!isAddPatch && isStaff) {
								if (recordBean.incentive_amt > 0) {
									// The reward is capped at 30. An amount of 12 prints 12, and
									// 45 prints 30.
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
						// The ins text goes only on customer copies.
						if (isShangke && recordBean.ins != null
								&& recordBean.ins.length() > 0) {
							infos_pause.add(recordBean.ins);
						}

						// A non-empty coupon message is added to every copy.
						if (recordBean.coupon_msg != null
								&& !TextUtils.equals("", recordBean.coupon_msg)) {
							infos_pause.add(recordBean.coupon_msg);
						} 

						// Each copy before the last is printed now, with a pause callback between
						// jobs.
						if ((y != datas.length - 1)) {
							infos_pause.add("\n");
							PrintService.getInstance().printBill(infos_pause,
									2, new PrintService.MyPause() {
										@Override
										public void pause() {
											handlePrintPause(recordBean.order_type);
										}
									}, sn, recordBean.order_type,
									recordBean.order_time, oil_order_type);
							// A new list starts the next copy with the dashed separator, so the
							// separator prints after the pause.
							infos_pause = new ArrayList<String>();
							infos_pause
									.add("------------------------------");
							infos_pause.add("\n");
						}

						// The last copy ends the sequence and gets no pause callback.
						if ((y == datas.length - 1)) {
							PrintService.getInstance().printBill(infos_pause,
									sn, recordBean.order_code,
									recordBean.order_time, oil_order_type);
						}

					}
				} else {
					// Without a pause, all copies go into one list and one print job.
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
						// The separator goes between copies only, never after the last.
						if ((y != datas.length - 1)) {
							infos.add("\n");
							infos.add("------------------------------");
							infos.add("\n");
						} 

					}
					PrintService.getInstance().printBill(infos, sn,
							recordBean.order_code, recordBean.order_time,
							oil_order_type);
				}

			} else {

				// Blank lines here are empty strings. All copies go out in one job, which carries
				// the pause callback.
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
					// Two empty lines on each side of the dashes separate the copies on this
					// hardware.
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

			}

		}

	}

    //充值单
    public static void printRechargeBill(final RecordBean recordBean, String billStr, boolean isAddPatch) {
		// Prints a recharge bill. It follows the same per-copy rules as printOilBill, with the
		// hardware branches in the opposite order.
		int sn = 1;
		if (isAddPatch) {
			sn = 2;
		}
		int oil_order_type = VConsts.RECHARGE;

		// An empty template falls back to the saved recharge layout or the built-in two-copy
		// default.
		if (billStr == null || billStr.length() == 0) {
			 billStr = BaseApplication.getInstance().getPreferenceConfig()
                     .getString("recharge_print_bill_type",
                             BillStyle.RECHARGE_BILL_FIRST+BillStyle.SEPATOR+BillStyle.RECHARGE_BILL_SECOND);

		}

		String opera_name = BaseApplication.getInstance().getPreferenceConfig()
				.getString("name", "");

		// Unlike the fuel bill, values are filled in first and the empty lines are removed
		// afterwards from the filled text.
		billStr = fillBillFromRecord(billStr, recordBean,false, oil_order_type);
		 
		billStr = removeEmptyRecordLines(billStr, recordBean);
		billStr = billStr.replace("[操作人员]", opera_name); 

		String[] datas = billStr.split(BillStyle.SEPATOR); 
		if (datas.length > 0) {
			// This is the negation of the printOilBill hardware test, so this branch is the
			// empty-string layout with a single job.
			if (VConsts.hardware_type != 2 && !VConsts.isZhengTongDevice() && VConsts.hardware_type != 10) { 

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

				// With a pause configured, every copy but the last prints as a separate job, and
				// the dashes open the following job.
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
									}, sn, recordBean.order_type,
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

					PrintService.getInstance().printBill(infos, sn,
							recordBean.order_code, recordBean.order_time,
							oil_order_type);
				}

			}

		}

	}
}
