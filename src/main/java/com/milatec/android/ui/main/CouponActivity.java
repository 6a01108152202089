/*
 * Runs the screen where a group-purchase coupon code is typed in or scanned and then queried.
 * onCreate loads the layout. It then calls init to set up the shared ScanCodeUtils, initView to
 * build the ViewHolder and format the code field, and setListeners to attach the click handlers,
 * which read that ViewHolder. Typed codes go to scanCodeUtils.queryQRCode, and scanner results
 * come back through onActivityResult to the same helper. Between onResume and onPause the activity
 * is registered with the application's controller manager, and refresh hands every Message to
 * scanCodeUtils.fresh.
 */
package com.milatec.android.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.consts.VConsts;
import com.milatec.android.costumcontrol.ControlDeleteEditText;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.uiutils.ScanCodeUtils;
import com.zxing.CaptureActivity;

public class CouponActivity extends BaseActivity implements IActivity,
		View.OnClickListener {
	public ViewHolder viewHolder;
	public Context context;

	public ScanCodeUtils scanCodeUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		initStatusBar(R.color.actionbar_bg);
		// init runs first so that context and scanCodeUtils are set before any view or listener
		// can use them.
		init();
		initView();
		setListeners();

	}

	public final void setListeners() {
		// The tv_logout area and ll_showtips both open the scanner, and only when
		// StringUtils.getPrivilege grants VConsts.scanQrCode; otherwise the tap does nothing.
		viewHolder.tv_logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是否有权限
				if (StringUtils.getPrivilege(context, VConsts.scanQrCode)) {
					startCaptureActivity();
				}
			}
		});
		viewHolder.btn_query_qr_code.setOnClickListener(this);
		viewHolder.ll_showtips.setOnClickListener(this);
	}


	public static void start(Context context) {
		Intent starter = new Intent(context, CouponActivity.class);
		context.startActivity(starter);

	}

	@Override
	public void init() {
		context = this;
		scanCodeUtils = ScanCodeUtils.getInstance();
		// The helper is a shared instance, so it is re-initialised with this activity and its
		// class on every onCreate.
		scanCodeUtils.init(2, context,
				com.milatec.android.ui.main.CouponActivity.class);

	}

	@Override
	public void initView() {
		viewHolder = new ViewHolder(getRootView());
		viewHolder.edit_text_gpn_code.setHint("请输入团购券码");
		viewHolder.edit_text_gpn_code.setInputType(InputType.TYPE_CLASS_NUMBER);
		viewHolder.edit_text_gpn_code
				.setTextChangedListener(new ControlDeleteEditText.TextChangedListener() {

					@Override
					public void onTextChanged(String s) {
						// Existing spaces are stripped before StringUtils.addSpace regroups the
						// digits in fours with a three-space separator. The text is written back
						// only when it differs, so a callback caused by setContent finds the text
						// already formatted and stops.
						String tempCardNumberStr = s.replace(" ", "");
						tempCardNumberStr = StringUtils.addSpace(
								tempCardNumberStr, 4, "   ");
						if (!tempCardNumberStr.equals(s)) {
							viewHolder.edit_text_gpn_code
									.setContent(tempCardNumberStr);
						}
					}
				});
	}

	@Override
	public void refresh(Message msg) {
		scanCodeUtils.fresh(msg);
	}

	public final void startCaptureActivity() {
		Intent intent = new Intent(context, CaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The scan result returns under request code 1 and is handled by scanCodeUtils in
		// onActivityResult.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		scanCodeUtils.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseApplication.getInstance().getControllerManager()
				.addIActivity(this);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager()
				.removeIActivity(this);
		MobclickAgent.onPause(context);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_query_qr_code:
			MobclickAgent.onEvent(context, "MainActivity_Group_Query_Code");
			if (NetUtils.isNetworkAvailable(context)) {
				// The display spaces are removed so the query receives the bare code; with no
				// network the button only logs the analytics event.
				scanCodeUtils.queryQRCode(viewHolder.edit_text_gpn_code
						.getContent().replace(" ", ""));
			}
			break;
		case R.id.ll_showtips:
			// 判断是否有权限
			if (StringUtils.getPrivilege(context, VConsts.scanQrCode)) {
				startCaptureActivity();
			}
			break;
		}
	}

	/**
	 * Looks up each view once from the root view, so every id must exist in activity_coupon with
	 * the cast type.
	 */
	public static class ViewHolder {
		public TitleCustom rl_summary_title;
		public ControlDeleteEditText edit_text_gpn_code;
		public Button btn_query_qr_code;
		public LinearLayout tv_logout;
		public TextView tv_log;
		public LinearLayout ll_showtips;

		public View rootView;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.rl_summary_title = (TitleCustom) this.rootView
					.findViewById(R.id.rl_summary_title);
			this.edit_text_gpn_code = (ControlDeleteEditText) this.rootView
					.findViewById(R.id.edit_text_gpn_code);
			this.btn_query_qr_code = (Button) this.rootView
					.findViewById(R.id.btn_query_qr_code);
			this.tv_logout = (LinearLayout) this.rootView
					.findViewById(R.id.tv_logout);
			this.ll_showtips = (LinearLayout) this.rootView
					.findViewById(R.id.ll_showtips);
			this.tv_log = (TextView) this.rootView
					.findViewById(R.id.tv_log);
		}
	}
}
