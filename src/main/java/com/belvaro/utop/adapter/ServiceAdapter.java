/*
 * Feeds a grid of selectable service items, each an icon and a label taken from a SimpleObject.
 * The icon is found by name at run time, from a selected or unselected drawable prefix plus the
 * item's key string, and the label colour switches to match. The layout is service_gridview_item
 * unless the three-argument constructor passes another.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.SimpleObject;

import java.util.List;

/**
 *
 * 服务项数据
 */
public class ServiceAdapter extends BaseAdapter {
	private Context ctx;
	private List<SimpleObject> text;
	/**
	 * Default row layout, replaced only by the three-argument constructor.
	 */
	private int layout = R.layout.service_gridview_item;

	class ViewHolder {
		ImageView img_icon, img_gougou;
		TextView txt;
		LinearLayout layout;
	}

	public ServiceAdapter(Context ctx, List<SimpleObject> text) {
		this.ctx = ctx;
		this.text = text;
	}
	public ServiceAdapter(Context ctx, List<SimpleObject> text, int layout) {
		this.ctx = ctx;
		this.text = text;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return text.size();
	}

	@Override
	public Object getItem(int arg0) {
		return text.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the ID.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new cell is inflated only when none is recycled; its holder then goes into the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(ctx, layout, null);//LayoutInflater.from方法
			viewHolder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			viewHolder.txt = (TextView) convertView.findViewById(R.id.Search_more_moreitem_txt);
			viewHolder.img_gougou = (ImageView)convertView.findViewById(R.id.img_gougou);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SimpleObject simpleObject = (SimpleObject) getItem(position);
		viewHolder.txt.setText(simpleObject.getValueString());
		if (simpleObject.isSelected()) {
			// Builds the drawable name from the prefix and key, e.g. key "3" gives
			// ic_tiesefuwu2x_03; getIdentifier returns 0 when no drawable has that name.
			int rid = ctx.getResources().getIdentifier("ic_tiesefuwu2x_0" + simpleObject.getKeyString(),
					"drawable", ctx.getPackageName());
			viewHolder.img_icon.setImageResource(rid);
			viewHolder.txt.setTextColor(ctx.getResources().getColor(R.color.top_bg));
		} else {

			// The unselected icon adds _n to the prefix, e.g. key "3" gives ic_tiesefuwu2x_n_03.
			int rid = ctx.getResources().getIdentifier("ic_tiesefuwu2x_n_0" + simpleObject.getKeyString(),
					"drawable", ctx.getPackageName());
			viewHolder.img_icon.setImageResource(rid);
			viewHolder.txt.setTextColor(ctx.getResources().getColor(R.color.content_normal));
		}
		// The check mark is hidden on every bind, whatever the selection.
		viewHolder.img_gougou.setVisibility(View.GONE);
		return convertView;
	}
}
