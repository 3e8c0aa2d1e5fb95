/*
 * Carries one GoodsRefundDescBean, shopRefundDetail, next to paging counters and string fields
 * such as cmdID, userID, cityCode and token, each with a plain getter and setter.
 */
package com.belvaro.utop.model;

public class RespGoodsRefundDesc {

	/**
	 * Strings default to null and ints to 0; no setter checks, trims or converts what it is given.
	 */
	private String cmdID;
	
	private String userID;
	
	private int totoalRow;
	
	private String cityCode;
	
	/**
	 * totalPage is not derived from totoalRow or pageRow; each counter holds whatever was last
	 * set.
	 */
	private int totalPage;
	
	private int resCode;
	
	private int currentPage;
	
	private String deviceType;
	
	private int pageRow;
	
	private String token;
	
	/**
	 * A single object, null until setShopRefundDetail is called; the setter stores the caller's
	 * reference, so changes made to that object afterwards show through the getter.
	 */
	private GoodsRefundDescBean shopRefundDetail;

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

	public GoodsRefundDescBean getShopRefundDetail() {
		return shopRefundDetail;
	}

	public void setShopRefundDetail(GoodsRefundDescBean shopRefundDetail) {
		this.shopRefundDetail = shopRefundDetail;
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
