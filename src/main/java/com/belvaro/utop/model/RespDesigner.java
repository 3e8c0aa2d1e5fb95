/*
 * Holds one page of UTopDesigner entries under rendreingsList, plus paging counters and string
 * fields such as cmdID, userID and token, with plain getters and setters.
 */
package com.belvaro.utop.model;

import java.util.List;

public class RespDesigner {
	/**
	 * Ints default to 0 and Strings to null; pageRow, totoalRow and totalPage are each set
	 * independently and never derived from one another.
	 */
	private int currentPage;

	private String cmdID;

	private int totoalRow;

	private int totalPage;

	private int resCode;

	private String deviceType;

	private int pageRow;
	
	/**
	 * Typed as a list of UTopDesigner and reached only as rendreingsList; the setter keeps the
	 * caller's reference rather than a copy, and the getter returns null until it is set.
	 */
	private List<UTopDesigner> rendreingsList;
	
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

	public List<UTopDesigner> getRendreingsList() {
		return rendreingsList;
	}

	public void setRendreingsList(List<UTopDesigner> rendreingsList) {
		this.rendreingsList = rendreingsList;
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
