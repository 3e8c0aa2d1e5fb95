/*
 * Holds the coupon list for an order, plus the result code inherited from UTopBaseResp.
 */
package com.belvaro.utop.model;

import java.util.List;

/**
 * 订单可用的优惠券
 */
public class RespAvailableCoupon extends UTopBaseResp {
	private List<Coupon> coupons;

	public List<Coupon> getCoupons() {
		return coupons;
	}
}
