/*
 * Holds one decoration diary or question post with its author, text, pictures and counts; it is
 * Serializable so it can be handed on whole. Only pointNumber and isPoint have setters, so a like
 * or unlike must update both, e.g. liking moves pointNumber from 4 to 5 along with isPoint.
 * commentNumber stays read-only.
 */
package com.belvaro.utop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 装修日记
 */
public class UTopDecorDiary implements Serializable {
	private static final long serialVersionUID = 1L;
	private int diaryId;
	private int userId;
	private int roleId;
	private String nickName;
	private String diaryTitle;
	private int diaryType;//2 提问
	private String logo;
	private String diaryContext;
	private String releaseDate;//毫秒数
	/**
	 * Null unless filled; it may hold any number of picture paths, including none.
	 */
	private List<String> picPaths;
	private int pointNumber;
	private int commentNumber;
	private int isPoint;//1 已点赞

	public int getDiaryId() {
		return diaryId;
	}
	public int getUserId() {
		return userId;
	}
	public int getRoleId() {
		return roleId;
	}
	public String getNickName() {
		return nickName;
	}
	public String getDiaryTitle() {
		return diaryTitle;
	}
	public int getDiaryType() {
		return diaryType;
	}
	public String getLogo() {
		return logo;
	}
	public String getDiaryContext() {
		return diaryContext;
	}
	public String getReleaseDate() {
		return releaseDate;
	}
	public List<String> getPicPaths() {
		return picPaths;
	}
	public int getPointNumber() {
		return pointNumber;
	}
	public void setPointNumber(int pointNumber) {
		this.pointNumber = pointNumber;
	}
	public int getCommentNumber() {
		return commentNumber;
	}
	public int getIsPoint() {
		return isPoint;
	}
	public void setIsPoint(int isPoint) {
		this.isPoint = isPoint;
	}
}
