package com.belvaro.utop.activity;

import android.os.Bundle;

import com.belvaro.utop.model.UTopBanner;

/**
 * 轮播图详情：extra "bean"(UTopBanner) 的名称和详情网页
 */
public class UTopBannerDesc extends UTopWebPage {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UTopBanner bean = (UTopBanner) getIntent().getSerializableExtra("bean");
		getIntent().putExtra("title", bean.getBannerName()).putExtra("url", bean.getBannerDetailUrl());
		super.onCreate(savedInstanceState);
	}
}
