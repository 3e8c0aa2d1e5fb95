/*
 * Carries a single GoodsOrderBean, shopOrder, with paging counters and string fields such as
 * cmdID, userID, cityCode and token, all set and read through plain accessors.
 */
package com.belvaro.utop.model;

public class RespGoodsOrderDesc {

	/**
	 * No field has an initializer, so Strings read as null and ints as 0 until their setters are
	 * called.
	 */
	private String cmdID;
	
	private String userID;
	
	private int totoalRow;
	
	private String cityCode;
	
	private int totalPage;
	
	private int resCode;
	
	private int currentPage;
	
	private String deviceType;
	
	/**
	 * pageRow, currentPage, totalPage and totoalRow are stored independently with no consistency
	 * check.
	 */
	private int pageRow;
	
	private String token;
	
	/**
	 * Unlike the list in RespGoodsOrder, this holds one order object; it is null until
	 * setShopOrder runs, and the setter keeps the caller's reference.
	 */
	private GoodsOrderBean shopOrder;

	public GoodsOrderBean getShopOrder() {
		return shopOrder;
	}

	public void setShopOrder(GoodsOrderBean shopOrder) {
		this.shopOrder = shopOrder;
	}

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
