/*
 * Holds a flat list of City entries together with the inherited result code.
 */
package com.belvaro.utop.model;

import java.util.List;

/**
 * 已开通城市列表的返回
 */
public class RespOnlieCity extends UTopBaseResp {
	private List<City> cityList;

	public List<City> getCityList() {
		return cityList;
	}
}
