/*
 * Pairs a text entry with its creation time, both kept as plain strings; unlike most beans here,
 * it is not Serializable.
 */
package com.belvaro.utop.model;

public class DynamicInfo {

	private String dynamicInfo;
	private String createTime;

	public String getDynamicInfo() {
		return dynamicInfo;
	}

	public void setDynamicInfo(String dynamicInfo) {
		this.dynamicInfo = dynamicInfo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
