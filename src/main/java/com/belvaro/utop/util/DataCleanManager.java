package com.belvaro.utop.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存大小与清除：应用内部缓存、外部缓存和调用者给出的目录
 */
public class DataCleanManager {

	public static String getCacheSize(Context context, File... dirs) {
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		for (File dir : dirs) {
			size += getFolderSize(dir);
		}
		return getFormatSize(size);
	}

	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	public static void cleanExternalCache(Context context) {
		deleteFilesByDirectory(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		for (File child : file.listFiles()) {
			size += getFolderSize(child);
		}
		return size;
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.isDirectory()) {
			for (File child : directory.listFiles()) {
				deleteFilesByDirectory(child);
				child.delete();
			}
		}
	}

	// 0 字节格式化为 ".00B"
	private static String getFormatSize(double size) {
		DecimalFormat df = new DecimalFormat("#.00");
		String[] units = { "B", "KB", "MB", "GB" };
		int i = 0;
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		return df.format(size) + units[i];
	}
}
