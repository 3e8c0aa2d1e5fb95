/*
 * Holds one shop's order as shown to the buyer: shop details, buyer delivery details, money totals
 * and the list of goods lines. Only state and stateName have setters, so the code and its display
 * text must be set together, or they drift apart. Nothing here checks that alreadyPayment plus
 * waitePayment equals orderTotalMoney.
 */
package com.belvaro.utop.model;

import java.util.List;

/**
 * 商品订单
 */
public class GoodsOrderBean {
	private String orderId;
	private String orderCode;
	/**
	 * Integer rather than int, so this can be null while unset; unboxing a null into an int throws
	 * NullPointerException.
	 */
	private Integer state;
	private String stateName;
	private String shopId;
	private String shopName;
	private String shopLogoPath;
	private String shopPhone;
	private double shipFee;
	private double orderTotalMoney;
	private double originalTotalFee;
	private double goodsTotalMoney;
	private double alreadyPayment;
	private double waitePayment;
	private String createAt;
	private String buyerName;
	private String buyerPhone;
	private String buyerAddress;
	private String userMessage;
	/**
	 * Null unless filled; each element is one goods line of this order.
	 */
	private List<GoodsOrderDeatil> shopOrderDetailes;

	public String getOrderId() {
		return orderId;
	}
	public String getOrderCode() {
		return orderCode;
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
	public String getShopName() {
		return shopName;
	}
	public String getShopLogoPath() {
		return shopLogoPath;
	}
	public String getShopPhone() {
		return shopPhone;
	}
	public double getShipFee() {
		return shipFee;
	}
	public double getOrderTotalMoney() {
		return orderTotalMoney;
	}
	public double getOriginalTotalFee() {
		return originalTotalFee;
	}
	public double getGoodsTotalMoney() {
		return goodsTotalMoney;
	}
	public double getAlreadyPayment() {
		return alreadyPayment;
	}
	public double getWaitePayment() {
		return waitePayment;
	}
	public String getCreateAt() {
		return createAt;
	}
	public String getBuyerName() {
		return buyerName;
	}
	public String getBuyerPhone() {
		return buyerPhone;
	}
	public String getBuyerAddress() {
		return buyerAddress;
	}
	public String getUserMessage() {
		return userMessage;
	}
	public List<GoodsOrderDeatil> getShopOrderDetailes() {
		return shopOrderDetailes;
	}
}
