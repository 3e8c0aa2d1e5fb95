/*
 * Coupon type codes, the three values 0, 1 and 2.
 */
package com.belvaro.utop.config;

/**
 * 
 * @Description 优惠券类型
 * 
 */
public class CouponType {

	public static final int CouponType_0 = 0;
	public static final int CouponType_1 = 1;
	public static final int CouponType_2 = 2;
}
