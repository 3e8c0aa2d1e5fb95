/*
 * Holds one mutable page of UTopBanner entries with paging counters and string fields such as
 * cmdID, userID, token, cityCode and deviceType, each read and written through a plain getter and
 * setter with no checks.
 */
package com.belvaro.utop.model;

import java.util.List;

public class RespBanner {
	/**
	 * The int paging fields start at 0 and the String fields at null until set; nothing computes
	 * totalPage from totoalRow and pageRow, so whoever fills this object must keep them
	 * consistent.
	 */
	private int currentPage;

	private String cmdID;

	private int totoalRow;

	private int totalPage;

	private int resCode;

	private String deviceType;

	private int pageRow;
	
	/**
	 * Stays null until setBannerList is called; the setter keeps the caller's list reference
	 * rather than a copy, so later edits to that list show through getBannerList.
	 */
	private List<UTopBanner> bannerList;
	
	private String cityCode;
	
	private String userID;

	private String token;
	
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

	public List<UTopBanner> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<UTopBanner> bannerList) {
		this.bannerList = bannerList;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
}
