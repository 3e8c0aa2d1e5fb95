/*
 * Serializable carrier for one installment payment phase: order codes, name, fee and total fee as
 * strings, state code and name, a last-date timestamp, make-up fee and its state, original fee,
 * order type, and paid and pending amounts. Monetary fields other than the string fees are
 * primitive doubles, while several accessors take or return Double, so values are boxed on the way
 * out and unboxed on the way in.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

/**
 * 分期支付参数类
 */
public class ParseOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 第三方订单号
	 */
	private String frOrderCode;

	/**
	 * 阶段支付ID
	 */
	private String phaseOrderCode;

	/**
	 * 阶段支付详细
	 */
	private String phaseOrderName;
	
	/**
	 * 阶段支付费用
	 */
	private String phaseOrderFee;
	
	/**
	 * 阶段订单总费用
	 */
	private String phaseOrderTotalFee;

	/**
	 * 阶段支付状态
	 */
	private int phaseOrderState;

	/**
	 * 阶段支付状态名称
	 */
	private String phaseOrderStateName;

	/**
	 * 阶段支付时间
	 */
	private Long phaseOrderLastDate;

	/**
	 * 补差费用
	 */
	private double makeUpFee;

	/***
	 * 原始费用( originalOrderFee )
	 * 
	 */
	private double originalOrderFee;

	/**
	 * 订单类型
	 */
	private int orderType;

	/**
	 * 补差支付状态
	 */
	private int makeUpState;

	// mkAlreadyPayment
	private double mkAlreadyPayment;
	// mkWaitePayment
	private double mkWaitePayment;

	/**
	 * Pending amount; unlike its sibling amounts, its getter returns a primitive double.
	 */
	private double waitePayment;

	public double getWaitePayment() {
		return waitePayment;
	}

	/**
	 * The Double argument is unboxed into the primitive field, so passing null throws
	 * NullPointerException; the same holds for every Double setter in this class.
	 */
	public void setWaitePayment(Double waitePayment) {
		this.waitePayment = waitePayment;
	}

	/**
	 * Boxes the primitive, so this never returns null; an unset amount reads as 0.0.
	 */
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

	public String getPhaseOrderTotalFee() {
		return phaseOrderTotalFee;
	}

	public void setPhaseOrderTotalFee(String phaseOrderTotalFee) {
		this.phaseOrderTotalFee = phaseOrderTotalFee;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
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

	public String getPhaseOrderFee() {
		return phaseOrderFee;
	}

	public void setPhaseOrderFee(String phaseOrderFee) {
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

	/**
	 * Boxed Long, so unlike the amounts it can be null when the date was never set; this class
	 * does not fix its units.
	 */
	public Long getPhaseOrderLastDate() {
		return phaseOrderLastDate;
	}

	public void setPhaseOrderLastDate(Long phaseOrderLastDate) {
		this.phaseOrderLastDate = phaseOrderLastDate;
	}

	public Double getMakeUpFee() {
		return makeUpFee;
	}

	public void setMakeUpFee(Double makeUpFee) {
		this.makeUpFee = makeUpFee;
	}

	public String getFrOrderCode() {
		return frOrderCode;
	}

	public void setFrOrderCode(String frOrderCode) {
		this.frOrderCode = frOrderCode;
	}

	/**
	 * Uses primitive double on both sides, so there is no boxing and no null case.
	 */
	public double getOriginalOrderFee() {
		return originalOrderFee;
	}

	public void setOriginalOrderFee(double originalOrderFee) {
		this.originalOrderFee = originalOrderFee;
	}

}
