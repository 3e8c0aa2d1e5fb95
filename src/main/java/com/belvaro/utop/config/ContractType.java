package com.belvaro.utop.config;

/**
 * @Description 合同类型
 * 
 */
public class ContractType {
	/**
	 * 在线
	 */
	public static final int CONTRACTTYPE1 = 1;
	/**
	 * 下线
	 */
	public static final int CONTRACTTYPE2 = 2;
	/**
	 * 设计师在线
	 */
	public static final int CONTRACTTYPE3 = 3;
	/**
	 * 设计师线下
	 */
	public static final int CONTRACTTYPE4 = 4;
	/**
	 * 监理在线
	 */
	public static final int CONTRACTTYPE5 = 5;
	/**
	 * 监理线下
	 */
	public static final int CONTRACTTYPE6 = 6;
}
