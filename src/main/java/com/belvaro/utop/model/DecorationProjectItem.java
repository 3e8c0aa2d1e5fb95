/*
 * Serializable single decoration project line: name, unit price, formula value, unit and
 * description. Unlike DecorationProject, price and formula are floats here, so they start at 0.0
 * and need no parsing by callers.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

/**
 * 装修项目
 * @ClassName: DecorationProjectItem
 *
 */
public class DecorationProjectItem implements Serializable{
	private static final long serialVersionUID = 1L;
	String ProjectName;// 项目名字
	float ThePrice;// 单价
	/**
	 * The only field with a lowercase first letter; its accessors are still named getTheFormula
	 * and setTheFormula.
	 */
	float theFormula;// 公式
	String TheUnit;// 计量单位
	String TheDesc;// 描述

	public  String getProjectName() {
		return ProjectName;
	}

	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}

	public float getThePrice() {
		return ThePrice;
	}

	public void setThePrice(float thePrice) {
		ThePrice = thePrice;
	}

	public float getTheFormula() {
		return theFormula;
	}

	public void setTheFormula(float theFormula) {
		this.theFormula = theFormula;
	}

	public String getTheUnit() {
		return TheUnit;
	}

	public void setTheUnit(String theUnit) {
		TheUnit = theUnit;
	}

	public String getTheDesc() {
		return TheDesc;
	}

	public void setTheDesc(String theDesc) {
		TheDesc = theDesc;
	}
}
