/*
 * Codes 1 to 3 for what a coupon may be applied to.
 */
package com.belvaro.utop.config;

/**
 * 
 * @Description 优惠券可选应用类
 * 
 */
public class DiscountType {

	public static final int DISCOUNTTYPE1 = 1;
	public static final int DISCOUNTTYPE2 = 2;
	public static final int DISCOUNTTYPE3 = 3;
}
