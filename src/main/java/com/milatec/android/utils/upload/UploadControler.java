/*
 * Wraps the single upload thread for callers: it checks through DbQuery whether rows are waiting,
 * starts the shared UploadThread, records how many rows were pending at the start, and exposes the
 * thread's progress and whether it is still alive.
 */
package com.milatec.android.utils.upload;

import android.content.Context;

import com.milatec.android.utils.db.DbQuery;
import com.milatec.android.utils.db.DbUtils;

public class UploadControler {
	/**
	 * Pending row count, read just after the thread starts; UploadManager divides the progress by
	 * it.
	 */
	public int count = 0;
	public DbQuery dbQuery;
	public UploadThread uploadThread = null;
	public Context context;
	
	public UploadControler(Context context){
		this.context = context;
		dbQuery = new DbQuery();
	}
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public int getProgress(){
		return uploadThread.getUploadProgress();
	}
	
	public boolean isNeedUpload(){
		int count = dbQuery.queryUploadCount();
		return count > 0;
	}
	
	/**
	 * 开始上传数据
	 */
	public boolean startUpload(){
		uploadThread = UploadThread.getInstance();
		// Returns false without reading the count when an upload thread is still alive.
		if(!uploadThread.isAlive()){
			uploadThread.start();
		}else{
			return false;
		}
		setCount(dbQuery.queryUploadCount());
		return true;
	}
	
	/**
	 * 停止上传
	 */
	public void stopUpload(){
		try {
			uploadThread.stopThread();
		} catch (Exception e) {
			DbUtils.eHandler(context, e);
		}
	}
	
	public boolean isUploading(){
		return uploadThread != null ? uploadThread.isAlive() : false; 
	}
}
