/*
 * getCacheSize adds the internal and external cache folders to the caller's folders. It sums each
 * one recursively, skipping any folder that is the same as, or inside, another listed folder, and
 * formats the total in steps of 1024. The clean methods empty a cache folder recursively but leave
 * the folder itself in place.
 */
package com.belvaro.utop.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 缓存大小与清除：应用内部缓存、外部缓存和调用者给出的目录
 */
public class DataCleanManager {

	public static String getCacheSize(Context context, File... dirs) {
		List<File> all = new ArrayList<File>(Arrays.asList(dirs));
		all.add(context.getCacheDir());
		// Android can return null here when external storage is not available; the null checks in
		// countedElsewhere and getFolderSize cover that.
		all.add(context.getExternalCacheDir());
		long size = 0;
		for (int i = 0; i < all.size(); i++) {
			if (!countedElsewhere(all, i)) {
				size += getFolderSize(all.get(i));
			}
		}
		return getFormatSize(size);
	}

	// 同一目录或其中的子目录只算一次
	private static boolean countedElsewhere(List<File> dirs, int i) {
		for (int j = 0; j < dirs.size(); j++) {
			// The separator is appended so that "/a/bc" does not count as inside "/a/b". Example
			// with [A, A/sub, A]: index 0 is counted because index 2 equals it but comes later;
			// index 1 is skipped because it is inside A; index 2 is skipped because an equal A
			// comes earlier.
			if (j != i && dirs.get(i) != null && dirs.get(j) != null
					&& (dirs.get(i).getAbsolutePath() + File.separator).startsWith(dirs.get(j).getAbsolutePath() + File.separator)
					&& (j < i || !dirs.get(i).equals(dirs.get(j)))) {
				return true;
			}
		}
		return false;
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
				// Children are emptied first because File.delete fails on a non-empty directory.
				child.delete();
			}
		}
	}

	// 0 字节格式化为 ".00B"
	private static String getFormatSize(double size) {
		DecimalFormat df = new DecimalFormat("#.00");
		String[] units = { "B", "KB", "MB", "GB" };
		int i = 0;
		// Example: 1536 bytes gives 1.5 after one step, so the result is "1.50KB". Sizes beyond
		// that stop at GB.
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		return df.format(size) + units[i];
	}
}
