/*
 * Deletes or measures the files in one directory whose names contain a given substring, or all
 * files there when the substring is null or empty; only the directory's direct entries are
 * examined.
 */
package com.zennevio.corelibrary.datastore;

import android.text.TextUtils;

import java.io.File;

public class FileCacheUtils {

	/**
	 * 删除掉目标目录defDir中，文件名包含defName的所有文件，defName为空则全删除
	 * 
	 * @param defName
	 * 
	 *            删除文件名包含的字符
	 * @param defDir
	 *            所在的文件夹
	 */
	private static void deleteFilesIn(File defDir, String defName) {
		boolean deleteAll = TextUtils.isEmpty(defName);
		if (defDir != null && defDir.exists() && defDir.isDirectory()) {
			// The result of File.delete is ignored, so entries that cannot be removed, including
			// non-empty subdirectories, stay without notice.
			for (File file : defDir.listFiles()) {
				if (deleteAll || file.getName().contains(defName)) {
					file.delete();
				}
			}
		}
	}

	/**
	 * 清除目标目录defDir中文件名中包含defName的文件
	 * 
	 * @param defName
	 * 
	 *            所要清除的文件的文件名包含的字符串，传入null表示清除文件夹中所有文件
	 * @param defDir
	 *            所要被清除的文件夹
	 */
	public static void clearFiles(String defName, File defDir) {
		if (defDir == null) {
			return;
		}
		if (!defDir.exists()) {
			return;
		}
		deleteFilesIn(defDir, defName);
	}

	/**
	 * 获得目标目录defDir中文件名包含defName的文件的大小之和
	 * 
	 * @param defName
	 * 
	 *            文件名包含的子字符串,传入null表示计算所有文件大小
	 * @param defDir
	 *            所在文件夹
	 * @return defName所包含的文件的大小（bytes）
	 */
	public static long getCacheSize(String defName, File defDir) {
		// 文件名为空，表示计算所有文件
		boolean deleteAll = TextUtils.isEmpty(defName);
		// Despite its name, the flag here only selects which files are counted. For example, files
		// a.tmp of 100 bytes and b.log of 50 bytes with defName tmp give 100.
		long count = 0;
		if (defDir != null && defDir.exists() && defDir.isDirectory()) {
			for (File file : defDir.listFiles()) {
				if (deleteAll || file.getName().contains(defName)) {
					count += file.length();
				}
			}
		}
		return count;
	}
}
