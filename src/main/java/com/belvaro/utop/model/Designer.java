/*
 * Holds one designer's ID, name, authentication text, two phone numbers and icon path as a plain
 * mutable bean, with no validation or other logic.
 */
package com.belvaro.utop.model;

public class Designer{
	/**
	 * These fields are package-private, so classes in this package can read or write them directly
	 * and skip the setters.
	 */
	int designerID;
	String designerName;
	String designerIsAuthent;
	String designerMobileNum;
	String designerPhoneNum;
	String designerIconPath;
	/**
	 * Returns 0 until setDesignerID is called, because int fields default to zero.
	 */
	public int getDesignerID() {
		return designerID;
	}
	public void setDesignerID(int designerID) {
		this.designerID = designerID;
	}
	public String getDesignerIconPath() {
		return designerIconPath;
	}
	/**
	 * Like every setter here, this stores the value as given, null included; each String getter
	 * returns null until its setter runs.
	 */
	public void setDesignerIconPath(String designerIconPath) {
		this.designerIconPath = designerIconPath;
	}
	
	//获取设计师姓名
	public String getDesignerName() {
		return designerName;
	}
	//设置设计师姓名
	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}
	//获取设计师认证信息
	public String getDesignerIsAuthent() {
		return designerIsAuthent;
	}
	//设置设计师认证信息
	public void setDesignerIsAuthent(String designerIsAuthent) {
		this.designerIsAuthent = designerIsAuthent;
	}
	//获取设计师电话号码
	public String getDesignerMobileNum() {	
		return designerMobileNum;
	}
	//设置设计师电话号码
	public void setDesignerMobileNum(String designerMobileNum) {
		this.designerMobileNum = designerMobileNum;
	}
	//获取设计师其他电话
	public String getDesignerPhoneNum() {
		return designerPhoneNum;
	}
	//设置设计师其他电话
	public void setDesignerPhoneNum(String designerPhoneNum) {
		this.designerPhoneNum = designerPhoneNum;
	}
}
