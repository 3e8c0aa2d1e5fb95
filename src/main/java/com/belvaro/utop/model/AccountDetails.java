/*
 * Holds one wallet ledger entry entirely as strings, including the amount and the running balance,
 * so any sum, comparison or date formatting needs the caller to parse the value first.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

/**
 * 钱包收支明细的一条
 */
public class AccountDetails implements Serializable {
	private static final long serialVersionUID = 1L;
	private String orderNo;
	private String remark;
	private String expenditureDate;
	private String balance;
	private String expenditureType;//"1" 收入，其余支出
	/**
	 * Kept as text, so nothing here checks that the amount is numeric or signed.
	 */
	private String money;
	private String recordType;

	public String getOrderNo() {
		return orderNo;
	}
	public String getRemark() {
		return remark;
	}
	public String getExpenditureDate() {
		return expenditureDate;
	}
	public String getBalance() {
		return balance;
	}
	public String getExpenditureType() {
		return expenditureType;
	}
	public String getMoney() {
		return money;
	}
	public String getRecordType() {
		return recordType;
	}
}
