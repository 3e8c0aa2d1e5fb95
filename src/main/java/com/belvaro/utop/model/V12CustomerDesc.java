/*
 * Groups a V32CustomerServiceBean with five string fields (command id, user id, token, device type
 * and city code) as one mutable bean. It also declares two inner, non-static classes for
 * after-sales data: AfterServiceInfo describes one record and holds an AfterServiceOrderInfo for
 * that record's order. Each instance of either inner class belongs to an enclosing
 * V12CustomerDesc. Every accessor is a plain field read or write with no checks, so unset fields
 * read null or 0.
 */
package com.belvaro.utop.model;

import java.util.List;
import java.util.Map;

public class V12CustomerDesc {

    /**
     * Stored by reference, and the getter hands back the same object, so edits made through it
     * change what this bean holds.
     */
    private V32CustomerServiceBean customerService;
    private String cmdID;
    private String userID;
    /**
     * Kept exactly as set; the class neither checks nor transforms it.
     */
    private String token;
    private String deviceType;
    private String cityCode;

    public V32CustomerServiceBean getCustomerService() {
	return customerService;
    }

    public void setCustomerService(V32CustomerServiceBean customerService) {
	this.customerService = customerService;
    }

    public String getCmdID() {
	return cmdID;
    }

    public void setCmdID(String cmdID) {
	this.cmdID = cmdID;
    }

    public String getUserID() {
	return userID;
    }

    public void setUserID(String userID) {
	this.userID = userID;
    }

    public String getToken() {
	return token;
    }

    public void setToken(String token) {
	this.token = token;
    }

    public String getDeviceType() {
	return deviceType;
    }

    public void setDeviceType(String deviceType) {
	this.deviceType = deviceType;
    }

    public String getCityCode() {
	return cityCode;
    }

    public void setCityCode(String cityCode) {
	this.cityCode = cityCode;
    }

    /**
     * Code outside this class creates an instance as desc.new AfterServiceInfo(), because an
     * enclosing V12CustomerDesc instance is required.
     */
    public class AfterServiceInfo {

	// 售后服务列表
	// 创建时间
	private String afterCreateTime;
	// 售后ID
	private int afterServiceId;
	// AfterServiceOrderInfo
	private AfterServiceOrderInfo afterServiceOrderInfo;
	// 赔偿原因
	private String afterServiceReason;
	// 售后记录状态
	private int afterServiceState;
	// 售后记录状态名称
	private String afterServiceStateName;
	// 保姆名
	private String servantName;
	// 保姆角色Id
	private int servantRoleId;
	/**
	 * Each element maps string keys to string values, and this class fixes no key names. The list
	 * stays null until setProofCharts is called.
	 */
	private List<Map<String, String>> proofCharts;

	public String getAfterCreateTime() {
	    return afterCreateTime;
	}

	public void setAfterCreateTime(String afterCreateTime) {
	    this.afterCreateTime = afterCreateTime;
	}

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

	public int getAfterServiceState() {
	    return afterServiceState;
	}

	public void setAfterServiceState(int afterServiceState) {
	    this.afterServiceState = afterServiceState;
	}

	public String getAfterServiceStateName() {
	    return afterServiceStateName;
	}

	public void setAfterServiceStateName(String afterServiceStateName) {
	    this.afterServiceStateName = afterServiceStateName;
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

	public AfterServiceOrderInfo getAfterServiceOrderInfo() {
	    return afterServiceOrderInfo;
	}

	public void setAfterServiceOrderInfo(AfterServiceOrderInfo afterServiceOrderInfo) {
	    this.afterServiceOrderInfo = afterServiceOrderInfo;
	}

	/**
	 * Returns the live list, so adding or removing maps through it alters this record.
	 */
	public List<Map<String, String>> getProofCharts() {
	    return proofCharts;
	}

	/**
	 * Stores the caller's list reference without copying it.
	 */
	public void setProofCharts(List<Map<String, String>> proofCharts) {
	    this.proofCharts = proofCharts;
	}

    }

    /**
     * It has the same fields as V12Customer.ServiceOrderInfo but is a separate type, so values
     * must be copied field by field to move between the two.
     */
    public class AfterServiceOrderInfo {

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
	 * The amount is in fen, per the field note, so 9900 means 99.00 yuan.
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
