/*
 * Holds one page of V12OrderBean entries with the paging counters, a result code and echoed
 * request fields such as user id, token, device type and city code. Every member is a plain field
 * accessor, and no value is computed from another.
 */
package com.belvaro.utop.model;

import java.util.List;

public class V12RespOrder {
    private List<V12OrderBean> orderInfoList;
    /**
     * Because the getter and setter keep this spelling, a name-based JSON mapper reads and writes
     * the property as totoalRow.
     */
    private int totoalRow;
    /**
     * This is set independently of totoalRow and pageRow; this class does not compute it, so
     * whoever fills the response must keep the counters consistent.
     */
    private int totalPage;
    private int currentPage;
    private int pageRow;
    private int resCode;
    private String userID;
    private String cmdID;
    private String token;
    private String deviceType;
    private String cityCode;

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

    /**
     * Returns the live list, which stays null until setOrderInfoList is called.
     */
    public List<V12OrderBean> getOrderInfoList() {
	return orderInfoList;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setOrderInfoList(List<V12OrderBean> orderInfoList) {
	this.orderInfoList = orderInfoList;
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
