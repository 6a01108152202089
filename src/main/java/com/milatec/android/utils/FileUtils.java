/*
 * Builds and deletes files under the external storage root: getSDFile only forms the path,
 * creatSDFile uses it and then creates the missing directories and the file, and
 * RecursionDeleteFile removes a tree depth-first.
 */
package com.milatec.android.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具，路径相对于外部存储根目录
 */
public class FileUtils {

	/**
	 * 删除文件，目录连同其中所有内容一起删除
	 */
	public static void RecursionDeleteFile(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					RecursionDeleteFile(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * 外部存储下 dirName 目录中的 fileName（不创建）
	 */
	public static File getSDFile(String fileName, String dirName) {
		return new File(new File(Environment.getExternalStorageDirectory(), dirName), fileName);
	}

	/**
	 * 在外部存储的 dirName 目录中新建 fileName，目录不存在时一并创建
	 */
	public static File creatSDFile(String fileName, String dirName) throws IOException {
		File file = getSDFile(fileName, dirName);
		// Parents come first, since createNewFile throws IOException when the directory is
		// missing; an existing file is kept and returned.
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	public static long getFileSizes(File file) {
		return file.length();
	}

	public static void delFile(File file) {
		file.delete();
	}
}
