/*
 * Date-and-time picker dialog that hands the user's choice to a caller-supplied ButtonCallBack.
 * newInstance keeps only the latest instance in the static customDialog, dismissing the previous
 * one, and passes status and the two time strings as fragment arguments while the callback is
 * stored as a plain field. onCreate reads the arguments, and then onCreateView binds the pickers
 * and fills them from startTime or endTime according to status. Button taps go to the callback,
 * which decides when the dialog closes.
 */
package com.milatec.android.ui.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.milatec.android.R;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.SystemUtil;

import java.util.Calendar;

public class CustomDateDialog extends DialogFragment implements View.OnClickListener {
	// dialog
	public static CustomDateDialog customDialog;
	
	public DatePicker datePicker;
	
	public TimePicker timePicker;

	public TextView sureTextView;
	
	public TextView cancelTextView;

	/**
	 * 1 fills the pickers from startTime, 2 from endTime; any other value leaves them at their
	 * defaults.
	 */
	public int status;
	
	public String startTime, endTime;
	
	public static String STATUS = "status";

	public static String START_TIME = "start_time";

	public static String END_TIME = "end_time";
	
	public ButtonCallBack callBack;
	
	public interface ButtonCallBack {
		public void setSureOnclick(DialogFragment dialog, DatePicker datePicker, TimePicker timePicker);

		public void setCancelOnclick(DialogFragment dialog);
	}

	public static CustomDateDialog newInstance(int status, String startTime, String endTime, ButtonCallBack buttonCallBack) {
		if (null == customDialog) {
			customDialog = new CustomDateDialog();
		} else {
			customDialog.dismiss();
			customDialog = new CustomDateDialog();
		}
		// 传入参数
		Bundle bundle = new Bundle();
		bundle.putInt(STATUS, status);
		bundle.putString(START_TIME, startTime);
		bundle.putString(END_TIME, endTime);
		customDialog.setArguments(bundle);
		// Set as a field rather than in the bundle, so it does not survive the fragment being
		// recreated.
		customDialog.callBack = buttonCallBack;
		return customDialog;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_date_picker, container, false);

		// 绑定对象
		datePicker = (DatePicker) v.findViewById(R.id.datePicker1);
		timePicker = (TimePicker) v.findViewById(R.id.timePicker1);
		sureTextView = (TextView) v.findViewById(R.id.sure_tv);
		cancelTextView = (TextView) v.findViewById(R.id.cancel_tv);
		
		SystemUtil.setDatePickerDividerColor(datePicker);
		SystemUtil.setTimepickerColor(BaseApplication.getInstance(), timePicker);
		timePicker.setIs24HourView(true);
		
		// Runs after the pickers are bound above and after onCreate has loaded status and the time
		// strings.
		initPickers();

		setOnclick();

		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back is consumed on ACTION_DOWN only and dismisses whether or not a callback is
				// set; the matching ACTION_UP returns false.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					dismiss();
					return true;
				}
				return false;
			}
		});
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run here, before onCreateView calls initPickers, which reads status and the time
		// strings.
		loadArguments();
		setCancelable(true);
		// Applied in onCreate so the no-title style is set before the fragment builds its dialog.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	public final void setOnclick() {
		sureTextView.setOnClickListener(this);
		cancelTextView.setOnClickListener(this);
	}

	public final void loadArguments() {
		status = getArguments().getInt(STATUS);
		startTime = getArguments().getString(START_TIME);
		endTime = getArguments().getString(END_TIME);
	}

	public final void initPickers() {
		// 1：按开始时间初始化，2：按结束时间初始化
		if (status == 1) {
			// Each picker field comes from startTime, which is parsed three times: once for the
			// date and once each for hour and minute.
			Calendar calendar = DateTime.pars2CalenderCanNull(startTime);
			datePicker.init(DateTime.getYear(calendar), DateTime.getMonth(calendar), DateTime.getDate(calendar), null);
			timePicker.setCurrentHour(DateTime.getHour(DateTime.pars2CalenderCanNull(startTime)));
			timePicker.setCurrentMinute(DateTime.getMinute(DateTime.pars2CalenderCanNull(startTime)));
		} else if (status == 2) {
			Calendar calendar = DateTime.pars2CalenderCanNull(endTime);
			datePicker.init(DateTime.getYear(calendar), DateTime.getMonth(calendar), DateTime.getDate(calendar), null);
			timePicker.setCurrentHour(DateTime.getHour(calendar));
			timePicker.setCurrentMinute(DateTime.getMinute(calendar));
		}
	}

	@Override
	public void onClick(View v) {
		// A recreated dialog has no callback to deliver to, so it only closes.
		if (callBack == null) {
			dismiss();
			return;
		}
		switch (v.getId()) {
		case R.id.sure_tv:
			// With a callback set, neither button dismisses the dialog here. Closing it and reading
			// the picker values are left to the callback.
			callBack.setSureOnclick(this, datePicker, timePicker);
			break;
		case R.id.cancel_tv:
			callBack.setCancelOnclick(this);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Example: newInstance dismisses dialog A and stores B. When A is destroyed afterwards,
		// customDialog is B, so it is left alone and B stays reachable.
		if (customDialog == this) {
			customDialog = null;
		}
	}
}
