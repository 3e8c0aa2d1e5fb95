/*
 * Holds a page of Knowledge entries with paging counters and the string fields cmdID, userID,
 * deviceType and token, read and written through plain getters and setters; unlike most sibling
 * holders it has no cityCode field.
 */
package com.belvaro.utop.model;

import java.util.List;

public class RespKownledge {

	/**
	 * Strings default to null and ints to 0; nothing derives totalPage from totoalRow and pageRow.
	 */
	private String cmdID;
	
	private String userID;
	
	private int totoalRow;
	
	private int totalPage;
	
	private int resCode;
	
	private int currentPage;
	
	private String deviceType;
	
	private int pageRow;
	
	/**
	 * Null until setKnowledgeList is called; the setter keeps the caller's list reference rather
	 * than copying it, so later edits to that list change what getKnowledgeList returns.
	 */
	private List<Knowledge> knowledgeList;
	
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

	public List<Knowledge> getKnowledgeList() {
		return knowledgeList;
	}

	public void setKnowledgeList(List<Knowledge> knowledgeList) {
		this.knowledgeList = knowledgeList;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	
}
