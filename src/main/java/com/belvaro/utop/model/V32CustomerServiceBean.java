/*
 * Carries one customer-service record: the case id, state code and display name, reason and proof
 * charts, the related order and phase order with its name, date and fee, the user's details and
 * community, and creation and update times. Values pass in and out unchanged through getters and
 * setters, and nothing is computed or checked.
 */
package com.belvaro.utop.model;

public class V32CustomerServiceBean{
	private String	userName;
	private String	phaseOrderName;
	private int	csState;
	private String	proofCharts;
	private String	phaseOrderCode;
	/**
	 * The three time fields are boxed Long, so each stays null until set, and unboxing a null one
	 * into a long throws NullPointerException.
	 */
	private Long  phaseOrderDate;
	private String	csReason;
	private Long	csCreateTime;
	private Long csUpdateDate;
	private String	userMobile;
	private String	csStateName;
	private String	orderCode;
	/**
	 * csId and csState are primitive ints that read 0 when never set, so a stored 0 cannot be told
	 * apart from a missing value.
	 */
	private int	csId;
	private String	userLogo;
	/**
	 * phaseOrderFee is kept as a String, unlike the Double fee fields in V32OrderBean and
	 * V32RefundBean, so any arithmetic on it needs parsing first.
	 */
	private String phaseOrderFee;
	private String userCommunityName;
	
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public Long getPhaseOrderDate() {
		return phaseOrderDate;
	}
	public void setPhaseOrderDate(Long phaseOrderDate) {
		this.phaseOrderDate = phaseOrderDate;
	}
	public String getProofCharts() {
		return proofCharts;
	}
	public void setProofCharts(String proofCharts) {
		this.proofCharts = proofCharts;
	}
	public Long getCsCreateTime() {
		return csCreateTime;
	}
	public void setCsCreateTime(Long csCreateTime) {
		this.csCreateTime = csCreateTime;
	}
	public String getUserCommunityName() {
		return userCommunityName;
	}
	public void setUserCommunityName(String userCommunityName) {
		this.userCommunityName = userCommunityName;
	}
	public Long getCsUpdateDate() {
		return csUpdateDate;
	}
	public void setCsUpdateDate(Long csUpdateDate) {
		this.csUpdateDate = csUpdateDate;
	}
	public String getPhaseOrderCode() {
		return phaseOrderCode;
	}
	public void setPhaseOrderCode(String phaseOrderCode) {
		this.phaseOrderCode = phaseOrderCode;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPhaseOrderName() {
		return phaseOrderName;
	}
	public void setPhaseOrderName(String phaseOrderName) {
		this.phaseOrderName = phaseOrderName;
	}

	public String getUserMobile() {
		return userMobile;
	}
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
	public String getUserLogo() {
		return userLogo;
	}
	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
	}
	public int getCsId() {
		return csId;
	}
	public void setCsId(int csId) {
		this.csId = csId;
	}
	public String getCsStateName() {
		return csStateName;
	}
	public void setCsStateName(String csStateName) {
		this.csStateName = csStateName;
	}
	public int getCsState() {
		return csState;
	}
	public void setCsState(int csState) {
		this.csState = csState;
	}
	public String getCsReason() {
		return csReason;
	}
	public void setCsReason(String csReason) {
		this.csReason = csReason;
	}
	public String getPhaseOrderFee() {
		return phaseOrderFee;
	}
	public void setPhaseOrderFee(String phaseOrderFee) {
		this.phaseOrderFee = phaseOrderFee;
	}

}
