/*
 * Wraps one Foreman record together with the inherited result code.
 */
package com.belvaro.utop.model;

/**
 * 工长详情的答复（ID0124）
 */
public class RespForemanDesc extends UTopBaseResp {

	private Foreman foremanInfo;

	public Foreman getForemanInfo() {
		return foremanInfo;
	}
}
