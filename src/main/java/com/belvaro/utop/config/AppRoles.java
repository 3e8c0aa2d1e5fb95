/*
 * Role type codes are kept as the strings "1" through "7", so callers compare them with equals,
 * not as numbers.
 */
package com.belvaro.utop.config;

public class AppRoles {
	
	/**
	 * 设计师类型
	 */
	public static final String R_DESIGNER_TYPE = "1";
	/**
	 * 商家
	 */
	public static final String R_BUSINESS_TYPE = "2";

	/**
	 * 工人类型
	 */
	public static final String R_WORKER_TYPE = "3";
	
	/**
	 * 工长类型
	 */
	public static final String R_FOREMAN_TYPE = "4";
	
	
	/**
	 * 效果图设计类型
	 */
	public static final String R_RENDERING_TYPE = "5";
	
	/**
	 * 监理类型
	 */
	public static final String R_SUPERVISOR_TYPE = "6";
	
/**
 * 用户类型
 */
	public static final String R_USER_TYPE = "7";
	
}
