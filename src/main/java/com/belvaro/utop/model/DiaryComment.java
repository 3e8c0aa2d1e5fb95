/*
 * Holds one comment on a diary together with the replies posted under it. It has no setters, so
 * nothing here changes it after it is filled.
 */
package com.belvaro.utop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 日记评论：编号(回复时用)、评论人、内容、时间(毫秒数字符串)、楼层和其下的回复
 */
public class DiaryComment implements Serializable {
	private static final long serialVersionUID = 1L;
	private int commentId;
	private String nickName;
	private int userId;
	private int roleId;
	private String logo;
	private String commentContext;
	/**
	 * To become a date, this must first go through Long.parseLong, e.g. "1000" is one second after
	 * the epoch.
	 */
	private String commentDate;
	private int floor;
	/**
	 * Null unless filled, so check it before iterating. Each element carries its own sender and
	 * target.
	 */
	private List<ReplyComment> replyComments;

	public int getCommentId() {
		return commentId;
	}
	public String getNickName() {
		return nickName;
	}
	public int getUserId() {
		return userId;
	}
	public int getRoleId() {
		return roleId;
	}
	public String getLogo() {
		return logo;
	}
	public String getCommentContext() {
		return commentContext;
	}
	public String getCommentDate() {
		return commentDate;
	}
	public int getFloor() {
		return floor;
	}
	public List<ReplyComment> getReplyComments() {
		return replyComments;
	}
}
