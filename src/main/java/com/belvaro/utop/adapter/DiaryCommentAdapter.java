/*
 * Renders one diary comment per row: avatar, nickname, text with smileys, formatted date, floor
 * number, and a nested block of replies built as plain TextViews. getView binds the comment from
 * the inherited data list and calls initReplyComments. That method styles each reply line with
 * clickable and coloured spans over computed character ranges. Tapping an avatar or a name opens
 * UTopOtherdiaryActivity for that user. Tapping reply text calls showPL on the host activity, so
 * the adapter's context must be a V31UTopDiaryDesc for those taps to work. The span offsets depend
 * on the exact separator text built in initReplyComments, so the two must change together.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopOtherdiaryActivity;
import com.belvaro.utop.activity.V31UTopDiaryDesc;
import com.belvaro.utop.model.DiaryComment;
import com.belvaro.utop.model.ReplyComment;
import com.belvaro.utop.util.DateTools;
import com.belvaro.utop.util.DoFile;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.SmileUtils;
import com.belvaro.utop.view.CircleImageView;

import java.util.List;

/**
 * 说说评论列表适配器
 *
 */
public class DiaryCommentAdapter extends QTTBaseAdapter<DiaryComment> {
	/**
	 * The row count is the size of the inherited data list.
	 */
	@Override
	public int getCount() {
		return data.size();
	}

	public DiaryCommentAdapter(Context context, List<DiaryComment> data) {
		super(context, data);
	}


	/**
	 * Rows are recycled through the ViewHolder kept in the view's tag. Every field, including the
	 * reply container, is set again on each bind so nothing from the previous row shows through.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(
					R.layout.list_item_diary_comment, parent, false);

			viewHolder.imgView = (CircleImageView) convertView.findViewById(R.id.commentIcon);
			viewHolder.txt_name =  (TextView) convertView
					.findViewById(R.id.txt_name);
			viewHolder.textView = ((TextView) convertView
					.findViewById(R.id.txt_content));
			viewHolder.txt_date = ((TextView) convertView
					.findViewById(R.id.txt_date));
			viewHolder.floor_tv = ((TextView) convertView
					.findViewById(R.id.floor_tv));
			viewHolder.linearLayout_reply = (LinearLayout) convertView.findViewById(R.id.linearLayout_reply);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final DiaryComment diaryComment = data.get(position);

		// 评论人昵称
		String nickName =diaryComment.getNickName();
		if(TextUtils.isEmpty(nickName)){
			// A missing nickname falls back to 用户 plus the user id, so user id 42 shows as 用户42.
			nickName = "用户"+diaryComment.getUserId();
		}

		viewHolder.txt_name.setText(nickName);

		// 评论内容
		Spannable span = SmileUtils.getSmiledText(context, diaryComment.getCommentContext());
		// 设置内容
		viewHolder.textView.setText(span, TextView.BufferType.SPANNABLE);

		viewHolder.txt_date.setText(DateTools.longDatetoCalendergdString(
				Long.valueOf(diaryComment.getCommentDate())
		));

		// 头像
		if(diaryComment.getRoleId()==Integer.valueOf("7")){
			String picPath = diaryComment.getLogo();
			if(!TextUtils.isEmpty(picPath)){
				// The default avatar is set first, so a null decode result or a swallowed decoding
				// exception still leaves a picture in place.
				viewHolder.imgView.setImageResource(R.drawable.ico_touxiang3x);
				try{
					Bitmap bm = DoFile.base64ToBitmap(picPath);
					if(bm!=null){
						Bitmap bitMp = DoFile.toRoundBitmap(bm);
						viewHolder.imgView.setImageBitmap(bitMp);
					}
				}catch (Exception e) {
				}

			}else{
				viewHolder.imgView.setImageResource(R.drawable.ico_touxiang3x);
			}
		}else{
			if(diaryComment.getLogo()!=null){
				ImageLoaderHelper.getInstance().displayCircleImage(diaryComment.getLogo(), viewHolder.imgView);
			}else{
				viewHolder.imgView.setImageResource(R.drawable.ico_touxiang3x);
			}
		}

		// 添加和头像的监听
		viewHolder.imgView.setOnClickListener(new ImgItemClickToDirays(diaryComment));

		// 设置楼层
		viewHolder.floor_tv.setText(diaryComment.getFloor() + "楼");

		//回复集合
		if(diaryComment.getReplyComments()!=null && diaryComment.getReplyComments().size()>0){

			// Cleared before adding, because a recycled row still holds the previous comment's
			// reply views.
			viewHolder.linearLayout_reply.removeAllViews();

			initReplyComments(diaryComment.getReplyComments(), viewHolder.linearLayout_reply);

		}else{
			// Also cleared when there are no replies; otherwise a recycled row would keep showing
			// another comment's replies.
			viewHolder.linearLayout_reply.removeAllViews();
		}


		return convertView;
	}

	/**
	 * 回复的列表
	 * @param replyComments
	 * @param linearLayout_reply
	 */
	private void initReplyComments(final List<ReplyComment> replyComments, LinearLayout linearLayout_reply) {

		// One LayoutParams object is shared by every reply TextView in this call, so the margins
		// set on it each pass apply to all of them.
		LinearLayout.LayoutParams layoutParams_item = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		for(ReplyComment replyComment : replyComments){
				TextView txt_content = new TextView(context);
				txt_content.setTextSize(15);
				layoutParams_item.setMargins(5, 0, 0, 10);


				txt_content.setLayoutParams(layoutParams_item);

				String nickName = replyComment.getNickName();
				String toNickName = replyComment.getToNickName();

				if(TextUtils.isEmpty(nickName)){
					nickName = "用户"+replyComment.getUserId();
				}

				if(TextUtils.isEmpty(toNickName)){
					toNickName = "用户"+replyComment.getToUserId();
				}


				// The separator between the names is a space, 回复 and two spaces, five characters
				// in all, which is why the target name starts at nickName.length()+5. The text
				// ends with " : ", so the reply content starts two characters after the colon.
				// Example: "Ann" and "Bo" give "Ann 回复  Bo : ", of length 13. Bo spans 8 to 10,
				// the colon is at 11, and the reply starts at 13.
				String contentString = nickName +" 回复  " +toNickName + " : ";

				// 评论内容
				Spannable span = SmileUtils.getSmiledText(context, contentString + replyComment.getReplyContext());
				// 设置内容
				txt_content.setText(span, TextView.BufferType.SPANNABLE);

					// The builder copies the smiley-converted text together with its image spans,
					// so the link and colour spans below are added on top of them.
					SpannableStringBuilder style_title=new SpannableStringBuilder(txt_content.getText());
					ForegroundColorSpan spanUser=new ForegroundColorSpan(context.getResources().getColor(
							R.color.item_booke_selected));
					ForegroundColorSpan spanToUser=new ForegroundColorSpan(context.getResources().getColor(
							R.color.item_booke_selected));
					ForegroundColorSpan spanToComment=new ForegroundColorSpan(context.getResources().getColor(
							R.color.group_content_normal));

					ForegroundColorSpan spanToComment2=new ForegroundColorSpan(context.getResources().getColor(
							R.color.group_content_normal));

					// Each name range gets three spans: a click span that opens that user's diary
					// list, a URLSpanNoUnderline that hides the underline, and a colour span.
					if(!TextUtils.isEmpty(nickName)){
						if(nickName.length()>0){
							style_title.setSpan(new clickableSpanUser(replyComment), 0,nickName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							style_title.setSpan(new URLSpanNoUnderline(nickName),0,nickName.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							style_title.setSpan(spanUser,0,nickName.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						}
					}

					if(!TextUtils.isEmpty(toNickName)){
						if(toNickName.length()>0){
							style_title.setSpan(new clickableSpanToUser(replyComment), nickName.length()+5,nickName.length()+5+toNickName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							style_title.setSpan(new URLSpanNoUnderline(toNickName),nickName.length()+5, nickName.length()+5+toNickName.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							style_title.setSpan(spanToUser, nickName.length()+5,nickName.length()+5+toNickName.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						}
					}

					// The reply content runs from two past the colon to the end of the text. A tap
					// on it calls showPL with this reply, and it is drawn in the normal content
					// colour.
					style_title.setSpan(new clickableSpanToComment(replyComment),contentString.indexOf(":")+2,(contentString + replyComment.getReplyContext()).length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					//设置链接和去掉下划线
					style_title.setSpan(new URLSpanNoUnderline(replyComment.getReplyContext()),contentString.indexOf(":")+2,(contentString + replyComment.getReplyContext()).length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					//设置字体颜色
					style_title.setSpan(spanToComment,contentString.indexOf(":")+2,(contentString + replyComment.getReplyContext()).length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					// Gives the word 回复 the normal content colour; in the Ann example it covers 4
					// to 6.
					if(contentString.indexOf("回复")!=-1){
						style_title.setSpan(spanToComment2,contentString.indexOf("回复"),contentString.indexOf("回复")+2,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}

					txt_content.setText(style_title);

					// LinkMovementMethod is what sends taps inside the text to the ClickableSpans.
					txt_content.setMovementMethod(LinkMovementMethod.getInstance());

					// These are set after setMovementMethod because that call turns focusable and
					// clickable on. Set earlier, they would be undone.
					txt_content.setFocusable(false);
					txt_content.setClickable(false);
					txt_content.setLongClickable(false);

				linearLayout_reply.addView(txt_content);
		}
	}

	/**
	 * 去除下滑线
	 *
	 */
	public class URLSpanNoUnderline extends URLSpan {

		public URLSpanNoUnderline(String url) {
			super(url);
		}

		@Override
	    public void updateDrawState(TextPaint ds) {
	        super.updateDrawState(ds);
	        ds.setUnderlineText(false);
	    }
	}

	/**
	 * Opens the diary list of the reply's author, passing that author's nickname, user id and role
	 * id.
	 */
	class clickableSpanUser extends ClickableSpan implements View.OnClickListener {

		ReplyComment replyComment;

		public clickableSpanUser(ReplyComment replyComment) {
			this.replyComment = replyComment;

		}
		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(
					context,UTopOtherdiaryActivity.class);
			intent.putExtra("nickName", replyComment.getNickName());
			intent.putExtra("toUserId", replyComment.getUserId());
			intent.putExtra("toRoleId", replyComment.getRoleId());
			context.startActivity(intent);
		}
	}

	/**
	 * 跳转到回复的人
	 *
	 */
	class clickableSpanToUser extends ClickableSpan implements
			View.OnClickListener {

		ReplyComment replyComment;

		public clickableSpanToUser(ReplyComment replyComment) {
			this.replyComment = replyComment;
		}

		/**
		 * Uses the same extra keys as clickableSpanUser but fills them with the reply target's
		 * nickname, user id and role id.
		 */
		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(
					context,UTopOtherdiaryActivity.class);
			intent.putExtra("nickName", replyComment.getToNickName());
			intent.putExtra("toUserId", replyComment.getToUserId());
			intent.putExtra("toRoleId", replyComment.getToRoleId());
			context.startActivity(intent);
		}
	}

	/**
	 * 点击回复的内容
	 */
	class clickableSpanToComment extends ClickableSpan implements View.OnClickListener {

		Object object;

		public clickableSpanToComment(Object object) {
			this.object = object;
		}

		/**
		 * Casts the adapter context, so a click throws ClassCastException if the adapter was built
		 * with any Context other than a V31UTopDiaryDesc.
		 */
		@Override
		public void onClick(View v) {
			((V31UTopDiaryDesc) context).showPL(object);
		}

	}

	/**
	 * Forwards to showPL on the host activity and carries the same context precondition as
	 * clickableSpanToComment.
	 */
	class ItemClick_Comment implements View.OnClickListener{
		Object object;

		public ItemClick_Comment(Object object) {
			this.object = object;
		}
		@Override
		public void onClick(View v) {
			((V31UTopDiaryDesc) context).showPL(object);
		}
	}

	/**
	 * Also forwards to showPL and needs the context to be a V31UTopDiaryDesc.
	 */
	class ImgItemClick_ReplyComment implements View.OnClickListener {
		Object object;

		public ImgItemClick_ReplyComment(Object object) {
			this.object = object;
		}

		@Override
		public void onClick(View v) {
			((V31UTopDiaryDesc) context).showPL(object);
		}
	}

	/**
	 * 跳转到评论人的说说列表界面
	 * 
	 */
	class ImgItemClickToDirays implements View.OnClickListener {
		DiaryComment item;

		public ImgItemClickToDirays(DiaryComment item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(
					context,
					UTopOtherdiaryActivity.class);
			intent.putExtra("nickName", item.getNickName());
			// The whole comment goes in as an extra, which compiles only because DiaryComment is
			// Serializable or Parcelable.
			intent.putExtra("utopDecorDiary", item);
			intent.putExtra("toUserId", item.getUserId());
			intent.putExtra("toRoleId", item.getRoleId());
			context.startActivity(intent);
		}
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView textView;
		TextView txt_name;
		TextView txt_date;
		TextView floor_tv;// 楼层数
		CircleImageView imgView;// 评论人头像
		LinearLayout linearLayout_reply; // 回复的内容

	}

}
