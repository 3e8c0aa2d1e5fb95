/*
 * Carries one GoodsRepaireDescBean, afterSaleDetails, next to paging counters and string fields
 * such as cmdID, userID, cityCode and token, each with a plain getter and setter.
 */
package com.belvaro.utop.model;

public class RespGoodsRepaireDesc {

	/**
	 * Each String stays null and each int 0 until set; the accessors neither validate nor convert
	 * values.
	 */
	private String cmdID;
	
	private String userID;
	
	private int totoalRow;
	
	private String cityCode;
	
	private int totalPage;
	
	/**
	 * resCode and the paging ints accept any int, including negatives, and are never recomputed
	 * from each other.
	 */
	private int resCode;
	
	private int currentPage;
	
	private String deviceType;
	
	private int pageRow;
	
	private String token;
	
	/**
	 * Null until setAfterSaleDetails runs; the stored reference is the caller's own object, so
	 * later changes to it show through getAfterSaleDetails.
	 */
	private GoodsRepaireDescBean afterSaleDetails;

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public int getPageRow() {
		return pageRow;
	}

	public void setPageRow(int pageRow) {
		this.pageRow = pageRow;
	}

	public String getCmdID() {
		return cmdID;
	}

	public void setCmdID(String cmdID) {
		this.cmdID = cmdID;
	}

	public int getTotoalRow() {
		return totoalRow;
	}

	public void setTotoalRow(int totoalRow) {
		this.totoalRow = totoalRow;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getResCode() {
		return resCode;
	}

	public void setResCode(int resCode) {
		this.resCode = resCode;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public GoodsRepaireDescBean getAfterSaleDetails() {
		return afterSaleDetails;
	}

	public void setAfterSaleDetails(GoodsRepaireDescBean afterSaleDetails) {
		this.afterSaleDetails = afterSaleDetails;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	
	
}
