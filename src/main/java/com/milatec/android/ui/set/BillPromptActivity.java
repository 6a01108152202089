/*
 * Settings screen for the station prompt printed on receipts: a switch stored under
 * is_print_station_bill_prompt and a text stored under station_bill_prompt. The switch writes its
 * state to preferences as soon as it changes. The text is written only through savePrompt, from
 * the save button or the back key. savePrompt reads the switch state back from preferences and
 * blocks leaving the screen only when printing is on and the text is empty.
 */
package com.milatec.android.ui.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.utils.DialogUtils;
import com.milatec.android.utils.ToastUtils;

/**
 * 小票提示语设置
 */
public class BillPromptActivity extends BaseActivity implements IActivity, View.OnClickListener{
	
	public PromptViews views;
	public Context appContext;


	/**
	 * 启动此Activity
	 */
	public static void startActivity(Context context){
		Intent it = new Intent(context,BillPromptActivity.class);
		context.startActivity(it);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_prompt);
		initStatusBar(R.color.actionbar_bg);
		init();
		initView();
	}

	@Override
	public void init() {
		this.appContext = this;
	}

	@Override
	public void initView() {
		views = new PromptViews();
		// Fills the view holder; every later use of views depends on this running first.
		bindViews(views);

		views.titleView.setOnclickListerForThird(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialogPrompt(appContext, getString(R.string.txt_bill_prompt_instruction));
            }
        });

		views.saveButton.setOnClickListener(this);
		views.toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// setChecked in updateSwitch notifies this listener only on an actual change, so
				// writing the same value back does not loop.
				savePrintEnabled(isChecked);
			}
		});

		// Runs after the listener is attached, so if loading changes the switch state, the
		// listener writes the loaded value back to preferences.
		loadSettings();
	}

	public final void savePrintEnabled(boolean isChecked) {
		BaseApplication.getInstance().getPreferenceConfig().setBoolean("is_print_station_bill_prompt", isChecked);
		updateSwitch(isChecked);
	}

	public final void updateSwitch(boolean isChecked) {
		views.toggleSwitch.setChecked(isChecked);
	}


	/**
	 * 载入设置
	 */
	public final void loadSettings(){
		boolean isPrint = BaseApplication.getInstance().getPreferenceConfig()
				.getBoolean("is_print_station_bill_prompt", false);
		updateSwitch(isPrint);

		//特殊处理：如果保存的是这条提示语，则重置为默认内容
		String tempPrompt = getStoredPrompt();
		// A stored prompt equal to this fixed text is overwritten with the default resource
		// string, so the field below shows the default instead.
		if("本站暂无法提供发票，详细咨询收银员。".equals(tempPrompt)){
			BaseApplication.getInstance().getPreferenceConfig()
			.setString("station_bill_prompt", getString(R.string.txt_station_bill_prompt));
		}

		// The resource string is the fallback when no prompt is stored.
		String prompt = BaseApplication.getInstance().getPreferenceConfig()
				.getString("station_bill_prompt", getString(R.string.txt_station_bill_prompt));
		views.contentEdit.setText(prompt);
	}

	@Override
	public void refresh(Message msg) {
		Log.i("override", "信息返回：" + msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			savePrompt(views.contentEdit.getText().toString().trim());
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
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

	@Override
	public void onBackPressed() {
		//如果保存成功，允许退出此Activity
		//如果保存失败，则不允许退出。
		//如果不需要保存，也允许退出
		if(savePrompt(views.contentEdit.getText().toString().trim())){
			super.onBackPressed();
		}
	}

	/**
	 * 保存提示语
	 * @return 保存成功true,否则false
	 */
	public final boolean savePrompt(String prompt){
		boolean isCheck = BaseApplication.getInstance().getPreferenceConfig()
				.getBoolean("is_print_station_bill_prompt", false);

		// With printing off, nothing is checked or written and the result is true.
		if(isCheck){
			if(prompt.length()==0){
				ToastUtils.toastShort(appContext, getString(R.string.txt_input_bill_prompt));
				return false;
			}

			// Writes and toasts only when the text differs from the stored one; when nothing is
			// stored, any non-empty prompt counts as different.
			if(!prompt.equals(getStoredPrompt())){
				BaseApplication.getInstance().getPreferenceConfig()
				.setString("station_bill_prompt", prompt);
				ToastUtils.toastShort(appContext, getString(R.string.txt_save_success));
			}
		}
		return true;
	}

	public final String getStoredPrompt(){
		String prompt = BaseApplication.getInstance().getPreferenceConfig()
				.getString("station_bill_prompt", "");
		return prompt;
	}

	public final void bindViews(PromptViews uComponent){
		uComponent.titleView = (TitleCustom) findViewById(R.id.rl_title);
		uComponent.toggleSwitch = (Switch) findViewById(R.id.sw_toggle);
		uComponent.contentEdit = (EditText) findViewById(R.id.et_content);
		uComponent.saveButton = (Button) findViewById(R.id.btn_save);
	}

	/**
	 * UI控件
	 */
	public class PromptViews{
		public TitleCustom titleView;
		public EditText contentEdit;
		public Switch toggleSwitch;
		public Button saveButton;
	}
}
