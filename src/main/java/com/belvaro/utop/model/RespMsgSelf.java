/*
 * Extends UtopBaseQuery, not UTopBaseResp, so its only own field is noticeList.
 */
package com.belvaro.utop.model;

import java.util.List;

/**
 * 消息列表的返回(ID0122 订单消息、ID0006 系统消息)：当前页、总页数和 noticeList
 */
public class RespMsgSelf extends UtopBaseQuery {
	private List<MsgBlock> noticeList;

	public List<MsgBlock> getNoticeList() {
		return noticeList;
	}
}
