/*
 * Downloads a URL to a file on external storage on the calling thread, reporting start, progress,
 * completion and failure through an optional listener. An existing file whose size equals the
 * server's content length is reported complete without downloading, and any other existing file is
 * deleted first. Every exception along the way is printed and passed to onFailed.
 */
package com.milatec.android.utils.net;

import com.milatec.android.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class Downloader {

	public final static int LOADING_FIELD_START = 1;
	public final static int LOADING_FIELD_FAILED = 2;
	public final static int LOADING_FIELD_COMPLETE = 3;
	public final static int LOADING_FIELD_LOADING = 4;

	public OnDownLoadListener listener;

	public void downloadFile(final String httpPath, final String filePath, final String fileName) {
		try {
			URL url = new URL(httpPath);
			URLConnection con = url.openConnection();
			// URLConnection returns -1 when the server sends no length, and that value is passed
			// unchanged to onLoading.
			int contentLength = con.getContentLength();

			File tempFile = FileUtils.getSDFile(fileName, filePath);
			if (tempFile.exists()) {
				long size = FileUtils.getFileSizes(tempFile);
				if(size == contentLength){
					if (listener != null)
						listener.onCompleted(tempFile);
					return;
				}
				FileUtils.delFile(tempFile);
			}

			if (listener != null)
				listener.onStart();

			tempFile = FileUtils.creatSDFile(fileName, filePath);

			InputStream is = con.getInputStream();
			try {
				byte[] bs = new byte[1024];

				int len;
				OutputStream os = new FileOutputStream(tempFile);
				try {
					int length = 0;
					int i = 0;

					while ((len = is.read(bs)) != -1) {
						i++;
						os.write(bs, 0, len);
						length += len;

						// Progress fires after every second read: if each read fills the 1 KB
						// buffer, a 5000-byte body reports 2048 and 4096, and the end is signalled
						// only by onCompleted.
						if (i % 2 == 0 && listener != null) {
							listener.onLoading(contentLength, length);
						}

					}
					os.flush();
				} finally {
					os.close();
				}
			} finally {
				is.close();
			}

			if (listener != null)
				listener.onCompleted(tempFile);

		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null)
				listener.onFailed(e);
		}
	}

	public void setOnDownLoadListener(OnDownLoadListener listener) {
		this.listener = listener;
	}

	public interface OnDownLoadListener {
		void onStart();

		void onLoading(int contentLength, int loadLength);

		void onFailed(Exception e);

		void onCompleted(File file);
	}
}
