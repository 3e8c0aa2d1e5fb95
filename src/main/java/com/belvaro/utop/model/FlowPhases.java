/*
 * Describes one phase record: a selection flag, a sort key, ids, a payment value, a name and a
 * description, all stored as given.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

public class FlowPhases implements  Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * This is an int rather than a boolean, so any number can be stored, not just two states.
	 */
	private int isSelected;
	/**
	 * This is a String, so sorting on it compares text, and "10" comes before "2".
	 */
	private String orderBy;
	private String orderFlowId;
	/**
	 * This is also text, so it must be parsed before any arithmetic.
	 */
	private String payCent;
	private String phaseDesc;
	private String phaseId;
	private String phaseName;
	
	public int getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}
	public String getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	public String getOrderFlowId() {
		return orderFlowId;
	}
	public void setOrderFlowId(String orderFlowId) {
		this.orderFlowId = orderFlowId;
	}
	public String getPayCent() {
		return payCent;
	}
	public void setPayCent(String payCent) {
		this.payCent = payCent;
	}
	public String getPhaseDesc() {
		return phaseDesc;
	}
	public void setPhaseDesc(String phaseDesc) {
		this.phaseDesc = phaseDesc;
	}
	public String getPhaseId() {
		return phaseId;
	}
	public void setPhaseId(String phaseId) {
		this.phaseId = phaseId;
	}
	public String getPhaseName() {
		return phaseName;
	}
	public void setPhaseName(String phaseName) {
		this.phaseName = phaseName;
	}

}
