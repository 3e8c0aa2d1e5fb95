/*
 * Static helpers that turn order type codes 1, 4 and 6 into service names and amounts in fen into
 * yuan strings.
 */
package com.belvaro.utop.controller;

import java.text.DecimalFormat;

/**
 * 订单类型名称与金额换算
 */
public class StaticOrderType {

	// 订单类型：1 设计 4 施工 6 监理
	public static String matchOrderType(int orderType) {
		switch (orderType) {
		case 1:
			return "设计服务";
		case 4:
			return "施工服务";
		case 6:
			return "监理服务";
		default:
			return "";
		}
	}

	// 分转元，保留两位小数
	public static String fen2YuanString(int fen) {
		// E.g. 12345 becomes "123.45" and 5 becomes "0.05".
		return new DecimalFormat("0.00").format(fen / 100.0);
	}
}
