/*
 * Shows an order dialog built from an arguments Bundle. newInstance packs the strings and flags
 * into that Bundle and stores the button and copy callbacks on one static instance. onCreate reads
 * the Bundle back into fields, and onCreateView finds the views and then pushes those fields into
 * them through bindTexts, applyVisibility and setOnclick, in that order. Clicks are routed to the
 * callbacks. When countdown is enabled, the confirm button fires its callback once and then stays
 * locked behind a Handler countdown that ticks once per second. onDestroy cancels any pending tick
 * and releases the static slot.
 */
package com.milatec.android.ui.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.consts.VConsts;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.ButtonCallBack;
import com.milatec.android.utils.CopyCallBack;
import com.milatec.android.utils.StringUtils;

public class CustomDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Holds the most recently created dialog so newInstance can reuse or dismiss it; onDestroy
	 * clears it only when it still points at the instance being destroyed.
	 */
	public static CustomDialog customDialog;
	/**
	 * Bundle keys written by newInstance and read by loadArguments, so one constant governs both
	 * sides of each value.
	 */
	public static String MAIN_CONTENT = "mainContent";
	public static String STATUS_STR = "status_str";
	public static String TITLE = "title";
	public static String CANCEL_BTN = "cancel_str";
	public static String SURE_BTN = "sure_str";
	public static String ONE_CONTENT = "oneContent";
	public static String TWO_CONTENT = "twoContent";
	public static String THREE_CONTENT = "threeContent";
	public static String LT_TWO = "open_lt_two";
	public static String LT_THREE = "open_lt_three";
	public static String ONE_COPY = "open_tv_one_copy";
	public static String TWO_COPY = "open_tv_two_copy";
	public static String THREE_COPY = "open_tv_three_copy";
	public static String BILL_TYPE = "bill_type";
	public static String COUNTDOWN = "countdown";

	public ImageView cancelImv;

	public TextView titleTv;

	public TextView statusTv;

	public TextView oneTv;

	public TextView oneCopyTv;

	public TextView twoTv;

	public TextView twoCopyTv;

	public TextView threeTv;

	public TextView threeCopyTv;

	public Button cancelBtn;

	public Button confirmBtn;

	public RelativeLayout twoLayout;

	public RelativeLayout threeLayout;

	/** CallBack **/
	public ButtonCallBack buttonCallBack; // Confirm and Cancel Button CallBack
	public CopyCallBack copyCallBack; // 复印订单回调

	/* 定时器 *//**********************************************************/
	public Handler handler = null;
	/**
	 * Seconds left on the confirm-button lock; it starts at 5 and goes back to 5 when the
	 * countdown finishes or the dialog is destroyed.
	 */
	public int TIME = 5;
	/**
	 * The Message.what code used for every countdown tick, so removeMessages with this code
	 * cancels whichever tick is pending.
	 */
	public int countdownMsgWhat = 0;
	public boolean countdownEnabled;
	/**
	 * Copies of the Bundle flags filled in by loadArguments; countdownRunning is the lock that
	 * ignores further confirm clicks while a countdown runs.
	 */
	public boolean twoLayoutVisible, threeLayoutVisible, oneCopyVisible,
			twoCopyVisible, threeCopyVisible, countdownRunning = false;
	public String statusText, twoText, threeText, sureText, cancelText;

	public static CustomDialog newInstance(String mainContent,
			String status_str, String title, String cancel_str,
			String sure_str, String oneContent, String twoContent,
			String threeContent, boolean open_lt_two, boolean open_lt_three,
			boolean open_tv_one_copy, boolean open_tv_two_copy,
			boolean open_tv_three_copy, int bill_type, boolean countdown,
			ButtonCallBack callback, CopyCallBack copyCallBack) {

		// With countdown on, an existing instance is kept and only gets new arguments and
		// callbacks; otherwise the old dialog is dismissed and a fresh one replaces it.
		if (countdown) {
			if (customDialog == null) {
				customDialog = new CustomDialog();
			}
		} else {
			if (customDialog == null) {
				customDialog = new CustomDialog();
			} else {
				customDialog.dismiss();
				customDialog = new CustomDialog();
			}
		}

		// View data travels in the arguments Bundle, but the callbacks are plain fields outside
		// it, so a dialog rebuilt from its arguments has null callbacks, which onClick handles.
		Bundle bundle = new Bundle();
		bundle.putString(MAIN_CONTENT, mainContent);
		bundle.putString(STATUS_STR, status_str);
		bundle.putString(TITLE, title);
		bundle.putString(CANCEL_BTN, cancel_str);
		bundle.putString(SURE_BTN, sure_str);
		bundle.putString(ONE_CONTENT, oneContent);
		bundle.putString(TWO_CONTENT, twoContent);
		bundle.putString(THREE_CONTENT, threeContent);
		bundle.putBoolean(LT_TWO, open_lt_two);
		bundle.putBoolean(LT_THREE, open_lt_three);
		bundle.putBoolean(ONE_COPY, open_tv_one_copy);
		bundle.putBoolean(TWO_COPY, open_tv_two_copy);
		bundle.putBoolean(THREE_COPY, open_tv_three_copy);
		bundle.putInt(BILL_TYPE, bill_type);
		bundle.putBoolean(COUNTDOWN, countdown);
		customDialog.setArguments(bundle);
		customDialog.buttonCallBack = callback;
		customDialog.copyCallBack = copyCallBack;
		return customDialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_fragment_custom,
				container, false);
		// *************** Init UI
		titleTv = (TextView) view.findViewById(R.id.pay_title);
		cancelImv = (ImageView) view.findViewById(R.id.imv_cancel);
		statusTv = (TextView) view.findViewById(R.id.pay_status_tv);
		oneTv = (TextView) view.findViewById(R.id.tv_one);
		oneCopyTv = (TextView) view.findViewById(R.id.tv_one_copy);
		twoTv = (TextView) view.findViewById(R.id.tv_two);
		twoCopyTv = (TextView) view.findViewById(R.id.tv_two_copy);
		threeTv = (TextView) view.findViewById(R.id.tv_three);
		threeCopyTv = (TextView) view.findViewById(R.id.tv_three_copy);
		twoLayout = (RelativeLayout) view.findViewById(R.id.lt_two);
		threeLayout = (RelativeLayout) view.findViewById(R.id.lt_three);
		LinearLayout bottomLayout = (LinearLayout) view
				.findViewById(R.id.ll_bottom);
		ScrollView scrollView = (ScrollView) view
				.findViewById(R.id.scrollView_ll);

		cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
		confirmBtn = (Button) view.findViewById(R.id.btn_confirm);

		// These calls dereference the view fields found above and the values loadArguments set in
		// onCreate, so they must run after both.
		bindTexts();
		applyVisibility();
		setOnclick();

		// Consumes only the ACTION_DOWN of the back key and dismisses; the matching ACTION_UP and
		// every other key return false and get the default handling.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					dismiss();
					return true;
				} else {
					return false;
				}

			}
		});

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so the fields that bindTexts and applyVisibility read
		// are already filled when the views exist.
		loadArguments();
		setCancelable(true);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	/**************************************************************************
	 * @Named: setOnclick
	 * @Description: UI控件的点击监听
	 **************************************************************************/
	public final void setOnclick() {
		// ******************** ON Click
		cancelImv.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		oneCopyTv.setOnClickListener(this);
		twoCopyTv.setOnClickListener(this);
		threeCopyTv.setOnClickListener(this);
	}

	/**************************************************************************
	 * @Named: startCountdown
	 * @Description:启动定时器
	 **************************************************************************/
	public void startCountdown() {
		// Example: the label shows 5s at once, then 4s, 3s, 2s, 1s and 0s one second apart. The
		// tick after 0s finds TIME at 0, restores the plain label, resets TIME to 5 and clears
		// countdownRunning, so the lock lasts about six seconds.
		confirmBtn.setText("刷新订单" + "(" + TIME + "s)");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages with any other what code are ignored; each tick posts the next one
				// through the same handler until TIME reaches zero.
				if (msg.what == getCountdownMsg(CustomDialog.this)) {
					if (TIME == 0) {
						countdownRunning = false;
						confirmBtn.setText("刷新订单");
						TIME = 5;
					} else {
						TIME--;
						confirmBtn.setText("刷新订单" + "(" + TIME + "s)");
						getHandler(CustomDialog.this).sendEmptyMessageDelayed(
								getCountdownMsg(CustomDialog.this), 1000);
					}
				}
			}
		};
		// Only the first tick is posted here; handleMessage posts all later ticks.
		handler.sendEmptyMessageDelayed(countdownMsgWhat, 1000);
	}

	public static int getCountdownMsg(CustomDialog dialog) {
		return dialog.countdownMsgWhat;
	}

	public static Handler getHandler(CustomDialog dialog) {
		return dialog.handler;
	}

	public void setBtnText(String string) {
		confirmBtn.setText(string);
	}

	/**************************************************************************
	 * @Named: applyVisibility
	 * @Description: 控件的隐藏及显示
	 **************************************************************************/
	public final void applyVisibility() {
		// Each flag can only make a view visible; a false flag leaves whatever visibility the
		// layout gives that view.
		if (oneCopyVisible) {
			oneCopyTv.setVisibility(View.VISIBLE);
		}
		if (twoCopyVisible) {
			twoCopyTv.setVisibility(View.VISIBLE);
		}
		if (threeCopyVisible) {
			threeCopyTv.setVisibility(View.VISIBLE);
		}
		if (twoLayoutVisible) {
			twoLayout.setVisibility(View.VISIBLE);
		}
		if (threeLayoutVisible) {
			threeLayout.setVisibility(View.VISIBLE);
		}

		// HARDWARE_TYPE == 3
		if (VConsts.hardware_type == VConsts.NORMAL_PHONE) {
			// On the NORMAL_PHONE hardware type the cancel button is removed from the layout,
			// leaving only confirm.
			cancelBtn.setVisibility(View.GONE);
		}

		// For bill_type 2 the cancel button gets the bg_tran_half_corner background and the
		// gray_60 text color instead of its layout styling.
		if (bill_type == 2) {
			cancelBtn
					.setBackground(BaseApplication
							.getInstance()
							.getResources()
							.getDrawable(
									R.drawable.bg_tran_half_corner));
			cancelBtn.setTextColor(BaseApplication
					.getInstance().getResources()
					.getColor(R.color.gray_60));
		}
	}

	/**************************************************************************
	 * @Named: bindTexts
	 * @Description: 控件展示文本数据
	 **************************************************************************/
	public final void bindTexts() {
		cancelBtn.setText(cancelText);
		confirmBtn.setText(sureText);
		titleTv.setText(titleText);
		oneTv.setText(oneText);
		twoTv.setText(twoText);
		threeTv.setText(threeText);
		// The status line is shown only when StringUtils.strIsEmtry reports the text as not empty;
		// otherwise the layout's visibility stands.
		if (!StringUtils.strIsEmtry(statusText)) {
			statusTv.setVisibility(View.VISIBLE);
			statusTv.setText(statusText);
		}
		// With countdown enabled, the fixed refresh label replaces the confirm text passed in, and
		// startCountdown later appends the seconds to that same label.
		if (countdownEnabled) {
			confirmBtn.setText("刷新订单");
		}
	}

	public String	titleText, oneText;
	public int bill_type;
	/**************************************************************************
	 * @Named: loadArguments
	 * @Description: 读取创建时传入的参数
	 **************************************************************************/
	public final void loadArguments() {
		getArguments().getString(MAIN_CONTENT);
		// Keys absent from the Bundle yield null strings, false flags and 0 for bill_type,
		// following the Bundle defaults.
		statusText = getArguments().getString(STATUS_STR);
		titleText = getArguments().getString(TITLE);
		sureText = getArguments().getString(SURE_BTN);
		cancelText = getArguments().getString(CANCEL_BTN);
		oneText = getArguments().getString(ONE_CONTENT);
		twoText = getArguments().getString(TWO_CONTENT);
		threeText = getArguments().getString(THREE_CONTENT);
		twoLayoutVisible = getArguments().getBoolean(LT_TWO);
		threeLayoutVisible = getArguments().getBoolean(LT_THREE);
		oneCopyVisible = getArguments().getBoolean(ONE_COPY);
		twoCopyVisible = getArguments().getBoolean(TWO_COPY);
		threeCopyVisible = getArguments().getBoolean(THREE_COPY);
		countdownEnabled = getArguments().getBoolean(COUNTDOWN);
		bill_type = getArguments().getInt(BILL_TYPE);
	}

	/**************************************************************************
	 * @Named: onClick
	 * @Description: 控件的点击事件
	 **************************************************************************/
	@Override
	public void onClick(View arg0) {
		// A recreated dialog has no callbacks to deliver to, so it only closes.
		if (this.buttonCallBack == null) {
			dismiss();
			return;
		}
		// Dispatches on view id: the close icon only dismisses, the copy labels go to
		// copyCallBack, and both buttons go to buttonCallBack, which receives this dialog.
		switch (arg0.getId()) {
		case R.id.imv_cancel:
			this.dismiss();
			break;
		case R.id.tv_one_copy:
			copyCallBack.setOrderCopy();// 订单复印
			break;
		case R.id.tv_two_copy:
			copyCallBack.setOilCopy(); // 油品复印
			break;
		case R.id.tv_three_copy:
			copyCallBack.setNoneOilCopy(); // 非油品复印
			break;
		case R.id.btn_cancel:
			this.buttonCallBack.setCancelOnclick(this); // cancelOnclick
			break;
		case R.id.btn_confirm:
			// 刷新订单,显示定时器
			if (countdownEnabled) {
				// The print callback fires once per countdown. While countdownRunning is true,
				// further confirm clicks do nothing, and ticks left on the old handler are removed
				// before a new handler starts, so two countdowns cannot both decrement TIME.
				if (!countdownRunning) {
					countdownRunning = true;
					this.buttonCallBack.setPrintOnclick(this);// 打印
					if (handler != null) {
						handler.removeMessages(countdownMsgWhat);
					}
					startCountdown();
				}
			} else {
				// Without countdown, every confirm click goes straight to the print callback.
				this.buttonCallBack.setPrintOnclick(this);// 打印
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the pending tick so the handler stops updating the button, then resets the lock
		// and the counter.
		if (handler != null) {
			handler.removeMessages(countdownMsgWhat);
		}
		countdownRunning = false;
		TIME = 5;
		// Clears the static slot only if it still holds this dialog, so destroying an older dialog
		// leaves a newer one registered.
		if (customDialog == this) {
			customDialog = null;
		}
	}

}
