/*
 * One log row, built once through the constructor and read-only after that. createDate is kept as
 * text, so its format is whatever the caller passed in.
 */
package com.belvaro.utop.model;

/**
 * 一条操作日志，对应表 T_Log
 */
public class TLog {
	private String message;
	private String operateType;
	private String createDate;

	public TLog(String message, String operateType, String createDate) {
		this.message = message;
		this.operateType = operateType;
		this.createDate = createDate;
	}

	public String getMessage() {
		return message;
	}

	public String getOperateType() {
		return operateType;
	}

	public String getCreateDate() {
		return createDate;
	}
}
