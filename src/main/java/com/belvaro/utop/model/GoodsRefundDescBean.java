/*
 * Holds the detail of one goods refund, read-only: state and its display name, the shop, reason
 * and time, the order total beside the refunded amount, the refund type name, and two lists, one
 * of evidence image paths and one of the goods refunded.
 */
package com.belvaro.utop.model;

import java.util.List;

/**
 * 商品退款详情
 */
public class GoodsRefundDescBean {
	private int state;//1 处理中
	private String stateName;
	private String shopId;
	private String shopName;
	private String shopLogoPath;
	private String shopPhone;
	private String reason;
	private String refundTime;
	private double orderTotalMoney;
	/**
	 * Set beside orderTotalMoney, this shows a partial refund, e.g. 30.0 back from 100.0. Nothing
	 * here keeps it at or below the total.
	 */
	private double refundMoney;
	private String refundTypeName;
	private List<String> evidenceImages;//凭证图片
	/**
	 * Null unless filled. Its elements keep their image under goodsLogo.
	 */
	private List<RefundGoodses> refundGoodses;

	public int getState() {
		return state;
	}
	public String getStateName() {
		return stateName;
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
	public String getReason() {
		return reason;
	}
	public String getRefundTime() {
		return refundTime;
	}
	public double getOrderTotalMoney() {
		return orderTotalMoney;
	}
	public double getRefundMoney() {
		return refundMoney;
	}
	public String getRefundTypeName() {
		return refundTypeName;
	}
	public List<String> getEvidenceImages() {
		return evidenceImages;
	}
	public List<RefundGoodses> getRefundGoodses() {
		return refundGoodses;
	}
}
