/*
 * Shows a message as a one-button dialog in a title-less activity. init reads the "title" and
 * "content" extras from the starting intent, keeping the preset title when no title extra is
 * given. initView fills the dialog_custom layout with these values, hides the cancel button and
 * its divider, and makes the confirm button finish the activity.
 */
package com.milatec.android.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;

public class DialogActivity extends BaseActivity implements IActivity,
		View.OnClickListener {

	public TextView titleView;

	public TextView messageView;

	public Button confirmButton;

	public Button cancelButton;

	public View verticalLine;

	public String title = "提示";

	public String content = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_custom);
		init();
		initView();
	}

	@Override
	public void init() {
		Intent it = getIntent();
		if (it != null) {
			if (it.getStringExtra("title") != null) {
				title = it.getStringExtra("title");
			}
			// Unlike title, content is assigned even when the extra is absent, so it may become
			// null.
			content = it.getStringExtra("content");
		}
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.message);
		confirmButton = (Button) findViewById(R.id.positiveButton);
		cancelButton = (Button) findViewById(R.id.negativeButton);
		verticalLine = (View) findViewById(R.id.line_vertical);
		// Hiding the cancel button and the vertical line leaves the confirm button as the only
		// action.
		cancelButton.setVisibility(View.GONE);
		verticalLine.setVisibility(View.GONE);

		// 给控件set 值
		titleView.setText(title);
		messageView.setText(content);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void refresh(Message msg) {
		// Nothing is refreshed here; the incoming message is only logged.
		Log.i("override", "信息返回：" + msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The dialog counts as a registered IActivity only while it is in the foreground.
		BaseApplication.getInstance().getControllerManager()
				.addIActivity(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager()
				.removeIActivity(this);
		MobclickAgent.onPause(this);
	}

}
