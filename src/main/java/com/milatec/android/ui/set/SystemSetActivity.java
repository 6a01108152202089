/*
 * Presents a settings screen of SetItem rows, each of which opens an Android system settings page
 * or runs an app action when tapped. onCreate sets the layout, then init stores the activity as
 * context before initView binds the rows and attaches their click listeners, which use that
 * context. The open* methods share one pattern: build an Intent with a Settings action and start
 * it; on any exception they pass the error to DbUtils.eHandler and show a short "not supported"
 * toast. onResume and onPause register and unregister the activity with the application's
 * controller manager and pair the MobclickAgent session calls.
 */
package com.milatec.android.ui.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.SetItem;
import com.milatec.android.ui.view.TitleCustom;
import com.milatec.android.utils.SystemUtil;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

public class SystemSetActivity extends BaseActivity implements IActivity,OnClickListener{
    /**
     * Holds the rows looked up by bindViews; every field stays null until bindViews has run.
     */
    public class ViewHolder {
		public TitleCustom titleBar;
		public SetItem appItem;
		public SetItem dateItem;
		public SetItem wifiItem;
		public SetItem netItem;
		public SetItem flowItem;
		public SetItem devItem;
		public SetItem devicesItem;
	}
	public ViewHolder views;
	public Context context;
	/**
	 * Builds an explicit Intent for this activity and starts it from the given context.
	 */
	public static void startActivity(Context context) {
		Intent it = new Intent(context, SystemSetActivity.class);
		 context.startActivity(it);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_set);

		// 设置透明状态栏:
		initStatusBar(R.color.actionbar_bg);
		// init must run before initView because the click listeners read the context field that
		// init assigns.
		init();
		initView();
	}
	@Override
	public void init() {
		this.context=this;
	}
	@Override
	public void initView() {
		views=new ViewHolder();
		// The holder must be filled before any setOnClickListener call below, otherwise each row
		// reference is still null.
		bindViews(views);
		views.appItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Logs an analytics event, then passes this app's package name to
				// SystemUtil.clearAppUserData.
				MobclickAgent.onEvent(context, "SystemSetActivity_for_info");
				SystemUtil.clearAppUserData(context, "com.milatec.android");
			}
		});
		views.dateItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(context, "SystemSetActivity_for_time");
				openDateSettings();
			}
		});
		views.wifiItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(context, "SystemSetActivity_for_wifi");
				openWifiSettings();
			}
		});
		views.netItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// This handler and the one for flowItem call methods whose bodies start no
				// activity, so these two rows give no response to a tap.
				noopNetSettings();
			}
		});
		views.flowItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				noopFlowSettings();
			}
		});
		views.devItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				openDevelopmentSettings();

			}
		});
		views.devicesItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				openDeviceInfoSettings();
			}
		});
	}
	/**
	 * 获取设备信息
	 */
	public final void openDeviceInfoSettings() {
		// startActivity throws ActivityNotFoundException when no app handles the action; the catch
		// reports it and shows a toast instead of letting the activity crash.
		try {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_DEVICE_INFO_SETTINGS);
			startActivity(intent);
		} catch (Exception e) {
			DbUtils.eHandler(context, e);
			ToastUtils.toastShort(context, getString(R.string.txt_system_no_support));
		}
	}
	/**
	 * 系统开发环境设置
	 */
	public final void openDevelopmentSettings() {
		try {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
			startActivity(intent);
		} catch (Exception e) {
			DbUtils.eHandler(context, e);
			ToastUtils.toastShort(context, getString(R.string.txt_system_no_support));
		}
	}

	/**
	 * 流量设置
	 */
	public final void noopFlowSettings() {
	}

	/**
	 * 网络设置
	 */
	public final void noopNetSettings() {
		new Intent();
	}

	/**
	 * wifi 设置
	 */
	public final void openWifiSettings() {
		try {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_WIFI_SETTINGS);
			startActivity(intent);
		} catch (Exception e) {
			DbUtils.eHandler(context, e);
			ToastUtils.toastShort(context, getString(R.string.txt_system_no_support));
		}
	}

	/**
	 * 修改日期,时间
	 */
	public final void openDateSettings() {
		try {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_DATE_SETTINGS);
			startActivity(intent);
		} catch (Exception e) {
			DbUtils.eHandler(context, e);
			ToastUtils.toastShort(context, getString(R.string.txt_system_no_support));
		}
	}
	@Override
	public void refresh(Message msg) {
		// Only logs the received message; no message changes this screen.
		Log.i("override","信息返回："+msg);
	}
	@Override
	public void onClick(View view) {
		view.getId();

	}
	@Override
	public void onResume() {
		super.onResume();
		// Adding on resume and removing on pause keeps the activity registered with the controller
		// manager only while it is in the foreground.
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
	 * Each cast assumes the layout declares the id with that view class; a different class throws
	 * ClassCastException during onCreate, and an absent id leaves the field null.
	 */
	public final void bindViews(ViewHolder views) {
		views.titleBar = (TitleCustom) findViewById(R.id.rl_title);
		views.appItem = (SetItem) findViewById(R.id.item_app);
		views.dateItem = (SetItem) findViewById(R.id.item_date);
		views.wifiItem = (SetItem) findViewById(R.id.item_wifi);
		views.netItem = (SetItem) findViewById(R.id.item_net);
		views.flowItem = (SetItem) findViewById(R.id.item_flow);
		views.devItem = (SetItem) findViewById(R.id.item_dev);
		views.devicesItem = (SetItem) findViewById(R.id.item_devices);
	}
}
