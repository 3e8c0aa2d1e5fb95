/*
 * One search-history row, built by the three-argument constructor; id stays 0 there, and only name
 * has a getter.
 */
package com.belvaro.utop.model;

import java.sql.Date;

/**
 * 本地搜索历史（表 UTopKeyWords）；cType 2 工人 3 设计师/方案 4 工长 5 监理
 */
public class UTopKeyWords {
	private int id;
	private String name;
	private Date date;
	private int cType;

	public UTopKeyWords() {
	}

	public UTopKeyWords(String name, Date date, int cType) {
		this.name = name;
		this.date = date;
		this.cType = cType;
	}

	public String getName() {
		return name;
	}
}
