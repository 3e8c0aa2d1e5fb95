/*
 * Plain holder for five service URL strings, read and written through matching getters and
 * setters. Nothing is checked: each field starts as null and keeps whatever is set, including null
 * or an empty string, until the next set call replaces it.
 */
package com.belvaro.utop.model;

public class AccessInterfaceUrl {
	private String checkVersionUrl;// 检查版本更新接口网址
	private String hostNameShop;// 商店树
	private String projectGtUrl; // 施工切换到个体
	private String xzxUrl;// 学知识
	private String indexRecommendUrl;// 首页推荐

	public String getIndexRecommendUrl() {
		return indexRecommendUrl;
	}

	public void setIndexRecommendUrl(String indexRecommendUrl) {
		this.indexRecommendUrl = indexRecommendUrl;
	}

	public String getXzxUrl() {
		return xzxUrl;
	}

	public void setXzxUrl(String xzxUrl) {
		this.xzxUrl = xzxUrl;
	}

	

	public String getCheckVersionUrl() {
		return checkVersionUrl;
	}

	public void setCheckVersionUrl(String checkVersionUrl) {
		this.checkVersionUrl = checkVersionUrl;
	}

	public String getHostNameShop() {
		return hostNameShop;
	}

	public void setHostNameShop(String hostNameShop) {
		this.hostNameShop = hostNameShop;
	}

	public String getProjectGtUrl() {
		return projectGtUrl;
	}

	public void setProjectGtUrl(String projectGtUrl) {
		this.projectGtUrl = projectGtUrl;
	}
}
