/*
 * Holds a list of GoodsCarBean entries with paging counters and string fields such as cmdID,
 * userID, cityCode and token, through plain getters and setters.
 */
package com.belvaro.utop.model;

import java.util.List;

public class RespGoodsCar {

	/**
	 * Each String field is null and each int 0 until set; no setter validates or converts its
	 * value.
	 */
	private String cmdID;
	
	private String userID;
	
	private int totoalRow;
	
	private String cityCode;
	
	/**
	 * totalPage, currentPage and pageRow are independent; nothing checks that currentPage lies
	 * within totalPage.
	 */
	private int totalPage;
	
	private int resCode;
	
	private int currentPage;
	
	private String deviceType;
	
	private int pageRow;
	
	private String token;
	
	/**
	 * Package-private, so code in com.belvaro.utop.model can read or replace it without the
	 * accessors; the setter stores the given reference, not a copy.
	 */
	List<GoodsCarBean> shopCartList;

	public List<GoodsCarBean> getShopCartList() {
		return shopCartList;
	}

	public void setShopCartList(List<GoodsCarBean> shopCartList) {
		this.shopCartList = shopCartList;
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
