package com.belvaro.utop.model;

import java.util.List;

/**
 * Refund list response that does not extend UTopBaseResp, so it carries its own resCode, cmdID,
 * token, userID, deviceType and cityCode.
 */
public class V12RespRefund {
	private String	deviceType;
	private int	pageRow;
	private String	cmdID;
	/**
	 * getTotoalRow and setTotoalRow expose the bean property totoalRow. The field and both
	 * accessors must keep the same spelling for anything that maps by property name.
	 */
	private int	totoalRow;
	/**
	 * Stored apart from totoalRow and pageRow. Nothing here keeps the three consistent.
	 */
	private int	totalPage;
	private int	resCode;
	private int	currentPage;
	/**
	 * Null until set, so check it before iterating. The list is shared with the caller, not
	 * copied.
	 */
	private List<V12Refund>	refundList;
	private String	userID;
	private String token;
	private String cityCode;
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
	 * @return the refundList
	 */
	public List<V12Refund> getRefundList() {
		return refundList;
	}
	/**
	 * @param refundList the refundList to set
	 */
	public void setRefundList(List<V12Refund> refundList) {
		this.refundList = refundList;
	}
	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}
	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}
	/**
	 * @return the cityCode
	 */
	public String getCityCode() {
		return cityCode;
	}
	/**
	 * @param cityCode the cityCode to set
	 */
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
