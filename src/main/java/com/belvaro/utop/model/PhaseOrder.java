/*
 * Serializable record of one payment phase of an order: paid and pending amounts for the phase and
 * for its make-up charge, third-party and payment order codes, fee, state code and name, ordering
 * and type ids, make-up and settlement fees with a reason, a servant id, and service and platform
 * fees with their discounts. Accessors only store and return fields; no method computes one amount
 * from another, so nothing here ties paid and pending amounts to the fee.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

public class PhaseOrder implements Serializable {

	private static final long serialVersionUID = 1L;// 序列化id，不可改

	/**
	 * Amounts are boxed Double, so each reads null until set; unboxing an unset one throws
	 * NullPointerException.
	 */
	private Double alreadyPayment;// 已支付金额
	private Double waitePayment;// 待支付金额
	private Double mkAlreadyPayment;// 补差已支付金额
	private Double mkWaitePayment;// 补差待支付金额
	/**
	 * Primitive int, so an unset state reads 0 rather than null.
	 */
	private int makeUpState; // 补差支付状态

	private String frOrderCode;// 第三方订单号
	private String phaseOrderCode;// 支付订单号
	private String phaseOrderName;
	private Double phaseOrderFee;// 支付金额
	private int phaseOrderState;// 支付订单状态
	private String phaseOrderStateName;// 支付订单状态名称
	/**
	 * Plain int; nothing here checks that phase ids are unique or in order.
	 */
	private int phaseId;// 支付顺序ID
	private int phaseType;// 支付类型
	private Double makeUpFee;// 补差费用
	private Double clearFee;// 结算费用
	private String makeUpReason;// 补差原因
	/**
	 * Reads 0 when no servant is set; the class treats 0 like any other id.
	 */
	private int servantId;//服务人员，如监理人员

	/**
	 * 服务费用
	 */
	private Double productProFee;

	/**
	 * 服务折扣
	 */
	private String ppDiscount;

	/**
	 * 平台保障
	 */
	private String psDiscount;

	/**
	 * 平台保障服务费用
	 */
	private Double platformSuperFee;

	/***
	 * 原始费用( originalOrderFee )
	 * 
	 */
	private double originalOrderFee;
	
	public Double getAlreadyPayment() {
		return alreadyPayment;
	}

	public void setAlreadyPayment(Double alreadyPayment) {
		this.alreadyPayment = alreadyPayment;
	}

	public Double getWaitePayment() {
		return waitePayment;
	}

	public void setWaitePayment(Double waitePayment) {
		this.waitePayment = waitePayment;
	}

	public Double getMkAlreadyPayment() {
		return mkAlreadyPayment;
	}

	public void setMkAlreadyPayment(Double mkAlreadyPayment) {
		this.mkAlreadyPayment = mkAlreadyPayment;
	}

	public Double getMkWaitePayment() {
		return mkWaitePayment;
	}

	public void setMkWaitePayment(Double mkWaitePayment) {
		this.mkWaitePayment = mkWaitePayment;
	}

	public int getMakeUpState() {
		return makeUpState;
	}

	public void setMakeUpState(int makeUpState) {
		this.makeUpState = makeUpState;
	}

	public String getFrOrderCode() {
		return frOrderCode;
	}

	public void setFrOrderCode(String frOrderCode) {
		this.frOrderCode = frOrderCode;
	}

	public String getPhaseOrderCode() {
		return phaseOrderCode;
	}

	public void setPhaseOrderCode(String phaseOrderCode) {
		this.phaseOrderCode = phaseOrderCode;
	}

	public String getPhaseOrderName() {
		return phaseOrderName;
	}

	public void setPhaseOrderName(String phaseOrderName) {
		this.phaseOrderName = phaseOrderName;
	}

	public Double getPhaseOrderFee() {
		return phaseOrderFee;
	}

	/**
	 * Stores the reference as given with no rounding, so binary floating-point error in amounts
	 * passes through unchanged.
	 */
	public void setPhaseOrderFee(Double phaseOrderFee) {
		this.phaseOrderFee = phaseOrderFee;
	}

	public int getPhaseOrderState() {
		return phaseOrderState;
	}

	public void setPhaseOrderState(int phaseOrderState) {
		this.phaseOrderState = phaseOrderState;
	}

	public String getPhaseOrderStateName() {
		return phaseOrderStateName;
	}

	public void setPhaseOrderStateName(String phaseOrderStateName) {
		this.phaseOrderStateName = phaseOrderStateName;
	}

	public int getPhaseId() {
		return phaseId;
	}

	public void setPhaseId(int phaseId) {
		this.phaseId = phaseId;
	}

	public int getPhaseType() {
		return phaseType;
	}

	public void setPhaseType(int phaseType) {
		this.phaseType = phaseType;
	}

	public Double getMakeUpFee() {
		return makeUpFee;
	}

	public void setMakeUpFee(Double makeUpFee) {
		this.makeUpFee = makeUpFee;
	}

	public Double getClearFee() {
		return clearFee;
	}

	public void setClearFee(Double clearFee) {
		this.clearFee = clearFee;
	}

	public String getMakeUpReason() {
		return makeUpReason;
	}

	public void setMakeUpReason(String makeUpReason) {
		this.makeUpReason = makeUpReason;
	}

	public int getServantId() {
		return servantId;
	}

	public void setServantId(int servantId) {
		this.servantId = servantId;
	}

	public Double getProductProFee() {
		return productProFee;
	}

	public void setProductProFee(Double productProFee) {
		this.productProFee = productProFee;
	}

	/**
	 * Discounts are held as Strings, not numbers, so nothing here parses or range-checks them.
	 */
	public String getPpDiscount() {
		return ppDiscount;
	}

	public void setPpDiscount(String ppDiscount) {
		this.ppDiscount = ppDiscount;
	}

	public String getPsDiscount() {
		return psDiscount;
	}

	public void setPsDiscount(String psDiscount) {
		this.psDiscount = psDiscount;
	}

	public Double getPlatformSuperFee() {
		return platformSuperFee;
	}

	public void setPlatformSuperFee(Double platformSuperFee) {
		this.platformSuperFee = platformSuperFee;
	}

	/**
	 * originalOrderFee is a primitive double, unlike the other amounts, so it reads 0.0 rather
	 * than null when unset and its setter cannot receive null.
	 */
	public double getOriginalOrderFee() {
		return originalOrderFee;
	}

	public void setOriginalOrderFee(double originalOrderFee) {
		this.originalOrderFee = originalOrderFee;
	}

}
