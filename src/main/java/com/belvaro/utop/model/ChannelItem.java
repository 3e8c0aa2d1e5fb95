/*
 * A diary channel tag built once through its constructor. Only id and name have getters, so
 * orderId and selected are stored but cannot be read back through this class.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

/**
 * 日记频道(标签)：id、名称、排序、是否选中
 */
public class ChannelItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private int orderId;
	private int selected;

	public ChannelItem(int id, String name, int orderId, int selected) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
