/*
 * Shows at most five comments, each with a name, text, date, a round avatar and a grid of attached
 * pictures. The picture field holds comma-separated paths, which are split into a list and handed
 * to a new CommentPicAdapter. That adapter's cell width is a third of the row width left after an
 * 80 dp allowance.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.Comment;
import com.belvaro.utop.util.DipAndPx;
import com.belvaro.utop.util.DoFile;
import com.belvaro.utop.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends QTTBaseAdapter<Comment> {

	private static final int TOTAL = 5;

	@Override
	public int getCount() {
		// Caps the row count at TOTAL, e.g. 8 comments show 5 and 3 comments show 3.
		return data.size() < TOTAL ? data.size() : TOTAL;
	}

	public CommentAdapter(Context context, List<Comment> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_comment, parent,false);
			viewHolder.imgView = (ImageView) convertView.findViewById(R.id.commentIcon);
			viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.txt_content);
			viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			viewHolder.gv_pics = (MyGridView) convertView.findViewById(R.id.gv_pics);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Comment comment = data.get(position);
		// A null or empty nickname falls back to the anonymous label.
		if((comment.getNickName() != null && comment.getNickName().equals("")) || comment.getNickName() == null){
			viewHolder.txt_name.setText("匿名用户");
		}else {
			viewHolder.txt_name.setText(comment.getNickName());
		}
		
		viewHolder.textView.setText(comment.getObjectString());
		viewHolder.txt_date.setText(comment.getCreateDate());
		if (comment.getBitmap() != null) {
			viewHolder.imgView.setImageBitmap(DoFile.toRoundBitmap(comment.getBitmap()));
		} else {
			// Clears the image so a recycled row does not keep the previous avatar.
			viewHolder.imgView.setImageDrawable(null);
		}

		List<String> picPathsList = new ArrayList<String>();
		String levelPic = comment.getLevelPic();
		
		
		// "a.jpg,b.jpg" gives two paths, a value without a comma gives one, and null or empty
		// gives none. String.split drops trailing empty pieces, so "a.jpg," gives one.
		if(levelPic != null && levelPic.contains(",")){
			String[] levelPicArray = levelPic.split(",");
			for(int i = 0; i < levelPicArray.length; i++){
				picPathsList.add(levelPicArray[i]);
			}
		}else if(levelPic != null && levelPic.length() > 0){
			picPathsList.add(levelPic);
		}
		// E.g. a 1080 px parent, where 80 dp converts to 240 px, leaves 840 px, so each picture is
		// 280 px wide.
		int ItemWidht =calcWidth(parent.getWidth()-DipAndPx.dip2px(context, 80.0F));
		CommentPicAdapter commentPicAdapter = new CommentPicAdapter(context, 
				picPathsList, ItemWidht);
		// A new adapter on each bind replaces any pictures a recycled row's grid still held.
		viewHolder.gv_pics.setAdapter(commentPicAdapter);
		Log.e("CommentAdapter", "picPaths" + picPathsList.size());
		return convertView;
	}

	private int calcWidth(int width) {
		return width/3;
	}
	class ViewHolder {
		ImageView imgView;
		TextView txt_name;
		TextView textView;
		TextView txt_date;
		MyGridView gv_pics;
	}
}
