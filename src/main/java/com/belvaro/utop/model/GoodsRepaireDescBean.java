/*
 * Holds the detail of one repair request, read-only. It is shaped like the refund detail, but it
 * is keyed by afterSaleId, timed by updateTime and carries a single totalMoney instead of separate
 * order and refund amounts.
 */
package com.belvaro.utop.model;

import java.util.List;

/**
 * 维修单详情
 */
public class GoodsRepaireDescBean {
	private String afterSaleId;
	private int state;//1 处理中
	private String stateName;
	private String shopId;
	private String shopName;
	private String shopLogoPath;
	private String shopPhone;
	private String reason;
	private String updateTime;
	private double totalMoney;
	/**
	 * Null unless filled. The elements are RefundGoodsInfo, whose image field is goodsPicUrl,
	 * unlike RefundGoodses in the refund detail.
	 */
	private List<RefundGoodsInfo> shopGoodsBuyersVersionVoes;

	public String getAfterSaleId() {
		return afterSaleId;
	}
	public int getState() {
		return state;
	}
	public String getStateName() {
		return stateName;
	}
	public String getShopId() {
		return shopId;
	}
	public String getShopName() {
		return shopName;
	}
	public String getShopLogoPath() {
		return shopLogoPath;
	}
	public String getShopPhone() {
		return shopPhone;
	}
	public String getReason() {
		return reason;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public double getTotalMoney() {
		return totalMoney;
	}
	public List<RefundGoodsInfo> getShopGoodsBuyersVersionVoes() {
		return shopGoodsBuyersVersionVoes;
	}
}
