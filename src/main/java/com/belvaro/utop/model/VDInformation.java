/*
 * Adds a list of IndexRecommendInfo entries to UTopBaseResp; the getter returns the list as it was
 * set, or null.
 */
package com.belvaro.utop.model;

import java.util.List;

public class VDInformation extends UTopBaseResp{

	private List<IndexRecommendInfo> indexRecommendInfo;

	public List<IndexRecommendInfo> getIndexRecommendInfo() {
		return indexRecommendInfo;
	}

	public void setIndexRecommendInfo(List<IndexRecommendInfo> indexRecommendInfo) {
		this.indexRecommendInfo = indexRecommendInfo;
	}
	
}
