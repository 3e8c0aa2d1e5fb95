/*
 * resCode has no setter and stays 0 until it is filled.
 */
package com.belvaro.utop.model;

/**
 * 服务器返回对象的基类：各 Resp 类共有的返回码
 */
public class UTopBaseResp {
	private int resCode;

	public int getResCode() {
		return resCode;
	}
}
