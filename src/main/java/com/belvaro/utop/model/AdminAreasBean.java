/*
 * Holds a county or district under a city as a code and a display name, both with plain setters
 * and both null until set.
 */
package com.belvaro.utop.model;

/**
 * 城市下的区县
 */
public class AdminAreasBean {
	private String areaCode;
	private String areaName;

	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
