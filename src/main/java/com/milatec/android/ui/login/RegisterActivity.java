/*
 * Collects registration details from four text fields plus a sex choice and sends them with
 * AllHttpRequest.requestRegister. Each field's text watcher sets a per-field flag and shows its
 * label, and refreshSubmitState enables the submit button only once all four flags are true.
 * Submitting shows a loading animation. The result arrives later through refresh(Message), which
 * ends loading and either shows a network toast or passes the ResponseBean on to
 * handleRegisterResponse. The activity adds itself to the controller manager in onResume and
 * removes itself in onPause.
 */
package com.milatec.android.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.utils.DensityUtils;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.ToastUtils;

public class RegisterActivity extends BaseActivity implements OnClickListener,IActivity{
	public TitleCustom titleBar;
	public Context  uiContext;
	public Context  analyticsContext;
	public Button   submitButton;
	public TextView tvName,tvStName,tvPhone,tvEmail;
	public TextView tvSex;
	public EditText etEmail,etName,etStName,etPhone;
	public PopupWindow sexPopup;
	public LinearLayout llBtn;
	/**
	 * Each flag becomes true once its field has had non-empty text. It is set back to false only
	 * when the field is emptied while focused. The sex choice has no flag and is not required for
	 * submitting.
	 */
	public boolean stNameValid,nameValid,phoneValid,emailValid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById call there depends on
		// it.
		setContentView(R.layout.activity_register);
		initStatusBar(R.color.actionbar_bg);
		init();
		initView();
	}
	@Override
	public void init() {
		analyticsContext=this;
		// Both contexts are this activity. uiContext is later used to inflate the popup and to
		// show toasts.
		uiContext= this;
	}
	@Override
	public void initView() {
		submitButton=(Button) findViewById(R.id.btn_refund_comfirm);
		submitButton.setOnClickListener(this);
		titleBar=(TitleCustom) findViewById(R.id.rl_set_title);
		titleBar.setOnClickListener(this);
		/**
		 * 姓名
		 */
		tvName= (TextView) findViewById(R.id.tv_name);
		tvName.setOnClickListener(this);
		etName=(EditText) findViewById(R.id.et_name);
		final RelativeLayout rl_sex =(RelativeLayout) findViewById(R.id.rl_sex);
		
		etName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Non-empty text marks the field valid. Empty text counts only while the field has
				// focus, so an empty change on an unfocused field leaves the flag and the label as
				// they were.
				if (s.toString().length()>0) {
					tvName.setVisibility(View.VISIBLE);
					nameValid=true;
					RegisterActivity.this.refreshSubmitState();
				}else if (etName.isFocused()) {
					tvName.setVisibility(View.INVISIBLE);
					nameValid=false;
					refreshSubmitState();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etName.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			
			public void onFocusChange(View v, boolean hasFocus)
			{
				// The label shows whenever the field has focus and hides on blur only when the
				// field is not valid, so a filled field keeps its label visible.
				if (hasFocus)
				{
					tvName.setVisibility(View.VISIBLE);
				}
				else if (!nameValid&&!hasFocus) {
					tvName.setVisibility(View.INVISIBLE);
				}
			}
			
		});
		etName.setOnClickListener(this);
		/**
		 * 性别
		 */
		tvSex =(TextView) findViewById(R.id.et_sex);
		rl_sex.setOnClickListener(this);
		tvStName=(TextView) findViewById(R.id.tv_st_name);
		tvStName.setOnClickListener(this);
		etStName=(EditText) findViewById(R.id.et_st_name);
		etStName.setOnClickListener(this);
		etStName.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					tvStName.setVisibility(View.VISIBLE);
				}
				else if (!stNameValid&&!hasFocus) {
					tvStName.setVisibility(View.INVISIBLE);
				}
			}
			
		});
		etStName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (s.toString().length()>0) {
					tvStName.setVisibility(View.VISIBLE);
					stNameValid=true;
					RegisterActivity.this.refreshSubmitState();
				}else if (etStName.isFocused()) {
					tvStName.setVisibility(View.INVISIBLE);
					stNameValid=false;
					refreshSubmitState();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		/**
		 * 手机
		 */
		tvPhone=(TextView) findViewById(R.id.tv_phone);
		tvPhone.setOnClickListener(this);
		etPhone=(EditText) findViewById(R.id.et_phone);
		etPhone.setOnClickListener(this);
		etPhone.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					tvPhone.setVisibility(View.VISIBLE);
				}
				else if (!phoneValid&&!hasFocus) {
					tvPhone.setVisibility(View.INVISIBLE);
				}
			}

		});
		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (s.toString().length()>0) {
					tvPhone.setVisibility(View.VISIBLE);
					phoneValid=true;
					RegisterActivity.this.refreshSubmitState();
				}else if (etPhone.isFocused()) {
					tvPhone.setVisibility(View.INVISIBLE);
					phoneValid=false;
					refreshSubmitState();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		/**
		 * 邮箱
		 */
		tvEmail=(TextView) findViewById(R.id.tv_email);
		tvEmail.setOnClickListener(this);
		etEmail=(EditText) findViewById(R.id.et_email);
		etEmail.setOnClickListener(this);
		etEmail.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					tvEmail.setVisibility(View.VISIBLE);
				}
				else if (!emailValid&&!hasFocus) {
					tvEmail.setVisibility(View.INVISIBLE);
				}
			}

		});
		etEmail.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (s.toString().length()>0) {
					tvEmail.setVisibility(View.VISIBLE);
					emailValid=true;
					RegisterActivity.this.refreshSubmitState();
				}else if (etEmail.isFocused()) {
					tvEmail.setVisibility(View.INVISIBLE);
					emailValid=false;
					refreshSubmitState();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		llBtn =(LinearLayout) findViewById(R.id.ll_btn);
		llBtn.setOnClickListener(this);
	}
	public final void refreshSubmitState()
	{
		// Example: with name, st name and phone filled but email still empty, emailValid is false,
		// so the button stays disabled.
		if (emailValid&&nameValid&&stNameValid&&phoneValid)
		{
			submitButton.setEnabled(true);
		}else {
			submitButton.setEnabled(false);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refund_comfirm:
			MobclickAgent.onEvent(analyticsContext, " RegisterActivity_dial_wecar");
			submitRegister();
			break;
		case R.id.rl_sex:
			// Tapping the sex row toggles the popup: it is dismissed if it is on screen, otherwise
			// it is built or reused and then shown.
			if (sexPopup!=null&&sexPopup.isShowing())
			{
				sexPopup.dismiss();
			}else {
				showSexPopup();
			}
		default:
			break;
		}
		
	}
	public final void showSexPopup()
	{
		// The popup is built lazily. Each choice clears sexPopup after dismissing it, so the next
		// tap inflates a fresh one.
		if (sexPopup==null) {
			View view=View.inflate(uiContext, R.layout.pop_sex, null);
			TextView tv_famale=(TextView) view.findViewById(R.id.tv_female);
			TextView tv_male=(TextView) view.findViewById(R.id.tv_male);
			tv_famale.setOnClickListener(new OnClickListener()
			{
				
				public void onClick(View v)
				{
					tvSex.setText("女士");
					sexPopup.dismiss();
					sexPopup=null;
				}
			});
			tv_male.setOnClickListener(new OnClickListener()
			{
				
				public void onClick(View v)
				{
					tvSex.setText("先生");
					sexPopup.dismiss();
					sexPopup=null;
				}
			});
			// Width is 84 dp converted to pixels, and the height wraps the two options.
			sexPopup=new PopupWindow(view, DensityUtils.dpToPx(84),LayoutParams.WRAP_CONTENT);
		}
		
	    // Anchored to tvSex, so the list drops down below the currently shown choice.
	    sexPopup.showAsDropDown(tvSex);
	}
	public final void submitRegister()
	{
		  String name = etName.getText().toString().trim();
		  // sex is 1 only when the label reads 先生. Any other text, including no choice at all,
		  // sends 0.
		  int sex=0;
		  if (tvSex.getText().toString().trim().equals("先生"))
		  {
			sex=1;
		  }
		 String st_name =  etStName.getText().toString().trim();
		 String phone =   etPhone.getText().toString().trim();
		 String email =   etEmail.getText().toString().trim();
		
		
		showLoadingAnimation();
		// Arguments go in the order name, sex, phone, st_name, email, which differs from the order
		// the locals are read. The reply comes back through refresh.
		AllHttpRequest.requestRegister(name, sex, phone, st_name, email, getUrlHead());
	}
	@Override
	public void refresh(Message msg) {
		// Both loading indicators are dismissed before dispatch, so any message ends the loading
		// state, including one with an unrecognised what.
		dismissLoadingProgressDialog();
		dismisProgressDialog();
		switch (msg.what) {
		case 304:
			// Only this case reads msg.obj, which it casts to ResponseBean.
			handleRegisterResponse((ResponseBean) msg.obj);
			break;
		case 305:
			ToastUtils.toastShort(uiContext, "请检查网络连接!");
			break;
		default:
			break;
		}
	}
	public final void handleRegisterResponse(ResponseBean responseBean)
	{
		// The screen shows the server info and closes only when handNetResp returns true.
		// Otherwise it stays open with the entered data.
		if (ExceptionHandler.handNetResp(uiContext, responseBean))
		{
			ToastUtils.toastShort(uiContext, responseBean.getInfo());
			finish();
		}
		
	}
	@Override
	public void onPause() {
		super.onPause();
		// The activity is removed here and added back in onResume, so it is registered with the
		// controller manager only while it is in the foreground.
		BaseApplication.getInstance().getControllerManager().removeIActivity(this);
		MobclickAgent.onPause(uiContext);
	}
	@Override
	public void onResume() {
		super.onResume();
		BaseApplication.getInstance().getControllerManager().addIActivity(this);
		MobclickAgent.onResume(uiContext);
	}
}
