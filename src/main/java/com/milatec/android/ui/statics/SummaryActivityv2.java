/*
 * Shows a shift-settlement summary in one of three modes: the current settlement, a statistics
 * range, or a past settlement record. The operator can confirm and print it, and is then asked for
 * a rating. Requests go out through AllHttpRequest, and their results arrive as Messages in
 * refresh, which dispatches on msg.what to the handle and show methods. Those methods fill the
 * shared outWork bean. initTabHost, onTabChanged, initPasswordDialog and printSummary all read
 * outWork, so it must be loaded before any of them runs. Two nested holder classes look up the
 * password-dialog and score-dialog views once, so the listener code can reach them.
 */
package com.milatec.android.ui.statics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.adapter.SummaryOutterAdapter;
import com.milatec.android.adapter.SummaryScoreAdapter;
import com.milatec.android.bean.OutWorkBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.ScoreBean;
import com.milatec.android.bean.SummaryBean;
import com.milatec.android.bean.SummaryClass;
import com.milatec.android.bean.fleet_card.FleetCardSettleRecordResponse;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.tasks.BasicHttpsTask;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.set.CreateOperatePasswordActivity;
import com.milatec.android.ui.view.NestedListView;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.DensityUtils;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.GsonUtils;
import com.milatec.android.utils.LayoutUtils;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.PasswordUtils;
import com.milatec.android.utils.SafeJSONObject;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.SystemUtil;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.TransformUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.print.PrintWrapper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click and tab-change listener, and takes request results through the IActivity
 * refresh method rather than per-request callbacks.
 */
public class SummaryActivityv2 extends BaseActivity implements IActivity,
		TabHost.OnTabChangeListener, View.OnClickListener {
	public NestedListView tabListView;
	public LinearLayout bottomLayout;
	public Button printButton;
	public TextView worktimeView, currentTimeView, nameView;
	/**
	 * Problem items ticked in the score grid, keyed by their displayed text; the item click
	 * listener never adds the same text twice.
	 */
	public List<String> selectedItems = new ArrayList<String>();
	public List<String> scoreItems = new ArrayList<String>();
	/**
	 * Comma-joined form of selectedItems, built by the score submit button and sent with the
	 * rating.
	 */
	public String selectedItemsText = "";
	public String account;
	/**
	 * Replaced in init by the ID extra, then by class_id in handleSummaryPoint or by the first
	 * record id in handleSummaryRecord; showWorkTime shows it as the settlement ID.
	 */
	public String recordId = "0";
	public String classId;
	/**
	 * endTimeInput is stamped when the operator confirms the settlement and is copied into
	 * outWork.end_time when refresh gets what 320.
	 */
	public String startTime, endTime, classStartTime, endTimeInput;
	public Dialog scoreDialog;
	public Context context;
	/**
	 * hasSummary gates the print click; banjieConfirmed is set when the confirmation dialog is
	 * accepted.
	 */
	public boolean hasSummary, banjieConfirmed;
	public OutWorkBean outWork;
	public TabHost tabHost;
	/**
	 * Latest RatingBar value; 5 means full marks, which hides the problem list and lets the rating
	 * be sent without feedback.
	 */
	public float score = 5.0f;
	/**
	 * Set by the password confirm button when the logout box is ticked; printSummary then returns
	 * result 7 and finishes the activity.
	 */
	public boolean finishAfterPrint = false;
	public Dialog passwordDialog;
	public TextView couponCountView;
	public GridView scoreGrid;
	public SummaryScoreAdapter scoreAdapter;
	public TextView couponAmountView;
	public TextView shareCountView;
	public TextView listingAmountView;
	public TextView agreementAmountView;
	public TextView balanceView;
	public TextView discountView;
	public SummaryOutterAdapter outterAdapter;
	public List<String> tabNames = new ArrayList<String>();
	public Handler handler = new Handler();
	public LinearLayout bottomBar;
	public boolean printEnabled = true;
	/**
	 * One of the TYPE_ constants, read from the queryType extra; it defaults to TYPE_SUMMARY (0)
	 * when the extra is absent.
	 */
	public int queryMode = 0;
	public static final String ACCOUNT = "ACCOUNT";
	public static final String ID = "id";
	public static final String START_TIME = "starttime";
	public static final String END_TIME = "endtime";
	public static final String queryType = "queryType";
	public static final String CLASS_START_TIME = "class_start_time";
	public static final String CLASS_ID = "class_id";
	public static final int TYPE_SUMMARY = 0;// 当前班结
	public static final int TYPE_STATICS = 1;// 统计查询
	public static final int TYPE_HISTORY_SUMMARY = 2;// 班结记录列表
	/**
	 * Print-section boxes from the password dialog, in the order oil, unite, product, insider;
	 * printSummary passes them to the printer to pick sections.
	 */
	public List<CheckBox> checkBoxes;
	public LinearLayout tabItemsLayout;
	/**
	 * Pattern used to stamp endTimeInput at the moment the settlement is confirmed.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Starts the activity for result with request code 6 and passes only the time range and the
	 * mode. For this entry point, the ACCOUNT, ID and CLASS_START_TIME extras read in init come
	 * back null. The context must be an Activity because of the cast.
	 */
	public static void startActivity(Context context, int queryType,
			String startTime, String endTime) {
		Intent it = new Intent(context, SummaryActivityv2.class);
		it.putExtra(START_TIME, startTime);
		it.putExtra(END_TIME, endTime);
		// Qualified because the int parameter queryType shadows the extra-key constant of the same
		// name.
		it.putExtra(SummaryActivityv2.queryType, queryType);
		((Activity) context).startActivityForResult(it, 6);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_summary_v2);
		initStatusBar(R.color.actionbar_bg);
		init();
		initView();
	}

	@Override
	public void init() {
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		context = this;
		startTime = getIntent().getStringExtra(START_TIME);
		endTime = getIntent().getStringExtra(END_TIME);
		account = getIntent().getStringExtra(ACCOUNT);
		// May be null; it replaces the "0" default.
		recordId = getIntent().getStringExtra(ID);
		classStartTime = getIntent().getStringExtra(CLASS_START_TIME);
		queryMode = getIntent().getIntExtra(queryType, 0);
		bottomBar = (LinearLayout) findViewById(R.id.ll_summary_bottom);
		// History mode queries with the record's own classStartTime and id, statistics mode with
		// the chosen range, and current-settlement mode first fetches the record list, which
		// handleSummaryRecord turns into a class-data request.
		if (NetUtils.isNetworkAvailable(this)) {
			if (queryMode == TYPE_HISTORY_SUMMARY)
				AllHttpRequest.requestClassDatas(1, classStartTime, endTime,
						recordId, getUrlHead());
			else if (queryMode == TYPE_SUMMARY)
				AllHttpRequest.requestSummaryRecord(this, 1);
			else if (queryMode == TYPE_STATICS)
				AllHttpRequest.requestClassDatas(1, startTime, endTime,
						recordId, getUrlHead());
		} else {
			// Offline: the bottom bar is hidden and the fail view offers retryListener, which
			// repeats the same mode-based request.
			bottomBar.setVisibility(View.GONE);
			showRefreshFailView(retryListener, getResources().getString(
					R.string.txt_connect_fail), true, true);
		}
		// Both dialogs are created once here and reused; the holder classes later look up views
		// inside them.
		passwordDialog = showAlertMid(
				R.layout.dialog_banjie_confirm_operator_psw, context, true, 2);
		scoreDialog = showAlertMid(R.layout.dialog_summary_score, context,
				true, 2);
		// An outside tap does not close the score dialog, so the rating goes through its submit
		// button.
		scoreDialog.setCanceledOnTouchOutside(false);
	}

	public View.OnClickListener retryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When the network is still down, the click does nothing and the fail view stays up.
			if (NetUtils.isNetworkAvailable(context)) {
				showLoadingAnimation();
				if (queryMode == TYPE_HISTORY_SUMMARY
						|| queryMode == TYPE_STATICS)
					AllHttpRequest.requestClassDatas(1,
							queryMode == TYPE_HISTORY_SUMMARY ? classStartTime : startTime,
							endTime, recordId, getUrlHead());
				else if (queryMode == TYPE_SUMMARY)
					AllHttpRequest.requestSummaryRecord(SummaryActivityv2.this,
							1);
			}
		}
	};

	@Override
	public void initView() {
		printButton = (Button) findViewById(R.id.btn_summary_print_summary);
		TitleCustom rl_summary_title = (TitleCustom) findViewById(R.id.rl_summary_title);
		// TYPE_SUMMARY keeps the layout's title and button text. On NORMAL_PHONE hardware,
		// INVISIBLE hides the print button but keeps its space in the layout.
		if (queryMode == TYPE_STATICS) {
			rl_summary_title.setTextTitle("班结统计");
			if (VConsts.hardware_type == VConsts.NORMAL_PHONE)
				printButton.setVisibility(View.INVISIBLE);
			else
				printButton.setText("打印统计");
		} else if (queryMode == TYPE_HISTORY_SUMMARY) {
			rl_summary_title.setTextTitle("班结记录");
			rl_summary_title.setVisibilitySecond(false);
			rl_summary_title.setVisibilityThrid(false);
			if (VConsts.hardware_type == VConsts.NORMAL_PHONE)
				printButton.setVisibility(View.INVISIBLE);
			else
				printButton.setText("打印记录");
		}
		// The third title button opens the settlement record list.
		rl_summary_title.setOnclickListerForThird(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SummaryRecordActivity.start(context );
			}
		});
		
		nameView = (TextView) findViewById(R.id.tv_summary_name);
		worktimeView = (TextView) findViewById(R.id.tv_summary_worktime);
		currentTimeView = (TextView) findViewById(R.id.tv_summary_currenttime);
		couponCountView = (TextView) findViewById(R.id.tv_summary_coupon_count);
		couponAmountView = (TextView) findViewById(R.id.tv_summary_coupon_amt);
		shareCountView = (TextView) findViewById(R.id.tv_summary_share_count);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_summary_tab);
		tabListView = (NestedListView) findViewById(R.id.lv_summary_tab);
		tabHost = (TabHost) findViewById(R.id.th_summary_tabhost);
		printButton.setOnClickListener(this);
		Button btn_summary_back = (Button) findViewById(R.id.btn_summary_back);
		btn_summary_back.setOnClickListener(this);
		// Built in code and attached under bottomLayout by showStrItems. The left padding is
		// converted from dp, while the top and bottom padding of 8 are raw pixels.
		tabItemsLayout = new LinearLayout(context);
		tabItemsLayout.setOrientation(LinearLayout.VERTICAL);
		tabItemsLayout.setPadding(DensityUtils.dpToPx(16), 8, 0, 8);
		// Starts with no data; onTabChanged replaces it with a per-tab adapter.
		outterAdapter = new SummaryOutterAdapter(context);
		listingAmountView = (TextView) findViewById(R.id.textView5);
		agreementAmountView = (TextView) findViewById(R.id.textView7);
		balanceView = (TextView) findViewById(R.id.textView9);
		discountView = (TextView) findViewById(R.id.textView_youhui);
	}

	@Override
	public void refresh(Message msg) {
		// Both progress dialogs are dismissed before dispatch, so any result ends the waiting
		// state. Exceptions from the parsing below are caught and passed to
		// DbUtils.exceptionHandler.
		dismisProgressDialog();
		dismissLoadingProgressDialog();
		try {
			switch (msg.what) {
			case 30:
				// 请求班结点成功
				handleSummaryPoint((ResponseBean) msg.obj);
				break;
			case 31:
				// 请求班结点失败
				disablePrintButton();
				ToastUtils.toastLong(context, "请求班结点失败,请检查网络连接...");
				break;
			case 43:
				handleSummaryRecord((ResponseBean) msg.obj);
				break;
			case 44:
				Toast.makeText(context, "获取班结记录失败，请稍候再试！", 0).show();
				DbUtils.eHandler(context, "msg.what:" + msg.what
						+ ",msg.getData:" + msg.getData(),
						SummaryRecordActivity.class.getSimpleName());
				break;
			case 112:
				// 检查是否设置过操作密码
				if (ExceptionHandler.handNetResp(this, (ResponseBean) msg.obj)) {
					JSONObject result = new JSONObject(((ResponseBean) msg.obj)
							.getData());
					// has_op_password 1 means an operator password exists, so the dialog is wired
					// up unless it is already open. Otherwise the creation screen opens with
					// request code 1, which onActivityResult handles.
					if (SafeJSONObject.getInt(result, "has_op_password", 0) == 1) {
						if (!passwordDialog.isShowing())
							initPasswordDialog();
					} else {
						CreateOperatePasswordActivity.startActivity(context, 1);
					}
				}
				break;
			case 114:
				// 校验操作密码
				if (200 == (((ResponseBean) msg.obj).getStatus())) {
					SystemUtil.hideSystemSofeKeyboard(context,
							PasswordDialogHolder.getPasswordEdit(passwordHolder));
					if (passwordDialog.isShowing())
						passwordDialog.cancel();
					if (queryMode == TYPE_SUMMARY) {
						showProgressDialog("正在班结，请耐心等待");
						AllHttpRequest.requestSetSummary(
								StringUtils.getOrderTime(), 0, getUrlHead());
					} else
						printSummary();
				} else {
					ToastUtils.toastShort(context,
							((ResponseBean) msg.obj).getInfo());
				}
				break;
			// 115 is the failure id of the password-check task; the server's message is shown.
			case 115:
				ToastUtils.toastShort(context,
						((ResponseBean) msg.obj).getInfo());
				break;
			case 124:
				if (ExceptionHandler.handNetResp(SummaryActivityv2.this, (ResponseBean) msg.obj)) {

				}
				break;
			case 125:
				showOutWorkData((ResponseBean) msg.obj);
				break;
			case 280:
				handleSummaryData((ResponseBean) msg.obj);
				break;
			case 281:
				ToastUtils.toastLong(context, "获取班结数据失败，请检查网络连接...");
				break;
			case 320:
				Toast.makeText(context, "设置班结成功！", 0).show();
				// The confirmed end time is written into outWork so the receipt carries it, and
				// later print clicks take the reprint path. The SUNMI_V2 hardware type uses its
				// own printer call. The record list is then fetched again.
				outWork.end_time = endTimeInput;
				if (VConsts.hardware_type == VConsts.SUNMI_V2)
					PrintWrapper.sendBanjieMessageToPrinter2(outWork);
				else
					PrintWrapper.sendBanjieMessageToPrinter(outWork);
				AllHttpRequest.requestSummaryRecord(this, 1);
				break;
			case 321:
				Toast.makeText(context, "设置班结失败，请稍候再试！", 0).show();
				break;
			case 133:
				// 获取班结评分项内容失败
				ToastUtils.toastLong(context, "信息获取失败，请检查网络连接...");
				break;
			case 134:
				// 获取班结评分项内容成功
				handleScoreItems((ResponseBean) msg.obj);
				break;
			case 135:
				// 班结评分失败
				ToastUtils.toastLong(context, "班结评分失败，请检查网络连接...");
				break;
			case 136:
				// 班结评分成功
				ToastUtils.toastLong(context, "感谢您的评分及反馈!");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 班结点返回后延时获取打印数据
	 */
	public final Runnable printRunnable = new Runnable() {
		@Override
		public void run() {
			dismissProgress();
			showProgress("班结成功，正在获取打印数据，请稍后");
			AllHttpRequest.requestClassPrintData(queryMode, "", "", classId,
					getUrlHead());
		}
	};
	public PasswordDialogHolder passwordHolder;

	/**
	 * 显示班结数据
	 * 
	 * @param dataBean
	 *            班结数据
	 */
	public final void showOutWorkData(ResponseBean dataBean) {
		try {
			bottomBar.setVisibility(View.VISIBLE);
			dismissRefreshFailView();
			if (dataBean == null)
				return;

			if (ExceptionHandler.handNetResp(this, dataBean)) {
				String jsonoutwork = dataBean.getData();
				outWork = GsonUtils.parserJsonToArrayBean(jsonoutwork,
						OutWorkBean.class);
				classStartTime = outWork.start_time;
				endTime = outWork.end_time;
				hasSummary = true;
				showWorkTime(outWork);
				initTabHost(outWork);
				listingAmountView.setText(outWork.tab_items.get(0).total_listing_amount+"");
				agreementAmountView.setText(outWork.tab_items.get(0).total_agreement_amount+"");
				double listingAmount =TransformUtils.convertToDouble(  outWork.tab_items.get(0).total_listing_amount+"",0D);
				double agreementAmount =TransformUtils.convertToDouble(  outWork.tab_items.get(0).total_agreement_amount+"",0D);
				// Discount is listing minus agreement. BigDecimal.valueOf goes through the
				// double's decimal string, so 100.5 and 90.2 give 10.3, not a long binary
				// fraction; toPlainString avoids exponent notation.
				discountView.setText(BigDecimal.valueOf(listingAmount).subtract(BigDecimal.valueOf(agreementAmount)).toPlainString());

				balanceView.setText(outWork.tab_items.get(0).balance+"");
			}
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * The ID line shows the recordId field rather than a value from outwork. The end-time line is
	 * only written when end_time is present, so an open shift keeps the layout's text.
	 */
	public final void showWorkTime(OutWorkBean outwork) {
		List<TextView> countTotalTexts = new ArrayList<TextView>();
		countTotalTexts.add(couponCountView);
		countTotalTexts.add(couponAmountView);
		countTotalTexts.add(shareCountView);
		worktimeView.setText("上班时间：" + outwork.start_time);
		nameView.setText("班结ID：" + recordId);
		if (outwork.end_time != null) {
			currentTimeView.setText("下班时间：" + outwork.end_time);
		}
	}

	/**
	 * 班结数据返回后打印并显示评分
	 * 
	 * @param responseBean
	 *            班结数据
	 */
	public final void handleSummaryData(ResponseBean responseBean) {
		// Status 200: the data is parsed, shown, printed, and then the score dialog is built and
		// shown. Any other status disables printing and shows the server's message.
		dismissProgress();
		int status = responseBean.getStatus();
		if (200 == status) {
			outWork = OutWorkBean.getBean(responseBean.getData());
			showWorkTime(outWork);
			initTabHost(outWork);
			outterAdapter.notifyDataSetChanged();
			printSummary();
			initScoreDialog();
			scoreDialog.show();
		} else {
			disablePrintButton();
			ToastUtils.toastShort(context, responseBean.getInfo());
		}
	}

	/**
	 * 获取班结点返回操作
	 * 
	 * @param dataBean
	 */
	public final void handleSummaryPoint(ResponseBean dataBean) {
		try {
			int status = dataBean.getStatus();
			if (200 == status) {
				SummaryClass bean = SummaryClass.getBean(dataBean.getData()
						.toString());
				// The delay is given in seconds: for example, sleep_sec 3 posts printRunnable 3000
				// ms later. recordId follows the new class_id so the header shows it.
				int sleepTime = bean.sleep_sec;
				classId = bean.class_id;
				recordId = classId;
				showProgress(bean.str);
				handler.postDelayed(printRunnable, bean.sleep_sec * 1000);

			} else {
				disablePrintButton();
				ToastUtils.toastShort(context, dataBean.getInfo());
			}
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * 获取评分项目返回操作
	 * 
	 * @param dataBean
	 */
	public final void handleScoreItems(ResponseBean dataBean) {
		if (dataBean == null)
			return;

		if (ExceptionHandler.handNetResp(this, dataBean)) {
			ScoreBean scoreBean = ScoreBean
					.getBean(dataBean.getData().toString());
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

	/**
	 * 获取班结记录返回操作
	 * 
	 * @param response
	 *            班结记录
	 */
	public final void handleSummaryRecord(ResponseBean response) {
		// Only status 200 is handled; other statuses are ignored. An empty or missing list sets
		// hasSummary so the print click goes on to the confirmation dialog. Otherwise the first
		// item's id becomes recordId and its class data is requested with empty time bounds.
		SummaryBean bean;
		int status = response.getStatus();
		if (200 == status) {
			bean = FleetCardSettleRecordResponse.getSummaryBean(
					response.getData(), true);
			if (bean == null || bean.items.isEmpty()) {
				hasSummary = true;
				ToastUtils.toastShort(context, "请设置班结");
			} else {
				recordId = bean.items.get(0).id;
				AllHttpRequest.requestClassDatas(1, "", "",
						bean.items.get(0).id, getUrlHead());
			}

		}
	}

	public boolean[] selectedFlags;

	/**
	 * 发送打印任务到打印机
	 */
	public final void printSummary() {
		// Only non-phone hardware sends a print job, using checkBoxes to choose sections. The
		// button is disabled in every case, and finishAfterPrint then ends the activity with
		// result 7.
		if (VConsts.hardware_type != VConsts.NORMAL_PHONE) {
			PrintWrapper.sendMessageToPrinterv2(outWork, 1, checkBoxes);
			ToastUtils.toastShort(context, "正在打印中...");
		}
		disablePrintButton();
		if (finishAfterPrint) {
			setResult(7);
			finish();
		}
	}

	/**
	 * 禁用打印按钮
	 */
	public final void disablePrintButton() {
		// setClickable(false) would be undone by any later setOnClickListener, which marks a view
		// clickable; initView attaches the listener before this can run.
		printButton.setBackground(context.getResources().getDrawable(
				R.drawable.main_button_disabled));
		printButton.setClickable(false);
	}

	/**
	 * Wires up the password dialog on a fresh holder: the account label, mode-specific title and
	 * logout box, one print box per tab name, and the cancel and confirm handlers. The confirm
	 * handler sends the password check whose result arrives in refresh as 114 or 115.
	 */
	public final void initPasswordDialog() {
		passwordHolder = new PasswordDialogHolder(passwordDialog);
		String name = "当前账号："
				+ BaseApplication
						.getInstance()
						.getPreferenceConfig()
						.getString("user_name", "");

		if (queryMode == TYPE_SUMMARY) {
			PasswordDialogHolder.getOutworkCheck(passwordHolder).setVisibility(View.VISIBLE);
		} else if (queryMode == TYPE_STATICS) {
			showProgressDialog("正在查询区间统计");
			PasswordDialogHolder.getTitleView(passwordHolder).setText(
					"请输入操作密码打印统计记录");
		} else if (queryMode == TYPE_HISTORY_SUMMARY) {
			showProgressDialog("正在查询班结历史");
			PasswordDialogHolder.getTitleView(passwordHolder).setText(
					"请输入操作密码打印班结历史");
			// History mode shows the record's account instead of the signed-in user name.
			name = "班结账号：" + account;
		}

		PasswordDialogHolder.getUserNameView(passwordHolder).setText(name);

		if (VConsts.hardware_type != VConsts.NORMAL_PHONE)
			PasswordDialogHolder.getCheckboxLayout(passwordHolder).setVisibility(View.VISIBLE);
		dismisProgressDialog();

		PasswordDialogHolder.getCancelButton(passwordHolder).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				passwordDialog.dismiss();
			}
		});

		checkBoxes = new ArrayList<CheckBox>();
		checkBoxes.add(PasswordDialogHolder.getOilCheck(passwordHolder));
		checkBoxes.add(PasswordDialogHolder.getUniteCheck(passwordHolder));
		checkBoxes.add(PasswordDialogHolder.getProductCheck(passwordHolder));
		checkBoxes.add(PasswordDialogHolder.getInsiderCheck(passwordHolder));
		// Box i is paired with tab name i, so tab_names must not have more than four entries. The
		// box named "会员" starts unticked; the others keep their layout state.
		int size = outWork.tab_names.size();

		for (int i = 0; i < size; i++) {

			checkBoxes.get(i).setVisibility(View.VISIBLE);

			checkBoxes.get(i).setText(outWork.tab_names.get(i));
			if (outWork.tab_names.get(i).equals("会员"))
				checkBoxes.get(i).setChecked(false);

		}

		PasswordDialogHolder.getConfirmButton(passwordHolder).setOnClickListener(new View.OnClickListener() {
			// 确认键
			@Override
			public void onClick(View v) {
				// Keyed by checked state, so the map holds at most two entries: the last ticked
				// box and the last unticked box.
				for (int i = 0; i < checkBoxes.size(); i++) {
					checkBoxMap
							.put(checkBoxes.get(i).isChecked(), checkBoxes.get(i));
				}

				String password = PasswordDialogHolder.getPasswordEdit(passwordHolder).getText().toString()
						.trim();
				if (TextUtils.isEmpty(password)) {
					ToastUtils.toastLong(context,
							R.string.inputpasswordfirst);
					return;
				}

				// At least one of the four section boxes must be ticked before the check is sent.
				if (!PasswordDialogHolder.getOilCheck(passwordHolder).isChecked()
						&& !PasswordDialogHolder.getUniteCheck(passwordHolder).isChecked()
						&& !PasswordDialogHolder.getProductCheck(passwordHolder).isChecked()
						&& !PasswordDialogHolder.getInsiderCheck(passwordHolder).isChecked()) {
					ToastUtils.toastLong(context, "至少要勾选一项打印项!");
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject();
					// Task 9 reports completion as 114 and failure as 115 to refresh. The password
					// is passed through PasswordUtils.encrypt before it is sent.
					jsonObject
							.put(BasicHttpsTask.COMPLETED_ID_FIELD, 114);
					jsonObject.put(BasicHttpsTask.FAILED_ID_FIELD, 115);
					jsonObject.put(BasicHttpsTask.REQUEST_URL_FIELD,
							getUrlHead() + Software.CHECK_OPERATE_PASSWORD);
					jsonObject.put("operate_password",
							PasswordUtils.encrypt(password));
					BaseApplication
							.getInstance()
							.getControllerManager()
							.startTask(9, jsonObject);

				} catch (Exception e) {
					DbUtils.exceptionHandler(e);
				}

				// The logout flag is set only when the outwork box is shown (TYPE_SUMMARY) and
				// ticked. It is stored in preferences and in finishAfterPrint right after the
				// request starts, before its reply can arrive.
				if (PasswordDialogHolder.getOutworkCheck(passwordHolder).isShown() && PasswordDialogHolder.getOutworkCheck(passwordHolder).isChecked()) {// 注销
										// ,需要在打印后做一个耗时操作，需要一个boolean来做标记

					BaseApplication
							.getInstance()
							.getPreferenceConfig()
							.setBoolean("is_logout_after_summary",
									Boolean.valueOf(true));
					finishAfterPrint = true;
				} else {
					BaseApplication
							.getInstance()
							.getPreferenceConfig()
							.setBoolean("is_logout_after_summary",
									Boolean.valueOf(false));
				}
			}

		});

		// Replaces the cancel listener set earlier in this method, so cancel both dismisses the
		// dialog and hides the keyboard.
		PasswordDialogHolder.getCancelButton(passwordHolder).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				passwordDialog.dismiss();
				hideKeyboard(PasswordDialogHolder.getPasswordEdit(passwordHolder));
			}
		});

	}

	/**
	 * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; nothing is done while the input method is
	 * inactive.
	 */
	public final void hideKeyboard(EditText pawwordEdit) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		if (imm.isActive()) {
			// 如果开启
			imm.hideSoftInputFromWindow(pawwordEdit.getWindowToken(), 2);
		}
	}

	/**
	 * Created on the activity's thread; message 130 from handleScoreItems rebuilds the grid
	 * adapter with the new items and flags.
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 130) {
					scoreAdapter = new SummaryScoreAdapter(context, scoreItems,
							selectedFlags);
					scoreGrid.setAdapter(scoreAdapter);
					scoreAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				DbUtils.exceptionHandler(e);
			}
		}
	};
	public final Map<Boolean, CheckBox> checkBoxMap = new HashMap<Boolean, CheckBox>();

	/**
	 * 隐藏评分的其他信息(初始化)
	 */
	public final void initScoreDialog() {
		ScoreDialogHolder scoreViewHolders = new ScoreDialogHolder(scoreDialog);
		scoreAdapter = new SummaryScoreAdapter(context, scoreItems,
				selectedFlags);
		scoreGrid = ScoreDialogHolder.getScoreGridView(scoreViewHolders);
		ScoreDialogHolder.getRatingBar(scoreViewHolders).setOnRatingBarChangeListener(
				new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						score = rating;
						

						// Full marks hides the problem list and feedback box. A lower rating shows
						// them and either requests the items when none are loaded or resets every
						// selection to false.
						if (score == 5) {
							ScoreDialogHolder.getFirstView(scoreViewHolders).setVisibility(View.GONE);
							ScoreDialogHolder.getAnswerView(scoreViewHolders).setVisibility(View.GONE);
							ScoreDialogHolder.getScoreGridView(scoreViewHolders).setVisibility(View.GONE);
							ScoreDialogHolder.getEditContainer(scoreViewHolders).setVisibility(View.GONE);
							ScoreDialogHolder.getFeedbackEdit(scoreViewHolders).setVisibility(View.GONE);
						} else {
							ScoreDialogHolder.getFirstView(scoreViewHolders).setVisibility(View.VISIBLE);
							ScoreDialogHolder.getAnswerView(scoreViewHolders).setVisibility(View.VISIBLE);
							ScoreDialogHolder.getScoreGridView(scoreViewHolders).setVisibility(View.VISIBLE);
							ScoreDialogHolder.getEditContainer(scoreViewHolders).setVisibility(View.VISIBLE);
							ScoreDialogHolder.getFeedbackEdit(scoreViewHolders).setVisibility(View.VISIBLE);
							ScoreDialogHolder.getScoreGridView(scoreViewHolders).setAdapter(scoreAdapter);

							if (scoreItems == null || scoreItems.isEmpty()) {
								showProgressDialog("正在获取信息，请稍后...");
								AllHttpRequest
										.requestSummaryScore(getUrlHead());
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

		ScoreDialogHolder.getScoreGridView(scoreViewHolders).setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row's ViewHolder is taken from the view tag; a tap anywhere on the
						// cell toggles its box, and the item text is added or removed to match.
						SummaryScoreAdapter.ViewHolder holder = (SummaryScoreAdapter.ViewHolder) view.getTag();
						holder.cb.toggle();
						scoreAdapter.setIsSelected(position,
								holder.cb.isChecked());
						if (holder.cb.isChecked()) {
							if (!selectedItems.contains(holder.content_tv
									.getText().toString())) {
								selectedItems.add(holder.content_tv.getText()
										.toString());
							}
						} else {
							selectedItems.remove(holder.content_tv.getText()
									.toString());
						}
						scoreAdapter.notifyDataSetChanged();
					}
				});
		ScoreDialogHolder.getScoreButton(scoreViewHolders).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String feedbackContent = ScoreDialogHolder.getFeedbackEdit(scoreViewHolders).getText().toString();
				// Full marks submits with empty items and feedback. Lower ratings need at least
				// one problem item and non-empty feedback before anything is sent.
				if (score == 5) {
					showProgressDialog("正在提交信息，请稍后...");
					AllHttpRequest.addSummaryScore(score, "", "",
							getUrlHead());
					scoreDialog.cancel();
				} else if (selectedItems.isEmpty()) {
					ToastUtils.toastLong(context, "请选择问题项!");
				} else if (feedbackContent.isEmpty()) {
					ToastUtils.toastLong(context, "请输入反馈内容!");
				} else {
					// The separator is skipped after the last entry, so the items A, B and C
					// become "A,B,C".
					for (int i = 0; i < selectedItems.size(); i++) {
						String aa = i == (selectedItems.size() - 1) ? ""
								: ",";
						selectedItemsText += selectedItems.get(i) + aa;
					}
					showProgressDialog("正在提交信息，请稍后...");
					AllHttpRequest.addSummaryScore(score, selectedItemsText,
							feedbackContent, getUrlHead());
					scoreDialog.cancel();
				}
			}
		});
	}

	/**
	 * 设置tab文字样式
	 * 
	 * @param tabhost
	 */
	public final void setTabTextStyle(TabHost tabhost) {
		// Every indicator's title view, found by android.R.id.title, is set to size 16 and black;
		// this expects the default text indicator layout.
		TabWidget tabWidget = tabhost.getTabWidget();
		int count = tabWidget.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(
					android.R.id.title);
			tv.setTextSize(16);
			tv.setTextColor(getResources().getColor(R.color.black));
		}
	}

	/**
	 * 填充tabhost
	 * 
	 * @param outwork
	 */
	public final void initTabHost(OutWorkBean outwork) {
		// setup is required before tabs can be added. Existing titles are collected first, so
		// repeat calls add nothing twice. Only the tab named "油品" is ever added, and all tabs
		// share the ll_summary_tab content view.
		tabHost.setup();
		tabNames.clear();

		TabWidget tabWidget = tabHost.getTabWidget();
		int count11 = tabWidget.getTabCount();
		for (int i = 0; i < count11; i++) {
			TextView textView = (TextView) tabWidget.getChildAt(i).findViewById(
					android.R.id.title);
			tabNames.add(textView.getText().toString());
		}

		for (int i = 0; i < outwork.tab_names.size(); i++) {
			if (tabNames.contains(outwork.tab_names.get(i))) {
				continue;
			} else {
				if (outwork.tab_names.get(i).equals("油品")) {
					tabHost.addTab(tabHost
							.newTabSpec(outwork.tab_names.get(i))
							.setIndicator(outwork.tab_names.get(i))
							.setContent(R.id.ll_summary_tab));
				}
			}
		}
		// With more than one tab item, index 1 and then 0 are selected; otherwise 0 twice. Each
		// call fills the list through onTabChanged, so tab 0 ends up shown. The index-1 call needs
		// tab_names to have at least two entries.
		int count = 0;
		if (outwork.tab_items.size() > 1) {
			count = 1;
		}
		selectTab(count, outwork);
		selectTab(0, outwork);
		setTabWidth(outwork, tabHost);
		// Registered after the initial selection, so those selections fill the list only through
		// selectTab's direct call.
		tabHost.setOnTabChangedListener(this);
		setTabTextStyle(tabHost);
	}

	/**
	 * 动态设置tab的大小
	 * 
	 * @param outwork
	 */
	public final void setTabWidth(OutWorkBean outwork, TabHost tabhost) {
		// For example, a 1080-pixel screen and 3 tab names give each tab a minimum width of 360.
		// With more than four names, no minimum is set. With none, the loop is skipped, so there
		// is no division by zero.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;

		int count = outwork.tab_names.size();
		if (count <= 4) {
			for (int j = 0; j < count; j++) {
				View tabView = tabhost.getTabWidget().getChildTabViewAt(j);
				if (tabView != null) {
					tabView.setMinimumWidth(screenWidth / count);
				}
			}
		}
	}

	/**
	 * TabHost.setCurrentTab does nothing for an index that is already current or out of range, so
	 * onTabChanged is called directly to fill the list in every case.
	 */
	public final void selectTab(int tabMode, OutWorkBean outwork) {
		tabHost.setCurrentTab(tabMode);
		onTabChanged(outwork.tab_names.get(tabMode));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_summary_back:
			MobclickAgent.onEvent(context, "SummaryActivity_finish_btn");
			finish();
			break;
		case R.id.btn_summary_print_summary:
			// Nothing happens until summary data has arrived. A settlement that already has an end
			// time is reprinted and the method stops. Otherwise the class data is refreshed and
			// the confirmation dialog opens.
			if (printEnabled) {
				MobclickAgent.onEvent(context, "SummaryActivity_Show_Verify_Password_Dialog");
				if (!hasSummary)
					return;

				if (outWork != null && outWork.end_time != null) {
					if (VConsts.hardware_type == VConsts.SUNMI_V2)
						PrintWrapper.sendBanjieMessageToPrinter2(outWork);
					else
						PrintWrapper.sendBanjieMessageToPrinter(outWork);
					return;
				}

				AllHttpRequest.requestClassDatas(1, startTime, endTime,
						recordId, getUrlHead());
				AlertDialog dialog = new AlertDialogM.Builder(v.getContext())
						.setTitle("是否确定班结")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// On confirm, the current time becomes endTimeInput, class
										// data is requested with mode 0, and setBanjie sends that
										// end time; its result comes back to refresh as 320 or
										// 321.
										banjieConfirmed = true;
										endTimeInput = dateFormat
												.format(new Date());
										AllHttpRequest.requestClassDatas(0,
												startTime, endTime,
												recordId, getUrlHead());
										AllHttpRequest.setBanjie((BaseActivity) context, endTimeInput);

										dialog.cancel();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								}).create();
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the password dialog before showing it. After 300 ms, once the dialog has had time
	 * to appear, the password field takes focus and the soft keyboard is requested for it.
	 */
	public void showDialog(final Dialog dialog) {
		if (!dialog.isShowing()) {
			initPasswordDialog();
			dialog.show();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (PasswordDialogHolder.getPasswordEdit(passwordHolder) != null) {
						PasswordDialogHolder.getPasswordEdit(passwordHolder).setFocusable(true);
						PasswordDialogHolder.getPasswordEdit(passwordHolder).setFocusableInTouchMode(true);
						PasswordDialogHolder.getPasswordEdit(passwordHolder).requestFocus();
						InputMethodManager inputManager = (InputMethodManager) PasswordDialogHolder.getPasswordEdit(passwordHolder)
								.getContext()
								.getSystemService(
										Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(PasswordDialogHolder.getPasswordEdit(passwordHolder), 0);
					}
				}
			}, 300L);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			boolean isCancel = BaseApplication
					.getInstance()
					.getPreferenceConfig()
					.getBoolean("isCancel", Boolean.valueOf(false));
			if (isCancel) {
				Bundle extras = data.getExtras();
				String result = extras.getString("result");
				if ("done".equals(result)) {
					if (queryMode == TYPE_HISTORY_SUMMARY
							|| queryMode == TYPE_STATICS)
						AllHttpRequest.requestClassDatas(1,
								queryMode == TYPE_HISTORY_SUMMARY ? classStartTime : startTime,
								endTime, recordId, getUrlHead());
					else if (queryMode == TYPE_SUMMARY)
						AllHttpRequest.requestSummaryRecord(
								SummaryActivityv2.this, 1);
				}
			}
		}

	}

	@Override
	public void onTabChanged(String tabId) {
		for (int i = 0; i < outWork.tab_names.size(); i++) {

			if (tabId != null && tabId.equals(outWork.tab_names.get(i))) {
				outterAdapter = new SummaryOutterAdapter(context,
						outWork.tab_items.get(i).items);
				outterAdapter.getdata2Adapter(outWork.tab_items.get(i).items);
				tabListView.setAdapter(outterAdapter);
				LayoutUtils.setListViewHeightBasedOnChildren(tabListView);
				if (outWork.tab_items.get(i).str_items == null) {
				} else {
					showStrItems(outWork.tab_items.get(i).str_items);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 汇总
	 */
	public final void showStrItems(List<String> tabnames) {
		bottomLayout.removeViewInLayout(tabItemsLayout);
		tabItemsLayout.removeAllViews();

		if (tabnames == null) {
			return;
		}

		for (int i = 0; i < tabnames.size(); i++) {
			TextView textView2 = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,
					DensityUtils.dpToPx(36));
			textView2.setGravity(Gravity.CENTER_VERTICAL);
			textView2.setText(tabnames.get(i));
			textView2.setTextSize(15);
			tabItemsLayout.addView(textView2, lp);
		}

		bottomLayout.addView(tabItemsLayout);
	}

	@Override
	public void onResume() {
		// Registration with the controller manager is held only between onResume and onPause.
		super.onResume();
		BaseApplication.getInstance().getControllerManager()
				.addIActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager()
				.removeIActivity(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes a pending printRunnable so it cannot request print data after the activity is
		// gone.
		handler.removeCallbacks(printRunnable);
	}

	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		MobclickAgent.onEvent(context, "SummaryActivity_finish_btn");
		finish();
	}

	/** 评分 */

	public static class ScoreDialogHolder {
		public final GridView scoreGridView;
		public final View firstView;
		public final TextView answerView;
		public final View editContainer;
		public final EditText feedbackEdit;
		public final RatingBar ratingBar;
		public final Button scoreButton;

		public static GridView getScoreGridView(ScoreDialogHolder holder) {
			return holder.scoreGridView;
		}

		public static View getFirstView(ScoreDialogHolder holder) {
			return holder.firstView;
		}

		public static TextView getAnswerView(ScoreDialogHolder holder) {
			return holder.answerView;
		}

		public static View getEditContainer(ScoreDialogHolder holder) {
			return holder.editContainer;
		}

		public static EditText getFeedbackEdit(ScoreDialogHolder holder) {
			return holder.feedbackEdit;
		}

		public static RatingBar getRatingBar(ScoreDialogHolder holder) {
			return holder.ratingBar;
		}

		public static Button getScoreButton(ScoreDialogHolder holder) {
			return holder.scoreButton;
		}

		public ScoreDialogHolder(Dialog rootB) {
			this.scoreButton = (Button) rootB.findViewById(R.id.score_btn);
			this.answerView = (TextView) rootB
					.findViewById(R.id.answer_tv);
			this.firstView = (View) rootB.findViewById(R.id.view_1);
			this.editContainer = (View) rootB.findViewById(R.id.edit_view);
			this.scoreGridView = (GridView) rootB
					.findViewById(R.id.score_grid);
			this.feedbackEdit = (EditText) rootB
					.findViewById(R.id.et_feedback);
			this.ratingBar = (RatingBar) rootB.findViewById(R.id.ratingBar);
		}
	}

	/**
	 * 密码弹框界面Holder
	 *
	 */
	public static class PasswordDialogHolder {
		public final EditText passwordEdit;
		public final TextView userNameView;
		public final TextView titleView;
		public final Button cancelButton;
		public final Button confirmButton;
		public final CheckBox outworkCheck;
		public final CheckBox oilCheck;
		public final CheckBox uniteCheck;
		public final CheckBox productCheck;
		public final CheckBox insiderCheck;
		public final LinearLayout checkboxLayout;

		public static CheckBox getOutworkCheck(PasswordDialogHolder holder) {
			return holder.outworkCheck;
		}

		public static TextView getTitleView(PasswordDialogHolder holder) {
			return holder.titleView;
		}

		public static TextView getUserNameView(PasswordDialogHolder holder) {
			return holder.userNameView;
		}

		public static LinearLayout getCheckboxLayout(PasswordDialogHolder holder) {
			return holder.checkboxLayout;
		}

		public static Button getCancelButton(PasswordDialogHolder holder) {
			return holder.cancelButton;
		}

		public static CheckBox getOilCheck(PasswordDialogHolder holder) {
			return holder.oilCheck;
		}

		public static CheckBox getUniteCheck(PasswordDialogHolder holder) {
			return holder.uniteCheck;
		}

		public static CheckBox getProductCheck(PasswordDialogHolder holder) {
			return holder.productCheck;
		}

		public static CheckBox getInsiderCheck(PasswordDialogHolder holder) {
			return holder.insiderCheck;
		}

		public static Button getConfirmButton(PasswordDialogHolder holder) {
			return holder.confirmButton;
		}

		public static EditText getPasswordEdit(PasswordDialogHolder holder) {
			return holder.passwordEdit;
		}

		public PasswordDialogHolder(Dialog rootB) {
			this.userNameView = (TextView) rootB
					.findViewById(R.id.tv_usename);
			this.passwordEdit = (EditText) rootB
					.findViewById(R.id.et_operator_psw);
			this.cancelButton = (Button) rootB.findViewById(R.id.btn_cancel);
			this.confirmButton = (Button) rootB
					.findViewById(R.id.btn_comfirm);
			this.outworkCheck = (CheckBox) rootB
					.findViewById(R.id.cb_outwork);
			this.oilCheck = (CheckBox) rootB
					.findViewById(R.id.cb_oil);
			this.productCheck = (CheckBox) rootB
					.findViewById(R.id.cb_product);
			this.uniteCheck = (CheckBox) rootB
					.findViewById(R.id.cb_unite);
			this.insiderCheck = (CheckBox) rootB
					.findViewById(R.id.cb_insider);
			this.titleView = (TextView) rootB
					.findViewById(R.id.ll_title);
			this.checkboxLayout = (LinearLayout) rootB
					.findViewById(R.id.ll_show_checkboxs);
		}
	}

}
