/*
 * Holds the display fields of one refunded or repaired good, read-only. Its image is under
 * goodsPicUrl, where RefundGoodses uses goodsLogo.
 */
package com.belvaro.utop.model;

/**
 * 退款、维修单里的商品
 */
public class RefundGoodsInfo {
	private String goodsPicUrl;
	private String goodsName;
	private String goodsColor;
	private String goodsModel;

	public String getGoodsPicUrl() {
		return goodsPicUrl;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public String getGoodsColor() {
		return goodsColor;
	}
	public String getGoodsModel() {
		return goodsModel;
	}
}
