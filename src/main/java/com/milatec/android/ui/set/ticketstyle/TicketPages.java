/*
 * Lets the user choose how many receipt copies print for the inspay flow and for refunds, and
 * saves that choice in the application's preference config. billOptions and billCounts are
 * parallel arrays: a stored count from 2 to 5 maps to the label at the same index, and
 * indexOfValue turns a stored count back into that index. On creation refreshBillCountText shows
 * both saved counts; tapping either label opens a single-choice dialog whose selection stores the
 * count, updates the label and calls saveInspayBillType or saveRefundBillType to store the
 * matching print-type string and print flag.
 */
package com.milatec.android.ui.set.ticketstyle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.consts.BillStyle;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.ToastUtils;

public class TicketPages extends BaseActivity implements IActivity, View.OnClickListener {
	/**
	 * Labels in the same order as billCounts; changing one array without the other misaligns the
	 * dialog rows and the stored counts.
	 */
	public String[] billOptions = new String[]{"不打印","两联(默认)","顾客联","商户联"};
	/**
	 * Count codes written to preferences; the save methods read 2 as no printing and 3, 4 and 5 as
	 * the three print types.
	 */
	public int[] billCounts = new int[]{2,3,4,5};
	public TextView btnOneKey,tvOneKey,tvRefund,tvRefundCount;
	public Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_pages);

		// 设置透明状态栏:
		initStatusBar(R.color.actionbar_bg);
		init();
		initView();
		// Must follow initView, since it dereferences btnOneKey and tvRefund, which initView
		// assigns.
		bindClickListeners();
	}

	public final void bindClickListeners() {
		btnOneKey.setOnClickListener(this);
		tvRefund.setOnClickListener(this);
	}

	/**
	 * 初始化组件
	 */
	@Override
	public void init() {
		this.context = this;
	}

	/**
	 * 初始化视图
	 */
	@Override
	public void initView() {
		btnOneKey = (TextView) findViewById(R.id.btn_onekey);
		tvOneKey = (TextView) findViewById(R.id.tv_onekey);
		tvRefund = (TextView) findViewById(R.id.tv_refund);
		tvRefundCount = (TextView) findViewById(R.id.tv_refund_count);
		//设置文字-----------------------------------------------------------------------------------------
		refreshBillCountText();
	}
	//主页点击修改打印联数文字
	public final void refreshBillCountText() {
		try {
			// Both keys default to 3, so with nothing saved indexOfValue returns 1 and both labels
			// show "两联(默认)".
			int INSPAY_PRINT_BILL_NUMBER = BaseApplication.getInstance()
					.getPreferenceConfig().getInt("inspay_print_bill_number", 3);
			tvOneKey.setText(billOptions[indexOfValue(INSPAY_PRINT_BILL_NUMBER, billCounts)]);
			int REFUND_PRINT_NUMBER = BaseApplication.getInstance()
					.getPreferenceConfig().getInt("refund_print_bill_number", 3);
			tvRefundCount.setText(billOptions[indexOfValue(REFUND_PRINT_NUMBER, billCounts)]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Activity的统一回调接口
	 */
	@Override
	public void refresh(Message msg) {

	}

	@Override
	public void onResume() {
		super.onResume();
		BaseApplication.getInstance().getControllerManager().addIActivity(this);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager().removeIActivity(this);
		MobclickAgent.onPause(context);
	}

	/**
	 * 启动
	 */
	public static void start(Context context) {
		Intent starter = new Intent(context, TicketPages.class);
		context.startActivity(starter);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id){
			case R.id.btn_onekey:
				showInspayBillDialog();
				break;
			case R.id.tv_refund:
				showRefundBillDialog();
				break;

		}
	}
	//点击一键加油小票联数
	public final void showInspayBillDialog() {
		// The saved count picks the preselected row; for example a stored 5 gives index 3, "商户联".
		int INSPAY_PRINT_BILL_NUMBER = BaseApplication.getInstance()
				.getPreferenceConfig().getInt("inspay_print_bill_number", 3);
				new AlertDialogM.Builder(context)
						.setTitle("选择一键加油小票联数")
						.setSingleChoiceItems(billOptions, indexOfValue(INSPAY_PRINT_BILL_NUMBER, billCounts), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Stores billCounts[which]; for example which 2 stores 4, sets the
								// label to "顾客联" and calls saveInspayBillType(4).
								BaseApplication.getInstance()
										.getPreferenceConfig()
										.setInt("inspay_print_bill_number",billCounts[which]);
								// Only index 0 logs the "_two" event; every other choice logs
								// "_three".
								if(which == 0){
									MobclickAgent.onEvent(context, "SetActivity_setInspayBillNumber_two");
								}else{
									MobclickAgent.onEvent(context, "SetActivity_setInspayBillNumber_three");
								}
								tvOneKey.setText(billOptions[which]);
								saveInspayBillType(billCounts[which]);
								ToastUtils.toastShort(context, "设置成功！");
								// Choosing an item both saves and closes the dialog, so the only
								// button offered is cancel.
								dialog.cancel();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create().show();

	}

	/**
	 * Linear scan that returns the last index whose entry equals value, or 0 when nothing matches,
	 * so an unknown stored count falls back to the first option.
	 */
	public final int indexOfValue(int value, int[] itemsInt) {
		int index = 0;
		for(int i=0;i<itemsInt.length;i++){
			if(value == itemsInt[i]){
				index = i;
			}
		}
		return index;
	}

	//设置退款默认打印的小票数量
	public final void showRefundBillDialog() {
		int billNumber = BaseApplication.getInstance()
				.getPreferenceConfig().getInt("refund_print_bill_number", 3);

		new AlertDialogM.Builder(context)
				.setTitle("选择退款小票联数")
				.setSingleChoiceItems(billOptions, indexOfValue(billNumber,billCounts), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Same flow as the inspay dialog, but writes "refund_print_bill_number"
						// and updates tvRefundCount.
						BaseApplication.getInstance().getPreferenceConfig()
								.setInt("refund_print_bill_number", billCounts[which]);
						if(which == 0){
							MobclickAgent.onEvent(context, "SetActivity_setInspayBillNumber_two");
						}else{
							MobclickAgent.onEvent(context, "SetActivity_setInspayBillNumber_three");
						}
						tvRefundCount.setText(billOptions[which]);
						saveRefundBillType(billCounts[which]);
						ToastUtils.toastShort(context, "设置成功！");
						dialog.cancel();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).create().show();

	}

	/**
	 * 保存退款打印小票类型
	 * @param BILL_TYPE 2：不打印 3：两联 4：顾客联 5：商户联
	 */
	public final void saveRefundBillType(int BILL_TYPE){
		// billStr stays empty unless BILL_TYPE is 3, 4 or 5, so any other code except 2 stores an
		// empty type string.
		String billStr="";
		boolean isPrint=true;
		if(BILL_TYPE==2){
			isPrint=false;
		}else{
			if(BILL_TYPE==3){
				String defualtBillStr= BillStyle.REFUND_BILL_FIRST+BillStyle.SEPATOR+ BillStyle.REFUND_BILL_SECOND
						+BillStyle.SEPATOR+BillStyle.REFUND_BILL_THIRD;
				// Type 3 uses the string saved under "refund_print_type_three" if present, else
				// the three refund bill names joined by BillStyle.SEPATOR.
				billStr=BaseApplication.getInstance().getPreferenceConfig().getString("refund_print_type_three", defualtBillStr);
			}else if(BILL_TYPE==4){
				String defualtBillStr= BillStyle.REFUND_BILL_FIRST;
				billStr=BaseApplication.getInstance().getPreferenceConfig().getString("refund_print_type_first", defualtBillStr);
			}else if(BILL_TYPE==5){
				String defualtBillStr= BillStyle.REFUND_BILL_SECOND;
				billStr=BaseApplication.getInstance().getPreferenceConfig().getString("refund_print_type_second", defualtBillStr);
			}
			BaseApplication.getInstance().getPreferenceConfig().setString("refund_print_bill_type", billStr);
		}
		// The flag written under "recharge_no_print" is true for every code but 2; for 2 the
		// stored type string is left as it was.
		BaseApplication.getInstance().getPreferenceConfig().setBoolean("recharge_no_print", isPrint);
	}

	/**
	 * 保存一键加油打印小票类型
	 * @param BILL_TYPE 2：不打印 3：两联 4：顾客联 5：商户联
	 */
	public final void saveInspayBillType(int BILL_TYPE){
		String billStr="";
		boolean isPrint=true;
		if(BILL_TYPE==2){
			isPrint=false;
		}else{
			if(BILL_TYPE==3){
				// Type 3 defaults to two inspay bill names joined by the separator, where the
				// refund version joins three.
				String defualtBillStr= BillStyle.INSPAY_BILL_FIRST+BillStyle.SEPATOR+ BillStyle.INSPAY_BILL_SECOND;
				billStr=BaseApplication.getInstance().getPreferenceConfig().getString("inspay_print_bill_type_two", defualtBillStr);
			}else if(BILL_TYPE==4){
				String defualtBillStr= BillStyle.INSPAY_BILL_FIRST;
				billStr=BaseApplication.getInstance().getPreferenceConfig().getString("inspay_print_bill_type_first", defualtBillStr);
			}else if(BILL_TYPE==5){
				String defualtBillStr= BillStyle.INSPAY_BILL_SECOND;
				billStr=BaseApplication.getInstance().getPreferenceConfig().getString("inspay_print_bill_type_second", defualtBillStr);
			}
			BaseApplication.getInstance().getPreferenceConfig().setString("inspay_print_bill_type", billStr);
		}
		// As in the refund version, the flag is false only for code 2, which also skips writing
		// "inspay_print_bill_type".
		BaseApplication.getInstance().getPreferenceConfig().setBoolean("inspay_no_print", isPrint);
	}
}
