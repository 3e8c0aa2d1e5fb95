/*
 * Holds one saved delivery address. Its identity and contact fields are read-only, while two
 * fields can change: defaultFlag, for the default address, and isChecked, a selection state kept
 * on the object itself.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String buyerName;
	private String buyerPhone;
	private String zipCode;
	private String provinceName;
	private String cityName;
	private String areaName;
	private String address;
	/**
	 * This is an int, and nothing in this class keeps at most one address in a list flagged as
	 * default.
	 */
	private int defaultFlag;//1 默认地址
	/**
	 * Starts false because no constructor sets it. getIsChecked and setChecked are the pair for
	 * this field, despite their differing names.
	 */
	private boolean isChecked;//默认不选中

	public String getId() {
		return id;
	}
	public String getBuyerName() {
		return buyerName;
	}
	public String getBuyerPhone() {
		return buyerPhone;
	}
	public String getZipCode() {
		return zipCode;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public String getCityName() {
		return cityName;
	}
	public String getAreaName() {
		return areaName;
	}
	public String getAddress() {
		return address;
	}
	public int getDefaultFlag() {
		return defaultFlag;
	}
	public void setDefaultFlag(int defaultFlag) {
		this.defaultFlag = defaultFlag;
	}
	public boolean getIsChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
