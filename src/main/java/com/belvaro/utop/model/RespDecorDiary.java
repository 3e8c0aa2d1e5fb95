/*
 * Holds a page of UTopDecorDiary entries plus paging counters, newInfoNumber, timeTemp and string
 * fields such as cmdID and token, all through plain getters and setters with no checks.
 */
package com.belvaro.utop.model;

import java.util.List;

public class RespDecorDiary {

	/**
	 * Each int here defaults to 0 and each String to null; no field is derived from another, so
	 * totalPage and currentPage are only as consistent as whatever set them.
	 */
	private int currentPage;

	private String cmdID;

	private int totoalRow;

	private int totalPage;

	private int resCode;

	private String deviceType;

	private int pageRow;

	/**
	 * Null until setDecorDiarys runs; the list reference passed in is the one getDecorDiarys
	 * returns, so an empty list and null stay distinct.
	 */
	private List<UTopDecorDiary> decorDiarys;

	private String cityCode;

	private String userID;

	private String token;

	/**
	 * Stored as given with no lower bound, so a negative count set by a caller comes back
	 * unchanged.
	 */
	private int newInfoNumber;
	
	/**
	 * Kept as a raw String; no date or number format is checked when it is set.
	 */
	private String timeTemp;

	public String getTimeTemp() {
		return timeTemp;
	}

	public void setTimeTemp(String timeTemp) {
		this.timeTemp = timeTemp;
	}

	public int getNewInfoNumber() {
		return newInfoNumber;
	}

	public void setNewInfoNumber(int newInfoNumber) {
		this.newInfoNumber = newInfoNumber;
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

	public List<UTopDecorDiary> getDecorDiarys() {
		return decorDiarys;
	}

	public void setDecorDiarys(List<UTopDecorDiary> decorDiarys) {
		this.decorDiarys = decorDiarys;
	}

}
