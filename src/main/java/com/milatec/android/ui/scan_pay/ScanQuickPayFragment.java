/*
 * Takes a payment amount from an on-screen keypad or preset buttons, turns a code delivered by
 * ScanService into a quick-pay order, and follows that order until payment is confirmed. A scan
 * reaches startScanPay, which builds an Order and submits it as task 2. refresh handles the answer
 * (308 or 309), stores the gateway order number, and starts a two-second polling chain through
 * handler message 1. A successful query answer is rebroadcast locally, and the receiver registered
 * in onResume opens the success screen only when the pushed order_code equals order.wxOrder. The
 * order, handler, dialog and counters are fields that all these callbacks share.
 */
package com.milatec.android.ui.scan_pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chice.scangun.ScanGun;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.milatec.android.R;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.RequestOrderSuccessBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.ScanPayConfigBean;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.service.ScanService;
import com.milatec.android.tasks.BasicTask;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.BaseLazyLoadFragment;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.EditTextHorizontal;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.Formater;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.NumUtil;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.SystemUtil;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向聚合支付发起扫码请求界面
 */
public class ScanQuickPayFragment extends BaseLazyLoadFragment implements IActivity, View.OnClickListener{
	/**
	 * Message code for the one-second tick of the order-failure countdown; message 1 drives status
	 * polling.
	 */
	public static final int UPDATE_TIME = 0;
	public ScanGun scanGun = null;
	public BroadcastReceiver receiver;
	/**
	 * Number of silent status queries made in the current polling chain.
	 */
	public int retryCount = 0;
	/**
	 * Seconds left on the order-failure dialog. showOrderFailedDialog resets it to 3, and each
	 * UPDATE_TIME tick lowers it by one.
	 */
	public int TIME = 3;
	public boolean gunFocusable;
	/**
	 * Static reference that navigateToSuccess finishes and clears when it is set.
	 */
	public static Activity activity;
	/**
	 * The order-failure dialog; startScanPay dismisses it, if it is showing, before placing a new
	 * order.
	 */
	public Dialog dialog;
	public ScanPayConfigBean config;
	public ArrayList<ScanPayConfigBean.ScanPayPaymentBean> paymentList;
	public PaymentAdapter paymentAdapter;
	public Views views;
	public Context context;
	public Handler handler;//处理下单失败倒计时与查询重试
	public TextView titleText;
	/**
	 * Current order. createOrder replaces it on every scan, and the failure dialog's retry button
	 * reuses it unchanged, so a retry sends the same order_code.
	 */
	public Order order;
	public AmountAdapter amountAdapter;
	public View rootView;
	///--订单获取需要的信息--start//
	public static class Order{
		public String amount;
		public String orderCode = "";
		public String payType;
		public String stationId;
		public String authCode;
		public int platform;
		public String wxOrder = "";//微信订单号
		public int quickPay = 1;
	}
	///--订单获取需要的信息--end//
	public static ScanQuickPayFragment newInstance(String str){
		Bundle  bundle=new Bundle();
		bundle.putString("scanData", str);
		ScanQuickPayFragment fragment=new ScanQuickPayFragment();
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	public void onLazyLoad() {
		// init runs first so the handler exists before any scan can lead to polling; the
		// registered callback hands each scanned string to startScanPay.
		init();
		ScanService.setScanOnclick(new ScanService.ScanOnclick() {
			@Override
			public void scanMessage(String message) {
				startScanPay(message);
			}
		});
	}

	@Override
	public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_input_scan_info, container, false);
		return rootView;
	}

	@Override
	public void initEvent() {
		// Order matters: initView fills the Views holder that loadConfig then uses to show or hide
		// the payment chooser. createReceiver only builds the receiver, which onResume registers.
		initView();
		loadConfig();
		createReceiver();
	}

	@Override
	public void init() {
		handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// Trace with TIME starting at 3: the first tick shows 2s, the second shows 1s,
					// and the third finds TIME==1 and dismisses the dialog, about three seconds
					// after it opened.
					case UPDATE_TIME://1s定时
						if(TIME==1){//倒计时结束
							dialog.dismiss();//解散对话框
						}else{//未结束
							--TIME;
							titleText.setText("下单失败("+TIME+"s)");
							handler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
						}
						break;
					case 1:
						// Polling runs as a chain: each query answer (235 without 200, or 237)
						// schedules another message 1 after 2 s. The first five rounds re-query
						// silently; on the sixth the user must choose. Both "重试" and "取消"
						// reset the counter to zero.
						if(retryCount>=5){
							new AlertDialogM.Builder(context)
									.setTitle("收款失败")
									.setMessage("由于网络延迟 或 用户未输入密码，暂未收到付款!")
									.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Cancel schedules no further message 1, so polling
											// stops until a new order is placed.
											dialog.dismiss();
											gunFocusable = false;
											retryCount=0;
										}
									}).setPositiveButton("重试", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Retry queries at once. Because the counter is reset, a
									// further run of failing answers gets five more silent rounds
									// before this dialog returns.
									gunFocusable = true;
									AllHttpRequest.requestQuickPayInfos(order.wxOrder,false, getUrlHead());//重新查询
									dialog.dismiss();//重试
									retryCount=0;
								}
							}).show().setCancelable(false);
						}else{
							gunFocusable = true;
							AllHttpRequest.requestQuickPayInfos(order.wxOrder,false, getUrlHead());//重新查询
							retryCount++;
						}
						break;
				}
			}
		};
	}

	/**
	 * 订单收款推送通知的广播
	 */
	public final void createReceiver(){
		// Built only once; onResume registers it, and onPause or a successful match removes it.
		if(receiver==null){
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String info = intent.getStringExtra("key_order_info");
					//order_code 与当前 wxOrder 匹配才接受
					InsPayPushBean bean = InsPayPushBean.getBean(info);
					// A push is ignored unless it parses and its order number equals the current
					// wxOrder; TextUtils.equals also treats two nulls as equal.
					if(bean!=null&&order!=null){
						if(TextUtils.equals(bean.order_code,order.wxOrder)){
							// The receiver is unregistered right after a match, so a repeated push
							// cannot open the success screen a second time.
							navigateToSuccess(info);
							//unregisterReceiver
							LocalBroadcastManager.getInstance(BaseApplication.getInstance().getApplicationContext()).unregisterReceiver(receiver);
						}
					}
				}
			};
		}
	}

	@Override
	public void initView() {
		context = getActivity();
		amountAdapter = new AmountAdapter(getActivity());
		Map<String,String> datas  = new HashMap<>();
		views = new Views();
		bindViews(views);

		// The scanner-input row stays hidden; only the amount field and the keypad are shown.
		views.gunLayout.setVisibility(View.GONE);
		views.amountGrid.setAdapter(amountAdapter);
		//金额默认输入
		amountAdapter.setListener(new AmountListener() {
			@Override
			public void onAmountSelected(String amount) {
				// A preset fills the field only when the field is empty or currently valid, so a
				// field in its error state is left for the user to correct. The grid then hides.
				if(TextUtils.isEmpty(views.amountInput.getText())||views.amountInput.isNormal()){
					views.amountInput.setText(amount);
					views.amountGrid.setVisibility(View.GONE);
				}
			}
		});

		views.amountInput.setOnUnavaiableListener(new EditTextHorizontal.OnUnavaiableListener() {
			@Override
			public void onUnavaiable() {
				views.payButton.setEnabled(false);
				views.payButton.setText("下一步");
			}
		});
		views.amountInput.setOnErrorListener(new EditTextHorizontal.OnErrorListener() {
			@Override
			public void onError() {
				views.payButton.setEnabled(false);
				views.payButton.setText("扫码付款");
				// The hint describes the range that isValidAmount accepts.
				views.oilDesc.setTextColor(getResources().getColor(R.color.orange_light));
				views.oilDesc.setText("请输入 10 到 9999 之间的金额");
			}
		});
		views.amountInput.setEditFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					// With two or more payment methods, focusing the amount scrolls down by the
					// chooser's height and shows a toast naming the default method that will be
					// used.
					if (null != config && null != config.payment_arr  && config.payment_arr.size()>=2)
					{
						int height=views.payTypeContainer.getHeight();
						views.scrollView.smoothScrollTo(0, height);
						showSelectedPayment();
					}
					views.amountGrid.setVisibility(View.VISIBLE);
					amountAdapter.resetButtons();
					if((views.gunInput.isNormal()) && TextUtils.isEmpty(views.amountInput.getText())){
						views.payButton.setEnabled(false);
						views.payButton.setText("扫码付款");
					}
				}
			}
		});
		views.amountInput.setTextWatcher(new EditTextHorizontal.SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the cursor at the end, because keypad input rewrites the whole text
				// through setText.
				int len=views.amountInput.et_input.getText().length();
				views.amountInput.et_input.setSelection(len);//设置光标位置
				if(TextUtils.isEmpty(s.toString())){
					views.payButton.setEnabled(false);
					views.payButton.setText("扫码付款");
					views.amountInput.onNormal();
					views.amountGrid.setVisibility(View.VISIBLE);
				}else if (s.toString().startsWith(".")) {
					// A leading point is wiped. The now-empty text re-enters this watcher and
					// takes the empty branch, which disables the button.
					views.amountInput.setText( "");
				} else {
					int length=s.toString().length();
					views.amountInput.setSelection(length);
					if(isValidAmount(s.toString())){
						views.amountInput.onNormal();
						views.payButton.setEnabled(true);
						views.payButton.setText("扫码付款");
						double d = Double.parseDouble(s.toString());
						int decimalLen = NumUtil.getDecimalLen(d);
						// When NumUtil reports more than two decimals, the text is replaced by
						// Formater's two-decimal form and the keyboard is hidden. That setText
						// call runs this watcher again on the new text.
						if(decimalLen>2){
							views.amountInput.setText(Formater.formatNumberKeepTwo(d));
							SystemUtil.hideInputBroad(views.amountInput.getEditText());
						}
						if(s.length()==1){
							views.amountGrid.setVisibility(View.GONE);
						}
						}else{
						// Text that does not parse, or parses to a value outside the range, puts
						// the field into its error state and leaves the button disabled.
						views.amountInput.onError();
					}
				}
			}
		});
		views.payButton.setOnClickListener(this);
		// The button starts enabled before any amount is entered; onClick still ignores a tap
		// unless the field is in its normal state.
		views.payButton.setEnabled(true);
		views.payButton.setText("扫码付款");
		setPayBarAlignBottom(true);
		views.amountInput.et_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the amount field switches to keypad entry, which makes the field
				// focusable so the digit and delete keys work.
				setGunMode(false);
			}
		});
		bindKeyListeners();
	}
	public final void navigateToSuccess(String info) {
		if(info == null) return;
		dismissLoadingProgressDialog();
		// Stops the polling chain so no further status query runs after success.
		handler.removeMessages(1);
		ScanPaySuccessActivity.start(getActivity(),info,true,order.payType);
		// Finishes the static activity, when it is set, and then the host activity.
		if(null != activity){
			activity.finish();
			activity = null;
		}
		getActivity().finish();
	}

	///切换扫码枪输入模式与金额输入模式
	public final void setGunMode(boolean focusable){
		// In scanner mode the point key is blanked and loses its listener, and the amount field
		// becomes unfocusable. The digit and delete branches of onClick then ignore input.
		if(focusable){
			SystemUtil.hideSystemSofeKeyboard(context,views.gunInput.et_input);
			setPayBarAlignBottom(false);
			views.pointText.setText("");
			views.pointText.setOnClickListener(null);
			views.keyView.setVisibility(View.VISIBLE);
			views.amountInput.et_input.setFocusable(false);
			views.amountInput.et_input.setFocusableInTouchMode(false);
		}else{
			SystemUtil.hideSystemSofeKeyboard(context,views.amountInput.et_input);
			setPayBarAlignBottom(false);
			views.pointText.setText(".");
			views.pointText.setOnClickListener(this);
			views.keyView.setVisibility(View.VISIBLE);
			views.amountInput.et_input.setFocusable(true);
			views.amountInput.et_input.setFocusableInTouchMode(true);
			views.amountInput.et_input.requestFocus();
		}
	}
	/**
	 * 监听0-9数字键盘
	 */
	public final void bindKeyListeners()
	{
		// Keys are found by the resource names tv_0 to tv_9, so the layout must define all ten ids
		// for the lookup and listener setup to work.
		TextView[] key_tv = new TextView[10];
		String strid;
		String pkgName = getActivity().getPackageName();
		int id;
		for (int i = 0; i < 10; i++)
		{
			strid = String.format("tv_%d", i);
			id = getActivity().getResources().getIdentifier(strid, "id", pkgName);
			key_tv[i] = (TextView) rootView.findViewById(id);
			key_tv[i].setOnClickListener(this);
		}
		views.delLayout.setOnClickListener(this);
		views.pointText.setOnClickListener(this);
	}
	/**
	 * Examples: "9.99" gives false, "10" gives true, "9999.5" gives true, "10000" gives false, and
	 * "abc" gives false after the caught parse error.
	 */
	public final boolean isValidAmount(String strDouble){
		double rslt;
		if(!TextUtils.isEmpty(strDouble)){
			try {
				rslt = Double.parseDouble(strDouble);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			// Values below 10 and values of 10000 and above are rejected, and
			// text that does not parse returns false. Empty or null text also returns false.
			if(rslt>=10 && rslt<10000){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}
	@Override
	public void refresh(Message msg) {
		// The loading dialog closes for every answer code, before the branch on the code.
		dismissLoadingProgressDialog();
		ResponseBean responseBean = (ResponseBean) msg.obj;
		switch (msg.what) {
			// 308 and 309 are the completed and failed ids that submitOrder attaches to task 2.
			case 308://订单
				if(responseBean.getStatus()==200){
					//情况1：有返回单号，进入等待界面，去查询
					RequestOrderSuccessBean beans = RequestOrderSuccessBean.getBean(responseBean.getData());
					// If the data does not parse, nothing else happens: polling does not start and
					// no dialog is shown.
					if(beans!=null){
						order.wxOrder = beans.wx_order;
						handler.sendEmptyMessageDelayed(1,2000);
					}
				}else{//情况2：失败，弹出失败框
					showOrderFailedDialog(responseBean);
				}
				break;
			case 309:
				//请求失败，弹出失败框
				showOrderFailedDialog(responseBean);
				break;

			case 235:
				if(responseBean.getStatus()==200){
					// The query result goes out as a local broadcast on the same action the
					// receiver listens for, so the order_code check there decides whether it
					// belongs to this order.
					Intent intent = new Intent("scan_gun_broad_fitlter");
					intent.putExtra("key_order_info", responseBean.getData());
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

				}else{//情况2：失败，2s后重新查询
					handler.sendEmptyMessageDelayed(1,2000);
				}
				break;
			case 237:
				handler.sendEmptyMessageDelayed(1, 2000);//2s后查询
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseApplication.getInstance().getControllerManager().addIActivity(this);
		//注册广播

		//创建IntentFilter对象
		IntentFilter filter = new IntentFilter();
		//添加一个Action
		filter.addAction("scan_gun_broad_fitlter");
		//注册广播接收者
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,filter);

	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager().removeIActivity(this);
		//注销广播
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);

	}
	public final void showOrderFailedDialog(ResponseBean responseBean){
		dialog = showAlertMid(R.layout.dialog_scan_info, context, false, 2);
		dialog.show();
		// Resetting TIME here means a repeated failure restarts the countdown at 3.
		TIME = 3;
		titleText = (TextView) dialog.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
		titleText.setText("下单失败("+TIME+"s)");
		tv_content.setText("抱歉, "+responseBean.getInfo()+" 下单失败！");
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				gunFocusable = false;
				if(handler!=null){
					handler.removeMessages(UPDATE_TIME);
				}
			}
		});
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(handler!=null){
					handler.removeMessages(UPDATE_TIME);
				}
				// Retry resubmits the existing order object unchanged, with the same auth code and
				// order_code.
				submitOrder(order);
			}
		});
		// The first tick comes after one second; the UPDATE_TIME case keeps rescheduling until the
		// count runs out.
		handler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
	}

	/**
	 * 默认选择的支付方式
	 */
	public final String getDefaultPayType(){
		// Every entry is checked, so the last one flagged is_default==1 wins. The result is an
		// empty string when the list is null or empty or has no default. PaymentAdapter shares
		// this list, so a tap in the grid changes the result.
		String payType = "";
		if(paymentList==null || paymentList.size()==0)return payType;
		for (ScanPayConfigBean.ScanPayPaymentBean scanPayPaymentBean : paymentList) {
			if(scanPayPaymentBean.is_default==1){
				payType = scanPayPaymentBean.type;
			}
		}
		return payType;
	}
	/**
	 * 默认选择支付方式的名称（中文）
	 */
	public final String getDefaultPayName(){
		// Same search as getDefaultPayType, returning the display name instead of the type.
		String payTypeName = "";
		if(paymentList==null || paymentList.size()==0)return payTypeName;
		for (ScanPayConfigBean.ScanPayPaymentBean scanPayPaymentBean : paymentList) {
			if(scanPayPaymentBean.is_default==1){
				payTypeName = scanPayPaymentBean.name;
			}
		}
		return payTypeName;
	}
	/**
	 * 显示默认的支付方式
	 */
	public final void showSelectedPayment(){
		ToastUtils.toastShort(getActivity(), "已选择 " + getDefaultPayName());
	}
	/**
	 * 1、获取配置项payType 有显示，没有则关闭界面
	 */
	public final void loadConfig(){
		config = ScanPayConfigBean.getBean(getArguments().getString("scanData"));
		//config 判空
		if(config==null){
			ToastUtils.toastShort(getActivity(), "数据错误，请重试！");
			getActivity().finish();
			return;
		}
		//config 是否有支付方式
		if(config.payment_arr==null || config.payment_arr.size()==0){
			ToastUtils.toastShort(getActivity(), "暂未开通该业务！");
			getActivity().finish();
			return;
		}
		// paymentList and the adapter's list are the same object as config.payment_arr, so
		// selections made in the adapter are seen by getDefaultPayType.
		paymentList = config.payment_arr;//初始化支付方式
		// With one method the chooser is hidden. That entry is used only if it is flagged
		// is_default; otherwise getDefaultPayType returns an empty string.
		if(paymentList.size()==1){
			//隐藏选择布局
			views.payTypeContainer.setVisibility(View.GONE);
		}else{
			//显示选择布局
			views.payTypeContainer.setVisibility(View.VISIBLE);
			if(paymentAdapter==null){
				paymentAdapter = new PaymentAdapter(config.payment_arr,getActivity());
			}
			views.payTypeGrid.setAdapter(paymentAdapter);
		}
	}

	//设置底部bar是否在底部
	public final void setPayBarAlignBottom(boolean isBottom){
		// The rule change takes effect only when setLayoutParams is called again below.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) views.bottomBar.getLayoutParams();
		if(isBottom){
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}else{
			lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		views.bottomBar.setLayoutParams(lp);
	}
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id)
		{
			case R.id.tv_0:
			case R.id.tv_1:
			case R.id.tv_2:
			case R.id.tv_3:
			case R.id.tv_4:
			case R.id.tv_5:
			case R.id.tv_6:
			case R.id.tv_7:
			case R.id.tv_8:
			case R.id.tv_9:
				// The tapped key's label is appended to the amount, for example "1" then "5" gives
				// "15". Writes happen only while the field is focusable, that is, in keypad mode.
				String input = ((TextView) v).getText().toString();
				if (StringUtils.strIsEmtry(input)){
					if (views.amountInput.et_input.isFocusable())
						views.amountInput.setText(input);
				} else if(!StringUtils.strIsEmtry(input)){
					if (views.amountInput.et_input.isFocusable()) {
						String strTmp = views.amountInput.getText();
						strTmp += input;
						views.amountInput.setText(strTmp);
					}
				}
				break;
			case R.id.tv_point:
				// This branch does not check focusability; instead, setGunMode(true) removes the
				// point key's listener.
				String inputa = ((TextView) v).getText().toString();
				if (StringUtils.strIsEmtry(inputa)){
					views.amountInput.setText(inputa);
				}
				else if(!StringUtils.strIsEmtry(inputa)){

					String strTmp= views.amountInput.getText();
					strTmp+=inputa;
					views.amountInput.setText(strTmp);
				}
				break;
			case R.id.btn_scan_pay:
				if(!views.amountInput.isNormal()){
					return;
				}
				// A tap does nothing unless the amount is in its normal state; otherwise
				// ScanCodeActivity starts with the current default pay type and the typed amount.
				ScanCodeActivity.start(getActivity(), getDefaultPayType(), "-1000",views.amountInput.getText());
				break;
			case R.id.ll_del:
				// Delete drops the last character, for example "123" becomes "12". On an empty
				// field, or outside keypad mode, nothing else happens.
				if(views.amountInput.et_input.isFocusable()){
					if(views.amountInput.getText().length()>0){
						String strTmp= views.amountInput.getText();
						strTmp=strTmp.substring(0,strTmp.length()-1);
						views.amountInput.setText(strTmp);
					}else {
						views.amountInput.setText("");
						return;
					}

				}else{
					return;
				}
				break;
		}
	}
	/**
	 * Fills the holder from rootView, so initView must have inflated the layout first.
	 */
	public final void bindViews(Views component){
		component.scrollView=(ScrollView) rootView.findViewById(R.id.sv_container);
		component.gunLayout= (LinearLayout)rootView.findViewById(R.id.gun_ll);
		component.payTypeContainer = (LinearLayout) rootView.findViewById(R.id.ll_pay_type_container);
		component.bottomBar = (LinearLayout) rootView.findViewById(R.id.ll_bottom_btn);
		component.delLayout = (LinearLayout) rootView.findViewById(R.id.ll_del);
		component.pointText = (TextView) rootView.findViewById(R.id.tv_point);
		component.payTypeGrid = (GridView) rootView.findViewById(R.id.gv_pay_type);
		component.gunInput= (EditTextHorizontal)rootView.findViewById(R.id.eth_gun);
		component.amountInput= (EditTextHorizontal)rootView.findViewById(R.id.eth_amount);
		component.amountGrid = (GridView)rootView.findViewById(R.id.gv_amount_default);
		component.oilDesc =  (TextView)rootView.findViewById(R.id.tv_oil_desc);
		component.payButton = (Button) rootView.findViewById(R.id.btn_scan_pay);
		component.keyView = rootView.findViewById(R.id.key_view);
	}

	public static class Views {
		public ScrollView scrollView;
		public LinearLayout payTypeContainer;
		public LinearLayout bottomBar;
		public LinearLayout delLayout;
		public LinearLayout gunLayout;
		public TextView pointText;
		public GridView payTypeGrid;
		public EditTextHorizontal gunInput;
		public EditTextHorizontal amountInput;
		public GridView amountGrid;
		public TextView oilDesc;
		public Button payButton;
		public View keyView;


	}

	public final void startScanPay(String scanResult) {

		// Both feature checks must pass; otherwise the scan is ignored with no message.
		if(StringUtils.openFunction(context, VConsts.openScanGun) && StringUtils.getPrivilege(context, VConsts.showScanGun )){
			// 判断当前是否有对话框显示
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				handler.removeMessages(UPDATE_TIME);
			}
			if(StringUtils.strIsEmtry(views.amountInput.getText())){
				ToastUtils.toastShort(context,"金额不能为空！");
				return;
			}
			if(!views.amountInput.isNormal()){
				ToastUtils.toastShort(context,"请检查金额的正确性！");
				return;
			}
			// Without a network connection the scan is dropped with no message; otherwise a new
			// Order replaces the old one and is sent at once.
			if(views.amountInput.isNormal() && NetUtils.isNetworkAvailable(context)){
				createOrder(scanResult);//生成订单
				submitOrder(order);
			}
		}
	}

	/**
	 * 键盘Action
	 */
	public void onKeyDown(int keyCode, KeyEvent event) {

		// Each key event is forwarded to scanGun.
		scanGun.isMaybeScanning(keyCode, event);

	}
	public final void createOrder(String resultStr) {
		// Each call makes a new orderCode, a UUID followed by "tag". The station id falls back to
		// "0" when no st_id preference exists, and authCode is the scanned string.
		order = new Order();
		order.payType = getDefaultPayType();
		order.amount = views.amountInput.getText();
		int st_id = BaseApplication.getInstance().getPreferenceConfig().getInt("st_id", 0);
		order.stationId = st_id +"";
		order.orderCode = NumUtil.getUUID()+"tag";
		order.platform = 1;
		order.authCode = resultStr;

	}

	public final void submitOrder(Order order){
		// A null order is ignored. The 308 and 309 ids let refresh tell this request's answers
		// apart from the 235 and 237 query answers.
		if (order==null) return;
		showLoadingAnimation();
		//request
		JSONObject obj = new JSONObject();
		try {
			obj.put(BasicTask.REQUEST_URL_FIELD, Software.URL_SCAN+Software.REQUEST_QUICK_PAY_ORDER);
			obj.put(BasicTask.COMPLETED_ID_FIELD, 308);
			obj.put(BasicTask.FAILED_ID_FIELD, 309);
			obj.put("quickpay",order.quickPay);
			obj.put("amount", order.amount);
			obj.put("auth_code", order.authCode);
			obj.put("pay_type", order.payType);
			obj.put("platform", order.platform);
			obj.put("station_id", order.stationId);
			// order_code is read from the field, not the parameter; both callers pass the field,
			// so the two agree.
			obj.put("order_code",this.order.orderCode); // 自生成的订单号
			BaseApplication.getInstance().getControllerManager().startTask(2, obj);
		} catch (JSONException e) {
			DbUtils.exceptionHandler(e);
		}
	}


	/**
	 * Adapter for the payment chooser grid over the shared payment list. Rows are reused through
	 * convertView and bound again on every call.
	 */
	public static class PaymentAdapter extends BaseAdapter{
		public ArrayList<ScanPayConfigBean.ScanPayPaymentBean> paymentList;
		public Context context;
		public PaymentAdapter(ArrayList<ScanPayConfigBean.ScanPayPaymentBean> mData,Context context){
			paymentList = mData;
			this.context = context;
		}
		@Override
		public int getCount() {
			return paymentList.size();
		}

		@Override
		public Object getItem(int position) {
			return paymentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.view_scan_payment,null);
			}
			bindItem(convertView, paymentList.get(position),position);
			return convertView;
		}

		/**
		 * Each bind sets a new click listener for its position, so a reused row acts for the entry
		 * it now shows.
		 */
		public final void bindItem(View root,ScanPayConfigBean.ScanPayPaymentBean bean,final int position){
			ImageView iv_payment_img = (ImageView) root.findViewById(R.id.iv_payment_img);//图标
			TextView tv_payment_name = (TextView) root.findViewById(R.id.tv_payment_name);//名称
			ImageView iv_payment_check = (ImageView) root.findViewById(R.id.iv_payment_check);//选择框
			ImageLoader.getInstance().displayImage(bean.logo,iv_payment_img);
			if(bean.is_default==1){//默认选中状态
				iv_payment_check.setImageResource(R.drawable.check_true);
			}else{
				iv_payment_check.setImageResource(R.drawable.check_false);
			}
			tv_payment_name.setText(bean.name);
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A tap makes this entry the only default, then notifyDataSetChanged redraws
					// the check marks.
					paymentList.get(position).is_default = 1;
					for(int i=0;i<paymentList.size();i++){
						if(i!=position){
							paymentList.get(i).is_default = 0;
						}

					}
					notifyDataSetChanged();
				}
			});
		}
	}
	//默认金额选择器
	public static class AmountAdapter extends  BaseAdapter{
		public Context context;
		public ArrayList<String> amounts;//默认要展示的金额
		public ArrayList<View> views;//缓存View
		public AmountListener listener;

		public AmountAdapter(Context context) {
			this.context = context;
			amounts = new ArrayList<>();
			amounts.add("100");
			amounts.add("200");
			amounts.add("300");
			amounts.add("400");
			views = new ArrayList<>();
		}

		@Override
		public int getCount() {
			return amounts.size();
		}

		@Override
		public Object getItem(int position) {
			return amounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			// Rows are cached by position in views rather than through convertView, so
			// views.get(i) is the row for preset i. That lets the click handler grey every other
			// preset.
			if(views.size()<(position+1)){
				view = LayoutInflater.from(context).inflate(R.layout.view_default_oil_amount,null);
				views.add(position,view);
			}else{
				view = views.get(position);
			}
			Button btn_oil_amount = (Button) view.findViewById(R.id.btn_oil_amount);
			btn_oil_amount.setText(amounts.get(position));
			btn_oil_amount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tapped preset is highlighted, the others are greyed, and then the
					// listener receives the button's text.
					v.setBackgroundResource(R.drawable.main_button);
					((Button)v).setTextColor(context.getResources().getColor(R.color.white));
					for(int i=0;i<views.size();i++){
						if(i!=position){
							Button btn = (Button) views.get(i).findViewById(R.id.btn_oil_amount);
							btn.setBackgroundResource(R.drawable.main_button_disabled);
							btn.setTextColor(context.getResources().getColor(R.color.black));
						}
					}
					if(listener!=null){
						listener.onAmountSelected(((Button)v).getText().toString());
					}
				}
			});
			return view;
		}
		/**
		 * Greys every cached preset button; called when the amount field gains focus.
		 */
		public void resetButtons(){
			for(View view:views){
				Button btn = (Button) view.findViewById(R.id.btn_oil_amount);
				btn.setBackgroundResource(R.drawable.main_button_disabled);
				btn.setTextColor(context.getResources().getColor(R.color.black));
			}
		}
		public void setListener(AmountListener listener){
			this.listener = listener;
		}
	}
	public interface AmountListener{
		void onAmountSelected(String amount);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes pending countdown and polling messages so neither fires after destruction.
		// Clearing the scan callback stops later scans from reaching startScanPay.
		if(handler!=null) {
			handler.removeMessages(0);
			handler.removeMessages(1);
		}
		ScanService.setScanOnclick(null);
	}
}
