package com.belvaro.utop.model;

/**
 * Detail response for a single refund. It has the same standalone header and paging fields as
 * V12RespRefund, but holds one V32RefundBean instead of a list.
 */
public class V12RespRefundDesc {
	private String	deviceType;
	/**
	 * Paging fields sit beside a single refund. Nothing in this class reads them or checks them
	 * against each other.
	 */
	private int	pageRow;
	private String	cmdID;
	private int	totoalRow;
	private int	totalPage;
	private int	resCode;
	private int	currentPage;
	/**
	 * Null until set, so reading refund fields without a check throws NullPointerException.
	 */
	private V32RefundBean	refund;
	private String	userID;
	private String token;
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}

	private String cityCode;
	public String getCityCode() {
		return cityCode;
	}



	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}



	/**
	 * @return the deviceType
	 */
	public String getDeviceType() {
		return deviceType;
	}



	/**
	 * @param deviceType the deviceType to set
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}



	/**
	 * @return the pageRow
	 */
	public int getPageRow() {
		return pageRow;
	}



	/**
	 * @param pageRow the pageRow to set
	 */
	public void setPageRow(int pageRow) {
		this.pageRow = pageRow;
	}



	/**
	 * @return the cmdID
	 */
	public String getCmdID() {
		return cmdID;
	}



	/**
	 * @param cmdID the cmdID to set
	 */
	public void setCmdID(String cmdID) {
		this.cmdID = cmdID;
	}



	/**
	 * @return the totoalRow
	 */
	public int getTotoalRow() {
		return totoalRow;
	}



	/**
	 * @param totoalRow the totoalRow to set
	 */
	public void setTotoalRow(int totoalRow) {
		this.totoalRow = totoalRow;
	}



	/**
	 * @return the totalPage
	 */
	public int getTotalPage() {
		return totalPage;
	}



	/**
	 * @param totalPage the totalPage to set
	 */
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}



	/**
	 * @return the resCode
	 */
	public int getResCode() {
		return resCode;
	}



	/**
	 * @param resCode the resCode to set
	 */
	public void setResCode(int resCode) {
		this.resCode = resCode;
	}



	/**
	 * @return the currentPage
	 */
	public int getCurrentPage() {
		return currentPage;
	}



	/**
	 * @param currentPage the currentPage to set
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}



	/**
	 * @return the userID
	 */
	public String getUserID() {
		return userID;
	}



	/**
	 * @param userID the userID to set
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}



	/**
	 * @return the refund
	 */
	public V32RefundBean getRefund() {
		return refund;
	}



	/**
	 * @param refund the refund to set
	 */
	public void setRefund(V32RefundBean refund) {
		this.refund = refund;
	}



}
