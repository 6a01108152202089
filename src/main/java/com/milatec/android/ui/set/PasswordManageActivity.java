/*
 * Menu screen listing three password kinds; each row opens OperatePasswordActivity with its type
 * code and logs a separate analytics event. It sends no requests itself and registers with
 * analytics only between onResume and onPause.
 */
package com.milatec.android.ui.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.view.SetItem;

public class PasswordManageActivity extends BaseActivity {
	public Context context;
	public SetItem operatePasswordItem;
	public SetItem pricePasswordItem;
	public SetItem refundPasswordItem;

	/**
	 * Takes no extras; every choice is made later by tapping a row.
	 */
	public static void startActivity(Context context) {
		Intent it = new Intent(context, PasswordManageActivity.class);
		context.startActivity(it);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		initStatusBar(R.color.actionbar_bg);
		
		context = this;
		
		initView();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Called from onCreate after setContentView, which these findViewById lookups need.
	 */
	public final void initView () {
		operatePasswordItem = (SetItem) findViewById(R.id.item_set_op_password);
		pricePasswordItem = (SetItem) findViewById(R.id.item_set_price_password);
		refundPasswordItem = (SetItem) findViewById(R.id.item_set_refund_password);
		
		operatePasswordItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The codes 0, 1 and 2 pass straight to OperatePasswordActivity, which treats any
				// value other than 0 or 1 as refund.
				OperatePasswordActivity.startActivity(context,0);
				MobclickAgent.onEvent(context, "SetActivity_Start_op_Password_Activity");
			}
		});
		pricePasswordItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OperatePasswordActivity.startActivity(context,1);
				MobclickAgent.onEvent(context, "SetActivity_Start_price_Password_Activity");
			}
		});
		refundPasswordItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OperatePasswordActivity.startActivity(context,2);
				MobclickAgent.onEvent(context, "SetActivity_Start_refund_Password_Activity");
			}
		});
	}
}
