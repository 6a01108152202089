/*
 * Drives uploads from the UI. uploadData starts an upload or joins one in progress, and shows a
 * progress dialog refreshed every second by a TimerHandler. uploadDataInBackground starts an
 * upload with only a plain Timer, which cancels itself when the thread ends. Both create the
 * UploadControler on first use, do nothing without a network, and share the timer field, so a
 * foreground call cancels a background poller before attaching its own. doAfterFinish closes the
 * dialog and the handler's timer, and runs on finish or on cancel.
 */
package com.milatec.android.utils.upload;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.milatec.android.R;
import com.milatec.android.ui.view.dialog.AlertDialogM;
import com.milatec.android.utils.FormatUtils;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.TimerHandler;
import com.milatec.android.utils.ToastUtils;
import com.milatec.android.utils.db.DbUtils;

import java.util.Timer;
import java.util.TimerTask;

public class UploadManager {
	public Context context;
	public UploadControler controller;
	public TimerHandler timerHandler;// 定时器
	public Timer timer = null;// 定时器
	public Dialog dialog;
	
	public UploadManager(Context context) {
		this.context = context;
	}
	
	public static UploadManager getUploadManager(Context context){
		return null;
	}
	
	/**
	 * 上传数据
	 */
	public void uploadData() {
		// Created once and reused, so repeated calls do not build another handler.
		initTimerHandler();
		if(controller == null){
			controller = new UploadControler(context);
		}
		if (NetUtils.isNetworkAvailable(context)) {
			if (controller.isNeedUpload()) {
				if(!controller.isUploading()){
					controller.startUpload();
					timerHandler.schedule(1000);
				} else if (timer != null) {
					timer.cancel();
					timer = null;
					timerHandler.schedule(1000);
				}
				showDialog(0);
			} else {
				ToastUtils.toastShort(context,context.getString(R.string.txt_no_data_should_upload));
			}
		}
	}
	
	/**
	 * 后台上传数据。
	 */
	public void uploadDataInBackground(){
		if(controller == null){
			controller = new UploadControler(context);
		}
		if(NetUtils.isNetworkAvailable(context)){
			if(controller.isNeedUpload()){
				if(!controller.isUploading()){
					controller.startUpload();
					// Polls every 1000 ms starting now and cancels itself once the upload thread
					// has ended, leaving timer null for the next call.
					timer = new Timer();
					timerTask = new TimerTask() {
						@Override
						public void run() {
							if(!controller.isUploading() && timer != null){
								timer.cancel();
								timer = null;
							}
						}
					};
					timer.schedule(timerTask, 0, 1000);
				}
			}
		}
	}
	
	public TimerTask timerTask;
	
	/**
	 * 显示数据上传的进度
	 */
	public final void showDialog(int progress) {
		// Returns early while a dialog is showing, so repeated calls do not stack dialogs.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new AlertDialogM.Builder(context)
				.setTitle(context.getString(R.string.txt_uploading))
				.setNegativeButton(context.getString(R.string.txt_cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										controller.stopUpload();
										doAfterFinish();
									}
								})
				.setPositiveButton(context.getString(R.string.txt_in_backgroud),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Only hides the dialog; the timer keeps running, skips
										// title updates while the dialog is hidden, and still
										// shows the finish toast.
										dialog.dismiss();
									}
								}).create();
		if(!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	public final void initTimerHandler(){
		if(timerHandler == null){
			timerHandler = new TimerHandler(new TimerHandler.TimerRun() {
				@Override
				public void run() {
					timerHandler.getHandler().sendEmptyMessage(1);
				}
			}, new TimerHandler.MessageHandler() {
				@Override
				public void handler(Message msg) {
					if(msg.what == 1){
						if(controller.isUploading()){//数据正在上传
							if(dialog != null && dialog.isShowing()){
								double progress = controller.getProgress();
								double count = controller.getCount();
								// For example, 3 accepted rows out of 12 pending at the start give
								// 25 percent.
								double percent = progress / count * 100.0;
								dialog.setTitle(context.getString(R.string.txt_uploading)
										+ FormatUtils.format_0fra(percent) + "%");
							}
						}else{
							ToastUtils.toastShort(context, context.getString(R.string.txt_upload_finish));
							doAfterFinish();
						}
					}
				}
			});
		}
	}
	
	/**
	 * 上传完成后所做的事情，包括对话框的取消，定时器任务的取消。
	 */
	public void doAfterFinish(){
		try {
			if(dialog != null && dialog.isShowing()){
				dialog.cancel();
			}
			if(timerHandler!= null && timerHandler.getTimer() != null){
				timerHandler.getTimer().cancel();
			}
		} catch (Exception e) {
			DbUtils.eHandler(context, e);
		}
	}
}
