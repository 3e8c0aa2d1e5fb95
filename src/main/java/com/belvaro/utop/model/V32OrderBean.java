/*
 * Holds one order summary: code, type, state and state name, the user's nickname, mobile and logo,
 * the servant id, a last date, a total fee and the phase orders under it. It is Serializable and
 * has only plain accessors, so every value is returned as it was set.
 */
package com.belvaro.utop.model;

import java.io.Serializable;
import java.util.List;

public class V32OrderBean implements Serializable {

	private String	nickName;
	private String	orderCode;
	private int	orderState;
	private int	orderType;
	private String orderStateName;
	private List<ParseOrderBean> phaseOrders;
	private String userLogo;
	private String userMobile;
	private int servantId;
	/**
	 * orderLastDate and orderFee are boxed, so they are null when unset, and unboxing either one
	 * then throws NullPointerException.
	 */
	private Long	orderLastDate;
	private Double	orderFee;
	/**
	 * serialVersionUID is fixed at 1L; changing it makes instances serialized before the change
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public String getUserLogo() {
		return userLogo;
	}
	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
	}
	public String getUserMobile() {
		return userMobile;
	}
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
	public String getOrderStateName() {
		return orderStateName;
	}
	public void setOrderStateName(String orderStateName) {
		this.orderStateName = orderStateName;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits through it change this bean.
	 */
	public List<ParseOrderBean> getPhaseOrders() {
		return phaseOrders;
	}
	public void setPhaseOrders(List<ParseOrderBean> phaseOrders) {
		this.phaseOrders = phaseOrders;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public int getOrderState() {
		return orderState;
	}
	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public int getServantId() {
		return servantId;
	}
	public void setServantId(int servantId) {
		this.servantId = servantId;
	}
	public Long getOrderLastDate() {
		return orderLastDate;
	}
	public void setOrderLastDate(Long orderLastDate) {
		this.orderLastDate = orderLastDate;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public Double getOrderFee() {
		return orderFee;
	}
	public void setOrderFee(Double orderFee) {
		this.orderFee = orderFee;
	}
}
