/*
 * Hosts the oil gun statistics screen: launch extras are copied into a Bundle that becomes the
 * arguments of one OilGunsStaticsFragment, which is added into the fl_content frame. The fragment
 * loads and lists the data, then reports the time range and share count back through onCallBack to
 * fill the header text views. The title bar's third button prints the fragment's last loaded
 * result and its second button shows an explanation dialog. onCreate's order matters: init fills
 * the arguments before initView creates and attaches the fragment.
 */
package com.milatec.android.ui.statics;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.consts.VConsts;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.utils.DialogUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

/**
 * 枪号统计菜单
 * 
 */
public class OilGunsStaticsActivity extends BaseActivity implements IActivity, OnClickListener, FragmentCallBack
{
	// ------------------------
	// 定义控件
	// ------------------------
	public ActivityViews views;
	public Context context;
	public OilGunsStaticsFragment orderFragment;

	// ------------------------
	// 定义参数
	// ------------------------
	public Bundle fragmentArgs = null;

	public static final int TYPE_SUMMARY = 0;
	public static final int TYPE_STATICS = 1;
	public static final int TYPE_HISTORY_SUMMARY = 2;
	/** 查询类型 */
	public static int queryType = TYPE_SUMMARY;

	public static String START_TIME = "starttime";
	public static String END_TIME = "endtime";
	public static String QUERY_TYPE = "queryType";
	public static String SHARE_NUM = "shareNum";
	public static String ACCOUNT = "account";
	public static String CLASS_ID = "class_id";

	/**
	 * Puts each argument under the key constants above; init reads them back with the same keys.
	 */
	public static void startActivity(Context context , int type, String lastSettleTime, String curSettleTime, String account,
			String classId ) {
		Intent it = new Intent(context, OilGunsStaticsActivity.class);
		it.putExtra(START_TIME,lastSettleTime);
		it.putExtra(END_TIME, curSettleTime);
		it.putExtra(QUERY_TYPE, type);
		it.putExtra(ACCOUNT, account);
		it.putExtra(CLASS_ID,classId);
		context.startActivity(it);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oil_gun_statics);
		initStatusBar(R.color.actionbar_bg);
		init();
		initView();
	}

	@Override
	public void init() {
		context = this;

		fragmentArgs = new Bundle();

		String lastSettleTime = getIntent().getStringExtra(START_TIME);
		String curSettleTime = getIntent().getStringExtra(END_TIME);
		String account = getIntent().getStringExtra(ACCOUNT);
		String classId = getIntent().getStringExtra(CLASS_ID);
		queryType = getIntent().getIntExtra(QUERY_TYPE,TYPE_HISTORY_SUMMARY);

		// Any type of TYPE_STATICS or above reaches the fragment as TYPE_STATICS: 2
		// (TYPE_HISTORY_SUMMARY, also the default when the extra is absent) becomes 1, while 0
		// stays 0; the static queryType keeps the unclamped value and is shared by every instance.
		fragmentArgs.putInt(QUERY_TYPE, queryType >= TYPE_STATICS ? TYPE_STATICS : queryType);
		fragmentArgs.putString(START_TIME,lastSettleTime);
		fragmentArgs.putString(END_TIME, curSettleTime);
		fragmentArgs.putString(ACCOUNT,account);
		fragmentArgs.putString(CLASS_ID,classId);
	}

	@Override
	public void initView()
	{
		views = new ActivityViews();
		bindViews(views);
		// The fragment must be created with its arguments set before addFragment commits it, since
		// addFragment adds whatever orderFragment holds.
		createFragment();
		addFragment();

		views.titleBar.setOnclickListerForThird(new OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(context, "OilGunsStaticsActivity_print_btn");
				// 手机端
				if(VConsts.hardware_type == VConsts.NORMAL_PHONE) {
					ToastUtils.toastShort(context,"手机端不支持打印...");
					return;
				}

				// The bean stays null until the fragment's first successful response, so tapping
				// print earlier does nothing; print failures go to DbUtils.exceptionHandler
				// instead of escaping the click.
				if(orderFragment.getOilGunSettleBean() != null) {
					try {
						PrintWrapper.sendMessageToPrinter(orderFragment.getOilGunSettleBean(), true, "", 6);
					} catch (Exception e) {
						DbUtils.exceptionHandler(e);
					}
				}
			}
		});

		views.titleBar.setOnclickListerForSecond(new OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(context, "OilGunsStaticsActivity_explain_btn");
				DialogUtils.showDialogPrompt(context,
						"油枪统计是按油枪号来统计各个油枪的订单量、金额等。\n注意：油枪统计与班结无关，也就是打印油枪统计不会班结。");
			}
		});
	}

	/** 加入订单片段 */
	public final void addFragment() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.fl_content, orderFragment);
		// commit is asynchronous, so the fragment's views exist only after the transaction runs.
		transaction.commit();
	}

	/** 创建OilGunsStaticsFragment */
	public final void createFragment() {
		orderFragment = new OilGunsStaticsFragment();
		orderFragment.setArguments(fragmentArgs);
	}

	@Override
	public void refresh(Message msg) {
		Log.i("override", "信息返回：" + msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this screen with the application's controller manager while visible; onPause
		// removes it, so the pair must stay balanced.
		BaseApplication.getInstance().getControllerManager().addIActivity(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager().removeIActivity(this);
		MobclickAgent.onPause(this);
	}

	/**
	 * Launches without extras, so init sees null times and account and the type defaults to
	 * TYPE_HISTORY_SUMMARY, sent to the fragment as TYPE_STATICS.
	 */
	public static void startActivity(Context context) {
		Intent it = new Intent(context, OilGunsStaticsActivity.class);
		context.startActivity(it);
	}

	@Override
	public void onCallBack(Bundle data) {


		String startTime = data.getString(START_TIME);
		String endTime = data.getString(END_TIME);
		// A missing share count reads as 0 and is still shown; only a negative count hides the
		// share view, e.g. -1 sets it GONE.
		int shareNum = data.getInt(SHARE_NUM,0);
	
		views.startTimeView.setText("开始时间："+startTime);
		views.endTimeView.setText("结束时间："+endTime);
		 if (shareNum >= 0) {
			views.shareView.setText("分享数："+shareNum);
			views.shareView.setVisibility(View.VISIBLE);
		}else{
			views.shareView.setVisibility(View.GONE);
		}
	}

	public final void bindViews(ActivityViews views) {
		views.titleBar = (TitleCustom) findViewById(R.id.rl_title);
		views.startTimeView = (TextView) findViewById(R.id.tv_startTime);
		views.endTimeView = (TextView) findViewById(R.id.tv_endTime);
		views.shareView = (TextView) findViewById(R.id.tv_share);
		views.contentFrame = (FrameLayout) findViewById(R.id.fl_content);
	}
	
	public class ActivityViews {
		/** 标题栏 */
		public TitleCustom titleBar;
		/** 参数 */
		public TextView startTimeView,endTimeView, shareView;
		/** 内容 */
		public FrameLayout contentFrame;
	}
}
