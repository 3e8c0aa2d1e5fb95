package com.belvaro.utop.util;

import java.io.File;

/**
 * 上传前的图片压缩与删除
 */
public class FileUtils {

	/** 把 oldPath 的图片按 480x800、质量 80 压成 JPEG 写到 newPath */
	public static File compressFile(String oldPath, String newPath) {
		ImageUtils.transImage(oldPath, newPath, 480, 800, 80);
		return new File(newPath);
	}

	public static void delFile(String path) {
		new File(path).delete();
	}
}
