/*
 * One class carries both the real cities and the section headers of a city list; the two are told
 * apart by which fields are set.
 */
package com.belvaro.utop.model;

/**
 * 已开通城市；只有 groupName 的对象是列表里的分组标题
 */
public class City {
	private String cityCode;
	private String cityName;
	private String cityAcronym;//拼音首字母
	private int isHotCity;//1 热门城市
	private String groupName;

	public City() {
	}

	/**
	 * Cities built here have a null code and name and an isHotCity of 0.
	 */
	public City(String groupName) {
		this.groupName = groupName;
	}

	public String getCityCode() {
		return cityCode;
	}
	public String getCityName() {
		return cityName;
	}
	public String getCityAcronym() {
		return cityAcronym;
	}
	public int getIsHotCity() {
		return isHotCity;
	}
	public String getGroupName() {
		return groupName;
	}
}
