/*
 * Holds one page of repair requests, listed under afterSaleList, with paging numbers and the
 * result code from UTopBaseResp.
 */
package com.belvaro.utop.model;

import java.util.List;

/**
 * 维修单列表（分页）
 */
public class RespGoodsRepaire extends UTopBaseResp {
	private int totalPage;
	private int currentPage;
	private List<GoodsRepaireBean> afterSaleList;

	public int getTotalPage() {
		return totalPage;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public List<GoodsRepaireBean> getAfterSaleList() {
		return afterSaleList;
	}
}
