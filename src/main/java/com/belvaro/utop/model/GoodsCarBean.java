/*
 * Bundles one shop's cart data: the shop's contact, id, logo and name, the buyer id, a buyer
 * message, a checked flag and a list of GoodsInfo items. Each value passes through its accessors
 * unchanged.
 */
package com.belvaro.utop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车
 */
public class GoodsCarBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String shopMobile;//商品的客服电话
	private String shopId;//商品的商家id
	private String buyerid;//客户id
	private String shopLogoPath;//商家LOGO
	private String shopName;//商家店铺名称
	private boolean isChecked;//默认不选中商品
	private String message;//买家留言
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getShopMobile() {
		return shopMobile;
	}
	public void setShopMobile(String shopMobile) {
		this.shopMobile = shopMobile;
	}
	/**
	 * The accessors are named getChecked and setChecked rather than after the field isChecked, so
	 * bean tools see a property called checked.
	 */
	public boolean getChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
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
	public String getBuyerid() {
		return buyerid;
	}
	public void setBuyerid(String buyerid) {
		this.buyerid = buyerid;
	}
	/**
	 * Returns null until setCartGoodsDetails is called, and otherwise returns the caller's own
	 * list rather than a copy, so loops over it must check for null first.
	 */
	public List<GoodsInfo> getCartGoodsDetails() {
		return cartGoodsDetails;
	}
	public void setCartGoodsDetails(List<GoodsInfo> cartGoodsDetails) {
		this.cartGoodsDetails = cartGoodsDetails;
	}
	//购物车中的商品集合(同一商家下的)
	private List<GoodsInfo> cartGoodsDetails;
	
	
}
