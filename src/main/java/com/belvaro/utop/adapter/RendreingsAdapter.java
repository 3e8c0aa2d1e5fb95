package com.belvaro.utop.adapter;

import android.content.Context;

import com.belvaro.utop.model.MyRenderings;

import java.util.List;

/**
 * The name V30UTopForemanDesc imports; the adapter is RenderingsAdapter.
 */
public class RendreingsAdapter extends RenderingsAdapter {

	public RendreingsAdapter(Context cxt, List<MyRenderings> data, int type) {
		super(cxt, data, type);
	}
}
