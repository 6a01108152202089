/*
 * Shows a member's gift credits looked up by phone number and lets an operator add credits or
 * start a gift exchange for that member. Requests go out through AllHttpRequest and come back as
 * Messages to refresh, which dispatches on msg.what; the activity registers with the controller
 * manager in onResume and is removed in onPause. The phone field holds the number from the intent
 * or the last successful query, and the add-credit and verification-code requests use it rather
 * than the search box. Adding runs from the big-credits check to AddCreditActivity or the amount
 * dialog, then the operator-password dialog, then the add request, whose reply updates the
 * summary. Exchanging runs from the verify-code dialog to the code check and the exchange check,
 * which opens GiftsExchangeActivity with the returned data.
 */
package com.milatec.android.ui.gift;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.GiftRecordsBean;
import com.milatec.android.bean.QueryCreditBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.EditTextM;
import com.milatec.android.ui.view.TimerButton;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.FormatChecker;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.dialog.DialogControler;
import com.milatec.android.utils.print.PrintWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
* @Description: 礼品查询页面
*/
public class SearchGiftActivity extends BaseActivity implements IActivity, OnClickListener {
	/**
	 * Set to this in init, before initView runs, so every listener and helper below can use it as
	 * the Context.
	 */
	private Context context;

	//gift
	private String phone = "";
	private EditText giftEdit;
	private ImageView clearImage;
	private Button findButton;
	private LinearLayout contentLayout;
	private TextView userInfoText;
	private View failLayout;
	private ImageButton refreshButton;
	private TextView failText1;
	private TextView failText2;
	/**
	 * Filled by a successful query; showCreditsInfo reuses the stored exchanged value and takes
	 * only the available balance from the add reply.
	 */
	private String exchangedCredits = "";
	private String availableCredits = "";
	
	//add big credits
	private Button addButton;
	private AddCreditsHolder addCreditsHolder;
	/**
	 * Created on the first showAddCreditsDialog call and reused after that, with a new holder and
	 * new listeners bound each time.
	 */
	private Dialog addCreditsDialog = null;
	/**
	 * Captured when the amount dialog is confirmed and sent later from the password dialog's
	 * confirm button.
	 */
	private String creditsInput = "";
	private String remarkInput = "";
	private Dialog passwordDialog;
	
	//exchange gift
	private String userInfo = "";
	private Button exchangeButton;
	
	//get verfy code
	private RelativeLayout codeLayout;
	private EditText verifyCodeEdit;
	private TimerButton sendCodeButton;
	/**
	 * Starts at 2 and is overwritten by is_new_user on each successful query; only the value 1
	 * shows and requires the verification code in the password dialog.
	 */
	private int newUserFlag = 2;
	/**
	 * Recorded when the verify dialog submits a code, so the exchange check in refresh uses the
	 * number that code was checked against.
	 */
	private String verifiedPhone = "";
	
	//operator password
	private TextView usernameText;
	private EditText operatorPswEdit;
	private Button cancelButton;
	private Button confirmButton;
	private TimerButton verifySendButton;
	/**
	 * Created by showVerifyCodeDialog; refresh dismisses it only after a successful code check.
	 */
	private AlertDialog verifyDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_gift);
		initStatusBar(R.color.actionbar_bg);
		init();
		initView();
	}

	/**
	 * The phone extra is read in initView, put in the search box and queried at once.
	 */
	public static void startActivity(Context context, String phone) {
		Intent it = new Intent(context, SearchGiftActivity.class);
		it.putExtra("phone", phone);
		context.startActivity(it);
	}

	@Override
	public void init() {
		context = this;
	}

	@Override
	public void initView() {
		phone = getIntent().getStringExtra("phone");
		//gift
		giftEdit = (EditText) findViewById(R.id.gift_edt);
		findButton = (Button)findViewById(R.id.btn_find);
		clearImage = (ImageView) findViewById(R.id.imv_del);
		//add big credits
		addButton = (Button) findViewById(R.id.btn_add);
		//exchange gift
		exchangeButton = (Button) findViewById(R.id.btn_exchange);
		//userinfo
		userInfoText = (TextView) findViewById(R.id.user_msg_tv);
		//share content
		contentLayout = (LinearLayout) findViewById(R.id.lts);
		
		// The retry button and both texts are looked up inside the failure layout, which
		// handleQueryCreditResp shows when a query fails.
		failLayout = findViewById(R.id.fail_layout);
		refreshButton = (ImageButton) failLayout.findViewById(R.id.refresh_btn);
		failText1 = (TextView) failLayout.findViewById(R.id.fail_tv1);
		failText2 = (TextView) failLayout.findViewById(R.id.fail_tv2);
		
		addButton.setOnClickListener(this);
		findButton.setOnClickListener(this);
		clearImage.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
		
		giftEdit.setText(phone);
		
		// Retries with the number now in the search box (spaces removed), not the stored phone
		// field; without a network nothing happens.
		refreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(NetUtils.isNetworkAvailable(context)){
					showLoadingAnimation();
					AllHttpRequest.requestQueryCredit(getPhone(), getUrlHead());
				}
			}
		});
		
		// Initial query with the intent's phone, so the balance appears without tapping find.
		if(NetUtils.isNetworkAvailable(context)){
			showLoadingAnimation();
			AllHttpRequest.requestQueryCredit(phone, getUrlHead());
		}
		
		// Only onTextChanged does work: it hides the clear icon when the box is empty and shows it
		// otherwise.
		giftEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				String content = giftEdit.getText().toString();
				if(StringUtils.strIsEmtry(content)){
					clearImage.setVisibility(View.GONE);
				}else{
					clearImage.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// The box was prefilled before the watcher was attached, so the clear icon is shown here
		// for a prefilled number.
		if(!StringUtils.strIsEmtry(giftEdit.getText().toString())){
			clearImage.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Every reply first closes the loading animation, the progress dialog and the DialogControler
	 * dialog, so no spinner outlives its request whichever case runs; the failure cases only
	 * toast.
	 */
	@Override
	public void refresh(Message msg) {
		dismissLoadingProgressDialog();
		dismisProgressDialog();
		DialogControler.getInstance().dissmissDialog(context);
		switch (msg.what) {
		case 217:
			//big credits check result
			ResponseBean resp = (ResponseBean) msg.obj;
			handleBigCreditsResp(resp);
			break;
		case 218:
			ToastUtils.toastShort(this, "获取失败，请稍候再试！");
			break;
		case 74:
			//query credit result
			handleQueryCreditResp((ResponseBean) msg.obj);
			break;
		case 75:
			ToastUtils.toastShort(context, "查询失败，请稍候再试！");
			break;
		case 98:
			//exchange check result
			DialogControler.getInstance().dissmissDialog(context);
			ResponseBean respVerify = (ResponseBean) msg.obj;
			// handNetResp decides whether the reply counts as success; only then is the raw data
			// string passed to GiftsExchangeActivity.
			if(ExceptionHandler.handNetResp(this, respVerify)){
				String recordsDataJson = respVerify.getData();
				GiftsExchangeActivity.startActivity(context, recordsDataJson);
			}
			break;
		case 99:
			DialogControler.getInstance().dissmissDialog(context);
			ToastUtils.toastShort(context, "兑换礼品失败，请稍候再试！");
			break;
		case 86:
			//解析验证码匹配的结果
			DialogControler.getInstance().dissmissDialog(context);
			ResponseBean respVerifyCode = (ResponseBean)msg.obj;
			// A matching code starts the exchange check for verifiedPhone and closes the verify
			// dialog; that check's reply arrives as case 98 or 99.
			if(ExceptionHandler.handNetResp(this, respVerifyCode)){
				DialogControler.getInstance().getDialog(context, getString(R.string.txt_handlering));
				AllHttpRequest.checkOkExchangeGift(verifiedPhone, getUrlHead());
				verifyDialog.dismiss();
			}
			break;
		case 87:
			DialogControler.getInstance().dissmissDialog(context);
			// Shows the failure reply's own info text rather than a fixed message.
			ToastUtils.toastShort(context, ((ResponseBean)msg.obj).getInfo());
			break;
		case 229:
			//add big credits result
			ResponseBean respCheck = (ResponseBean)msg.obj;
			showCreditsInfo(respCheck);
			break;
		case 230:
			ToastUtils.toastShort(context, "请求失败，请稍候再试！");
			break;
		default:
			break;
		}
	}
	
	/**
	 * On status 200, rebuilds the summary from the stored phone and exchanged credits plus
	 * st_credit from the reply, and prints the change on any hardware type other than
	 * NORMAL_PHONE. The server's info toast is shown on success and failure alike.
	 */
	private void showCreditsInfo(ResponseBean receCheck) {
		if(receCheck.getStatus() == 200){
			GiftRecordsBean.GiftBriefBean bean = GiftRecordsBean.GiftBriefBean.getBean(receCheck.getData());
			userInfo = "手机号："+phone+"\n"+"已兑换积分："+exchangedCredits+"\n" +
					"可用积分："+bean.st_credit;
			userInfoText.setText(userInfo);
			if(VConsts.hardware_type!=VConsts.NORMAL_PHONE){
				PrintWrapper.printCreditsChange(bean, false, true);
			}
		}
		ToastUtils.toastShort(context, receCheck.getInfo());
	}

	/**
	 * Inflates a new dialog on each call and rebinds the fields to its views; it is reached from
	 * the amount dialog once a positive amount is entered. Confirm checks the inputs, then
	 * dismisses, shows progress and sends requestAddBigCredit with the stored phone, amount and
	 * remark, whose reply arrives as case 229. Without a network confirm does nothing and the
	 * dialog stays open.
	 */
	public void showPasswordDialog(){
		passwordDialog = showAlertMid(R.layout.dialog_refund_confirm_operator_psw,
				context, true, 2);
		passwordDialog.show();
		usernameText = (TextView) passwordDialog.findViewById(R.id.tv_usename);
		operatorPswEdit = (EditText) passwordDialog.findViewById(R.id.et_operator_psw);
		cancelButton = (Button) passwordDialog.findViewById(R.id.btn_cancel);
		confirmButton = (Button)passwordDialog.findViewById(R.id.btn_comfirm);
		codeLayout = (RelativeLayout) passwordDialog.findViewById(R.id.code_rl);
		verifyCodeEdit = (EditText) passwordDialog.findViewById(R.id.edit_verify_code);
		sendCodeButton = (TimerButton) passwordDialog.findViewById(R.id.btn_send_code);
		
		// new users must also enter a verification code
		if(newUserFlag == 1){
			codeLayout.setVisibility(View.VISIBLE);
		}
		
		// The current operator's name comes from preferences and falls back to an empty string.
		String userName = BaseApplication.getInstance().getPreferenceConfig().getString("user_name", "");
		usernameText.setText("当前账号:"+userName);
		
		sendCodeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the code to the stored phone, the same number the add request will use.
				AllHttpRequest.requestVerifyCode(getPhoneValue(), getUrlHead());
			}
		});
		
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				passwordDialog.dismiss();
			}
		});
		
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The password is trimmed; the verification code below is not.
				String operator_psw = operatorPswEdit.getText().toString().trim();
				if(newUserFlag == 1){
					String code = verifyCodeEdit.getText().toString();
					if(TextUtils.isEmpty(operator_psw)){
						ToastUtils.toastShort(context, "请先输入操作密码");
						return;
					}else if(StringUtils.strIsEmtry(code)){
						ToastUtils.toastShort(context, "请先输入验证码");
						return;
					}else{
						if(NetUtils.isNetworkAvailable(context)){
							passwordDialog.dismiss();
							showProgressDialog(getString(R.string.txt_handlering));
							AllHttpRequest.requestAddBigCredit(getPhoneValue(), creditsInput, remarkInput,
									operator_psw, code, getUrlHead());
						}
					}
				}else{
					if(TextUtils.isEmpty(operator_psw)){
						ToastUtils.toastShort(context, "请先输入操作密码");
					}else{
						if(NetUtils.isNetworkAvailable(context)){
							passwordDialog.dismiss();
							showProgressDialog(getString(R.string.txt_handlering));
							// A user whose flag is not 1 sends an empty string in place of the
							// code.
							AllHttpRequest.requestAddBigCredit(getPhoneValue(), creditsInput, remarkInput,
									operator_psw, "", getUrlHead());
						}
					}
				}
			}
		});
	}
	
	/**
	 * On 200, switches from the failure view to the content view and overwrites phone, both credit
	 * values and newUserFlag from QueryCreditBean, so later add and exchange steps act on this
	 * member. Otherwise it puts the server info in the failure view with the second line hidden,
	 * and the stored values stay as they were.
	 */
	private void handleQueryCreditResp(ResponseBean resp) {
		if(200 == resp.getStatus()){
			contentLayout.setVisibility(View.VISIBLE);
			failLayout.setVisibility(View.GONE);
			QueryCreditBean bean = QueryCreditBean.getBean(resp.getData());
			phone = bean.phone;
			exchangedCredits = bean.st_exc_credit;
			availableCredits = bean.st_credit;
			userInfo = "手机号："+bean.phone+"\n"+"已兑换积分："+exchangedCredits+"\n" +
					"可用积分："+availableCredits;
			userInfoText.setText(userInfo);
			newUserFlag = bean.is_new_user;
		}else{
			contentLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);
			failText1.setText(resp.getInfo().toString());
			failText2.setVisibility(View.GONE);
		}
	}

	private void handleBigCreditsResp(ResponseBean resp) {
		try {
			// The data is parsed before the status is checked. If it is not JSON with
			// is_big_credits, the JSONException is logged and the server's message is shown as a
			// toast.
			JSONObject json = new JSONObject(resp.getData());
			int isBigCredits = json.getInt("is_big_credits");
			if(200 == resp.getStatus()){
				// An is_big_credits of 1 opens the amount dialog in this page; any other value
				// opens AddCreditActivity.
				if(isBigCredits==1){
					showAddCreditsDialog();
				}else{
					AddCreditActivity.startActivity(this);
				}
			}else{
				ToastUtils.toastShort(this, resp.getInfo());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.toastShort(this, resp.getInfo());
		}
	}
	
	/**
	 * On later calls the existing dialog is cancelled and shown again. The text already typed is
	 * not cleared here, because the same views are rebound.
	 */
	public void showAddCreditsDialog(){
		if(null == addCreditsDialog){
			addCreditsDialog = showAlertMid(R.layout.dialog_add_big_credits, context, true, 1);	
		}else{
			addCreditsDialog.cancel();
		}
		
		addCreditsHolder = new AddCreditsHolder(addCreditsDialog);
		
		AddCreditsHolder.getConfirmButton(addCreditsHolder).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				creditsInput = AddCreditsHolder.getCreditsEdit(addCreditsHolder).getText().toString();
				remarkInput = AddCreditsHolder.getRemarkEdit(addCreditsHolder).getText().toString();
				// "12" parses to 12 and moves on; "0", "-5" or text Integer.parseInt rejects, such
				// as "1.5" or a value beyond int range, ends at 0 or less and gets the
				// positive-integer toast.
				if(!StringUtils.strIsEmtry(creditsInput)){
					int credits;
					try {
						credits = Integer.parseInt(creditsInput);
					} catch (NumberFormatException e) {
						credits = 0;
					}
					if(credits>0){
						// The amount and remark stay in fields, where the password dialog's
						// confirm reads them.
						showPasswordDialog();
						addCreditsDialog.cancel();
					}else{
						ToastUtils.toastShort(context, "请输入大于0的整数");
					}
				}else{
					ToastUtils.toastShort(context, "请输入积分数");
				}
			}
		});
		
		AddCreditsHolder.getCancelButton(addCreditsHolder).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addCreditsDialog.cancel();
			}
		});
		
		addCreditsDialog.show();
	}
	
	/**
	 * Builds a new dialog on each call, showing the stored phone. Send-code and confirm both use
	 * the stored phone rather than the search box. Confirm with a non-empty code starts
	 * checkVerifyCode, whose reply arrives as case 86 or 87, and each button logs a MobclickAgent
	 * event.
	 */
	private void showVerifyCodeDialog() {
		MobclickAgent.onEvent(context, "GiftRecordsActivity_Exchange_By_Phone");
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		LinearLayout ll = (LinearLayout) layoutInflater
				.inflate(R.layout.comp_verify_code_dialog, null);
		TextView textView = (TextView) ll.findViewById(R.id.tv_phone_number);
		textView.setText(phone);
		final EditTextM verifyCode = (EditTextM) ll
				.findViewById(R.id.edit_verify_code);
		verifySendButton = (TimerButton) ll.findViewById(R.id.btn_send_code);
		verifySendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "GiftRecordActivity_identity_getCode_btn");
				AllHttpRequest.requestVerifyCode(getPhoneValue(), getUrlHead());
			}
		});
		AlertDialogM.Builder exchangeConfirmGift = new AlertDialogM.Builder(
				context);
		exchangeConfirmGift
				.setTitle("会员身份验证")
				.setView(ll)
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								MobclickAgent.onEvent(context, "GiftRecordActivity_identity_sure_btn");
								if (TextUtils.isEmpty(verifyCode.getText()
										.toString())) {
									ToastUtils.toastShort(context,
											"请输入验证码");
								} else {
									DialogControler.getInstance().getDialog(
											context,
											getString(R.string.txt_handlering));
									AllHttpRequest.checkVerifyCode(
											getPhoneValue(),
											verifyCode.getText()
													.toString(), getUrlHead());
									// Saved so that case 86 runs the exchange check for this
									// number even if a later query changes phone.
									verifiedPhone = getPhoneValue();
								}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								MobclickAgent.onEvent(context, "GiftRecordActivity_identity_cancel_btn");
								dialog.cancel();
							}
						});
		verifyDialog = exchangeConfirmGift.create();
		verifyDialog.show();
	}
	
	/**
	 * 检查手机号码有效性
	 */
	private boolean checkPhoneValid() {
		// Reads the search box through getPhone, so spaces are already removed; an empty box and a
		// number that FormatChecker rejects each get their own toast and return false.
		String phone = getPhone();
		if (phone == null || phone.length() == 0) {
			ToastUtils.toastShort(context, "亲，请输入手机号!");
			return false;
		}

		if (!FormatChecker.isPhoneNumber(phone)) {
			ToastUtils.toastShort(context, "亲，手机号不正确！");
			return false;
		}
		return true;
	}
	
	private String getPhone(){
		// Removes only ASCII spaces: "1 2 3" becomes "123".
		String phone = giftEdit.getText().toString();
		phone = phone.replace(" ", "");
		return phone;
	}
	
	private String getPhoneValue(){
		// Returns the intent's or last successfully queried number, which can differ from the
		// search box until find succeeds.
		return phone;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The activity is registered with the controller manager only between onResume and
		// onPause.
		BaseApplication.getInstance().getControllerManager().addIActivity(this);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager().removeIActivity(this);
		MobclickAgent.onPause(context);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_find:
			// Needs a valid number and a network; the DialogControler dialog opened here is closed
			// in refresh.
			if(checkPhoneValid() && NetUtils.isNetworkAvailable(context)){
				DialogControler.getInstance().getDialog(context, getString(R.string.txt_query));
				AllHttpRequest.requestQueryCredit(getPhone(), getUrlHead());
			}
			break;
		case R.id.btn_add:
			// Starts the add flow with the big-credits check, whose reply arrives as case 217 or
			// 218.
			if(NetUtils.isNetworkAvailable(context)){
				showLoadingAnimation();
				AllHttpRequest.requestIsBigCredits(getUrlHead());
			}
			break;
		case R.id.imv_del:
			giftEdit.setText("");
			break;
		case R.id.btn_exchange:
			// Opens the verify dialog directly, with no network check.
			showVerifyCodeDialog();
			break;
		}
	}
	
	/**
	 * Looks up the add-credits dialog's buttons and inputs once per binding; the static getters
	 * take the holder as an argument.
	 */
	public static class AddCreditsHolder{
		private Button cancelButton;
		private Button confirmButton;
		private EditText creditsEdit;
		private EditText remarkEdit; 
		
		public AddCreditsHolder(Dialog rootView){
			cancelButton = (Button)rootView.findViewById(R.id.btn_cancel);
			confirmButton = (Button)rootView.findViewById(R.id.btn_confirm);
			creditsEdit = (EditText)rootView.findViewById(R.id.et_credits);
			remarkEdit = (EditText)rootView.findViewById(R.id.et_remark);
			RadioButton radioDel = (RadioButton)rootView.findViewById(R.id.radio_delete);
			RadioButton radioAdd = (RadioButton)rootView.findViewById(R.id.radio_add);
		}

		public static EditText getCreditsEdit(AddCreditsHolder addCreditsHolder) {
			return addCreditsHolder.creditsEdit;
		}

		public static EditText getRemarkEdit(AddCreditsHolder addCreditsHolder) {
			return addCreditsHolder.remarkEdit;
		}

		public static Button getConfirmButton(AddCreditsHolder addCreditsHolder){
			return addCreditsHolder.confirmButton;
		}
		
		public static Button getCancelButton(AddCreditsHolder addCreditsHolder){
			return addCreditsHolder.cancelButton;
		}
	}
}
