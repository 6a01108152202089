/*
 * Looks up a code for an entered phone number, sharing one layout and request call with the code
 * search screen. A click validates the number, checks connectivity, opens a progress dialog and
 * fires the request. The answer arrives later in refresh, which closes the dialog and forwards a
 * ResponseBean to showResult to fill the result panel. Registration with the application's
 * controller manager is added in onResume and removed in onPause, so the activity is only
 * registered while in the foreground.
 */
package com.milatec.android.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.utils.FormatChecker;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.SafeJSONObject;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按手机号查询码
 */
public class SearchOrderActivity extends BaseActivity implements IActivity {

	public Context context;
	public EditText phoneInput;
	public Button queryButton;
	public TextView codeView;
	public LinearLayout resultLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_code);
		initStatusBar(R.color.actionbar_bg);
		// context is assigned in init, and the listener set up by initView reads it, so this order
		// matters.
		init();
		initView();
	}

	public static void startActivity(android.content.Context context) {
		Intent it = new Intent(context, SearchOrderActivity.class);
		context.startActivity(it);
	}

	@Override
	public void init() {
		context = this;
	}

	@Override
	public void initView() {
		phoneInput = (EditText) findViewById(R.id.edt_phone);
		queryButton = (Button) findViewById(R.id.btn_find);
		codeView = (TextView) findViewById(R.id.tv_code);
		resultLayout = (LinearLayout) findViewById(R.id.lts_code_msg);
		queryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = phoneInput.getText().toString();
				if (!StringUtils.strIsEmtry(phone)) {
					if (FormatChecker.isPhoneNumber(phone)) {
						// Without a network nothing is requested and no dialog appears.
						if (NetUtils.isNetworkAvailable(context)) {
							showProgressDialog("正在查询...");
							AllHttpRequest.requestPhoneCode(phone,
									getUrlHead());
						}
					} else {
						ToastUtils.toastShort(context, "亲，手机号不正确！");
					}
				} else {
					ToastUtils.toastShort(context, "亲，请输入手机号!");
				}
			}
		});
	}

	@Override
	public void refresh(Message msg) {
		// Closing the dialog first means any incoming message code clears it, even one the switch
		// ignores.
		dismisProgressDialog();
		switch (msg.what) {
			case 231:
				showResult((ResponseBean) msg.obj);
				break;
			case 232:
				ToastUtils.toastShort(context, "查询失败，请检查网络！");
				break;
		}
	}

	public final void showResult(ResponseBean responseBean) {
		try {
			if (responseBean.getStatus() == 200) {
				ToastUtils.toastShort(context, "查询成功");
				// Parsing happens after the success toast, so a JSON failure still leaves that
				// toast shown while the catch just prints the trace.
				JSONObject jsonObject = new JSONObject(responseBean.getData());
				// An absent "code" key yields an empty string and leads to the placeholder text.
				String code = SafeJSONObject.getString(jsonObject, "code", "");
				resultLayout.setVisibility(View.VISIBLE);
				if (StringUtils.strIsEmtry(code)) {
					codeView.setText("暂无");
				} else {
					codeView.setText(code);
				}
			} else {
				// Non-200 statuses show the server's info message and leave the result panel
				// untouched.
				ToastUtils.toastShort(context, responseBean.getInfo());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseApplication.getInstance().getControllerManager()
				.addIActivity(this);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Undoes the registration made in onResume.
		BaseApplication.getInstance().getControllerManager()
				.removeIActivity(this);
		MobclickAgent.onPause(context);
	}

}
