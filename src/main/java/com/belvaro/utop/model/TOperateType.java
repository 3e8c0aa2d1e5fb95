/*
 * Holds an operation type row, an id and a name, both settable and starting at 0 and null.
 */
package com.belvaro.utop.model;

/**
 * 操作类型，对应表 T_OperateType
 */
public class TOperateType {
	private int ID;
	private String name;

	public int getID() {
		return ID;
	}
	public void setID(int ID) {
		this.ID = ID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
