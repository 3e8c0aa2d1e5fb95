/*
 * Binds each message to a row of title, content and creation time. A ViewHolder kept as the row's
 * tag caches the three TextViews across recycling.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.MsgBlock;
import com.belvaro.utop.util.DoDate;

import java.util.List;

/**
 * 消息列表：每行显示标题、内容和时间(毫秒数，显示为日期)
 */
public class MessageSelfAdapter extends QTTBaseAdapter<MsgBlock> {

	public MessageSelfAdapter(Context context, List<MsgBlock> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.d_item_msg, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txt_title = (TextView) convertView.findViewById(R.id.d_txt_msg_title);
			viewHolder.txt_content = (TextView) convertView.findViewById(R.id.d_txt_msg_content);
			viewHolder.txt_time = (TextView) convertView.findViewById(R.id.d_txt_msg_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getItem reads the same list object the adapter was built with.
		MsgBlock item = getItem(position);
		viewHolder.txt_title.setText(item.getMessageTitle());
		viewHolder.txt_content.setText(item.getContent());
		// DoDate.getFormatDate turns the stored creation time into the text shown.
		viewHolder.txt_time.setText(DoDate.getFormatDate(item.getCreateTime()));
		return convertView;
	}

	/**
	 * Created only when a row is first inflated, then reused from the view's tag.
	 */
	class ViewHolder {
		TextView txt_title, txt_content, txt_time;
	}
}
