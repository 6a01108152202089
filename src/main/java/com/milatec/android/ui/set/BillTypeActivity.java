/*
 * Lets the user edit the layout of a printed payment or refund receipt, which is stored as one
 * string. In that string, copies are joined by BillStyle.SEPATOR and lines within a copy by "\n".
 * loadBillTypes splits the string into one view per copy, each holding one row per line.
 * collectBillStr walks those views in the same order to rebuild the string. That rebuilt string is
 * compared with preferences on exit, written back by saveBillStyle and sent to a test print. Edits
 * live only in the views until saved, except restoreDefault, which writes the default straight to
 * preferences before reloading.
 */
package com.milatec.android.ui.set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.consts.BillStyle;
import com.milatec.android.consts.VConsts;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.print.PrintWrapper;

/**
 * @描述：小票样式
 */
public class BillTypeActivity extends BaseActivity implements IActivity, OnClickListener {

	/**
	 * Set in init; loadBillTypes and createLineView inflate through it, so init must run before
	 * initView.
	 */
	public LayoutInflater inflater;
	public TitleCustom titleBar;
	/**
	 * Holds one inflated view per receipt copy, in the same order as the copies appear in the
	 * stored string.
	 */
	public LinearLayout itemsContainer;
	public Context context;
	public Button addBillButton;

	/**
	 * Pairs editLine's startActivityForResult with the check in onActivityResult.
	 */
	public static int REQUEST_CODE_EDIT_LINE=1;
	
	/**
	 * Intent extra read in init; 2 selects the payment receipt keys and templates, 8 the refund
	 * ones.
	 */
	public static final String BILL_TYPE_STR="BILL_TYPE";
	public static final int BILL_TYPE_INSPAY =2;
	public static final int BILL_TYPE_REFUND =8;
	
	/**
	 * Selects the preference keys and default templates; a value other than 2 or 8 matches no
	 * branch, so loading shows one blank copy and saving writes nothing.
	 */
	public int billType=2;
	
	/**
	 * Passed to the test print; loadBillTypes changes it only when it reads from preferences, so
	 * the value from the first load is kept.
	 */
	public  int printType=VConsts.INSPAY;

	private Boolean isSet=false;
	
	/**
	 * Last string written by saveBillStyle.
	 */
	public String savedBillStr="";
	public Button printButton;
	
	/**
	 * Line whose text the edit screen is changing; onActivityResult writes the returned text into
	 * it.
	 */
	public TextView editingView=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init runs before initView because the first load needs billType and inflater.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_type);
		initStatusBar(R.color.actionbar_bg);
		init();
		initView();
	}

	@Override
	public void init() {
		context=this;
		billType=getIntent().getIntExtra(BILL_TYPE_STR, BILL_TYPE_INSPAY);
		inflater = getLayoutInflater();
	}
	
	
	private TextWatcher tw=new TextWatcher() {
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
		}
		};


	@Override
	public void initView() {
		EditText billStyle = (EditText)findViewById(R.id.et_bill_style);
		addBillButton = (Button) findViewById(R.id.btn_add_bill);
		titleBar=(TitleCustom)findViewById(R.id.rl_bill_type_title);
		printButton=(Button)findViewById(R.id.btn_bill_type_print);
		itemsContainer= (LinearLayout)findViewById(R.id.ll_bill_type_items);
		// The title action opens the exit check, the third action saves, and the second action
		// offers restoring the default.
		titleBar.setOnclickListerForTitle(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});

		titleBar.setOnclickListerForThird(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveBillStyle();
			}
		});
		titleBar.setOnclickListerForSecond(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmRestoreDefault();
			}
		});
		
		addBillButton.setOnClickListener(this);
		printButton.setOnClickListener(this);
		// An empty argument makes loadBillTypes read the saved layout from preferences.
		loadBillTypes("");
	}
	
	/**
	 * Rebuilds every copy from scratch, so any unsaved text must already be in billStrData or it
	 * is lost.
	 */
	private void loadBillTypes(String billStrData) {
		//清空子项目
		itemsContainer.removeAllViews();
		
		String billStr=billStrData;
		// Only this branch reads preferences and sets printType; a caller passing a non-empty
		// string keeps the current printType.
		if(billStr==null||billStr.length()==0){
			if(billType==BILL_TYPE_INSPAY){
				printType=VConsts.INSPAY;
				billStr=BaseApplication.getInstance().getPreferenceConfig().getString("inspay_print_bill_type", BillStyle.INSPAY_BILL_FIRST+BillStyle.SEPATOR+BillStyle.INSPAY_BILL_SECOND);
			}else if(billType==BILL_TYPE_REFUND){
				printType=VConsts.REFUND;
				billStr=BaseApplication.getInstance().getPreferenceConfig().getString("refund_print_bill_type", BillStyle.REFUND_BILL_FIRST+BillStyle.SEPATOR+BillStyle.REFUND_BILL_SECOND);
			}
		}
		// String.split treats the separator as a regular expression and drops trailing empty
		// pieces.
		String[] billArray = billStr.split(BillStyle.SEPATOR);
		if (billArray != null && billArray.length > 0) {
			for (String bill : billArray) {
				RelativeLayout rl=(RelativeLayout)inflater.inflate(R.layout.comp_bil_type, null);
				LinearLayout ll=(LinearLayout)rl.findViewById(R.id.ll_bill_type_item);
				Button iv_bill_type_delete = (Button)rl.findViewById(R.id.iv_bill_type_delete);
				// The delete button on a copy removes the whole copy after confirmation.
				iv_bill_type_delete.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						confirmDeleteLine(v);
					}
				});
				// Each "\n"-separated piece becomes one editable row, so "A\nB" gives two rows.
				String[] lines = bill.split("\n");
				for(String line:lines){
					View row = createLineView(line.replace("\n", ""));
					ll.addView(row);
				}
				itemsContainer.addView(rl);
			}
		}
	}

	/**
	 * 创建一个行项目
	 * @param txt 行内容
	 */
	private View createLineView(String txt) {
		// Each row's add button opens the add or delete menu, and tapping the text opens the
		// full-screen line editor.
		View row = inflater.inflate(R.layout.comp_bill_type_line, null);
		TextView tvBillTypeItemTxt=(TextView)row.findViewById(R.id.tv_bill_type_item_txt);
		final Button btnBillTypeItemAdd=(Button)row.findViewById(R.id.btn_bill_type_item_add);
		btnBillTypeItemAdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showItemMenu(v);
			}
			
		});
		tvBillTypeItemTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editLine((TextView)v);
			}
		});
		tvBillTypeItemTxt.setText(txt);
		return  row;
	}

	/**
	 * Unlike deleting a whole copy, deleting a single line here asks for no further confirmation.
	 */
	private void showItemMenu(final View view) {
		AlertDialogM.Builder menuDialog=new AlertDialogM.Builder(context);
		menuDialog.setTitle("请选择增加或删除")
		.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				removeLine(view);
				arg0.dismiss();
			}
		})
		.setNeutralButton("增加", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				addLineAfter(view);
				arg0.dismiss();
			}
		});
		menuDialog.create().show();
	}

	/**
	 * The current text goes to BillEditLineActivity under the extra "line", and editingView
	 * remembers which TextView receives the result.
	 */
	private void editLine(TextView tv) {
		editingView=tv;
		Intent it=new Intent(context,BillEditLineActivity.class);
		it.putExtra("line", tv.getText().toString());
		startActivityForResult(it, REQUEST_CODE_EDIT_LINE);
	}
	
	/**
	 * Expects the delete button to sit directly in the copy's root view, so two getParent steps
	 * reach itemsContainer.
	 */
	private void deleteLine(View v) {
		View v_item = (View)v.getParent();
		LinearLayout ll_items = (LinearLayout)v_item.getParent();
		int position = ll_items.indexOfChild(v_item);
		ll_items.removeViewAt(position);
	}
	
	/**
	 * 是否要删除这一联
	 */
	private void confirmDeleteLine(final View tempView){
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
        .setTitle("提示")
        .setMessage("是否删除这一联？")
        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
        	  deleteLine(tempView);
        	  dialog.cancel();
          }
      })
      .setNegativeButton("取消", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
              dialog.cancel();
          }
      });
		builder.create().show();
	}

	/**
	 * v is the row's add button, so its parent is the row and the row's parent is the copy's line
	 * list; the blank row goes in just below.
	 */
	private void addLineAfter(View v) {
		View row=createLineView("");
		//添加一行
		LinearLayout ll_line = (LinearLayout)v.getParent();
		LinearLayout ll_items = (LinearLayout)ll_line.getParent();
		int position = ll_items.indexOfChild(ll_line);
		ll_items.addView(row, position+1);
	}
	
	/**
	 * Uses the same parent walk as addLineAfter but removes the row instead.
	 */
	private void removeLine(View v) {
		LinearLayout ll_line = (LinearLayout)v.getParent();
		LinearLayout ll_items = (LinearLayout)ll_line.getParent();
		int position = ll_items.indexOfChild(ll_line);
		ll_items.removeViewAt(position);
	}

	
	/**
	 * 恢复默认
	 */
	private void restoreDefault() {
		// The default is chosen from the stored copy count, written to preferences at once and
		// then reloaded, so it cannot be undone by exiting without saving.
		Boolean isRestored=true;
		String billStr="";
		if(billType==BILL_TYPE_INSPAY){
			// For payments, a count of 2 or 3 gives first plus second, 4 gives only first, 5 gives
			// only second, and any other value gives only third.
			int singleBill = BaseApplication.getInstance().getPreferenceConfig().getInt("inspay_print_bill_number", 3);
			if(singleBill==2||singleBill==3){
				billStr=BillStyle.INSPAY_BILL_FIRST+BillStyle.SEPATOR+BillStyle.INSPAY_BILL_SECOND;
			}else if(singleBill ==4){
				billStr = BillStyle.INSPAY_BILL_FIRST;
			}else if(singleBill ==5){
				billStr = BillStyle.INSPAY_BILL_SECOND;
			}else{
				billStr = BillStyle.INSPAY_BILL_THIRD;
			}
			BaseApplication.getInstance().getPreferenceConfig().setString("inspay_print_bill_type", billStr);
		}else if(billType==BILL_TYPE_REFUND){
			// For refunds, 2 gives first plus second, 3 gives all three, 4 gives first, 5 gives
			// second, and any other value gives third.
			int singleBill = BaseApplication.getInstance().getPreferenceConfig().getInt("refund_print_bill_number", 2);
			if (singleBill == 2){
				billStr  = BillStyle.REFUND_BILL_FIRST + BillStyle.SEPATOR + BillStyle.REFUND_BILL_SECOND;
			}else if(singleBill == 3){
				billStr  = BillStyle.REFUND_BILL_FIRST + BillStyle.SEPATOR + BillStyle.REFUND_BILL_SECOND + BillStyle.SEPATOR + BillStyle.REFUND_BILL_THIRD;
			}else if (singleBill == 4){
				billStr = BillStyle.REFUND_BILL_FIRST;
			}else if (singleBill == 5){
				billStr = BillStyle.REFUND_BILL_SECOND;
			}else{
				billStr = BillStyle.REFUND_BILL_THIRD;
			}
			BaseApplication.getInstance().getPreferenceConfig().setString("refund_print_bill_type", billStr);
		}
		loadBillTypes("");
	}

	/**
	 * 是否恢复默认
	 */
	private void confirmRestoreDefault(){
		// Only the positive button calls restoreDefault; the neutral button just closes the
		// dialog.
		AlertDialogM.Builder restoreDialog=new AlertDialogM.Builder(context);
		restoreDialog.setTitle("提示")
		.setMessage("是否将小票样式恢复成默认样式？")
		.setPositiveButton("恢复默认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				restoreDefault();
				arg0.dismiss();
			}
		})
		.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		restoreDialog.create().show();
	}
	
	//是否修改过
	private boolean isModified() {
		// Uses the same fallbacks as loadBillTypes, so an untouched screen with nothing saved
		// compares equal.
		String oldBillStr="";
		if(billType==BILL_TYPE_INSPAY){
			oldBillStr=BaseApplication.getInstance().getPreferenceConfig().getString("inspay_print_bill_type", BillStyle.INSPAY_BILL_FIRST+BillStyle.SEPATOR+BillStyle.INSPAY_BILL_SECOND);
		}else if(billType==BILL_TYPE_REFUND){
			oldBillStr=BaseApplication.getInstance().getPreferenceConfig().getString("refund_print_bill_type",BillStyle.REFUND_BILL_FIRST+BillStyle.SEPATOR + BillStyle.REFUND_BILL_SECOND);
		}
		String newBillStr=collectBillStr();
		// Any difference in the rebuilt text counts as a change, including an empty line that
		// collectBillStr turns into a space.
		return !oldBillStr.equals(newBillStr);
	}
	
	/**
	 * 将类表中的数据搜集成字符串
	 */
	private String collectBillStr(){
		// Reverses loadBillTypes: lines are joined with "\n" inside a copy, and copies are joined
		// with the separator.
		String result="";
		int count=itemsContainer.getChildCount();
		if(count>0){
			for(int i=0;i<count;i++){
				//每一联
				View ll_bill = itemsContainer.getChildAt(i);
				//获取行子项
				LinearLayout itemsLayout=(LinearLayout)ll_bill.findViewById(R.id.ll_bill_type_item);
				int itemCount=itemsLayout.getChildCount();
				Log.d("======itemCount====", ""+itemCount);
				for(int j=0;j<itemCount;j++){
					// Assumes each row's root is a LinearLayout whose first child is the text
					// view.
					TextView tv_line=(TextView)((LinearLayout)itemsLayout.getChildAt(j)).getChildAt(0);
					String line = tv_line.getText().toString();
					// An empty line becomes a single space, so it still takes up a line when
					// joined.
					if(line!=null&&line.length()==0){
						line = " ";
					}
					if(j>0){
						//除第一行之外，行首追加“\n”
						if(line.equals("\n \n抬头名称：[发票]")){
							result+=line;
						}else{
							result+="\n"+line;
						}
					}else{
						result+=line;
					}
				}
				// A copy with no rows adds no separator, and the last copy never does; for
				// example, copies of 2, 0 and 1 rows give "a\nb"+SEP+"c".
				if(itemCount>0&&i!=count-1){
					//添加联之间的分隔符
					result+=BillStyle.SEPATOR;
				}
			}
		}
		return result;
	}
	
	private void saveBillStyle() {
		// Writes the main key for the receipt kind, then stores a copy under a key chosen by the
		// stored copy count, using the same counts as restoreDefault.
		savedBillStr=collectBillStr();
		if(billType==BILL_TYPE_INSPAY){
			BaseApplication.getInstance().getPreferenceConfig().setString("inspay_print_bill_type", savedBillStr);
			// 按当前联数另存一份样式
			int singleBill = BaseApplication.getInstance().getPreferenceConfig().getInt("inspay_print_bill_number", 3);
			if (singleBill == 3) {
				BaseApplication.getInstance().getPreferenceConfig().setString("inspay_print_bill_type_two", savedBillStr);
			}else if(singleBill == 4){
				BaseApplication.getInstance().getPreferenceConfig().setString("inspay_print_bill_type_first", savedBillStr);
			}else if(singleBill == 5){
				BaseApplication.getInstance().getPreferenceConfig().setString("inspay_print_bill_type_second", savedBillStr);
			}else{
				BaseApplication.getInstance().getPreferenceConfig().setString("inspay_print_bill_type_third", savedBillStr);
			}
		}else if(billType==BILL_TYPE_REFUND){
			BaseApplication.getInstance().getPreferenceConfig().setString("refund_print_bill_type", savedBillStr);
			// Refund counts 2, 3, 4 and 5 each have their own key, and any other count uses the
			// final key.
			int singleBill = BaseApplication.getInstance().getPreferenceConfig().getInt("refund_print_bill_number", 2);
			if(singleBill == 2){
				BaseApplication.getInstance().getPreferenceConfig().setString("refund_print_type_two", savedBillStr);
			}else if(singleBill == 3){
				BaseApplication.getInstance().getPreferenceConfig().setString("refund_print_type_three", savedBillStr);
			}else if (singleBill == 4){
				BaseApplication.getInstance().getPreferenceConfig().setString("refund_print_type_first", savedBillStr);
			}else if(singleBill == 5){
				BaseApplication.getInstance().getPreferenceConfig().setString("refund_print_type_second", savedBillStr);
			}else{
				BaseApplication.getInstance().getPreferenceConfig().setString("refund_print_type_thrid", savedBillStr);
			}
		}
	}
	/**
	 * The current views are compared with preferences; if they are unchanged the activity closes
	 * without asking.
	 */
	private void confirmExit(){
		//判断数据是否被修改过，修改过则提示保存
		//未修改的直接退出
		if(isModified()){
			AlertDialogM.Builder exitDialog=new AlertDialogM.Builder(context);
			exitDialog.setTitle("是否保存?")
			.setMessage("小票样式已修改，是否保存？")
			.setPositiveButton("保存", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Saving does not close the screen, but the next exit check finds no change
					// and finishes.
					saveBillStyle();
					arg0.dismiss();
				}
			})
			.setNeutralButton("不保存", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					finish();
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.cancel();
				}
			});
			exitDialog.create().show();
		}else{
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through the same unsaved-changes check as the title action.
		confirmExit();
	}
	
	@Override
	public void refresh(Message msg) {

	}

	@Override
	public void onClick(View v) {
		// The per-copy and per-line buttons have their own listeners, so only these two ids reach
		// this method.
		switch (v.getId()) {
		case R.id.btn_add_bill:
			addBill();
			break;
		case R.id.btn_bill_type_print:
			printBillStyle();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The returned text replaces the row remembered in editLine; a cancelled edit leaves the
		// row unchanged.
		if(requestCode==REQUEST_CODE_EDIT_LINE&&resultCode==RESULT_OK){
			editingView.setText(data.getStringExtra("line"));
		}
	}
	
	/**
	 * 测试小票样式
	 */
	private void printBillStyle() {
		// Prints the current unsaved layout, not the stored one.
		String billStr=collectBillStr();
		PrintWrapper.sendMsgToPrinterOnlyForTest(billStr,printType);
	}

	/**
	 * 新增一联
	 */
	private void addBill() {
		// Appends a separator plus the first default copy to the current text and reloads, so the
		// new copy appears last.
		String billSeparator="";
		if(billType == BILL_TYPE_INSPAY){
			billSeparator=BillStyle.SEPATOR + BillStyle.INSPAY_BILL_FIRST;
		}else if(billType == BILL_TYPE_REFUND){
			billSeparator=BillStyle.SEPATOR+BillStyle.REFUND_BILL_FIRST;
		}
		// For example, copies "A" and "B\nC" become "A"+SEP+"B\nC"+SEP+first template, which is
		// four copies' worth of text split into three copies.
		String billStr=collectBillStr() + billSeparator;
		loadBillTypes(billStr);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Keeps this activity registered with the application's controller manager only while it
		// is in the foreground, and reports the session to Umeng analytics.
		BaseApplication.getInstance().getControllerManager().addIActivity(
				this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager().removeIActivity(
				this);
		MobclickAgent.onPause(this);
	}
}
