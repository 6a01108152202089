package com.milatec.android.utils.upload;

import com.milatec.android.ui.BaseApplication;

public class UploadThread extends Thread {

	public static UploadThread instance = null;
	public UploadDataProcessor processor;

	public static UploadThread getInstance() {
		if (instance == null || !instance.isAlive()) {
			instance = new UploadThread();
		}
		return instance;
	}

	public int getUploadProgress() {
		return processor.uploadCount;
	}

	@Override
	public void run() {
		super.run();
		processor = new UploadDataProcessor(BaseApplication.getInstance());
		processor.run();
	}
	
	public void stopThread(){
		processor.stopThread();
	}

}
