/*
 * Holds a page of Comment entries with paging counters, a result code and four float level values,
 * each exposed through a plain getter and setter.
 */
package com.belvaro.utop.model;

import java.util.List;

/**
 * 评论对象
 */
public class RespEvluation {
	/**
	 * The int fields start at 0; totalPage is not computed from totoalRow, so both must be set
	 * explicitly by whoever fills the object.
	 */
	private int currentPage;

	private int totoalRow;

	private int totalPage;

	private int resCode;
	
	private List<Comment> objectScoreList;
	
	/**
	 * Unlike the int paging fields, pageRow here is a String, so it starts as null and is stored
	 * without any numeric parsing.
	 */
	private String pageRow;
	
	/**
	 * The four float levels default to 0.0f and are stored as given; no range is enforced and
	 * level is not computed from the other three.
	 */
	private float level;
	
	private float professionalLevel;
	
	private float customerServiceLevel;
	
	private float popularityLevel;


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

	public List<Comment> getObjectScoreList() {
		return objectScoreList;
	}

	public void setObjectScoreList(List<Comment> objectScoreList) {
		this.objectScoreList = objectScoreList;
	}


	public String getPageRow() {
		return pageRow;
	}

	public void setPageRow(String pageRow) {
		this.pageRow = pageRow;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public float getLevel() {
		return level;
	}

	public void setLevel(float level) {
		this.level = level;
	}

	public float getProfessionalLevel() {
		return professionalLevel;
	}

	public void setProfessionalLevel(float professionalLevel) {
		this.professionalLevel = professionalLevel;
	}

	public float getCustomerServiceLevel() {
		return customerServiceLevel;
	}

	public void setCustomerServiceLevel(float customerServiceLevel) {
		this.customerServiceLevel = customerServiceLevel;
	}

	public float getPopularityLevel() {
		return popularityLevel;
	}

	public void setPopularityLevel(float popularityLevel) {
		this.popularityLevel = popularityLevel;
	}

	
}
