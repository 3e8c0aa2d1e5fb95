/*
 * Holds the details of one order as a response object: its state, current phase and fee, order and
 * phase codes, refund id, servant, community name and a list of phase entries. Every field is read
 * and written only through plain accessors with no checks and no derived values, so each value
 * stays exactly as a setter stored it. Unset int fields read as 0, and unset strings and the list
 * read as null.
 */
package com.belvaro.utop.model;

import java.util.List;

public class V12RespOrderDesc extends UTopBaseResp {

	private String	createTime;
	/**
	 * orderState is a raw int code and orderStateName holds its text separately; the class keeps
	 * no link between them, so setting one leaves the other unchanged.
	 */
	private int	orderState;
	private int	nowPhase;
	private String orderCode;
	private int refundId;
	private int orderType;
	private String nowPhaseName;
	private int nowPhaseFee;
	private String servantName;
	/**
	 * servantId is a String here, while V32OrderBean stores servantId as an int, so moving a value
	 * between the two needs parsing or formatting.
	 */
	private String	servantId;
	private List<V12OrderPhases>	orderPhase;
	private String	orderCodePhase;
	private String	userCommunityName;
	private String	orderStateName;
	public String getOrderStateName() {
		return orderStateName;
	}
	public void setOrderStateName(String orderStateName) {
		this.orderStateName = orderStateName;
	}
	public String getUserCommunityName() {
		return userCommunityName;
	}
	public void setUserCommunityName(String userCommunityName) {
		this.userCommunityName = userCommunityName;
	}
	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return createTime;
	}
	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * @return the orderState
	 */
	public int getOrderState() {
		return orderState;
	}
	/**
	 * @return the orderCodePhase
	 */
	public String getOrderCodePhase() {
		return orderCodePhase;
	}
	/**
	 * @param orderCodePhase the orderCodePhase to set
	 */
	public void setOrderCodePhase(String orderCodePhase) {
		this.orderCodePhase = orderCodePhase;
	}

	/**
	 * @return the refundId
	 */
	public int getRefundId() {
		return refundId;
	}
	/**
	 * @param refundId the refundId to set
	 */
	public void setRefundId(int refundId) {
		this.refundId = refundId;
	}
	/**
	 * @param orderState the orderState to set
	 */
	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}
	/**
	 * @return the nowPhase
	 */
	public int getNowPhase() {
		return nowPhase;
	}
	/**
	 * @param nowPhase the nowPhase to set
	 */
	public void setNowPhase(int nowPhase) {
		this.nowPhase = nowPhase;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public String getNowPhaseName() {
		return nowPhaseName;
	}
	public void setNowPhaseName(String nowPhaseName) {
		this.nowPhaseName = nowPhaseName;
	}
	public int getNowPhaseFee() {
		return nowPhaseFee;
	}
	public void setNowPhaseFee(int nowPhaseFee) {
		this.nowPhaseFee = nowPhaseFee;
	}
	public String getServantName() {
		return servantName;
	}
	public void setServantName(String servantName) {
		this.servantName = servantName;
	}

	/**
	 * @return the orderPhase
	 */
	public List<V12OrderPhases> getOrderPhase() {
		// The stored list itself is returned, not a copy, so changes a caller makes to it show up
		// in this object; it is null until setOrderPhase is called.
		return orderPhase;
	}
	/**
	 * @param orderPhase the orderPhase to set
	 */
	public void setOrderPhase(List<V12OrderPhases> orderPhase) {
		this.orderPhase = orderPhase;
	}
	public String getServantId() {
		return servantId;
	}
	public void setServantId(String servantId) {
		this.servantId = servantId;
	}

}
