/*
 * String codes for designer, foreman and supervisor authentication; they differ from the AppRoles
 * codes.
 */
package com.belvaro.utop.config;

public class RolesAuth {
	/**
	 * 设计师类型
	 */
	public static final String AUTH_DESIGNER_TYPE = "8";

	/**
	 * 工长类型
	 */
	public static final String AUTH_FOREMAN_TYPE = "5";

	/**
	 * 监理类型
	 */
	public static final String AUTH_SUPERVISOR_TYPE = "9";
	
}
