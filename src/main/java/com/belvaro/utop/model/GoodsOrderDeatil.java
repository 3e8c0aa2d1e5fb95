/*
 * Holds one goods line inside an order, read-only. It carries what a refund or after-sale request
 * on that line needs: orderDetailId to name the line, shopId, and two integer flags that say
 * whether such a request already exists. couponTotalFee is stored apart from goodsPrice and
 * goodsCount and is not derived from them here.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

/**
 * 商品订单里的一件商品
 */
public class GoodsOrderDeatil implements Serializable {
	private static final long serialVersionUID = 1L;
	private String goodsId;
	private String goodsName;
	private String goodsUrl;
	private String goodsColor;
	private String goodsModel;
	private double goodsPrice;
	private int goodsCount;
	private String orderDetailId;//订单详情id
	private String shopId;
	private double couponTotalFee;//实付金额
	private int isExistApplyingRefund;//0 无退款申请
	private int isExistApplyingAfterSale;//0 无售后申请

	public String getGoodsId() {
		return goodsId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public String getGoodsUrl() {
		return goodsUrl;
	}
	public String getGoodsColor() {
		return goodsColor;
	}
	public String getGoodsModel() {
		return goodsModel;
	}
	public double getGoodsPrice() {
		return goodsPrice;
	}
	public int getGoodsCount() {
		return goodsCount;
	}
	public String getOrderDetailId() {
		return orderDetailId;
	}
	public String getShopId() {
		return shopId;
	}
	public double getCouponTotalFee() {
		return couponTotalFee;
	}
	public int getIsExistApplyingRefund() {
		return isExistApplyingRefund;
	}
	public int getIsExistApplyingAfterSale() {
		return isExistApplyingAfterSale;
	}
}
