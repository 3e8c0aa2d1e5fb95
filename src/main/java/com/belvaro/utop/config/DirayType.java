package com.belvaro.utop.config;

/**
 * @Description 日志类型
 * 
 */
public class DirayType {
	/**
	 * 托管模式
	 */
	public static final int DirayType_1 = 1;

	/**
	 * 清包模式
	 */
	public static final int DirayType_2 = 2;

	/**
	 * 工长监理模式
	 */
	public static final int DirayType_3 = 3;

}
