/*
 * Holds one page of collected workers. It does not extend UTopBaseResp, so it carries no resCode.
 */
package com.belvaro.utop.model;

import java.util.List;

/**
 * 收藏的工人的分页答复（ID0299）
 */
public class RespCollectWorker {
	private int totalPage;

	private int currentPage;

	private List<Worker> workersList;

	public int getTotalPage() {
		return totalPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public List<Worker> getWorkersList() {
		return workersList;
	}
}
