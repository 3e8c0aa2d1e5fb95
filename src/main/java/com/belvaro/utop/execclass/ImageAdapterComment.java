/*
 * Reuses CommentAdapter's rows but reports the full size of data as the count, so every comment is
 * listed.
 */
package com.belvaro.utop.execclass;

import android.content.Context;

import com.belvaro.utop.adapter.CommentAdapter;
import com.belvaro.utop.model.Comment;

import java.util.List;

/**
 * 评论全列表：与 CommentAdapter 同样的行，但显示全部评论，不只前 5 条。
 */
public class ImageAdapterComment extends CommentAdapter {

	public ImageAdapterComment(Context context, List<Comment> data) {
		super(context, data);
	}

	@Override
	public int getCount() {
		return data.size();
	}
}
