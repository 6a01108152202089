/*
 * Lets the user edit one receipt line passed in as the "line" extra, insert field names by tapping
 * a grid of buttons, undo edits, and return the trimmed text as the "line" result with RESULT_OK.
 * onCreate runs init before initView, so undoHistory exists before the text watcher first fires.
 * The watcher records each distinct text into undoHistory, and undo steps back through it. The
 * back key and the title button both go through exitWithConfirm, which either finishes directly or
 * asks whether to save.
 */
package com.milatec.android.ui.set;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.consts.Record;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 编辑小票行内容
 *
 */
public class BillEditLineActivity extends BaseActivity implements IActivity, View.OnClickListener {
	/**
	 * 编辑输入框
	 */
	public EditText editText;
	/**
	 * 标题栏
	 */
	public TitleCustom titleView;
	/**
	 * 隐藏键盘
	 */
	public Button hideInputButton;
	/**
	 * 撤销按钮
	 */
	public Button undoButton;

	/**
	 * Holds the grid of field-name buttons that initView builds.
	 */
	public LinearLayout itemsLayout;

	/**
	 * 程序上下文
	 */
	public Context appContext;

	/**
	 * 原始数据
	 */
	public String originalLine = "";

	/**
	 * Field names offered as insert buttons; initView replaces this with the list that matches the
	 * saved receipt style.
	 */
	public ArrayList<String> items = new ArrayList<String>();

	/**
	 * 撤销所使用到的历史记录
	 */
	public ArrayList<String> undoHistory = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_bill_line);
		initStatusBar(R.color.actionbar_bg);
		init();
		initView();
	}

	@Override
	public void init() {
		this.appContext = this;
		getLayoutInflater();
		undoHistory = new ArrayList<String>();
		// Null when the extra is absent; exitWithConfirm then finishes without asking.
		originalLine = getIntent().getStringExtra("line");
	}

	@Override
	public void initView() {
		editText = (EditText) findViewById(R.id.et_bill_edit_line);
		// The watcher is attached before the setText call below, so the initial line becomes the
		// first history entry, and undo never removes that entry.
		editText.addTextChangedListener(textWatcher);
		hideInputButton = (Button) findViewById(R.id.btn_bill_edit_hide_input);
		itemsLayout = (LinearLayout) findViewById(R.id.ll_bill_edit_items);
		titleView = (TitleCustom) findViewById(R.id.rl_bill_edit_title);
		undoButton = (Button) findViewById(R.id.btn_bill_edit_undo);

		hideInputButton.setOnClickListener(this);
		undoButton.setOnClickListener(this);
		titleView.setOnclickListerForThird(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveResult();
			}
		});
		titleView.setOnclickListerForTitle(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitWithConfirm();
			}
		});

		editText.setText(originalLine);
		LinearLayout layout = new LinearLayout(appContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout temp1 = new LinearLayout(appContext);
		temp1.setOrientation(LinearLayout.HORIZONTAL);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(48));
		//根据保存的小票样式，选择可插入的字段
		int billStyle = BaseApplication.getInstance().getPreferenceConfig().getInt("bill_style", 2);
		// The style defaults to 2 when unset; values 1 to 5 each pick their own list, and any
		// other value falls back to the refund list.
		if(billStyle==2 ){
			items = Record.getGrouplist();
		}else if(billStyle==1 ){
			items = Record.getArraylist();
		}else if(billStyle==4 ){
			items = Record.getBillList();
		}else if(billStyle==3 ){
			items = Record.getNoneOillist();
		}else if(billStyle==5 ){
			items = Record.getReChargeList();
		} else{
			items = Record.getRefundList();
		}

		int len = items.size();
		for (int i = 0; i < len; i++) {
			String fieldName = (String)items.get(i);
			Button btn = new Button(appContext);
			// Width 0 with weight 1 splits each row equally among its buttons, so a last row
			// holding one button spans the full width.
			LinearLayout.LayoutParams btn_param = new LinearLayout.LayoutParams(0, DensityUtils.dpToPx(48), 1);
			btn.setGravity(Gravity.CENTER);
			btn.setTextSize(14);
			btn.setBackgroundResource(R.drawable.sel_tran2half_frame);
			btn.setSingleLine();
			btn.setText(fieldName);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点按后在光标处插入此字段名称，模拟键盘输入
					insertFromButton((Button)v);
				}
			});
			temp1.addView(btn, btn_param);
			// Closes a row after every third button, and the else branch adds a shorter last row.
			// For 7 fields, rows close at i = 2 and i = 5, and i = 6 adds a row of one. When the
			// count is a multiple of 3 the last index takes the first branch, so no empty row is
			// added; an empty list adds no rows.
			if ((i + 1) % 3 == 0 && i != 0) {
				layout.addView(temp1,params);
				temp1 = new LinearLayout(appContext);
			} else if (i == len - 1) {
				layout.addView(temp1,params);
			}
		}
		itemsLayout.addView(layout,params2);
	}

	/**
	 * 如果原来数据没有发生变化，表示无需保存
	 * 否则，则需要询问用户是否需要保存
	 */
	public final void exitWithConfirm(){
		String tempStr = this.editText.getText().toString();
		// Compares the untrimmed text with the original, so only an exact match skips the dialog.
		if(this.originalLine==null || this.originalLine.equals(tempStr)){
			this.finish();
		}else{
			showSaveDialog();
		}
	}

	/**
	 * 显示选择对话框
	 */
	public final void showSaveDialog() {
		new AlertDialogM.Builder(appContext).setTitle("提示")
		.setMessage("是否保存修改数据？")
		.setPositiveButton("保存", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				saveResult();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				BillEditLineActivity.this.finish();
			}
		}).create().show();
	}

	/**
	 * 保存结果
	 */
	public final void saveResult(){
		// Leading and trailing whitespace is dropped before the line goes back to the caller.
		String tempStr = this.editText.getText()
				.toString().trim();
		Intent it = new Intent();
		it.putExtra("line", tempStr);
		this.setResult(RESULT_OK, it);
		this.finish();
	}

	@Override
	public void onBackPressed() {
		exitWithConfirm();
	}

	/**
	 * Inserts at the cursor position; the edit fires the text watcher, so each insertion can be
	 * undone.
	 */
	public final void insertFromButton(Button v) {
		int index = this.editText.getSelectionStart();
		Editable editable = this.editText.getText();
		editable.insert(index, v.getText().toString());
	}

	@Override
	public void refresh(Message msg) {
		Log.i("override", "信息返回：" + msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bill_edit_hide_input://显示/隐藏键盘
			toggleInput();
			break;
		case R.id.btn_bill_edit_undo://撤销
			undo();
			break;
		}
	}

	/**
	 * 撤销数据
	 */
	public final void undo() {
		if (undoHistory != null && undoHistory.size() > 0) {
			try {
				// Needs at least two entries: the second-to-last is restored and the last is
				// dropped. With history [A, AB, ABC], the text becomes AB and the history [A, AB];
				// setText then fires the watcher, which sees AB equal to the last entry and adds
				// nothing.
				int index = undoHistory.size() - 2;
				if (index >= 0) {
					String str = undoHistory.get(index);
					undoHistory.remove(undoHistory.size() - 1);
					editText.setText(str);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 显示或隐藏输入键盘
	 */
	public final void toggleInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);

		// Shows the keyboard if it is hidden and hides it if it is shown; the hide flag leaves a
		// keyboard shown with SHOW_FORCED open.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers with the controller manager only while in the foreground, so refresh can reach
		// this screen only then; onPause removes it again, and the Umeng calls track the page
		// session.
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

	/**
	 * 监测内容的变化并记录历史，以实现撤销功能
	 */
	public TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Records the text only when it differs from the last entry, so identical consecutive
			// texts, such as the one set by undo, are not stacked.
			if (undoHistory != null) {
				if (undoHistory.size() > 0) {
					String str = undoHistory
							.get(undoHistory.size() - 1);
					if (!str.equals(s.toString())) {
						undoHistory.add(s.toString());
					}
				} else {
					undoHistory.add(s.toString());
				}
			}
		}
	};
}
