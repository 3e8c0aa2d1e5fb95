/*
 * Holds one message as text only. createTime is a string, so any date formatting is left to the
 * reader.
 */
package com.belvaro.utop.model;

/**
 * 一条消息：标题、内容、时间
 */
public class MsgBlock {
	private String messageTitle;
	private String content;
	private String createTime;

	public String getMessageTitle() {
		return messageTitle;
	}
	public String getContent() {
		return content;
	}
	public String getCreateTime() {
		return createTime;
	}
}
