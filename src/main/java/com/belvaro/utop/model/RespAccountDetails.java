/*
 * Holds one page of wallet entries plus paging numbers; comparing currentPage with totalPage tells
 * whether more pages remain.
 */
package com.belvaro.utop.model;

import java.util.List;

/**
 * 钱包收支明细（分页）
 */
public class RespAccountDetails extends UTopBaseResp {
	private int totalPage;
	private int currentPage;
	private List<AccountDetails> accountDetails;

	public int getTotalPage() {
		return totalPage;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public List<AccountDetails> getAccountDetails() {
		return accountDetails;
	}
}
