/*
 * Shows a dialog with a title, two content lines, an optional delBtn and a cancel button.
 * newInstance replaces any previous instance, stores the strings and flags in the arguments Bundle
 * and keeps the callback in a field. onCreate reads the Bundle back, and onCreateView fills the
 * views and then runs startCountdown. When typeFlag is false, startCountdown leaves a single
 * button that counts down and closes the dialog on its own. Button clicks go to the
 * ButtonCallBack, and onDestroy cancels the countdown and frees the static slot.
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
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.utils.ButtonCallBack;
import com.milatec.android.utils.StringUtils;

public class CustomNormalDialog extends DialogFragment implements
		View.OnClickListener {

	/**
	 * Most recent dialog; newInstance replaces it on every call, and onDestroy clears it only if
	 * it still points at the destroyed instance.
	 */
	public static CustomNormalDialog customDialog;
	public static String CONTENT_ONE = "content_one";
	public static String CONTENT_TWO = "content_two";
	public static String TITLE = "title";
	public static String SHOW_DEL_BTN = "show_del_btn";
	public static String DEL_BTN_TEXT = "del_btn_text";
	public static String TYPE = "type";

	/** CallBack **/
	public ButtonCallBack buttonCallBack; // Confirm and Cancel Button CallBack

	/* 定时器 **********************************************************/
	public Handler handler = null;
	/**
	 * Seconds shown on the cancel button when typeFlag is false; it counts down from 5 and is
	 * never reset, because each newInstance call builds a new dialog.
	 */
	public int TIME = 5;
	public int countdownMsgWhat = 0;

	public String contentOneText, contentTwoText, delBtnText, titleText;
	public boolean typeFlag, showDelBtnFlag;

	public TextView titleTv;

	public TextView carTv;

	public TextView infoTv;

	public Button delBtn;

	public Button cancelBtn;

	public static CustomNormalDialog newInstance(String title,
			String contentOneStr, String contentTwoStr, String delBtnText,
			boolean showDelBtn, boolean type, ButtonCallBack callback) {
		if (customDialog == null) {
			customDialog = new CustomNormalDialog();
		} else {
			// dismiss is called only when the old dialog is attached to a FragmentManager; the old
			// object is replaced either way.
			if (customDialog.getFragmentManager() != null) {
				customDialog.dismiss();
			}
			customDialog = new CustomNormalDialog();
		}

		Bundle bundle = new Bundle();
		bundle.putString(TITLE, title);
		bundle.putString(CONTENT_ONE, contentOneStr);
		bundle.putString(CONTENT_TWO, contentTwoStr);
		bundle.putBoolean(SHOW_DEL_BTN, showDelBtn);
		bundle.putString(DEL_BTN_TEXT, delBtnText);
		bundle.putBoolean(TYPE, type);
		customDialog.setArguments(bundle);
		customDialog.buttonCallBack = callback;
		return customDialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_new_pay, container, false);
		// *************** Init UI
		titleTv = (TextView) view.findViewById(R.id.title_tv);
		carTv = (TextView) view.findViewById(R.id.car_tv);
		infoTv = (TextView) view.findViewById(R.id.info_tv);
		delBtn = (Button) view.findViewById(R.id.del_btn);
		cancelBtn = (Button) view.findViewById(R.id.cancel_btn);

		// bindTexts runs before startCountdown, so when typeFlag is false delBtn ends up hidden
		// even if showDelBtn was true.
		bindTexts();
		startCountdown();
		setOnclick();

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
		delBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	/**************************************************************************
	 * @Named: startCountdown
	 * @Description:启动定时器
	 **************************************************************************/
	public final void startCountdown() {
		// The label shows 5s at once, then 4s down to 0s one second apart, and the tick after 0s
		// dismisses, about six seconds after the view is created. With typeFlag true no handler is
		// made, and the dialog stays until it is closed.
		if (!typeFlag) {
			delBtn.setVisibility(View.GONE);
			cancelBtn.setTextColor(getResources().getColor(
					R.color.new_green_main));
			cancelBtn.setText("确定" + "(" + TIME + "s)");
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == getCountdownMsg(CustomNormalDialog.this)) {
						if (TIME == 0) {
							dismiss();
						} else {
							TIME--;
							cancelBtn.setText("确定" + "(" + TIME + "s)");
							getHandler(CustomNormalDialog.this).sendEmptyMessageDelayed(
									getCountdownMsg(CustomNormalDialog.this), 1000);
						}
					}
				}
			};
			handler.sendEmptyMessageDelayed(countdownMsgWhat, 1000);
		}

	}

	public static int getCountdownMsg(CustomNormalDialog dialog) {
		return dialog.countdownMsgWhat;
	}

	public static Handler getHandler(CustomNormalDialog dialog) {
		return dialog.handler;
	}

	/**************************************************************************
	 * @Named: bindTexts
	 * @Description: 控件展示文本数据
	 **************************************************************************/
	public final void bindTexts() {
		titleTv.setText(titleText);
		carTv.setText(contentOneText);
		// An empty second line hides its view instead of leaving a blank row; an empty delBtn text
		// keeps the label from the layout.
		if (!StringUtils.strIsEmtry(contentTwoText)) {
			infoTv.setText(contentTwoText);
		} else {
			infoTv.setVisibility(View.GONE);
		}
		if (!StringUtils.strIsEmtry(delBtnText)) {
			delBtn.setText(delBtnText);
		}
		if (!showDelBtnFlag) {
			delBtn.setVisibility(View.GONE);
		}
	}

	/**************************************************************************
	 * @Named: loadArguments
	 * @Description: 读取创建时传入的参数
	 **************************************************************************/
	public final void loadArguments() {
		titleText = getArguments().getString(TITLE);
		contentOneText = getArguments().getString(CONTENT_ONE);
		contentTwoText = getArguments().getString(CONTENT_TWO);
		delBtnText = getArguments().getString(DEL_BTN_TEXT);
		typeFlag = getArguments().getBoolean(TYPE);
		showDelBtnFlag = getArguments().getBoolean(SHOW_DEL_BTN);
	}

	/**************************************************************************
	 * @Named: onClick
	 * @Description: 控件的点击事件
	 **************************************************************************/
	@Override
	public void onClick(View arg0) {
		// Without a callback, for example on a dialog rebuilt from its arguments, any button only
		// closes the dialog.
		if (this.buttonCallBack == null) {
			dismiss();
			return;
		}
		switch (arg0.getId()) {
		// delBtn reports through setPrintOnclick; the switch ignores ids that are not listed.
		case R.id.del_btn:
			this.buttonCallBack.setPrintOnclick(this);// 打印
			break;
		case R.id.cancel_btn:
			// Removes the pending tick before handing control to the callback, so the automatic
			// dismiss cannot fire while the callback handles cancel.
			if (handler != null) {
				handler.removeMessages(countdownMsgWhat);
			}
			this.buttonCallBack.setCancelOnclick(this); // cancelOnclick
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes any pending tick so the countdown stops once the fragment is destroyed; the
		// static slot is then freed only if it still holds this dialog.
		if (handler != null) {
			handler.removeMessages(countdownMsgWhat);
		}
		if (customDialog == this) {
			customDialog = null;
		}
	}

}
