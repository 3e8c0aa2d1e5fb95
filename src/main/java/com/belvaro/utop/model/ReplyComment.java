/*
 * Holds one reply in a comment thread, read-only. It names both sides: the replier through
 * nickName, userId and roleId, and the person replied to through the matching to- fields, along
 * with the reply text.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

/**
 * 日记评论下的回复：回复人、被回复人和回复内容
 */
public class ReplyComment implements Serializable {
	private static final long serialVersionUID = 1L;
	private String nickName;
	private String toNickName;
	private int userId;
	private int toUserId;
	private int roleId;
	private int toRoleId;
	private String replyContext;

	public String getNickName() {
		return nickName;
	}
	public String getToNickName() {
		return toNickName;
	}
	public int getUserId() {
		return userId;
	}
	public int getToUserId() {
		return toUserId;
	}
	public int getRoleId() {
		return roleId;
	}
	public int getToRoleId() {
		return toRoleId;
	}
	public String getReplyContext() {
		return replyContext;
	}
}
