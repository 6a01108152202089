/*
 * Dialog-style screen that checks an operator password and then cancels a payment. init reads the
 * order numbers and the amount, converted to fen, from the launching intent. The OK button sends
 * the encrypted password to the server, and refresh handles the reply by message id. After a
 * successful check, proceedWithRepeal either hands the cancellation to an external app through an
 * intent, requesting merchant configuration first when no md5key is stored, or calls the cash-box
 * SDK directly and reports its outcome to the server. The activity registers with the controller
 * manager in init and unregisters in onDestroy.
 */
package com.milatec.android.hezi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torderel.cashbox.minisdk.CashboxProxy;
import com.torderel.cashbox.minisdk.SignType;
import com.torderel.cashbox.minisdk.callback.ITradeCallback;
import com.torderel.cashbox.minisdk.exception.ConfigErrorException;
import com.torderel.cashbox.minisdk.model.ErrorMsg;
import com.torderel.cashbox.minisdk.model.ParcelableBitmap;
import com.torderel.cashbox.minisdk.model.ParcelableMap;
import com.torderel.cashbox.minisdk.model.TradingNo;
import com.briteria.util.CryptUtil;
import com.milatec.android.R;
import com.milatec.android.bean.OrderSignBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.bean.ZtPosBean;
import com.milatec.android.consts.Software;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.tasks.BasicHttpsTask;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.PasswordUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import org.json.JSONObject;

// 撤销
public class HeziRepealActivity extends BaseActivity implements IActivity,
		View.OnClickListener {
	/**
	 * These are the intent extra keys a caller sets; the money extra is in yuan as text and is
	 * multiplied by 100 on arrival.
	 */
	public static final String TRADE_MONEY = "money";
	public static final String TRANS_ORDER_NO = "trans_no";
	public static final String WCC_ORDER_NO = "weiche_no";
	public Context context;
	public HeziRepealActivity activity;
	public Context activityContext2 = null;
	public TextView userNameView = null;
	public EditText passwordInput = null;
	public Button cancelButton = null;
	public Button okButton = null;
	public String weicheNo = null;
	public String transNo = null;
	public String money = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set before init and initView, because the delayed keyboard popup and later
		// toasts read this field.
		activityContext2 = this;
		this.setFinishOnTouchOutside(false);// 点击空白区域不退出
		setContentView(R.layout.activity_hezi_repeal);
		init();
		initView();
	}

	@Override
	public void init() {
		context = this;
		activity = this;
		BaseApplication.getInstance().getControllerManager().addIActivity(this);
		Intent intent = getIntent();
		weicheNo = intent.getStringExtra(WCC_ORDER_NO);
		transNo = intent.getStringExtra(TRANS_ORDER_NO);
		// toFen returns null for a missing extra, and text that is not a number throws
		// NumberFormatException out of onCreate.
		money = toFen(intent.getStringExtra(TRADE_MONEY));
	}

	@Override
	public void initView() {
		userNameView = (TextView) findViewById(R.id.tv_user_name);
		passwordInput = (EditText) findViewById(R.id.et_password);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton.setOnClickListener(HeziRepealActivity.this);
		okButton.setOnClickListener(HeziRepealActivity.this);
		String userName = BaseApplication.getInstance().getPreferenceConfig()
				.getString("user_name", "");
		userNameView.setText("当前账号：" + userName);
		
		if (passwordInput != null) {
			passwordInput.requestFocus();
			passwordInput.setFocusable(true);
			passwordInput.setFocusableInTouchMode(true);
			// 延迟弹出软键盘
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// This runs 800 ms after initView posts it, on the thread that created the
					// Handler.
					InputMethodManager inputManager = (InputMethodManager) activityContext2
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(passwordInput,
							InputMethodManager.SHOW_FORCED);
					inputManager.toggleSoftInput(
							InputMethodManager.SHOW_FORCED,
							InputMethodManager.HIDE_IMPLICIT_ONLY);
				}
			}, 800);

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			this.finish();
			break;
		case R.id.btn_ok:
			String operatePassword = passwordInput.getText().toString();
			verifyOperatePassword(operatePassword);
			break;
		}
	}

	/**
	 * @Description: 向服务器验证操作密码
	 */
	public final void verifyOperatePassword(String operatePassword) {
		showProgressDialog("正在验证操作密码...");
		try {
			JSONObject para = new JSONObject();
			// These are the message ids that refresh matches for the completed and failed outcomes
			// of this request.
			para.put(BasicHttpsTask.COMPLETED_ID_FIELD, 114);
			para.put(BasicHttpsTask.FAILED_ID_FIELD, 115);
			para.put(BasicHttpsTask.REQUEST_URL_FIELD, getUrlHead()+ Software.CHECK_OPERATE_PASSWORD);
			// Only the encrypted form of the password goes into the request.
			para.put("operate_password", PasswordUtils
					.encrypt(operatePassword));
			// The reply is handled in refresh under id 114 or 115.
			BaseApplication.getInstance().getControllerManager()
					.startTask(9, para);
		} catch (Exception e) {
			DbUtils.exceptionHandler(e);
		}
	}

	@Override
	public void refresh(Message msg) {
		// Every reply dismisses the loading dialog first, and the two verification branches also
		// dismiss the progress dialog opened in verifyOperatePassword.
		dismissLoadingProgressDialog();
		try {
			switch (msg.what) {
			// 102 is also the completion id used by HeziUtils.submitHeziOrderStatus; both this id
			// and 288 just close the screen.
			case 102:
				finish();
				break;
			case 288:
				finish();
				break;
			case 114:
				dismisProgressDialog();
				// The cancellation goes ahead only when handNetResp accepts the response.
				if (ExceptionHandler.handNetResp(activity, (ResponseBean) msg.obj)) {
					proceedWithRepeal();
				}
				break;
			case 115:
				dismisProgressDialog();
				ToastUtils.toastShort(context, "验证失败");
				break;
			// Reply carrying merchant configuration; once the values are saved, the external
			// transaction starts.
			case 284: {
				ResponseBean recordBean = (ResponseBean) msg.obj;
				saveMerchantConfig(recordBean);
			}
				break;
			case 285:
				ToastUtils.toastShort(activityContext2,
						"获取商户配置信息失败，请重试");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// A bad payload, such as an obj of an unexpected type, is logged instead of escaping
			// the message handler.
			DbUtils.exceptionHandler(e);
		}
	}

	/**
	 * @Description: 保存商户配置信息并启动交易
	 */
	public final void saveMerchantConfig(ResponseBean recordBean) {
		// Only status 200 with non-empty data is saved; otherwise the server's info text is shown
		// and no transaction starts.
		if (recordBean.getStatus() == 200) {
			// Null data throws here, and the exception is caught by the handler in refresh.
			String objectBean = recordBean.getData().toString();
			if (!StringUtils.strIsEmtry(objectBean)) {
				OrderSignBean signBean = OrderSignBean.getBean(objectBean);
				BaseApplication.getInstance().getPreferenceConfig().setString("callbackUrl", signBean.callbackUrl);
				BaseApplication.getInstance().getPreferenceConfig().setString("merchant_name", signBean.merchant_name);
				BaseApplication.getInstance().getPreferenceConfig().setString("title", signBean.title);
				BaseApplication.getInstance().getPreferenceConfig().setString("md5key",signBean.md5key);
				// The support flags are stored as ints, and startZtTransaction treats only 1 as
				// enabled.
				BaseApplication.getInstance().getPreferenceConfig().setInt("support_ic" ,signBean.support_ic);
				BaseApplication.getInstance().getPreferenceConfig().setInt("support_mag" ,signBean.support_mag);
				BaseApplication.getInstance().getPreferenceConfig().setInt("support_rf" ,signBean.support_rf);
				startZtTransaction();
			} else {
				ToastUtils.toastShort(this.activityContext2, recordBean.getInfo());
			}
		} else {
			ToastUtils.toastShort(this.activityContext2, recordBean.getInfo());
		}
	}

	/**
	 * @Description: 密码验证通过后执行撤销
	 */
	public final void proceedWithRepeal() {
		if (NetUtils.isNetworkAvailable(activityContext2)) {
			// tradeSuccess is set as soon as the network check passes, before either path runs.
			BaseApplication.getInstance().getPreferenceConfig().setBoolean("tradeSuccess", true);
			if(VConsts.isZhengTongDevice()){
				// A non-empty md5key counts as configuration already present; otherwise the
				// configuration is requested from the server for this device serial.
				String mMd5key = BaseApplication.getInstance().getCurrentConfig().getString("md5key", "");
				if(!StringUtils.strIsEmtry(mMd5key)){
					startZtTransaction();
				}else{
					AllHttpRequest.requestZTConfigInfo(activity, BaseApplication.getInstance().getZTSn(),getUrlHead());
				}
			}else{
				cancelTrade(weicheNo, transNo, money); // 撤销操作
			}
		} else {
			ToastUtils.toastShort(activityContext2, "网络连接失败，请检查网络连接！");
		}
	}

	/**
	 * 启动正通交易
	 */
	public final void startZtTransaction() {
		// Every value comes from the preferences written by saveMerchantConfig; a missing entry
		// falls back to an empty string or to 2.
		String mMerchantName = BaseApplication.getInstance().getPreferenceConfig()
				.getString("merchant_name", "");
		String mTitle = BaseApplication.getInstance().getPreferenceConfig()
				.getString("title", "");
		int mSupportMag = BaseApplication.getInstance().getPreferenceConfig()
				.getInt("support_mag", 2);
		int mSupportIC = BaseApplication.getInstance().getPreferenceConfig()
				.getInt("support_ic", 2);
		int mSupportRF = BaseApplication.getInstance().getPreferenceConfig()
				.getInt("support_rf", 2);
		String mMd5key = BaseApplication.getInstance().getPreferenceConfig()
				.getString("md5key", "");
		String mCallbackUrl = BaseApplication.getInstance()
				.getPreferenceConfig()
				.getString("callbackUrl", "");
		ZtPosBean ztPosBean = new ZtPosBean();
		ztPosBean.setmOutCallId(weicheNo);
		ztPosBean.setmTransamount(money);
		ztPosBean.setmUrl(mCallbackUrl);
		ztPosBean.setmMerchantName(mMerchantName);
		ztPosBean.setmTranstype(5);
		ztPosBean.setmTicketTitle(mTitle);
		// Any stored value other than 1, including the default 2, turns that mode off.
		ztPosBean.setSupportMag(mSupportMag == 1 ? true : false);
		ztPosBean.setSupportRF(mSupportRF == 1 ? true : false);
		ztPosBean.setSupportIC(mSupportIC == 1 ? true : false);
		ztPosBean.setmReferenceNo(transNo);
		ztPosBean.setmSn(BaseApplication.getInstance().getZTSn());
		// The signature covers only the order number and the md5key.
		ztPosBean.setmSign(CryptUtil.getDefaultSign(weicheNo, mMd5key));
		// The JSON form of the bean goes to whichever activity answers this action, and this
		// screen finishes without waiting for a result.
		Intent intent = new Intent("wcc.szzt.start.trans");
		intent.putExtra("JsonInfo", new Gson().toJson(ztPosBean));
		startActivity(intent);
		this.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().getControllerManager()
				.removeIActivity(this);
	}

	//撤销操作,
	public final void cancelTrade(final String weicheOrder, final String transOrder,
			String money) {

		ParcelableMap tradeExtra = new ParcelableMap();
		// A millisecond timestamp serves as the transaction id; it is put into the extras before
		// signing, so the signed map contains it.
		String transactionId = System.currentTimeMillis() + "";
		tradeExtra.put("transactionId", transactionId);
		// The signature uses the static HeziUtils.mMd5Key, not the md5key preference.
		String sign = CryptUtil.getDefaultSign(money, weicheOrder, transOrder,
				HeziUtils.mMd5Key, tradeExtra.getMap());
		try {
			CashboxProxy.getInstance(activityContext2).cancelTrading(money,
					transactionId, sign, SignType.TYPE_MD5, new TradingNo(weicheOrder,transOrder),
					tradeExtra, new ITradeCallback() {
						// finish is called right after cancelTrading returns, so these callbacks
						// rely only on the captured order numbers and the activity reference.
						@Override
						public void onTradeSuccess(ParcelableMap extra) {
							// 把撤销成功的订单返回服务器；
							AllHttpRequest.submitOrderStatus(
									activity,
									weicheOrder, transOrder,
									3,getUrlHead());
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
								}
							});
						}

						@Override
						public void onTradeSuccessWithSign(
								ParcelableMap extra, ParcelableBitmap signBitmap) {
						}

						@Override
						public void onTradeFail(ErrorMsg errMsg) {
							// 将撤销失败的订单状态提交到服务器
							AllHttpRequest.submitOrderStatus(
									activity,
									weicheOrder, transOrder,
									2,getUrlHead());
						}
					});
			// This line is skipped when the SDK throws ConfigErrorException, so the dialog stays
			// open.
			finish();
		} catch (ConfigErrorException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 单位从元转为分
	 */
	public final String toFen(String money) {
		// Null or empty input is returned unchanged.
		String fenmoney = money;
		if (!TextUtils.isEmpty(money)) {
			// The product is rounded to the nearest fen, e.g. "12.5" gives 12.5 * 100 = 1250.
			long temp = Math.round(Double.parseDouble(money) * 100);
			// The rounding matters here: 0.29 * 100 is 28.999999999999996 in double arithmetic,
			// and Math.round gives 29 rather than 28.
			fenmoney = String.valueOf(temp);
		}
		return fenmoney;
	}
}
