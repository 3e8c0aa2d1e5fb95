/*
 * Describes one refund for a single shop: the refund id and amount, refund and order states, shop
 * details, the goods count, money totals and the RefundGoodsInfo items involved. Every field is a
 * boxed type, so each reads null until set. Unlike most beans here, this class is not
 * Serializable.
 */
package com.belvaro.utop.model;

import java.util.List;

public class GoodsRefundBean {
	private String refundId;
	private String shopId;
	/**
	 * Money is held as a Double, which is binary floating point, so adding 0.1 and 0.2 gives
	 * 0.30000000000000004 and sums may need rounding for display.
	 */
	private Double refundMoney;
	private Integer state;
	/**
	 * This is kept separately from state, so setting one does not update the other.
	 */
	private String stateName;
	/**
	 * This is a String, so whatever format the sender used is kept as is, and no date parsing
	 * happens here.
	 */
	private String updateDate;
	private String shopName;
	private String shopLogoPath;
	private String shopPhone;
	private Integer orderState;
	private Integer goodsCount;
	/**
	 * No code here derives orderTotalMoney from goodsTotalMoney and goodsFreight. For goods of
	 * 100.0 and freight of 8.0, a caller must set 108.0 itself.
	 */
	private Double goodsTotalMoney;
	private Double goodsFreight;
	private Double orderTotalMoney;
	private List<RefundGoodsInfo> shopGoods;
	public String getRefundId() {
		return refundId;
	}
	public void setRefundId(String refundId) {
		this.refundId = refundId;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public Double getRefundMoney() {
		return refundMoney;
	}
	public void setRefundMoney(Double refundMoney) {
		this.refundMoney = refundMoney;
	}
	public Integer getState() {
		return state;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public String getStateName() {
		return stateName;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopLogoPath() {
		return shopLogoPath;
	}
	public void setShopLogoPath(String shopLogoPath) {
		this.shopLogoPath = shopLogoPath;
	}
	public String getShopPhone() {
		return shopPhone;
	}
	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}
	public Integer getOrderState() {
		return orderState;
	}
	public void setOrderState(Integer orderState) {
		this.orderState = orderState;
	}
	public Integer getGoodsCount() {
		return goodsCount;
	}
	public void setGoodsCount(Integer goodsCount) {
		this.goodsCount = goodsCount;
	}
	public Double getGoodsTotalMoney() {
		return goodsTotalMoney;
	}
	public void setGoodsTotalMoney(Double goodsTotalMoney) {
		this.goodsTotalMoney = goodsTotalMoney;
	}
	public Double getGoodsFreight() {
		return goodsFreight;
	}
	public void setGoodsFreight(Double goodsFreight) {
		this.goodsFreight = goodsFreight;
	}
	public Double getOrderTotalMoney() {
		return orderTotalMoney;
	}
	public void setOrderTotalMoney(Double orderTotalMoney) {
		this.orderTotalMoney = orderTotalMoney;
	}
	public List<RefundGoodsInfo> getShopGoods() {
		return shopGoods;
	}
	public void setShopGoods(List<RefundGoodsInfo> shopGoods) {
		this.shopGoods = shopGoods;
	}
}
