/*
 * Holds one renovation tender: its place from province down to residential compound, a review
 * state with the reason for a failed review, the decoration level, floor area and publish date.
 * Every field is read-only, and the states and levels are strings, so they must be compared with
 * string values.
 */
package com.belvaro.utop.model;

/**
 * 装修招标信息
 */
public class RenovationItem {
	private int flowId;
	private String provinceName;
	private String cityName;
	private String areaName;
	private String biotopeName;//小区名称
	private String checkState;
	private String remarks;//审核失败原因
	private String decorateLevel;//"0" "1" "2"
	private String floorSpace;
	private String publishDate;

	public int getFlowId() {
		return flowId;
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
	public String getBiotopeName() {
		return biotopeName;
	}
	public String getCheckState() {
		return checkState;
	}
	public String getRemarks() {
		return remarks;
	}
	public String getDecorateLevel() {
		return decorateLevel;
	}
	public String getFloorSpace() {
		return floorSpace;
	}
	public String getPublishDate() {
		return publishDate;
	}
}
