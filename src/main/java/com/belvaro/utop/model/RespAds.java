/*
 * Response type that adds a list of UTopBanner entries, null until set.
 */
package com.belvaro.utop.model;

import java.util.List;

public class RespAds extends UTopBaseResp {

	private List<UTopBanner> ads;

	public List<UTopBanner> getAds() {
		return ads;
	}

	public void setAds(List<UTopBanner> ads) {
		this.ads = ads;
	}
}
