/*
 * Holds one refund as text fields plus one integer fee, read-only.
 */
package com.belvaro.utop.model;

/**
 * 退款单
 */
public class V12Refund {
	private String servantName;
	private String refundStateView;
	private String userCommunityName;
	private String phaseName;
	/**
	 * To show this in yuan, divide by 100.0: 1250 becomes 12.50, while the integer division 1250 /
	 * 100 truncates to 12.
	 */
	private int refundFee;//分
	private String createAt;

	public String getServantName() {
		return servantName;
	}
	public String getRefundStateView() {
		return refundStateView;
	}
	public String getUserCommunityName() {
		return userCommunityName;
	}
	public String getPhaseName() {
		return phaseName;
	}
	public int getRefundFee() {
		return refundFee;
	}
	public String getCreateAt() {
		return createAt;
	}
}
