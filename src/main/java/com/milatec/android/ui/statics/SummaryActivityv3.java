/*
 * Shows a shift-closing (班结) summary loaded from a server, lays its sections out as tabs, and
 * after an operator password check either closes the current shift or prints a past or range
 * summary, then asks for a rating. Results reach the screen on two paths. refresh(Message)
 * receives ResponseBean results by code (125 class data, 114 password check, 30 closing point, 134
 * score items). messageHandler receives raw JSON posted by executor tasks (10011 closing reply,
 * 10010 closed-class data, 130 score grid ready). State such as outWorkBean, classId, checkBoxes
 * and the tab lists is written by these callbacks and read later by the dialogs and printing, so
 * the password dialog needs outWorkBean to be loaded first.
 */
package com.milatec.android.ui.statics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.adapter.SummaryScoreAdapter;
import com.milatec.android.bean.OutWorkBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.ScoreBean;
import com.milatec.android.bean.SummaryClass;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.tasks.BasicHttpsTask;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.set.CreateOperatePasswordActivity;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.utils.DialogUtils;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.GsonUtils;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.PasswordUtils;
import com.milatec.android.utils.SafeJSONObject;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.net.HttpRequestProxy;
import com.milatec.android.utils.print.PrintWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Added to the controller manager's IActivity list in onResume and removed in onPause;
 * refresh(Message) is the IActivity entry point for results that carry message codes.
 */
public class SummaryActivityv3 extends BaseActivity implements
		IActivity, OnClickListener {

	// summary ui
	public TextView couponCountView, couponAmtView, shareCountView;
	/**
	 * Filled from outWorkBean.start_time, and currentTimeView below from end_time, by
	 * fillSummaryInfo.
	 */
	public TextView workTimeView;
	public TextView currentTimeView;
	/**
	 * Made unclickable by disablePrintButton after every closing attempt, print or failed load;
	 * printEnabled also gates its click handler.
	 */
	public Button printButton;

	//data
	public static final String START_TIME = "starttime";
	/**
	 * Intent extra keys read in init; queryType is the key string for the mode, not a mode value.
	 */
	public static final String END_TIME = "endtime";
	public static final String ID = "id";
	public static final String queryType = "queryType";
	/**
	 * Mode values: TYPE_SUMMARY closes the current shift and requests mode 0 with empty times,
	 * TYPE_STATICS requests a time range, and TYPE_HISTORY_SUMMARY requests a past class by id and
	 * its times.
	 */
	public final static int TYPE_SUMMARY = 0;
	public final static int TYPE_STATICS = 1;
	public final static int TYPE_HISTORY_SUMMARY = 2;
	/**
	 * Only the history mode with a non-empty account uses it, to open the oil-gun statistics for
	 * that account instead of the logged-in user.
	 */
	public static final String ACCOUNT = "ACCOUNT";
	/**
	 * Set when the visible logout box is checked on confirm; printAndFinish then sets result 7 and
	 * finishes.
	 */
	public boolean logoutAfterSummary = false;
	public int summaryType = 0;
	/**
	 * Null until class data is parsed in handleSummaryData or case 10010; its tab_names drives
	 * both the tabs and the print checkboxes.
	 */
	public OutWorkBean outWorkBean;
	/**
	 * Rebuilt on each showPasswordDialog call and handed to the printer as the chosen sections.
	 */
	public List<CheckBox> checkBoxes;
	public final Map<Boolean, CheckBox> checkBoxMap = new HashMap<>();
	public static final String CLASS_START_TIME = "class_start_time";
	public String startTime;
	public String endTime;
	public String account;
	/**
	 * Overwritten in init by the ID extra, and again with the closed class's id when a closing
	 * reply arrives, so dismissRunnable fetches that class.
	 */
	public String classId = "0";
	/**
	 * Set only after a successful class-data reply; the print button does nothing until then.
	 */
	public boolean hasSummaryData;

	//评分对话框
	public Dialog scoreDialog;
	/**
	 * A rating of 5 submits without questions or feedback; any lower value shows the question grid
	 * and requires both.
	 */
	public float scoreRating = 5.0f;
	/**
	 * Texts of the checked score items, each held once and removed on uncheck; joined with commas
	 * into selectedIds on submit.
	 */
	public List<String> questions = new ArrayList<String>();
	public List<String> scoreItems = new ArrayList<String>();
	public SummaryScoreAdapter scoreAdapter;
	public GridView scoreGrid;
	public String selectedIds = "";
	/**
	 * One flag per scoreItems entry, reset to all false whenever the item list is replaced.
	 */
	public boolean[] selectedFlags;
	//banjie confirm operator password
	public Dialog operatePasswordDialog;
	public LinearLayout bottomLayout;
	public Context context;

	/**
	 * Created in init as a pool of 10 threads for blocking network calls; shut down by
	 * printAndFinish, by both back paths and by onDestroy.
	 */
	public ExecutorService executor;
	public PasswordDialogViews passwordViews;

	public TabLayout tabLayout;
	public ViewPager viewPager;
	public SummaryPagerAdapter pagerAdapter;
	/**
	 * Set when CreateOperatePasswordActivity reports "done" in summary mode; it lets the print
	 * button open the password dialog even though outWorkBean.has_password is 0.
	 */
	public boolean passwordVerified = false;
	public List<String> tabTitles = new ArrayList<>();
	/**
	 * Created during construction on the main thread, so dismissRunnable and the keyboard runnable
	 * run there and can touch views.
	 */
	public Handler delayHandler = new Handler();
	/**
	 * Cleared by startSetWorkPoint so a second tap cannot send another closing request.
	 */
	public boolean printEnabled = true;
	public String classStartTime;
	/**
	 * Seconds to wait after a closing reply before fetching the closed class.
	 */
	public int sleepSec = 0;
	public String pendingClassId;
	/**
	 * Kept index-aligned with tabTitles by setupTabs; the pager reads its items from here.
	 */
	public List<Fragment> fragments = new ArrayList<>();


	/**
	 * init reads the Intent and starts loading before initView looks up the views that
	 * fillSummaryInfo and setupTabs later write to.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_summary_v3);
		initStatusBar(R.color.actionbar_bg);
		init();
		initView();
	}

	/**
	 * Tools to switch to this Activity
	 */
	public static void startActivity(Context context, int queryType, String startTime, String endTime) {
		// Started for result with request code 6; the caller gets result 7 when the operator chose
		// to log out after closing. The context must be an Activity because of the cast.
		Intent it = new Intent(context, SummaryActivityv3.class);
		it.putExtra(START_TIME, startTime);
		it.putExtra(END_TIME, endTime);
		it.putExtra(SummaryActivityv3.queryType, queryType);
		((Activity) context).startActivityForResult(it, 6);
	}

	/**
	 * Picks the request by mode: history sends classStartTime and endTime, statistics sends
	 * startTime and endTime, and summary sends mode 0 with empty times. Offline, it hides the
	 * bottom bar and shows a retry view wired to refreshClickListener. Both dialogs are created
	 * once here and reused.
	 */
	@Override
	public void init() {
		getWindow().setType(2009);
		context = this;
		startTime = getIntent().getStringExtra(START_TIME);
		endTime = getIntent().getStringExtra(END_TIME);
		account = getIntent().getStringExtra(ACCOUNT);
		classId = getIntent().getStringExtra(ID);
		classStartTime = getIntent().getStringExtra(CLASS_START_TIME);
		summaryType = getIntent().getIntExtra(queryType, TYPE_SUMMARY);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_summary_bottom);

		this.executor = Executors.newFixedThreadPool(10);
		if (NetUtils.isNetworkAvailable(this)) {
			showLoadingAnimation();
			if (summaryType == TYPE_HISTORY_SUMMARY) {
				AllHttpRequest.requestClassDatas(1, classStartTime, endTime, classId, getUrlHead());
			} else if (summaryType == TYPE_SUMMARY) {
				AllHttpRequest.requestClassDatas(0, "", "", classId, getUrlHead());
			} else if (summaryType == TYPE_STATICS) {
				AllHttpRequest.requestClassDatas(1, startTime, endTime, classId, getUrlHead());
			}

		} else {
			bottomLayout.setVisibility(View.GONE);
			showRefreshFailView(refreshClickListener, getResources().getString(R.string.txt_connect_fail), true, true);

		}

		// banjie confirm Operator Password dialog layout
		operatePasswordDialog = showAlertMid(R.layout.dialog_banjie_confirm_operator_psw,
				context, true, 2);

		// score dialog layout
		scoreDialog = showAlertMid(R.layout.dialog_summary_score, context,
				true, 2);
		// The rating dialog closes only through its submit button.
		scoreDialog.setCanceledOnTouchOutside(false);

	}

	/**
	 * More than five tabs scroll, otherwise they share the width; for example 4 tabs use
	 * MODE_FIXED. setupWithViewPager is called after initContent has set the adapter, so tab
	 * titles come from getPageTitle.
	 */
	public final void setupTabLayout(int tabCount) {
		if (tabCount > 5) {
			tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		} else {
			tabLayout.setTabMode(TabLayout.MODE_FIXED);
		}
		tabLayout.setTabTextColors(ContextCompat.getColor(context, R.color
						.black),
				ContextCompat.getColor(context, R.color.green_main));
		tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color
				.green_main));
		ViewCompat.setElevation(tabLayout, 10.0f);
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * A new adapter is built on each load so the pager re-reads the freshly filled tabTitles and
	 * fragments.
	 */
	public final void initContent() {
		pagerAdapter = new SummaryPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * Handles raw JSON strings posted by executor tasks. Any exception in a case is passed to
	 * DbUtils.exceptionHandler, which ends that case early.
	 */
	@SuppressLint("HandlerLeak") public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			try {
				switch (msg.what) {
					case 130://请求评分列表数据成功
						// Rebuilt from the scoreItems and selectedFlags that handleScoreData has
						// just replaced.
						scoreAdapter = new SummaryScoreAdapter(SummaryActivityv3.this, scoreItems, selectedFlags);
						scoreGrid.setAdapter(scoreAdapter);
						scoreAdapter.notifyDataSetChanged();
						break;
					// The work-point reply. A status of "200" with a class_id keeps the progress
					// view up for sleep_sec seconds; for example, sleep_sec = 3 posts
					// dismissRunnable after 3000 ms. It also stores the closed class's id, which
					// dismissRunnable fetches. Without a class_id, only a toast is shown.
					case 10011://班结请求
						// Every progress view is closed and printing disabled before the reply is
						// read, whatever its outcome.
						dismissLoadingProgressDialog();
						dismisProgressDialog();
						SummaryActivityv3.this.dismissProgress();
						disablePrintButton();
						if (msg.obj != null) {
							String code = GsonUtils.getNoteJsonStringNoMarks(msg
									.obj.toString(), "status");
							String info = GsonUtils.getNoteJsonStringNoMarks(msg
									.obj.toString(), "info");

							if ("200".equals(code)) {
								String data = GsonUtils.getNoteJsonString(msg
										.obj.toString(), "data");
								SummaryClass dataBean = SummaryClass
										.getBean(data);
								if (!TextUtils.isEmpty(dataBean.class_id)) {
									sleepSec = dataBean
											.sleep_sec;
									pendingClassId = dataBean.class_id;
									classId = pendingClassId;
									SummaryActivityv3.this
											.showProgress(dataBean.str);

									delayHandler
											.postDelayed(dismissRunnable, sleepSec * 1000);

								} else {
									ToastUtils.toastLong(context
											, "添加班结成功!");
								}

							} else {
								ToastUtils.toastLong(context
										, info);
							}
						} else {
							// A null reply means the request got no answer; the dialog lets the
							// operator send the closing point again.
							DialogUtils.showWeiCheDialog_Msg1_Msg2_Negative_Positive(context, "提示", null, "请求超时，可以点击重新班结", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.cancel();
								}
							}, "重新班结", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									//重新班结
									AllHttpRequest.requestSetWorkPoint(StringUtils.getOrderTime(), 0, getUrlHead());
									dialogInterface.cancel();

								}
							});
						}
						break;
					case 10010://班结数据请求
						// Reply to dismissRunnable's fetch of the closed class. On status 200 the
						// summary and tabs are rebuilt, the chosen sections are printed, and the
						// rating dialog opens; any other status or no reply leaves printing
						// disabled with a toast.
						dismissProgress();
						if (msg.obj != null) {
							String code = GsonUtils.getNoteJsonStringNoMarks(msg
									.obj.toString(), "status");
							String info = GsonUtils.getNoteJsonStringNoMarks(msg
									.obj.toString(), "info");

							if ("200".equals(code)) {
								// The raw data string is what each tab fragment receives, together
								// with its index.
								String data = GsonUtils.getNoteJsonStringNoMarks(msg
										.obj.toString(), "data");
								outWorkBean = GsonUtils.parserJsonToArrayBean(msg
										.obj.toString(), "data", OutWorkBean.class);
								fillSummaryInfo(outWorkBean);

								setupTabs(outWorkBean, data);


								printAndFinish();
								initScoreDialog();
								scoreDialog.show();

							} else {
								disablePrintButton();
								ToastUtils.toastShort(context, info);
							}
						} else {
							disablePrintButton();
							ToastUtils.toastShort(context
									, "请求超时，请检查网络连接");
						}
						break;

				}

			} catch (Exception e) {
				DbUtils.exceptionHandler(e);
			}

		}
	};
	/**
	 * Posted after the sleep_sec delay by case 10011 and handleSetPointResult, and removed in
	 * onDestroy so a pending post does not run after the screen ends. It swaps the progress text
	 * and moves the blocking post onto the executor.
	 */
	public final Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			SummaryActivityv3.this.dismissProgress();
			showProgress("班结成功，正在获取打印数据，请稍后");
			// The closed class is fetched as requestClassDatas asks for it and handed on as 10010.
			executor.execute(new Runnable() {
				public void run() {
					Map<String, Object> data = new HashMap<>();
					data.put("token", BaseApplication.getInstance().getPreferenceConfig().getString("user_token", "0000000000000000"));
					data.put("appversion", "344");
					data.put("class_id", classId);
					messageHandler.obtainMessage(10010, HttpRequestProxy.doPost(Software.FLEET_CARD_SETTLE_SUMMARY_HISTORY, data)).sendToTarget();
				}
			});
		}
	};

	/**
	 * Repeats the load for the current mode when the network is back; while still offline a tap
	 * does nothing.
	 */
	public View.OnClickListener refreshClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (NetUtils.isNetworkAvailable(context)) {
				showLoadingAnimation();
				if (summaryType == TYPE_HISTORY_SUMMARY || summaryType == TYPE_STATICS) {
					AllHttpRequest.requestClassDatas(1, startTime, endTime, classId, getUrlHead());
				} else if (summaryType == TYPE_SUMMARY) {
					AllHttpRequest.requestClassDatas(0, "", "", classId, getUrlHead());
				}

			}
		}
	};


	/**
	 * Handles code 125. The bottom bar is shown and the fail view removed before the reply is
	 * checked. On success it stores the class start and end dates used by the oil-gun statistics
	 * button and sets hasSummaryData, which the print button requires.
	 */
	public final void handleSummaryData(ResponseBean jsonTestData) {
		try {
			bottomLayout.setVisibility(View.VISIBLE);
			dismissRefreshFailView();
			if (jsonTestData != null
					&& ExceptionHandler.handNetResp(SummaryActivityv3.this, jsonTestData)) {
				String jsonString = jsonTestData.getData();
				outWorkBean = GsonUtils.parserJsonToArrayBean(jsonString, OutWorkBean.class);
				classStartTime = outWorkBean.start_time_date;
				endTime = outWorkBean.end_time_date;
				hasSummaryData = true;
				fillSummaryInfo(outWorkBean);
				setupTabs(outWorkBean, jsonString);
			}
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * Blocks printing first so repeated taps send one closing request. The v2 request runs on the
	 * executor, and its JSON, null when there is no reply, comes back to messageHandler as 10011.
	 */
	public final void startSetWorkPoint(final String time, final int is_use) {
		printEnabled = false;
		printButton.setClickable(false);
		SummaryActivityv3.this.showProgress("正在班结，请耐心等待");


		this.executor.execute(new Runnable() {
			public void run() {
				String json = AllHttpRequest.
						requestSetWorkPointv2(time, is_use, getUrlHead());

				Message msg = messageHandler.obtainMessage();
				msg.what = 10011;
				msg.obj = json;
				msg.sendToTarget();

			}
		});
	}

	/**
	 * For statistics and history, plain phones hide the print button, matching printAndFinish,
	 * which prints only on other hardware.
	 */
	@Override
	public void initView() {
		printButton = (Button) findViewById(R.id.btn_summary_print_summary);
		TitleCustom rl_summary_title = (TitleCustom) findViewById(R.id.rl_summary_title);
		if (summaryType == TYPE_STATICS) {
			rl_summary_title.setTextTitle("班结统计");
			if(VConsts.hardware_type == VConsts.NORMAL_PHONE){
				printButton.setVisibility(View.INVISIBLE);
			}else{
				printButton.setText("打印统计");
			}
		} else if (summaryType == TYPE_HISTORY_SUMMARY) {
			rl_summary_title.setTextTitle("班结记录");
			if(VConsts.hardware_type == VConsts.NORMAL_PHONE){
				printButton.setVisibility(View.INVISIBLE);
			}else{
				printButton.setText("打印记录");
			}
		}

		// Opens oil-gun statistics only once classStartTime has been loaded. A history view with
		// an account passes that account; every other case passes the logged-in user name.
		rl_summary_title.setOnclickListerForThird(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetUtils.isNetworkAvailable(context)) {
					if(summaryType == TYPE_HISTORY_SUMMARY && !TextUtils.isEmpty(account)){
						if (!StringUtils.strIsEmtry(classStartTime)) {
							OilGunsStaticsActivity
									.startActivity(context, summaryType, classStartTime, endTime,account,classId);
						} else {
							ToastUtils.toastShort(context, "请等待数据加载完，再操作！");
						}
					}else{
						if (!StringUtils.strIsEmtry(classStartTime)) {
							String curAccount = BaseApplication.getInstance()
									.getPreferenceConfig().getString
											("user_name", "");
							OilGunsStaticsActivity
									.startActivity(context, summaryType, classStartTime, endTime,curAccount,classId);

						} else {
							ToastUtils.toastShort(context, "请等待数据加载完，再操作！");
						}
					}
				}

			}
		});

		//班结记录
		rl_summary_title.setOnclickListerForSecond(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "SummaryActivity2_summary_record_btn");
				SummaryRecordActivity.start(context);
			}
		});
		workTimeView = (TextView) findViewById(R.id.tv_summary_worktime);
		currentTimeView = (TextView) findViewById(R.id.tv_summary_currenttime);
		couponCountView = (TextView) findViewById(R.id.tv_summary_coupon_count);
		couponAmtView = (TextView) findViewById(R.id.tv_summary_coupon_amt);
		shareCountView = (TextView) findViewById(R.id.tv_summary_share_count);

		printButton.setOnClickListener(this);
		Button btn_summary_back = (Button) findViewById(R.id.btn_summary_back);
		btn_summary_back.setOnClickListener(this);
		tabLayout = (TabLayout) findViewById(R.id.summary_tab);
		viewPager = (ViewPager) findViewById(R.id.vp_content);
	}

	/**
	 * Each str_items entry goes by index to count, amount and share count, in that order, and only
	 * those views are made visible. For example, two items fill count and amount and leave share
	 * count as the layout set it.
	 */
	public final void fillSummaryInfo(OutWorkBean outWorkBean) {
		List<TextView> textViews = new ArrayList<>();
		textViews.add(couponCountView);
		textViews.add(couponAmtView);
		textViews.add(shareCountView);

		workTimeView.setText(outWorkBean.start_time);
		currentTimeView.setText(outWorkBean.end_time);


		if (outWorkBean.str_items == null) return;

		for (int i = 0; i < outWorkBean.str_items.size(); i++) {
			textViews.get(i).setVisibility(View.VISIBLE);
			textViews.get(i).setText(outWorkBean.str_items.get(i));
		}
	}


	@Override
	public void refresh(Message msg) {
		dismisProgressDialog();
		dismissLoadingProgressDialog();
		try {
			switch (msg.what) {
				case 125:
					handleSummaryData((ResponseBean) msg.obj);

					break;
				// A password check success closes the dialog. Summary mode then closes the shift,
				// while statistics and history print directly because no closing is needed.
				case 114: {//验证操作密码返回 和 班结
					int status = ((ResponseBean) msg.obj).getStatus();
					if (200 == status) {
						if (operatePasswordDialog.isShowing()) {
							operatePasswordDialog.cancel();
						}

						if (summaryType == TYPE_SUMMARY) {
							startSetWorkPoint(StringUtils
									.getOrderTime(), 0);

						} else {
							printAndFinish();
						}

					} else {
						ToastUtils
								.toastShort(context, ((ResponseBean) msg
										.obj).getInfo());

					}
				}
				break;

				case 30: //班结
					// Result of the closing-point request; 31 is its network failure.
					handleSetPointResult(((ResponseBean) msg.obj));

					break;

				case 31:
					disablePrintButton();
					ToastUtils.toastLong(context, "请求班结点失败,请检查网络连接...");

					break;

				case 124:
					if (ExceptionHandler.handNetResp(SummaryActivityv3.this, (ResponseBean) msg.obj)) {
					}

					break;


				// A has_op_password value of 1 opens the password dialog; otherwise the operator
				// is sent to create a password first.
				case 112: {
					if (ExceptionHandler
							.handNetResp(SummaryActivityv3.this, (ResponseBean) msg.obj)) {
						JSONObject data = new JSONObject(
								((ResponseBean) msg.obj)
										.getData());
						if (SafeJSONObject.getInt(data, "has_op_password", 0) == 1) {
							if (!operatePasswordDialog.isShowing()) {
								showDialog(operatePasswordDialog);
							}
						} else {
							CreateOperatePasswordActivity.startActivity(context, 1);
						}
					}
				}
				break;
				case 134:
					handleScoreData(((ResponseBean) msg.obj));
					break;

				case 133:
					ToastUtils.toastLong(context, "信息获取失败，请检查网络连接...");
					break;


				case 136:
					ToastUtils.toastLong(context, "感谢您的评分及反馈!");
					break;

				case 135:
					ToastUtils.toastLong(context, "班结评分失败，请检查网络连接...");
					break;

				default:
					break;
			}
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	//处理班结点后的返回数据
	public final void handleSetPointResult(ResponseBean dataBean) {
		try {
			// On status 200 it stores the new class id and schedules dismissRunnable; for example,
			// sleep_sec 2 posts it after 2000 ms. Status -1 is reported as a timeout.
			if (200 == dataBean.getStatus()) {

				SummaryClass bean = SummaryClass.getBean(dataBean
						.getData().toString());
				this.classId = bean.class_id;
				delayHandler
						.postDelayed(dismissRunnable, bean
								.sleep_sec * 1000);
			} else if (dataBean.getStatus() == -1) {
				ToastUtils.toastShort(context, "请求超时,请检查网络连接");

			} else {
				ToastUtils.toastShort(context, dataBean
						.getInfo().toString());
			}
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}

	}

	// 处理班结评分项
	public final void handleScoreData(ResponseBean dataBean) {

		// Replaces the score items with the server list and clears every flag, then posts 130 so
		// the grid adapter is rebuilt on messageHandler.
		if (dataBean != null
				&& ExceptionHandler.handNetResp(SummaryActivityv3.this, dataBean)) {
			ScoreBean scoreBean = ScoreBean.getBean(dataBean.getData()
					.toString());
			scoreItems = scoreBean.str_arr;
			selectedFlags = new boolean[scoreItems.size()];
			for (int i = 0; i < scoreItems.size(); i++) {
				selectedFlags[i] = false;
			}

			Message msg = new Message();
			msg.what = 130;
			messageHandler.sendMessage(msg);
		}

	}

	public final void printAndFinish() {
		// Prints only on non-phone hardware, using the sections checked in the password dialog.
		if (VConsts.hardware_type != VConsts.NORMAL_PHONE) {
			PrintWrapper.sendMessageToPrinterv2(this.outWorkBean, 1, this.checkBoxes);
			ToastUtils.toastShort(SummaryActivityv3.this, "正在打印中...");
		}


		disablePrintButton();
		if (logoutAfterSummary) {
			setResult(7);
			finish();
		}

		// shutdown lets queued tasks finish but accepts no new ones.
		executor.shutdown();
	}

	public final void disablePrintButton() {
		// Only the look and clickability change; printEnabled is left as it is.
		printButton.setBackground(context.getResources()
				.getDrawable(R.drawable.main_button_disabled));
		printButton.setClickable(false);
	}

	public final void showPasswordDialog() {
		// Called on each showDialog, so labels, checkboxes and listeners are set again on the
		// reused dialog. It reads outWorkBean.tab_names, so class data must be loaded first.
		passwordViews = new PasswordDialogViews(operatePasswordDialog);
		String title = "当前账号：" + BaseApplication
				.getInstance().getPreferenceConfig()
				.getString("user_name", "");
		// Only summary mode offers logout after closing; the other modes set the title to match
		// what is printed.
		if (summaryType == TYPE_SUMMARY) {
			passwordViews.outWorkCheck.setVisibility(View.VISIBLE);
		}
		if (summaryType == TYPE_STATICS) {
			showProgressDialog("正在查询区间统计");
			passwordViews.titleView.setText("请输入操作密码打印统计记录");
		}
		if (summaryType == TYPE_HISTORY_SUMMARY) {
			showProgressDialog("正在查询班结历史");
			passwordViews.titleView.setText("请输入操作密码打印班结历史");

			title = "班结账号：" + account;
		}

		//显示用户名
		passwordViews.usernameView.setText(title);

		if (VConsts.hardware_type != VConsts.NORMAL_PHONE) {
			passwordViews.checkboxContainer.setVisibility(View.VISIBLE);
		}

		dismisProgressDialog();

		passwordViews.cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				operatePasswordDialog.dismiss();
			}
		});

		// Tab names map to the boxes by index in the order oil, unite, product, insider; a tab
		// named 会员 starts unchecked.
		checkBoxes = new ArrayList<>();
		checkBoxes.add(passwordViews.oilCheck);
		checkBoxes.add(passwordViews.uniteCheck);
		checkBoxes.add(passwordViews.productCheck);
		checkBoxes.add(passwordViews.insiderCheck);

		int itemCount = outWorkBean.tab_names.size();
		for (int i = 0; i < itemCount; i++) {
			checkBoxes.get(i).setVisibility(View.VISIBLE);
			checkBoxes.get(i).setText(outWorkBean.tab_names.get(i));
			if (outWorkBean.tab_names.get(i).equals("会员")) {
				checkBoxes.get(i).setChecked(false);
			}
		}

		// send confirm operate password request to server
		passwordViews.confirmButton.setOnClickListener(new OnClickListener() {
			// Requires a password and at least one checked section. It then sends the encrypted
			// password through controller task 9, which reports 114 on success and 115 on failure,
			// and saves the logout choice.
			@Override
			public void onClick(View v) {
				for (int i = 0; i < checkBoxes.size(); i++) {
					checkBoxMap.put(checkBoxes.get(i).isChecked(), checkBoxes.get(i));
				}

				String password = passwordViews.passwordEdit.getText().toString().trim();
				if (TextUtils.isEmpty(password)) {
					ToastUtils.toastLong(context, R.string.inputpasswordfirst);
					return;
				}
				if (!passwordViews.oilCheck.isChecked()
						&& !passwordViews.uniteCheck.isChecked()
						&& !passwordViews.productCheck.isChecked()
						&& !passwordViews.insiderCheck.isChecked()) {
					ToastUtils.toastLong(context, "至少要勾选一项打印项!");
					return;
				}


				try {
					JSONObject json_tmp = new JSONObject();
					json_tmp.put(BasicHttpsTask.COMPLETED_ID_FIELD
							, 114);
					json_tmp.put(BasicHttpsTask.FAILED_ID_FIELD
							, 115);
					json_tmp.put(BasicHttpsTask.REQUEST_URL_FIELD, getUrlHead()
							+ Software.CHECK_OPERATE_PASSWORD);
					json_tmp.put("operate_password", PasswordUtils.encrypt(password));

					BaseApplication.getInstance()
							.getControllerManager().startTask(
							9
							, json_tmp);
				} catch (Exception e) {
					DbUtils.exceptionHandler(e);
				}
				// isShown keeps the hidden logout box in statistics and history modes from ever
				// turning logout on.
				if (passwordViews.outWorkCheck.isShown() && passwordViews.outWorkCheck.isChecked()) {
					BaseApplication.getInstance()
							.getPreferenceConfig().setBoolean("is_logout_after_summary", true);
					logoutAfterSummary = true;
				} else {
					BaseApplication.getInstance()
							.getPreferenceConfig().setBoolean("is_logout_after_summary", false);
				}
			}
		});
		// cancel password input
		passwordViews.cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				operatePasswordDialog.dismiss();
				hideKeyboard(passwordViews.passwordEdit);
			}
		});
	}

	public final void hideKeyboard(EditText edit) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(edit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}


	}

	//初始化评分dialogs
	public final void initScoreDialog() {

		// The views are looked up again on each call. The rating listener, grid clicks and submit
		// button all share scoreItems, selectedFlags and questions with the score-data handlers.
		final ScoreDialogViews viewHolders = new ScoreDialogViews(scoreDialog);

		//评分默认5分 隐藏下面选项
		scoreAdapter = new SummaryScoreAdapter(context, scoreItems, selectedFlags);

		scoreGrid = viewHolders.scoreGrid;

		viewHolders.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				scoreRating = rating;
				if (scoreRating == 5.0) {
					viewHolders.view1.setVisibility(View.GONE);
					viewHolders.answerView.setVisibility(View.GONE);
					viewHolders.scoreGrid.setVisibility(View.GONE);
					viewHolders.editView.setVisibility(View.GONE);
					viewHolders.feedbackEdit.setVisibility(View.GONE);
				} else {
					viewHolders.view1.setVisibility(View.VISIBLE);
					viewHolders.answerView.setVisibility(View.VISIBLE);
					viewHolders.scoreGrid.setVisibility(View.VISIBLE);
					viewHolders.editView.setVisibility(View.VISIBLE);
					viewHolders.feedbackEdit.setVisibility(View.VISIBLE);
					viewHolders.scoreGrid.setAdapter(scoreAdapter);

					// Score items are fetched on first need; the reply arrives as 134, goes
					// through handleScoreData and rebuilds the grid via 130.
					if (scoreItems == null || scoreItems.isEmpty()) {
						showProgressDialog("正在获取信息，请稍后...");
						AllHttpRequest.requestSummaryScore(getUrlHead());
					} else {
						selectedFlags = new boolean[scoreItems.size()];
						for (int i = 0; i < scoreItems.size(); i++) {
							selectedFlags[i] = false;
						}
						scoreAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		viewHolders.scoreGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The row's checkbox is the source of truth: it is toggled, mirrored into the
				// adapter and into questions by its text.
				SummaryScoreAdapter.ViewHolder vHollder = (SummaryScoreAdapter.ViewHolder) view.getTag();
				vHollder.cb.toggle();
				scoreAdapter.setIsSelected(position, vHollder.cb.isChecked());

				if (vHollder.cb.isChecked()) {
					if (!questions.contains(vHollder.content_tv.getText().toString())) {
						questions.add(vHollder.content_tv.getText().toString());
					}
				} else {
					questions.remove(vHollder.content_tv.getText().toString());
				}
				scoreAdapter.notifyDataSetChanged();
			}
		});
		viewHolders.scoreButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				//如果是选择的五分 就直接提交星级评分
				String feedbackText = viewHolders.feedbackEdit.getText().toString();
				// Five stars sends empty question and feedback fields. Otherwise at least one
				// question and feedback text are required, and the questions are joined in order;
				// for example A and B give "A,B".
				if (scoreRating == 5) {
					showProgressDialog("正在提交信息，请稍后...");
					AllHttpRequest.addSummaryScore(scoreRating, "", "", getUrlHead());
					scoreDialog.cancel();
				} else {
					if (questions.isEmpty()) {
						ToastUtils.toastLong(context, "请选择问题项!");
					} else if (feedbackText.isEmpty()) {
						ToastUtils.toastLong(context, "请输入反馈内容!");
					} else {
						for (int i = 0; i < questions.size(); i++) {
							selectedIds = selectedIds + questions.get(i)
									+ ((i == questions.size() - 1) ? "" : ",");
						}
						showProgressDialog("正在提交信息，请稍后...");
						AllHttpRequest.addSummaryScore(scoreRating, selectedIds, feedbackText
								, getUrlHead());
						scoreDialog.cancel();
					}
				}
			}
		});
	}

	/**
	 * tabTitles and fragments are both cleared first, then filled together. The pager's getCount
	 * follows tabTitles.
	 */
	public final void setupTabs(OutWorkBean outWorkBean, String jsonData) {
		tabTitles.clear();
		fragments.clear();
		int tabCount = outWorkBean.tab_names.size();


		for (int i = 0; i < tabCount; i++) {
			tabTitles.add(outWorkBean.tab_names.get(i));
			// Every fragment gets the same full JSON and picks its section by index.
			fragments.add(SummaryContentFragment.newInstance(jsonData, i));
		}

		initContent();
		setupTabLayout(tabCount);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_summary_back:
				MobclickAgent.onEvent(context, "SummaryActivity_finish_btn");
				if (executor != null && !executor.isShutdown()) {
					executor.shutdownNow();
				}
				finish();
				break;
			case R.id.btn_summary_print_summary:
				if (printEnabled) {
					MobclickAgent.onEvent(context, "SummaryActivity_Show_Verify_Password_Dialog");

					if (!hasSummaryData || outWorkBean == null) return;

					if (outWorkBean != null && outWorkBean.has_password == 1) {
						showDialog(operatePasswordDialog);
					} else if (outWorkBean != null && outWorkBean.has_password == 0) {
						if (passwordVerified) {
							showDialog(operatePasswordDialog);
						} else {
							ToastUtils.toastShort(context, R.string.setoperatepsw);
							Intent setIntent = new Intent(this,
									CreateOperatePasswordActivity.class);
							startActivityForResult(setIntent, 1);
						}
					} else {
						ToastUtils.toastLong(context, R.string.error_summary);
					}
				}
				break;
		}
	}


	/**
	 * Does nothing if the dialog is already showing. The password field is focused and the
	 * keyboard shown 300 ms later, on the main thread.
	 */
	public void showDialog(Dialog dialog) {
		if (!dialog.isShowing()) {
			showPasswordDialog();
			dialog.show();
			delayHandler.postDelayed(
					new Runnable() {
						@Override
						public void run() {
							if (passwordViews.passwordEdit != null) {
								passwordViews
										.passwordEdit
										.setFocusable(true);
								passwordViews
										.passwordEdit
										.setFocusableInTouchMode(true);
								passwordViews
										.passwordEdit
										.requestFocus();
								InputMethodManager inputManager =
										(InputMethodManager) passwordViews
												.passwordEdit
												.getContext()
												.getSystemService
														(INPUT_METHOD_SERVICE);
								inputManager.showSoftInput(passwordViews
										.passwordEdit, 0);
							}
						}
					},
					300);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			boolean isCancel = BaseApplication.getInstance()
					.getPreferenceConfig().getBoolean("isCancel", false);

			if (isCancel) {
				Bundle b = data.getExtras();
				String result = b.getString("result");
				if ("done".equals(result)) {
					if (summaryType == TYPE_HISTORY_SUMMARY || summaryType == TYPE_STATICS) {
						AllHttpRequest.requestClassDatas(1, startTime, endTime, classId
								, getUrlHead());
					} else if (summaryType == TYPE_SUMMARY) {
						passwordVerified = true;
						AllHttpRequest.requestClassDatas(0, "", "", classId, getUrlHead());
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Paired with removal in onPause.
		BaseApplication.getInstance().getControllerManager().addIActivity(this);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager().removeIActivity(this);
		MobclickAgent.onPause(context);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending dismissRunnable before stopping the executor.
		delayHandler.removeCallbacks(dismissRunnable);
		if (executor != null && !executor.isShutdown()) {
			executor.shutdown();
		}
	}

	@Override
	public void onBackPressed() {
		// Same steps as the back button.
		MobclickAgent.onEvent(context, "SummaryActivity_finish_btn");
		if (executor != null && !executor.isShutdown()) {
			executor.shutdownNow();
		}
		finish();
	}

	/**
	 * Views of the operator password dialog, looked up on each showPasswordDialog call.
	 */
	public static class PasswordDialogViews {
		public final TextView usernameView;
		public final EditText passwordEdit;
		public final Button cancelButton;
		public final Button confirmButton;
		public final CheckBox outWorkCheck;
		public final CheckBox oilCheck;
		public final CheckBox productCheck;
		public final CheckBox uniteCheck;
		public final CheckBox insiderCheck;
		public final TextView titleView;
		public final LinearLayout checkboxContainer;

		public PasswordDialogViews(Dialog rootView) {
			usernameView = (TextView) rootView.findViewById(R.id.tv_usename);
			passwordEdit = (EditText) rootView.findViewById(R.id.et_operator_psw);
			cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
			confirmButton = (Button) rootView.findViewById(R.id.btn_comfirm);
			outWorkCheck = (CheckBox) rootView.findViewById(R.id.cb_outwork);
			oilCheck = (CheckBox) rootView.findViewById(R.id.cb_oil);
			productCheck = (CheckBox) rootView.findViewById(R.id.cb_product);
			uniteCheck = (CheckBox) rootView.findViewById(R.id.cb_unite);
			insiderCheck = (CheckBox) rootView.findViewById(R.id.cb_insider);
			titleView = (TextView) rootView.findViewById(R.id.ll_title);
			checkboxContainer = (LinearLayout) rootView.findViewById(R.id.ll_show_checkboxs);
		}
	}

	/**
	 * Serves fragments and titles from the activity's index-aligned lists.
	 */
	public class SummaryPagerAdapter extends FragmentPagerAdapter {

		public SummaryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public long getItemId(int position) {
			// identityHashCode gives each new fragment object its own id, so after a reload
			// FragmentPagerAdapter does not reuse a fragment it cached for the same position.
			return System.identityHashCode(fragments.get(position));
		}

		@Override
		public int getCount() {
			return tabTitles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles.get(position);
		}
	}

	/**
	 * Views of the rating dialog; initScoreDialog builds one per call and its listeners capture
	 * it.
	 */
	public static class ScoreDialogViews {
		public final Button scoreButton;
		public final TextView answerView;
		public final View view1;
		public final View editView;
		public final GridView scoreGrid;
		public final EditText feedbackEdit;
		public final RatingBar ratingBar;

		public ScoreDialogViews(Dialog rootView) {
			scoreButton = (Button) rootView.findViewById(R.id.score_btn);
			answerView = (TextView) rootView.findViewById(R.id.answer_tv);
			view1 = rootView.findViewById(R.id.view_1);
			editView = rootView.findViewById(R.id.edit_view);
			scoreGrid = (GridView) rootView.findViewById(R.id.score_grid);
			feedbackEdit = (EditText) rootView.findViewById(R.id.et_feedback);
			ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);
		}
	}


}
