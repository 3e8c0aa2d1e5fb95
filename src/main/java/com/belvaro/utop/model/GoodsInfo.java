/*
 * Holds one cart line. Its identity, price and shipping fields are read-only, while goodsCount and
 * checked change as the user edits the cart. Nothing here computes a total: price and count are
 * kept apart, e.g. price 12.5 with count 3.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

/**
 * 购物车里的一件商品
 */
public class GoodsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int cartId;
	private String goodsId;
	private String goodsName;
	private String goodsUrl;
	private String goodsColor;
	private String goodsModel;
	private double goodsPrice;
	private int goodsCount;
	private double shipFee;
	private boolean checked;//默认不选中

	public int getCartId() {
		return cartId;
	}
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
	/**
	 * No bound check is made, so a count of zero or a negative count is stored as given.
	 */
	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}
	public double getShipFee() {
		return shipFee;
	}
	public boolean getChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
