/*
 * Queues an image download with the Android system DownloadManager. startDownload stores the
 * context, URL and file name in static fields, then calls downloadImage, which reads them to build
 * the request. The file goes under an "ImageDownload" directory of public external storage, with
 * no notification and hidden from the downloads UI.
 */
package com.milatec.android.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**图片下载管理器*/
@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class ImageDownloadManage {

	/**下载请求类*/
	public static DownloadManager.Request request = null;

	/**系统下载管理器*/
	public static DownloadManager downloadManager;
	public static String fileName;
	public static String url;

	/**活动句柄*/
	public static Context context;

	/**
	 * Reads the static url, fileName and context, so these must be set first, as startDownload
	 * does. The ID returned by enqueue is not kept.
	 */
	public static void downloadImage() {
		request = new DownloadManager.Request(Uri.parse(url));
		request.setAllowedOverRoaming(true);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
		request.setVisibleInDownloadsUi(false);
		request.setDestinationInExternalPublicDir("/ImageDownload/",fileName);
		downloadManager = (DownloadManager)context.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
		downloadManager.enqueue(request);
	}

	/**
	 * The static fields are overwritten on every call and shared by all callers.
	 */
	public static void startDownload(Context contexts,String imageurl,String filename) {
		fileName = filename;
		context = contexts;
		url = imageurl;
		downloadImage();
	}
}
