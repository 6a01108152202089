/*
 * Shows one kind of password, picked by the "pwd_type" extra: operate (0), price change (1) or
 * refund (any other value), each with a create row and a change row. The create row starts a
 * background task that asks the server whether this password already exists. The change row opens
 * a three-field dialog that checks the input and sends the change request. Results come back to
 * refresh as Message objects keyed by 110, 111 and 112, and the activity registers itself with the
 * controller manager in onResume and removes itself in onPause.
 */
package com.milatec.android.ui.set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.Software;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.SetItem;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.SafeJSONObject;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.dialog.DialogControler;

import org.json.JSONObject;

public class OperatePasswordActivity extends BaseActivity implements IActivity{

	public Context context;
	public OperatePasswordViews views;
	public AlertDialog passwordDialog;
	
	//当前密码的type 0 是操作密码
	public int passwordType = 0;
	
	/**
	 * Filled in onCreate from passwordType; bindViews copies them onto the rows and title bar, so
	 * they must be set before initView runs.
	 */
	public String createTitle = "";
	public String changeTitle = "";
	public String defaultTitle = "";
	
	/**
	 * The type travels as the "pwd_type" extra; onCreate reads it back with 0 as the default.
	 */
	public static void startActivity(Context context,int type) {
		Intent it = new Intent(context, OperatePasswordActivity.class);
		it.putExtra("pwd_type", type);
		context.startActivity(it);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operate_password);
		initStatusBar(R.color.actionbar_bg);
		
		// A missing extra gives 0, so a plain launch without startActivity opens the
		// operate-password screen.
		passwordType = getIntent().getIntExtra("pwd_type", 0);
		
		if(passwordType == 0) {
			createTitle = "创建操作密码";
			changeTitle = "修改操作密码";
			defaultTitle = "操作密码";
		}
		else if(passwordType == 1) {
			createTitle = "创建改价密码";
			changeTitle = "修改改价密码";
			defaultTitle = "改价密码";
		}
		else {
			// Any type other than 0 or 1, including negative values, gets the refund labels.
			createTitle = "创建退款密码";
			changeTitle = "修改退款密码";
			defaultTitle = "退款密码";
		}
		
		// Runs after the labels are chosen, because bindViews inside initView puts them on the
		// views.
		init();
		initView();
	}
	
	/**
	 *初始化数据 
	 */
	@Override
	public void init() {
		context = this;
	}

	/**
	 * 初始化视图
	 */
	@Override
	public void initView() {
		views = new OperatePasswordViews();
		bindViews(views);
		views.operatePasswordItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					JSONObject json = new JSONObject();
					// Ids 112 and 113 tell the task which what-codes to post back; refresh handles
					// 112 as the state answer.
					json.put(BasicTask.COMPLETED_ID_FIELD, 112);
					json.put(BasicTask.FAILED_ID_FIELD, 113);
					json.put(BasicTask.REQUEST_URL_FIELD,getUrlHead() + Software.GET_PASSWORD_STATE);
					// The server is asked about the type shown on this screen only.
					json.put("type", passwordType);
					
					BaseApplication.getInstance().getControllerManager().startTask(2, json);
					
				} catch (Exception e) {
					DbUtils.eHandler(context, e, OperatePasswordActivity.class.getName());
				}
			}
		});
		views.changePasswordItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click inflates a fresh layout, so the fields start empty and passwordDialog
				// always points at the newest dialog, which refresh later cancels.
				LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.component_password_edit, null);
				final EditText et_password_txt1 = (EditText) layout.findViewById(R.id.et_comp_password_txt1);
				final EditText et_password_txt2 = (EditText) layout.findViewById(R.id.et_comp_password_txt2);
				final EditText et_password_txt3 = (EditText) layout.findViewById(R.id.et_comp_password_txt3);
				passwordDialog = new AlertDialogM.Builder(context)
					.setTitle(changeTitle)
					.setView(layout)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Checks run in order and stop at the first failure with a toast: old
							// password, new password, repeat, match, then length.
							if(TextUtils.isEmpty(et_password_txt1.getText().toString())) {
								ToastUtils.toastShort(context, "原始密码还未输入哦");
							}
							else if(TextUtils.isEmpty(et_password_txt2.getText().toString())) {
								ToastUtils.toastShort(context, "新密码设置不能为空哦");
							}
							else if(TextUtils.isEmpty(et_password_txt3.getText().toString())) {
								ToastUtils.toastShort(context, "重复密码输入不能为空哦");
							}
							else if(!et_password_txt2.getText().toString().equals(et_password_txt3.getText().toString())) {
								ToastUtils.toastShort(context, "两次输入的新密码不一致哦");
							}
							else if(et_password_txt2.getText().toString().length() < 8){
								ToastUtils.toastShort(context, "操作密码不能少于8位哦！");
							}
							else if(NetUtils.isNetworkAvailable(context)){
								// The progress dialog opened here is dismissed at the top of
								// refresh when an answer message arrives.
								DialogControler.getInstance().getDialog(context, getString(R.string.txt_handlering));
								AllHttpRequest.changeOperatePassword(getUrlHead(),passwordType, et_password_txt1.getText().toString(), et_password_txt2.getText().toString());
							}
						}
					}).create();
				
				passwordDialog.show();
				
				if(passwordType == 0) {
					MobclickAgent.onEvent(context, "Change_Operate_Password_Activity");
				}
				else if(passwordType == 1) {
					MobclickAgent.onEvent(context, "Change_price_Password_Activity");
				}
				else {
					MobclickAgent.onEvent(context, "Change_refund_Password_Activity");
				}
				
			}
		});
		
		
	}

	@Override
	public void refresh(Message msg) {
		try{
			// Dismissed first for every message, so a spinner from either request is cleared
			// whatever the result.
			DialogControler.getInstance().dissmissDialog(context);
			switch (msg.what) {
			case 112:
				if (ExceptionHandler.handNetResp(this, (ResponseBean) msg.obj)) {
					JSONObject obj = null;
					obj = new JSONObject(
							((ResponseBean) msg.obj).getData());

					// A missing field reads as 0, which opens the create screen, the same as "has
					// no password".
					int has_password = SafeJSONObject.getInt(obj,
							"has_password", 0);
					if (has_password == 1) {
						if(passwordType == 0) {
							ToastUtils.toastShort(context, "已设置了操作密码");
						}
						else if(passwordType == 1) {
							ToastUtils.toastShort(context, "已设置了改价密码");
						}
						else {
							ToastUtils.toastShort(context, "已设置了退款密码");
						}
					} else {
						// Passes the same type, so the create screen works on the password kind
						// shown here.
						CreateOperatePasswordActivity.startActivity(context,passwordType);
					}
				}
				break;
			case 110:
				DialogControler.getInstance().dissmissDialog(context);
				ResponseBean rsb = (ResponseBean) msg.obj;
				// Success is judged only by status 200; in both branches the server's info text is
				// shown as the toast.
				if(200 == rsb.getStatus()) {
					ToastUtils.toastShort(context, rsb.getInfo());
					// Null until the change dialog has been opened once.
					if(passwordDialog != null) {
						passwordDialog.cancel();
					}
				}
				else {
					ToastUtils.toastShort(context, rsb.getInfo());
				}
				break;
			// On failure the dialog is closed as well, so the user has to reopen it and type
			// everything again.
			case 111:
				ToastUtils.toastShort(context, "密码修改失败");
				if(passwordDialog != null) {
					passwordDialog.cancel();
				}
				break;

			default:
				break;
			}
		}
		catch(Exception e){
			// Any error, such as a cast failure or bad JSON in the 112 data, is caught here, so
			// one bad message does not crash the screen.
			DbUtils.exceptionHandler(e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseApplication.getInstance().getControllerManager().addIActivity(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager().removeIActivity(this);
		MobclickAgent.onPause(this);
	}

	/**
	 *绑定视图控件 
	 */
	public final void bindViews(OperatePasswordViews views) {
		// Must run after setContentView, since the rows are looked up in the inflated layout.
		views.titleBar = (TitleCustom) findViewById(R.id.rl_title);
		views.operatePasswordItem = (SetItem) findViewById(R.id.item_set_operate_password);
		views.changePasswordItem = (SetItem) findViewById(R.id.item_change_operate_password);
		views.operatePasswordItem.setText(createTitle);
		views.changePasswordItem.setText(changeTitle);
		views.titleBar.setTextTitle(defaultTitle);
	}

	/**
	 * Holds the three controls filled by bindViews; it is an inner class, so each instance keeps a
	 * reference to its activity.
	 */
	public class OperatePasswordViews {
		public TitleCustom titleBar;
		public SetItem operatePasswordItem;
		public SetItem changePasswordItem;
	}
}
