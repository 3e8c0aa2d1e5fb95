/*
 * Wraps one page of customer-service records with its paging numbers: rows per page, total rows,
 * total pages and the current page, plus the list of V32CustomerServiceBean entries. The counts
 * are stored as given and never checked against the size of the list.
 */
package com.belvaro.utop.model;

import java.util.List;

public class V32RespCustomer extends UTopBaseResp{
	private int	pageRow;
	private int	totoalRow;
	private int	totalPage;

	private int	currentPage;

	private List<V32CustomerServiceBean>	customerServices;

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
	 * Returns the stored list itself, or null if it was never set.
	 */
	public List<V32CustomerServiceBean> getCustomerServices() {
		return customerServices;
	}

	public void setCustomerServices(List<V32CustomerServiceBean> customerServices) {
		this.customerServices = customerServices;
	}
}
