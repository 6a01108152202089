/*
 * Shows one message or help entry chosen by the "_id" and "type" extras, which default to -1 when
 * absent. initView sets the title and sends either a help-detail request, passing this activity,
 * or a notification request behind a loading animation. Replies come back through
 * refresh(Message): codes 310 and 314 go to handleResponse, while 311 and 315 show a network
 * toast. handleResponse parses the bean; for messages it also passes the bean to
 * OrderCodeBuffer.isExistNotification and shows the time. It then sets the title and loads the
 * HTML body into the WebView.
 */
package com.milatec.android.ui.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.NotificationBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.OrderCodeBuffer;
import com.milatec.android.utils.ToastUtils;

public class MessageDetailActivity extends BaseActivity implements IActivity {
	/**
	 * Values for the "type" extra. Any other value, -1 included, takes the message branch in
	 * initView but skips the time line in handleResponse.
	 */
	public static int MESSAGE = 1 ;
	public static int HELP_CENTER = 2 ;
	public Context context ;
	public TextView titleView ;
	public TextView timeView ;
    public WebView contentWebView ;

    public int messageId ;
    public int detailType ;

	/**
	 * Opens with startActivity, so no result returns to the caller.
	 */
	public static void start(Context context, int _id,int detailType) {
		Intent starter = new Intent(context, MessageDetailActivity.class);
		starter.putExtra("_id", _id);
		starter.putExtra("type", detailType);
		context.startActivity(starter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		initStatusBar(R.color.actionbar_bg) ;
		init();
		initView() ;
	}

	@Override
	public void init() {
		context = this ;
		messageId = getIntent().getIntExtra("_id", -1);
		detailType = getIntent().getIntExtra("type", -1);
	}

	@Override
	public void initView() {
		TitleCustom rl_title = (TitleCustom) findViewById(R.id.rl_title);
		titleView = (TextView) findViewById(R.id.tv_msg_title);
        timeView = (TextView) findViewById(R.id.tv_msg_time);
        TextView contentTextView = (TextView) findViewById(R.id.tv_msg_content);
        contentWebView = (WebView) findViewById(R.id.wb_msg_url);
        // INVISIBLE rather than GONE keeps the time row's space in the layout.
        if (detailType == HELP_CENTER) {
			rl_title.setTextTitle("帮助详情");
			timeView.setVisibility(View.INVISIBLE);
			AllHttpRequest.requestLastHelpDetail(
					messageId,this, getUrlHead());
		}else{
			rl_title.setTextTitle("消息详情");
			// The loading animation is dismissed in refresh once any reply code arrives.
			showLoadingAnimation();
			AllHttpRequest.requestLastNotification(
					messageId,getUrlHead());
		}
	}

	@Override
	public void refresh(Message msg) {
		dismisProgressDialog() ;
		dismissLoadingProgressDialog();
		switch (msg.what) {
			case 310 :
					handleResponse((ResponseBean)msg.obj) ;
				break ;
			case 311 :
				ToastUtils.toastShort(context, "请检查网络连接!");
				break ;
			case 314 :
				handleResponse((ResponseBean)msg.obj) ;
				break ;
			case 315 :
				ToastUtils.toastShort(context, "请检查网络连接!");
				break ;
		}
	}
	public final void handleResponse(ResponseBean responseBean) {
		// When handNetResp returns false the screen is left unfilled.
		if(!ExceptionHandler.handNetResp(context, responseBean)){
			return ;
		}
		try {
			NotificationBean notificationBean = NotificationBean.getJson2Bean(responseBean.getData());
			// Only messages show a time.
			if (detailType == MESSAGE) {
				OrderCodeBuffer.isExistNotification(notificationBean);
				timeView.setText(notificationBean.time);
			}
			titleView.setText(notificationBean.title);
			loadContent(notificationBean.content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Settings are applied before the HTML string is loaded, with no base URL and UTF-8 encoding.
	 */
	public final void loadContent(String content){
		String data = content;
		WebSettings webSettings = contentWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		//设置支持通过JS打开新窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		contentWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		// Links tapped in the content load inside this same WebView; returning true tells the
		// WebView the load was handled here.
		contentWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true ;
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		BaseApplication.getInstance().getControllerManager().addIActivity(this) ;
		MobclickAgent.onResume(context);
	}
 
	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager().removeIActivity(this) ;
		MobclickAgent.onPause(context);
	}
}
