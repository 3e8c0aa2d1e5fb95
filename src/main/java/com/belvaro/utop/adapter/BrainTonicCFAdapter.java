/*
 * Shows category names as rows and highlights one selected section with an underline and a
 * selected text color; every other row uses the normal color and hides the line.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utop.activity.R;

import java.util.List;

public class BrainTonicCFAdapter extends QTTBaseAdapter<String> {

	/**
	 * -1 matches no position, so no row is highlighted until setSection is called.
	 */
	private int section = -1;
	public BrainTonicCFAdapter(Context context, List<String> data) {
		super(context, data);
	}
	
	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
		// Refresh so every visible row re-evaluates the highlight.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.utop_item_braintoniccf, parent,	false);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.sectionName);
			viewHolder.sectionLine = convertView.findViewById(R.id.sectionLine);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.textView.setText(data.get(position));
		// Visibility and color are both set on every bind, so a recycled row loses any earlier
		// highlight.
		viewHolder.sectionLine.setVisibility(section == position ? View.VISIBLE :View.GONE);
		viewHolder.textView.setTextColor(section == position ?
				context.getResources().getColor(R.color.brain_txt_selected) :
					context.getResources().getColor(R.color.brain_txt_normal)
				);
		
		return convertView;
	}

	class ViewHolder {
		TextView textView;
		View sectionLine;
	}
	
}
