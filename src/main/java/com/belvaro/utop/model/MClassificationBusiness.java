/*
 * Groups a list of BusinessBean entries under one classified id and name.
 */
package com.belvaro.utop.model;

import java.util.ArrayList;

public class MClassificationBusiness {
	/**
	 * Package-private fields, so same-package code can read and write them without the accessors.
	 */
	int classfiedId;
	String classfiedName;
	public int getClassfiedId() {
		return classfiedId;
	}
	public void setClassfiedId(int classfiedId) {
		this.classfiedId = classfiedId;
	}
	public String getClassfiedName() {
		return classfiedName;
	}
	public void setClassfiedName(String classfiedName) {
		this.classfiedName = classfiedName;
	}
	/**
	 * Typed as ArrayList, so the setter rejects other List types at compile time; the getter hands
	 * back the stored list itself.
	 */
	ArrayList<BusinessBean> businessTypeList;
	public ArrayList<BusinessBean> getBusinessTypeList() {
		return businessTypeList;
	}
	public void setBusinessTypeList(ArrayList<BusinessBean> businessTypeList) {
		this.businessTypeList = businessTypeList;
	}
}
