/*
 * Holds one after-sale order as a list row shows it: the order and state identifiers, the shop's
 * id, name and logo, the order total, the goods involved and when it was last changed. Every field
 * is set and read only through plain accessors, with no checks or derived values.
 */
package com.belvaro.utop.model;

import java.util.List;

public class GoodsRepaireBean {
	private String afterSaleId;//售后订单id
	/**
	 * Boxed Integer, so an unset state reads as null rather than 0; callers that unbox it must
	 * check first.
	 */
	private Integer state;//状态
	private String stateName;//状态名称
	private String shopId;//商铺id
	private String shopLogoPath;//商铺标志
	private String shopName;//商铺名称
	/**
	 * Boxed Double: null until set, and unboxing it while unset throws NullPointerException.
	 */
	private Double totalMoney;//订单总金额
	private String shopOrderId;//商品订单编号
	private List<RefundGoodsInfo> shopGoodsBuyersVersionVoes;//商品列表
	/**
	 * Kept as a String; nothing here parses or checks its format.
	 */
	private String updateTime;//更新时间
	
	public String getAfterSaleId() {
		return afterSaleId;
	}
	public void setAfterSaleId(String afterSaleId) {
		this.afterSaleId = afterSaleId;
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
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getShopLogoPath() {
		return shopLogoPath;
	}
	public void setShopLogoPath(String shopLogoPath) {
		this.shopLogoPath = shopLogoPath;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public Double getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(Double totalMoney) {
		this.totalMoney = totalMoney;
	}
	public String getShopOrderId() {
		return shopOrderId;
	}
	public void setShopOrderId(String shopOrderId) {
		this.shopOrderId = shopOrderId;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this bean.
	 */
	public List<RefundGoodsInfo> getShopGoodsBuyersVersionVoes() {
		return shopGoodsBuyersVersionVoes;
	}
	public void setShopGoodsBuyersVersionVoes(
			List<RefundGoodsInfo> shopGoodsBuyersVersionVoes) {
		this.shopGoodsBuyersVersionVoes = shopGoodsBuyersVersionVoes;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
