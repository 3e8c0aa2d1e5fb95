/*
 * Summarizes one order as a serializable bean. It holds the order code, the phase code with the
 * current phase's name and fee, a state code with its display name, the total fee, the order type,
 * the servant, the community name, and a refund id and amount. Every instance field is an int or a
 * String, so Java serialization needs no other Serializable types to write it. Accessors only read
 * and write fields.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

public class V12OrderBean implements Serializable {
    /**
     * This is a fixed version id. Changing it makes bytes written with the current value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String createTime;
    private String orderCode;
    private String orderCodePhase;
    private int orderPhraseFee;
    private String orderPhraseName;
    /**
     * The state code is held here and its text in stateName, and the two are set separately.
     */
    private int orderState;
    private int orderTotalFee;

    private int orderType;

    private int servantId;
    private String servantName;
    private String stateName;
    private String userCommunityName;

    /**
     * Both refund fields read 0 until set, so a stored 0 cannot be told apart from missing refund
     * data.
     */
    private int refundFee;
    private int refundId;

    public String getCreateTime() {
	return createTime;
    }

    public void setCreateTime(String createTime) {
	this.createTime = createTime;
    }

    public String getOrderCode() {
	return orderCode;
    }

    public void setOrderCode(String orderCode) {
	this.orderCode = orderCode;
    }

    /**
     * The getter and setter keep the "Phrase" spelling of the field, so a name-based mapper sees
     * the property as orderPhraseFee.
     */
    public int getOrderPhraseFee() {
	return orderPhraseFee;
    }

    public void setOrderPhraseFee(int orderPhraseFee) {
	this.orderPhraseFee = orderPhraseFee;
    }

    public String getOrderCodePhase() {
	return orderCodePhase;
    }

    public void setOrderCodePhase(String orderCodePhase) {
	this.orderCodePhase = orderCodePhase;
    }

    public String getOrderPhraseName() {
	return orderPhraseName;
    }

    public void setOrderPhraseName(String orderPhraseName) {
	this.orderPhraseName = orderPhraseName;
    }

    public int getOrderState() {
	return orderState;
    }

    public void setOrderState(int orderState) {
	this.orderState = orderState;
    }

    public int getOrderTotalFee() {
	return orderTotalFee;
    }

    public void setOrderTotalFee(int orderTotalFee) {
	this.orderTotalFee = orderTotalFee;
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

    public String getServantName() {
	return servantName;
    }

    public void setServantName(String servantName) {
	this.servantName = servantName;
    }

    public String getStateName() {
	return stateName;
    }

    public void setStateName(String stateName) {
	this.stateName = stateName;
    }

    public String getUserCommunityName() {
	return userCommunityName;
    }

    public void setUserCommunityName(String userCommunityName) {
	this.userCommunityName = userCommunityName;
    }

    public int getRefundFee() {
	return refundFee;
    }

    public void setRefundFee(int refundFee) {
	this.refundFee = refundFee;
    }

    public int getRefundId() {
	return refundId;
    }

    public void setRefundId(int refundId) {
	this.refundId = refundId;
    }
}
