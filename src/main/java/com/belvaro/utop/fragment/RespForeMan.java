/*
 * Carries one page of a foreman list reply: the total page count, the page returned and its
 * foremen, read through getters only.
 */
package com.belvaro.utop.fragment;

import java.util.List;

import com.belvaro.utop.model.Foreman;

/**
 * 工长列表的分页答复（ID0266、ID0297）
 */
public class RespForeMan {
	private int totalPage;

	private int currentPage;

	private List<Foreman> foremanList;

	public int getTotalPage() {
		return totalPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public List<Foreman> getForemanList() {
		return foremanList;
	}
}
