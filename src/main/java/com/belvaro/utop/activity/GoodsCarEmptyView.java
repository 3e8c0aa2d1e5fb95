package com.belvaro.utop.activity;

import android.content.Context;

/**
 * 淘物车为空时显示的page
 * 
 */
public class GoodsCarEmptyView extends BELVAROFrame {

	/**
	 * This only supplies the empty-list layout to the BELVAROFrame constructor.
	 */
	public GoodsCarEmptyView(Context context) {
		super(context, R.layout.goods_car_list_empty);
	}
}
