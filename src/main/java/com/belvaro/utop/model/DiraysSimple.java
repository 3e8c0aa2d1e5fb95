/*
 * Holds the three fields the edit page needs. There are no setters, so edits cannot be written
 * back into this object.
 */
package com.belvaro.utop.model;

/**
 * 编辑页用的日记信息(ID0345)：类型(2 提问)、标题、内容
 */
public class DiraysSimple {
	private int diaryType;
	private String diaryTitle;
	private String diaryContext;

	public int getDiaryType() {
		return diaryType;
	}
	public String getDiaryTitle() {
		return diaryTitle;
	}
	public String getDiaryContext() {
		return diaryContext;
	}
}
