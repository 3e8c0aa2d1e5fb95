/*
 * Integer codes for favourites: 1 to 3 are content kinds and 4 to 7 are roles. These numbers
 * differ from the AppRoles string codes.
 */
package com.belvaro.utop.config;

public class CollectionRoles {
	/**
	 * 心愿图
	 */
	public static final int R_XGT_TYPE = 1;
	/**
	 * 装修方案
	 */
	public static final int R_ZXFA_TYPE = 2;
	/**
	 * 知识库
	 */
	public static final int R_KONOWLEDGE_TYPE = 3;
	
	/**
	 * 设计师角色
	 */
	public static final int R_DESIGNER_TYPE = 4;
	
	/**
	 * 工人角色
	 */
	public static final int R_WORKER_TYPE = 5;

	/**
	 * 工长
	 */
	public static final int R_FOREMAN_TYPE = 6;
	
	/**
	 * 监理
	 */
	public static final int R_SUPERVISOR_TYPE = 7;
	
}
