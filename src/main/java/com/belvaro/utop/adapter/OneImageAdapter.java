/*
 * getView inflates a row when none is recycled and calls the overridable bind for the image, name
 * and description. It then writes the browse and collection counts, shows the delete area only
 * while isUpdate is set, and makes the delete image send a COLLECT_DETE_ACTION broadcast with the
 * row's position. The adapter never removes items itself; it only reports the position.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.MyRenderings;
import com.belvaro.utop.util.ImageLoaderHelper;

import java.util.List;

/**
 * 单图效果图列表：图片、名称、浏览量/收藏量；编辑收藏时每行带删除按钮
 */
public class OneImageAdapter extends QTTBaseAdapter<MyRenderings> {

	/**
	 * The action of the broadcast sent when a row's delete image is tapped.
	 */
	private String COLLECT_DETE_ACTION = "android.collect.delete";

	/** 1: 收藏列表 */
	protected int type;

	/**
	 * Toggles the delete area. Rows already on screen change only at their next getView, so the
	 * caller has to refresh the list after setUpdate.
	 */
	private boolean isUpdate;

	public OneImageAdapter(Context context, List<MyRenderings> data) {
		super(context, data);
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.b_item_image, parent, false);
		}
		MyRenderings bean = getItem(position);
		bind(convertView, bean);
		((TextView) convertView.findViewById(R.id.b_txt_num)).setText(
				"浏览 " + bean.getBrowserNum() + "  收藏 " + bean.getCollectionNum());
		View delete = convertView.findViewById(R.id.relativeLayout_delete);
		delete.setVisibility(isUpdate ? View.VISIBLE : View.GONE);
		// The listener is replaced on every bind, so a recycled row reports its current position,
		// not the one it first showed.
		convertView.findViewById(R.id.update_imageV).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// context.sendBroadcast sends a system-wide broadcast, so the receiver must be
				// registered for this action string.
				Intent intent = new Intent(COLLECT_DETE_ACTION);
				intent.putExtra("position", position);
				context.sendBroadcast(intent);
			}
		});
		return convertView;
	}

	/**
	 * The default binding uses rendreingsPath, collectionName and designerName, and subclasses
	 * replace it.
	 */
	protected void bind(View row, MyRenderings bean) {
		ImageLoaderHelper.getInstance().displayImage(bean.getRendreingsPath(),
				(ImageView) row.findViewById(R.id.b_img));
		((TextView) row.findViewById(R.id.b_txt_name)).setText(bean.getCollectionName());
		((TextView) row.findViewById(R.id.b_txt_desc)).setText(bean.getDesignerName());
	}
}
