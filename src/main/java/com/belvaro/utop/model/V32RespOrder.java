/*
 * Wraps one page of order summaries: four paging counts and a list of V32OrderBean. Setters store
 * each count as given, so totals, page numbers and the list length are not kept consistent here.
 */
package com.belvaro.utop.model;

import java.util.List;

public class V32RespOrder extends UTopBaseResp{
	private int	pageRow;
	private int	totoalRow;
	private int	totalPage;
	private int	currentPage;
	private List<V32OrderBean>	orderInfoList;
	public int getPageRow() {
		return pageRow;
	}
	public void setPageRow(int pageRow) {
		this.pageRow = pageRow;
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
	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	/**
	 * Returns the stored list itself, not a copy, and null until it is set.
	 */
	public List<V32OrderBean> getOrderInfoList() {
		return orderInfoList;
	}
	public void setOrderInfoList(List<V32OrderBean> orderInfoList) {
		this.orderInfoList = orderInfoList;
	}

}
