package com.belvaro.utop.activity;

import com.belvaro.utop.model.UTopBanner;

/**
 * 轮播图详情：extra "bean"(UTopBanner) 的名称和详情网页
 */
public class UTopBannerDesc extends UTopWebPage {

	@Override
	protected void show(String title, String url) {
		UTopBanner bean = (UTopBanner) getIntent().getSerializableExtra("bean");
		super.show(bean.getBannerName(), bean.getBannerDetailUrl());
	}
}
