/*
 * Defaults for taken photos: 480 by 800 pixels and a file-size limit.
 */
package com.belvaro.utop.config;

public class AppConfig {
	/**
	 * 图片拍照默认设置
	 */
	public static final int IMAGE_WIDTH_DEFAULT = 480;
	public static final int IMAGE_HEIGHT_DEFAULT = 800;
	public static final int IMAGE_FILE_SIZE = 50;
}
