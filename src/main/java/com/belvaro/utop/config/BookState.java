/*
 * Integer booking state codes run from 18 to 22: new, accepted, refused, expired and cancelled.
 */
package com.belvaro.utop.config;

public class BookState {
	/**
	 * 新建预约
	 */
	public static final int  BOOKING_NEW_STATE=18;
	/**
	 * 预约成功
	 */
	public static final int  BOOKING_SUCCESS_STATE=19;
	/**
	 * 拒绝预约
	 */
	public static final int  BOOKING_REFUSE_STATE=20;
	/**
	 * 预约过期
	 */
	public static int  BOOKING_EXPIRY_STATE=21;
	/**
	 * 取消预约
	 */
	public static final int  BOOKING_CANCEL_STATE=22;
}
