/*
 * Repeats a spoken no-network notice while the service lives: once in onCreate, then every 10
 * seconds through a Handler message with what 1 that posts itself again, until onDestroy removes
 * the pending message.
 */
package com.milatec.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.milatec.android.utils.PushUtils;
import com.milatec.android.utils.WakeLockM;

public class NoNetworkService extends Service{
	
	public Handler handler;
	
	@Override
	public void onCreate() {
		super.onCreate();
		speech();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 1) {
					speech();
					handler.sendEmptyMessageDelayed(1, 10 * 1000);
				}
			}
		};
		handler.sendEmptyMessageDelayed(1, 10 * 1000);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeMessages(1);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Holds the wake lock only around the playVoice call, so the device stays awake while the
	 * notice starts.
	 */
	public void speech() {
		WakeLockM.acquireWakeLock();
		PushUtils.playVoice("当前网络不可用，请检查。", false);
		WakeLockM.releaseWakeLock();
	}

}
