/*
 * Process-wide settings held by a lazily created, synchronized singleton: a volatile on/off flag
 * and the page size, kept as the string "10".
 */
package com.belvaro.utop.config;

/**
 * 全局运行参数
 */
public class Param {
	private static Param instance;
	private volatile boolean flag = true;//是否重复刷新日记消息
	private String row = "10";//每页请求条数

	public synchronized static Param getInstance() {
		if (instance == null) {
			instance = new Param();
		}
		return instance;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getRow() {
		return row;
	}
}
