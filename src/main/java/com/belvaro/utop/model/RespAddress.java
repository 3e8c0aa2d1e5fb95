/*
 * Response type that adds a list of AddressInfo entries; the field is package-private and the
 * getter returns the stored list itself.
 */
package com.belvaro.utop.model;

import java.util.List;

/**
 * 地址列表返回对象
 */
public class RespAddress extends UTopBaseResp {
	List<AddressInfo> shopOrderAddressList;

	public List<AddressInfo> getShopOrderAddressList() {
		return shopOrderAddressList;
	}

	public void setShopOrderAddressList(
			List<AddressInfo> shopOrderAddressList) {
		this.shopOrderAddressList = shopOrderAddressList;
	}
}
