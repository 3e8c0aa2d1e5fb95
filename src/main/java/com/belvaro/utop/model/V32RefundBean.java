/*
 * Represents one refund record: its id, refund order code, state code and name, fee, reason and
 * image URLs, the related order and phase order, an order state view text, the user's details, and
 * created and updated times. Getters return stored values unchanged, and no field is derived from
 * another.
 */
package com.belvaro.utop.model;

public class V32RefundBean{
	/**
	 * createAt and updateDate are boxed Long and refundFee is a boxed Double, so each reads null
	 * until set, and unboxing a null one throws NullPointerException.
	 */
	private Long	createAt;
	private String	refundReason;
	private Long	updateDate;
	private String	userName;
	private String	orderStateView;
	private String	userMobile;
	private String	userLogo;
	/**
	 * refundId and refundState read 0 when never set; refundStateName is a separate text and is
	 * not derived from refundState.
	 */
	private int	refundId;
	private int	refundState;
	private String	refundStateName;
	private Double refundFee;
	private String	phaseOrderName;
	/**
	 * imagUrls is a single String, not a list, and this class does no splitting of it into
	 * separate URLs.
	 */
	private String imagUrls;
	private String phaseOrderCode;
	private String refundOrderCode;//退款单号
	private String	orderCode;
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public Long getCreateAt() {
		return createAt;
	}
	public void setCreateAt(Long createAt) {
		this.createAt = createAt;
	}
	public String getImagUrls() {
		return imagUrls;
	}
	public void setImagUrls(String imagUrls) {
		this.imagUrls = imagUrls;
	}
	public String getRefundOrderCode() {
		return refundOrderCode;
	}
	public void setRefundOrderCode(String refundOrderCode) {
		this.refundOrderCode = refundOrderCode;
	}
	public String getRefundReason() {
		return refundReason;
	}
	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}
	public Long getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(Long updateDate) {
		this.updateDate = updateDate;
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
	public Double getRefundFee() {
		return refundFee;
	}
	public void setRefundFee(Double refundFee) {
		this.refundFee = refundFee;
	}
	public String getPhaseOrderName() {
		return phaseOrderName;
	}
	public void setPhaseOrderName(String phaseOrderName) {
		this.phaseOrderName = phaseOrderName;
	}
	public String getOrderStateView() {
		return orderStateView;
	}
	public void setOrderStateView(String orderStateView) {
		this.orderStateView = orderStateView;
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
	public int getRefundId() {
		return refundId;
	}
	public void setRefundId(int refundId) {
		this.refundId = refundId;
	}
	public String getRefundStateName() {
		return refundStateName;
	}
	public void setRefundStateName(String refundStateName) {
		this.refundStateName = refundStateName;
	}
	public int getRefundState() {
		return refundState;
	}
	public void setRefundState(int refundState) {
		this.refundState = refundState;
	}
}
