/*
 * Manages three AlarmManager broadcasts for the socket layer through a singleton: a heartbeat
 * alarm every 30 seconds, plus one-shot time-correction start and time-out alarms. init must run
 * first to build the PendingIntents. startHeartBeat sets the static isHeartBeating flag and arms
 * the heartbeat, and stopHeartBeat clears the flag and cancels it. The time-correction methods arm
 * or cancel their own alarms regardless of that flag.
 */
package com.milatec.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.milatec.android.TLVUtil.HeartbeatRespTag;
import com.milatec.android.bean.HeartBeatBean;

public class SocketService {
	
	public static SocketService instance;
	//仅仅是创建一个SocketService，本身与Service没有一毛钱的关系
	
	public Context context;
	
	public AlarmManager alarmManager;
	
	public PendingIntent heartBeatIntent;
	public PendingIntent timeCorrectTimeOutIntent;
	public PendingIntent timeCorrectStartIntent;
	
	public static final long HEART_BEAT_RATE = 30 * 1000;
	
	public static boolean isHeartBeating = false;
	
	public static SocketService getInstance(){
		if(null == instance){
			// The second null check inside the lock skips creation when another thread created the
			// instance while this one waited.
			synchronized (SocketService.class) {
				if(null == instance){
					instance = new SocketService();
				}
			}
		}
		return instance;
	}
	
	public void init(Context context){
		this.context = context;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("heart_beat_alarm");
		intent.putExtra("heart_beat_alarm", "heart_beat");
		// All three PendingIntents use request code 0 but have different actions, so Android keeps
		// them as separate intents and each cancel affects only its own alarm.
		heartBeatIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		Intent timeCorrectTimeOutIntent = new Intent("time_corrcet_time_out");
		timeCorrectTimeOutIntent.putExtra("time_corrcet_alarm","time_corrcet_time_out");
		this.timeCorrectTimeOutIntent = PendingIntent.getBroadcast(context, 0, timeCorrectTimeOutIntent, 0);
		Intent timeCorrectStartIntent = new Intent("time_corrcet_alarm");
		timeCorrectStartIntent.putExtra("time_corrcet_alarm","time_corrcet_start");
		this.timeCorrectStartIntent = PendingIntent.getBroadcast(context, 0, timeCorrectStartIntent, 0);
	}
	
	public void startHeartBeat(){
		isHeartBeating = true;
		// Fetches AlarmManager if init never ran but a context is set; unlike startPolling there
		// is no isHeartBeating check first, so a second call simply reschedules the alarm.
		if(null == alarmManager && null != context){
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}
		setHeartBeatInMillis(HEART_BEAT_RATE);
	}
	
	public void stopHeartBeat(){
		isHeartBeating = false;
		if(null !=  alarmManager){
			alarmManager.cancel(heartBeatIntent);
		}
	}
	
	/**
	 * 
	 * @Title: setHeartBeatInMillis 
	 * @Description: 设定心跳包发送频率
	 * @param rate
	 */
	public void setHeartBeatInMillis(long rate){
		// Below API 19, one repeating alarm starting now is set; from API 19 on, only one exact
		// alarm is set rate ms ahead, for example 30000, so each following beat needs another
		// call.
		if(null !=  alarmManager && null != heartBeatIntent && isHeartBeating){
			if(Build.VERSION.SDK_INT >= 19){
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + rate, heartBeatIntent);
			}else {
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), rate, heartBeatIntent);
			}
		}
	}
	
	/**
	 * The count goes into the bean, and the send time is recorded in local milliseconds.
	 */
	public void onSendHeartBeat(int count){
		HeartBeatBean heartBeatBean = new HeartBeatBean(count);
		heartBeatBean.setmSendTimeLocal(System.currentTimeMillis());
	}
	
	public void onReceiveHeartBeat(HeartbeatRespTag heartbeatRespTag){
	}
	
	/**
     * 发送校时处理超时的alarm
     * 
     * @param timeInterval
     *            间隔时间
     */
    public void sendTimeCorrectTimeOutBoradcast(long timeInterval) {
        if (null != alarmManager) {
            // On API 19 and above the system may delay set, so setExact is used there; both
            // branches fire once, timeInterval ms from now.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + timeInterval,
                        timeCorrectTimeOutIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + timeInterval,
                        timeCorrectTimeOutIntent);
            }
        }
    }

    /**
     * 取消收校时处理超时的alarm
     */
    public void cancelTimeCorrectTimeOutBroadcast() {
        // Does nothing until AlarmManager has been obtained.
        if (null != alarmManager) {
            alarmManager.cancel(timeCorrectTimeOutIntent);
        }
    }
	
    /**
     * 开始校准计时器
     * 
     * @param timeInterval
     *            间隔时间
     */
    public void sendTimeCorrectStartBroadcast(long timeInterval) {
        // Same one-shot scheduling as the time-out alarm but with the time_corrcet_alarm intent,
        // so both alarms can be pending at once.
        if (null != alarmManager) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + timeInterval,
                        timeCorrectStartIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + timeInterval,
                        timeCorrectStartIntent);
            }
        }
    }

    /**
     * 关闭计时器
     */
    public void cancelTimeCorrectStartBroadcast() {
        if (null != alarmManager) {
            alarmManager.cancel(timeCorrectStartIntent);
        }
    }
    
}
