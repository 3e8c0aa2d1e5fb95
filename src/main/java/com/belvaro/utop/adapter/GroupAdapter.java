/*
 * Fills grid cells from a list of SimpleObject entries, showing each entry's text, its count
 * followed by the 人 suffix, and an icon picked by position. The cell layout is group_gridview_item
 * unless the three-argument constructor supplies another, which must contain the same view ids.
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

public class GroupAdapter extends BaseAdapter 
{
	private List<SimpleObject> memList;
	private Context ctx;

	private int position = 0;

	private int layout = R.layout.group_gridview_item;



	public GroupAdapter(Context ctx, List<SimpleObject> memList) 
	{
		this.ctx = ctx;
		this.memList = memList;

	}
	/**
	 * @param ctx
	 * @param memList
	 * @param layout 列表项布局
	 */
	public GroupAdapter(Context ctx, List<SimpleObject> memList, int layout)
	{
		this.ctx = ctx;
		this.memList = memList;
		this.layout = layout;
	}


	public int getCount() 
	{
		// The size comes straight from the list, so the list passed to the constructor must not be
		// null.
		return memList.size();
	}

	public Object getItem(int index) 
	{
		return memList.get(index);
	}

	public long getItemId(int index)
	{
		// The id is just the index, so ids change when the list is reordered.
		return index;
	}

	public View getView(int position, View arg1, ViewGroup arg2)
	{
		Holder hold = null;


		if (null == arg1) {
			hold = new Holder();
			arg1 = View.inflate(ctx, layout, null);
			hold.txt = (TextView) arg1.findViewById(R.id.Search_more_moreitem_txt);
			hold.countTV = (TextView) arg1.findViewById(R.id.count_txt);
			hold.memImagev = (ImageView) arg1.findViewById(R.id.memImagev);
			arg1.setTag(hold);
		} else {
			hold = (Holder) arg1.getTag();
		}


		hold.txt.setText(memList.get(position).getValueString());
		hold.countTV.setText(memList.get(position).getValueCount()+"人");
		// Only positions 0 to 4 get a fixed icon, and 2 and 4 share the same one. From position 5
		// on, nothing is set, so a recycled cell keeps whatever icon it showed last.
		switch (position) {
		case 0:
			hold.memImagev.setImageResource(R.drawable.icshuidian);
			break;
		case 1:
			hold.memImagev.setImageResource(R.drawable.ic_niwagong);
			break;
		case 2:
			hold.memImagev.setImageResource(R.drawable.ic_mugong);
			break;
		case 3:
			hold.memImagev.setImageResource(R.drawable.ic_youqigong);
			break;
		case 4:
			hold.memImagev.setImageResource(R.drawable.ic_mugong);
			break;
		default:
			break;
		}

		return arg1;
	}



	private static class Holder {
		TextView txt;
		TextView countTV;
		ImageView memImagev;
		LinearLayout layout;
	}


	public void setSelectItem(int i){
		this.position = i;
	}
}
