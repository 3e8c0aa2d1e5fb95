/*
 * Holds one page of BookBean bookings with currentPage and totalPage, plus the result code
 * inherited from UTopBaseResp.
 */
package com.belvaro.utop.model;

import java.util.List;

/**
 * 我的预约分页列表的返回；列表的键沿用 rendreingsList
 */
public class RespBookList extends UTopBaseResp {
	private int totalPage;
	private int currentPage;
	private List<BookBean> rendreingsList;

	public int getTotalPage() {
		return totalPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public List<BookBean> getRendreingsList() {
		return rendreingsList;
	}
}
