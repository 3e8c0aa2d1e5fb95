/*
 * Contract progress codes 1 to 4: unread, confirmed, negotiating, signed.
 */
package com.belvaro.utop.config;

public class ContractState {
	/**
	 * 未读状态
	 */
	public static int STATE_ID_1 = 1;
	/**
	 * 已确认状态
	 */
	public static int STATE_ID_2 = 2;
	/**
	 * 谈判中
	 */
	public static int STATE_ID_3=3;
	/**
	 * 已签订
	 */
	public static int STATE_ID_4=4;
}
