/*
 * Pairs an int result code with one ConfirmOrderBean, marked Serializable.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

public class RespConfirmOrder implements Serializable {
	/**
	 * Changing this value stops instances written before the change from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	private int resCode;
	private ConfirmOrderBean shopOrder;

	public int getResCode() {
		return resCode;
	}

	public void setResCode(int resCode) {
		this.resCode = resCode;
	}

	public ConfirmOrderBean getShopOrder() {
		return shopOrder;
	}

	public void setShopOrder(ConfirmOrderBean shopOrder) {
		this.shopOrder = shopOrder;
	}

	

}
