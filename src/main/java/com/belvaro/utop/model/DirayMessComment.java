/*
 * Holds one entry in the user's diary message feed. commentType decides which kind of entry it is,
 * diaryId points back to the diary it concerns, and firstPicPath holds that diary's preview image.
 * Every field is read-only here.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

/**
 * 日记消息：对我的日记的回复、点赞或官方回复
 */
public class DirayMessComment implements Serializable {
	private static final long serialVersionUID = 1L;
	private int commentType;//2 点赞 3 官方回复
	private String logo;
	private int roleId;
	private String nickName;
	private int userId;
	private String commentContext;
	private String firstPicPath;
	private String commentDate;
	private int diaryId;

	public int getCommentType() {
		return commentType;
	}
	public String getLogo() {
		return logo;
	}
	public int getRoleId() {
		return roleId;
	}
	public String getNickName() {
		return nickName;
	}
	public int getUserId() {
		return userId;
	}
	public String getCommentContext() {
		return commentContext;
	}
	public String getFirstPicPath() {
		return firstPicPath;
	}
	public String getCommentDate() {
		return commentDate;
	}
	public int getDiaryId() {
		return diaryId;
	}
}
