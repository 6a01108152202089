/*
 * Deletes the app's cache files and shared-preference files through one helper, which removes the
 * entries directly inside a directory and returns quietly when the directory is missing.
 */
package com.milatec.android.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除本应用的缓存与配置文件
 */
public class DataCleanManager {

	/**
	 * 清除缓存：内部缓存目录与外部缓存目录中的文件。Databases, files and preferences stay.
	 */
	public static void cleanAllData(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
		// The external cache is cleared only while external storage is mounted;
		// getExternalCacheDir can still return null, which the helper skips.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	/**
	 * 删除 /data/data/包名/shared_prefs 下的配置文件
	 */
	public static void cleanSharedPreference(Context context) {
		deleteFilesByDirectory(new File(context.getFilesDir().getParent(), "shared_prefs"));
	}

	/**
	 * Deletes the files directly inside the directory; sub-directories are kept.
	 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// A failed delete returns false, which is ignored.
			file.delete();
		}
	}
}
