/*
 * Carries one AddressInfo together with two coupon counts, paging counters and string fields such
 * as cmdID and token, each read and written through unchecked getters and setters.
 */
package com.belvaro.utop.model;

public class RespDefalutAdrress {

	/**
	 * String fields stay null and int fields 0 until their setters run; no setter trims, parses or
	 * validates its argument.
	 */
	private String cmdID;
	
	private String userID;
	
	private int totoalRow;
	
	private String cityCode;
	
	private int totalPage;
	
	private int resCode;
	
	/**
	 * currentPage and totalPage are stored separately, with no check that currentPage stays within
	 * totalPage.
	 */
	private int currentPage;
	
	private String deviceType;
	
	private int pageRow;
	
	private String token;
	
	/**
	 * A single object rather than a list; it is null until setEnableAddressInfo is called, so
	 * readers must handle the unset case.
	 */
	private AddressInfo enableAddressInfo;
	
	/**
	 * couponNum and noCouponNum are independent ints; nothing here sums them or checks that either
	 * is non-negative.
	 */
	private int couponNum;
	
	private int noCouponNum;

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

	public AddressInfo getEnableAddressInfo() {
		return enableAddressInfo;
	}

	public void setEnableAddressInfo(AddressInfo enableAddressInfo) {
		this.enableAddressInfo = enableAddressInfo;
	}

	public int getCouponNum() {
		return couponNum;
	}

	public void setCouponNum(int couponNum) {
		this.couponNum = couponNum;
	}

	public int getNoCouponNum() {
		return noCouponNum;
	}

	public void setNoCouponNum(int noCouponNum) {
		this.noCouponNum = noCouponNum;
	}
	
	
}
