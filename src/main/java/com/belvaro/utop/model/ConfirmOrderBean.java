/*
 * Carries an order's result from placing it to paying for it. Every field has a setter, and the
 * object is Serializable so it can be passed on whole. Money appears in two forms: amounts as
 * text, and totalMoney and waitePayment as doubles.
 */
package com.belvaro.utop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 下单结果，也是交给支付界面的订单信息
 */
public class ConfirmOrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int flag;//2 商品
	private String orderCode;
	private String amounts;
	/**
	 * A list, so one confirmation can cover several orders. The setter stores the list as given
	 * and does not copy it.
	 */
	private List<String> orderIds;
	/**
	 * Doubles are binary fractions, so a sum such as 0.1 + 0.2 gives 0.30000000000000004; format
	 * the value before showing it.
	 */
	private double totalMoney;
	private int orderState;
	private double waitePayment;

	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public String getAmounts() {
		return amounts;
	}
	public void setAmounts(String amounts) {
		this.amounts = amounts;
	}
	public List<String> getOrderIds() {
		return orderIds;
	}
	public void setOrderIds(List<String> orderIds) {
		this.orderIds = orderIds;
	}
	public double getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}
	public int getOrderState() {
		return orderState;
	}
	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}
	public double getWaitePayment() {
		return waitePayment;
	}
	public void setWaitePayment(double waitePayment) {
		this.waitePayment = waitePayment;
	}
}
