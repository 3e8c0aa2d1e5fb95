/*
 * Describes one recommended entry: three int identifiers, a picture URL and a description, all set
 * and read through plain accessors.
 */
package com.belvaro.utop.model;

public class IndexRecommendInfo {
	/**
	 * Primitive ints default to 0, so an id that was never set cannot be told apart from an id of
	 * 0.
	 */
	private int hrId;
	private int indexId;
	private String indexPicUrl;
	private int indexType;
	private String recommendDesc;
	
	public int getHrId() {
		return hrId;
	}
	public void setHrId(int hrId) {
		this.hrId = hrId;
	}
	public String getIndexPicUrl() {
		return indexPicUrl;
	}
	public void setIndexPicUrl(String indexPicUrl) {
		this.indexPicUrl = indexPicUrl;
	}
	public String getRecommendDesc() {
		return recommendDesc;
	}
	public void setRecommendDesc(String recommendDesc) {
		this.recommendDesc = recommendDesc;
	}
	public int getIndexId() {
		return indexId;
	}
	public void setIndexId(int indexId) {
		this.indexId = indexId;
	}
	public int getIndexType() {
		return indexType;
	}
	public void setIndexType(int indexType) {
		this.indexType = indexType;
	}
}
