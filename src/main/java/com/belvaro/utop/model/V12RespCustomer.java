/*
 * Holds one page of after-sales records together with the paging numbers, a result code and echoed
 * fields such as user id, command id, token, device type and city code. Every member is a plain
 * field accessor with no checks.
 */
package com.belvaro.utop.model;

import java.util.List;

public class V12RespCustomer {

    private List<V12Customer> array;
    private int currentPage;
    /**
     * Because the getter and setter keep this spelling, a name-based JSON mapper reads and writes
     * the property as totoalRow.
     */
    private int totoalRow;
    /**
     * totalPage, totoalRow, pageRow and currentPage are independent fields. Nothing here derives
     * one from the others; for example, 45 rows at 20 per page is not turned into 3 pages by this
     * class.
     */
    private int totalPage;
    private int resCode;
    private String userID;
    private String cmdID;
    private String token;
    private String deviceType;
    private String cityCode;
    private int pageRow;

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
     * Returns the live list, which is null until setArray is called; changes made through it
     * affect this response.
     */
    public List<V12Customer> getArray() {
	return array;
    }

    /**
     * Stores the caller's list reference rather than a copy.
     */
    public void setArray(List<V12Customer> array) {
	this.array = array;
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
