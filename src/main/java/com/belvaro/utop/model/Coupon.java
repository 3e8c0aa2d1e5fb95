/*
 * Serializable coupon record with id, title, face value, description, validity window and several
 * int status codes. The window bounds are longs and the face value is text; no unit or format is
 * enforced here. The status codes are plain ints whose meanings come only from the field comments,
 * and any unset int reads as 0.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

/**
 * 
 * @ClassName: Coupon
 * 
 */
public class Coupon implements Serializable {
	private static final long serialVersionUID = 1L;
	private int couponId;// 优惠券id
	private String couponsName;// 优惠券标题
	private long endDate; // 结束时间
	private long beginDate;// 开始时间
	private String couponValue;// 优惠券面值
	private String couponDesc;// 优惠券内容
	private int couponType;// 优惠券类型(0:商品满减卷。1:团购券)
	private int ownType;// 所属类型（0：自己金币兑换。1：别人赠送）
	/**
	 * An unset value reads as 0, which the rule above treats as invalid.
	 */
	private int exitState;// 是否有效状态(0：无效。1：有效)
	/**
	 * Zero, the start value of every unset int, falls in neither range of the rule above.
	 */
	private int couponState;// 优惠券是否使用(小于0 未使用，大于0 已使用)
	private int sucId;// 赠送对象信息表主键

	public int getSucId() {
		return sucId;
	}

	public void setSucId(int sucId) {
		this.sucId = sucId;
	}

	public int getCouponState() {
		return couponState;
	}

	public void setCouponState(int couponState) {
		this.couponState = couponState;
	}

	public int getCouponId() {
		return couponId;
	}

	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}

	public String getCouponsName() {
		return couponsName;
	}

	public void setCouponsName(String couponsName) {
		this.couponsName = couponsName;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public long getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(long beginDate) {
		this.beginDate = beginDate;
	}

	public String getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(String couponValue) {
		this.couponValue = couponValue;
	}

	public String getCouponDesc() {
		return couponDesc;
	}

	public void setCouponDesc(String couponDesc) {
		this.couponDesc = couponDesc;
	}

	public int getCouponType() {
		return couponType;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public int getOwnType() {
		return ownType;
	}

	public void setOwnType(int ownType) {
		this.ownType = ownType;
	}

	public int getExitState() {
		return exitState;
	}

	public void setExitState(int exitState) {
		this.exitState = exitState;
	}

}
