/*
 * Holds one page of the user's coupons. It has the same list as RespAvailableCoupon, plus
 * currentPage and totalPage.
 */
package com.belvaro.utop.model;

import java.util.List;

/**
 * 我的优惠券（分页）
 */
public class RespCoupon extends UTopBaseResp {
	private int totalPage;
	private int currentPage;
	private List<Coupon> coupons;

	public int getTotalPage() {
		return totalPage;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public List<Coupon> getCoupons() {
		return coupons;
	}
}
