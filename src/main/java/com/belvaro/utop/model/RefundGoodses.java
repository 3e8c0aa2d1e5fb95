/*
 * Holds the display fields of one good in a refund detail, read-only. It matches RefundGoodsInfo
 * except that the image field is goodsLogo.
 */
package com.belvaro.utop.model;

/**
 * 退款详情里的商品
 */
public class RefundGoodses {
	private String goodsName;
	private String goodsColor;
	private String goodsModel;
	private String goodsLogo;

	public String getGoodsName() {
		return goodsName;
	}
	public String getGoodsColor() {
		return goodsColor;
	}
	public String getGoodsModel() {
		return goodsModel;
	}
	public String getGoodsLogo() {
		return goodsLogo;
	}
}
