/*
 * Describes a user's house as five int codes with plain accessors.
 */
package com.belvaro.utop.model;

/**
 * 我的房子
 */
public class MyHouse {
	/**
	 * These fields hold codes, not text; their meanings are not defined here, and each reads 0
	 * until set.
	 */
	private int houseType;// 户型
	private int houseSpec;// 面积段
	private int decor;// 装修风格
	private int decorGrade;// 装修档次
	private int ID;// 房子的ID
	
	

	public int getID() {
		return ID;
	}

	/**
	 * The parameter is named iD, so the bare name ID still refers to the field and no this
	 * qualifier is needed.
	 */
	public void setID(int iD) {
		ID = iD;
	}

	public int getHouseSpec() {
		return houseSpec;
	}

	public void setHouseSpec(int houseSpec) {
		this.houseSpec = houseSpec;
	}

	public int getHouseType() {
		return houseType;
	}

	public void setHouseType(int houseType) {
		this.houseType = houseType;
	}

	public int getDecor() {
		return decor;
	}

	public void setDecor(int decor) {
		this.decor = decor;
	}

	public int getDecorGrade() {
		return decorGrade;
	}

	public void setDecorGrade(int decorGrade) {
		this.decorGrade = decorGrade;
	}

}
