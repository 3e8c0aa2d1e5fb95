/*
 * Callback with one method that receives a coupon number as a String.
 */
package com.belvaro.utop.model;

public interface MyCallInterface {
	public void updateCoupon(String couponNum);
}
