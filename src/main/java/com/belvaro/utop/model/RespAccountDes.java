/*
 * Response type that adds three asset amounts to what it inherits from UTopBaseResp.
 */
package com.belvaro.utop.model;

/**
 * 账户金额（资产总额，钱包资产，装修贷款资产）
 */
public class RespAccountDes extends UTopBaseResp {
	/**
	 * Amounts are held as Strings, so their formatting is whatever the sender supplied and nothing
	 * here parses or sums them; totalAssets is not derived from the other two.
	 */
	private String totalAssets;// 资产总额
	private String walletAssets;// 钱包资产
	private String decorationLoanAssets;// 装修贷款资产

	public String getTotalAssets() {
		return totalAssets;
	}

	public void setTotalAssets(String totalAssets) {
		this.totalAssets = totalAssets;
	}

	public String getWalletAssets() {
		return walletAssets;
	}

	public void setWalletAssets(String walletAssets) {
		this.walletAssets = walletAssets;
	}

	public String getDecorationLoanAssets() {
		return decorationLoanAssets;
	}

	public void setDecorationLoanAssets(String decorationLoanAssets) {
		this.decorationLoanAssets = decorationLoanAssets;
	}

}
