/*
 * Schedules the repeating polling_alarm broadcast that PollingReceiver reacts to, through a lazily
 * created singleton around AlarmManager. init must run first to create the PendingIntent.
 * startPolling then sets the static isPolling flag and arms the first alarm, and stopPolling
 * clears the flag and cancels the alarm.
 */
package com.milatec.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class PollingService {
	
	public static PollingService instance;
	//仅仅是创建一个PollingService，本身与Service没有一毛钱的关系
	
	public Context context;
	
	public AlarmManager alarmManager;
	
	public PendingIntent pollingIntent;
	
	//轮训间隔10秒
	public static final long POLLING_TIME = 1000 * 10;
	
	public static boolean isPolling = false;
	
	public static PollingService getInstance(){
		if(null == instance){
			instance = new PollingService();
		}
		return instance;
	}
	
	public void init(Context context){
		this.context = context;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setAction("polling_alarm");
		// Request code 1 with action polling_alarm identifies this PendingIntent, so the cancel in
		// stopPolling matches the same alarm.
		pollingIntent = PendingIntent.getBroadcast(context, 1, intent, 0);
	}
	
	/**
	 * 
	 * @Title: startPolling 
	 * @Description: 开始轮训订单
	 */
	public void startPolling(){
		if(!isPolling) {
			isPolling = true;
			if(null == alarmManager && null != context){
				alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			}
			setPollingInMillis(POLLING_TIME);
		}
	}
	
	/**
	 * 
	 * @Title: stopPolling 
	 * @Description: 停止轮训
	 */
	public void stopPolling(){
		isPolling = false;
		if(null !=  alarmManager){
			alarmManager.cancel(pollingIntent);
		}
	}
	
	/**
	 * 
	 * @Title: setPollingInMillis 
	 * @Description: 设定轮训时间间隔，并进入轮训
	 * @param pollingTime
	 */
	public void setPollingInMillis(long pollingTime){
		// Nothing is scheduled before init or after stopPolling. Below API 19, one repeating alarm
		// starting now is set; from API 19 on, a single exact alarm is set pollingTime ahead, for
		// example 10000 ms.
		if(null !=  alarmManager && null != pollingIntent && isPolling){
			if(Build.VERSION.SDK_INT >= 19){
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + pollingTime, pollingIntent);
			}else {
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pollingTime, pollingIntent);
			}
		}
	}
}
