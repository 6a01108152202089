/*
 * Shows a reminder dialog with two underlined links and a close icon; the links open the mobile
 * network and Wi-Fi settings through SystemUtil. newInstance keeps one static instance and
 * dismisses the previous one before creating the next. onCreate captures the host activity that
 * the links use, and onDestroy frees the static slot.
 */
package com.milatec.android.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.utils.SystemUtil;

public class CustomRemindeDialog extends DialogFragment implements
		View.OnClickListener {

	public static CustomRemindeDialog customDialog;
	public Context activity;

	public TextView mobileTv;

	public TextView wifiTv;

	public ImageView closeImv;

	public static CustomRemindeDialog newInstance() {
		if (customDialog == null) {
			customDialog = new CustomRemindeDialog();
		} else {
			customDialog.dismiss();
			customDialog = new CustomRemindeDialog();
		}
		return customDialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_remind, container, false);
		// *************** Init UI
		TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
		mobileTv = (TextView) view.findViewById(R.id.mobile_tv);
		wifiTv = (TextView) view.findViewById(R.id.wifi_tv);
		closeImv = (ImageView) view.findViewById(R.id.close_imv);

		setOnclick();

		// Only the down event of the back key is consumed and closes the dialog; other keys fall
		// through to the default handling.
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
		setCancelable(true);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		// The context is captured once here and passed to SystemUtil on every link click.
		activity = getActivity();
	}

	public void setOnclick() {
		// set underLine
		mobileTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// setFlags above replaces the paint's whole flag set, which drops anti-aliasing, so
		// setAntiAlias(true) turns it back on.
		mobileTv.getPaint().setAntiAlias(true);
		wifiTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		wifiTv.getPaint().setAntiAlias(true);
		// ON Click
		mobileTv.setOnClickListener(this);
		wifiTv.setOnClickListener(this);
		closeImv.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mobile_tv:
			SystemUtil.startNetWorkActivity(activity);
			break;
		case R.id.wifi_tv:
			SystemUtil.startWIFIActivity(activity);
			break;
		case R.id.close_imv:
			this.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the slot only if it still refers to this dialog, so a newer instance created by
		// newInstance is not lost.
		if (customDialog == this) {
			customDialog = null;
		}
	}

}
