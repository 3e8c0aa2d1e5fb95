/*
 * Wraps one page of refunds: four paging counts plus a list of V32RefundBean. The int counts read
 * 0 until set and none is computed from the list, so each must be set on its own.
 */
package com.belvaro.utop.model;

import java.util.List;

public class V32RespRefund extends UTopBaseResp{
	private int	pageRow;
	private int	totoalRow;
	private int	totalPage;
	private int	currentPage;
	private List<V32RefundBean>	refunds;
	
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
	 * Returns the stored list itself, not a copy, or null if never set.
	 */
	public List<V32RefundBean> getRefunds() {
		return refunds;
	}
	public void setRefunds(List<V32RefundBean> refunds) {
		this.refunds = refunds;
	}

}
