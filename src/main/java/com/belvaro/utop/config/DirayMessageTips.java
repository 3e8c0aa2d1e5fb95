/*
 * Key names used to store the creation timestamp and the diary timestamp.
 */
package com.belvaro.utop.config;

public class DirayMessageTips {
	/**
	 * 存储创建时间
	 */
	public static String UPDATE_TIME_STAMP = "timeStamp";

	/**
	 * 存储日志时间
	 */
	public static String UPDATE_DIARY_TIME_STAMP = "diarytimeTemp";

}
