/*
 * Runs one UploadDataProcessor on a background thread, kept as a static instance that is replaced
 * once it has died, because a Thread can be started only once.
 */
package com.milatec.android.utils.upload;

import com.milatec.android.ui.BaseApplication;

public class UploadThread extends Thread {

	public static UploadThread instance = null;
	public volatile UploadDataProcessor processor;
	private volatile boolean stopRequested = false;

	public static UploadThread getInstance() {
		if (instance == null || !instance.isAlive()) {
			instance = new UploadThread();
		}
		return instance;
	}

	public int getUploadProgress() {
		UploadDataProcessor p = processor;
		return p == null ? 0 : p.uploadCount;
	}

	@Override
	public void run() {
		super.run();
		UploadDataProcessor p = new UploadDataProcessor(BaseApplication.getInstance());
		processor = p;
		// A stop requested before this point is seen here, so the processor never starts.
		if (stopRequested) {
			return;
		}
		p.run();
	}
	
	public void stopThread(){
		stopRequested = true;
		UploadDataProcessor p = processor;
		if (p != null) {
			p.stopThread();
		}
	}

}
