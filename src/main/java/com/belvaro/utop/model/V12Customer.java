/*
 * Describes one after-sales record: its id, a state code with its state name, the reason text, the
 * creation time as a string, the servant's name and role id, and the order it refers to in the
 * nested ServiceOrderInfo. Both classes consist of plain getters and setters with no checks, so
 * unset fields read as 0 or null.
 */
package com.belvaro.utop.model;

public class V12Customer {

    // 售后ID
    private int afterServiceId;
    // AfterServiceOrderInfo
    private ServiceOrderInfo afterServiceOrderInfo;
    // 理赔明细
    private String afterServiceReason;
    // 售后记录状态
    private int afterServiceState;
    // 创建时间
    private String createTime;
    // 保姆名
    private String servantName;
    // 保姆角色Id
    private int servantRoleId;
    // 售后记录状态名称
    private String stateName;

    public int getAfterServiceId() {
	return afterServiceId;
    }

    public void setAfterServiceId(int afterServiceId) {
	this.afterServiceId = afterServiceId;
    }

    public String getAfterServiceReason() {
	return afterServiceReason;
    }

    public void setAfterServiceReason(String afterServiceReason) {
	this.afterServiceReason = afterServiceReason;
    }

    /**
     * The numeric state and the stateName text are separate fields, and setting one does not
     * update the other.
     */
    public int getAfterServiceState() {
	return afterServiceState;
    }

    public void setAfterServiceState(int afterServiceState) {
	this.afterServiceState = afterServiceState;
    }

    /**
     * The creation time here is a String, unlike the long raw times in V12ContractInfo, so it
     * carries no numeric timestamp.
     */
    public String getCreateTime() {
	return createTime;
    }

    public void setCreateTime(String createTime) {
	this.createTime = createTime;
    }

    public String getServantName() {
	return servantName;
    }

    public void setServantName(String servantName) {
	this.servantName = servantName;
    }

    public int getServantRoleId() {
	return servantRoleId;
    }

    public void setServantRoleId(int servantRoleId) {
	this.servantRoleId = servantRoleId;
    }

    public String getStateName() {
	return stateName;
    }

    public void setStateName(String stateName) {
	this.stateName = stateName;
    }

    public ServiceOrderInfo getAfterServiceOrderInfo() {
	return afterServiceOrderInfo;
    }

    public void setAfterServiceOrderInfo(ServiceOrderInfo afterServiceOrderInfo) {
	this.afterServiceOrderInfo = afterServiceOrderInfo;
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing V12Customer. Code
     * outside the class creates one with customer.new ServiceOrderInfo().
     */
    public class ServiceOrderInfo {

	// 创建时间
	private String createTime;
	// 订单号
	private String orderCode;
	// 总金额（分）
	private int orderTotalFee;
	// 小区地址
	private String userCommunityName;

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
	 * The amount is in fen, as the field note says, so 12345 stands for 123.45 yuan. As an int it
	 * cannot hold fractions of a fen.
	 */
	public int getOrderTotalFee() {
	    return orderTotalFee;
	}

	public void setOrderTotalFee(int orderTotalFee) {
	    this.orderTotalFee = orderTotalFee;
	}

	public String getUserCommunityName() {
	    return userCommunityName;
	}

	public void setUserCommunityName(String userCommunityName) {
	    this.userCommunityName = userCommunityName;
	}

    }
}
