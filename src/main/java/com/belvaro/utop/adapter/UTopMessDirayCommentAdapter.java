/*
 * Binds diary-comment notifications into rows that show an avatar, a name, either the comment text
 * or a like icon, a diary cover and a relative time. The avatar comes from the item's logo: an
 * empty logo gives the default icon, and role 7 decodes the logo as base64 into a rounded bitmap.
 * Any other role loads the logo as a circular image, and comment type 3 finally replaces it with
 * the app logo. ItemClickToDirayInfo opens the diary detail screen set up to reply to the
 * commenter.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.V31UTopDiaryDesc;
import com.belvaro.utop.model.DirayMessComment;
import com.belvaro.utop.util.DateTools;
import com.belvaro.utop.util.DoFile;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.SmileUtils;
import com.belvaro.utop.util.TextViewUtil;

import java.util.Date;
import java.util.List;

/**
 * UTopMessDirayCommentAdapter 我的红粉知己消息中日记评论提醒类
 */
public class UTopMessDirayCommentAdapter extends
		QTTBaseAdapter<DirayMessComment> {

	public UTopMessDirayCommentAdapter(Context context,
			List<DirayMessComment> item) {
		super(context, item);
	}

	/**
	 * Row views are recycled through a ViewHolder kept in the tag, and each field below is set in
	 * every branch so no state leaks from the previous item.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;

		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.layout_item_diray_comment2, parent, false);
			vHolder.imgUser = (ImageView) convertView
					.findViewById(R.id.imgUser); // 头像
			vHolder.img_zan = (ImageView) convertView.findViewById(R.id.img_zan); // 赞图像
			vHolder.txt_userName = (TextView) convertView
					.findViewById(R.id.txt_userName);
			vHolder.txt_content = (TextView) convertView
					.findViewById(R.id.txt_content);
			vHolder.txt_date = (TextView) convertView
					.findViewById(R.id.txt_date);
			vHolder.img_firstPicPath = (ImageView) convertView
					.findViewById(R.id.img_firstPicPath);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		DirayMessComment item = getItem(position);

		int commentType = item.getCommentType();

		String picPath = item.getLogo();
		if (!TextUtils.isEmpty(picPath)) {
			// The role id is compared as a string. The default icon is set before decoding, so a
			// failed decode or a null bitmap leaves that icon instead of the recycled row's old
			// avatar.
			if("7".equals(String.valueOf(item.getRoleId()))){
				vHolder.imgUser.setImageResource(R.drawable.ico_touxiang3x);
				try {
					Bitmap bm = DoFile.base64ToBitmap(picPath);
					if(bm!=null){
						vHolder.imgUser.setImageBitmap(DoFile.toRoundBitmap(bm));
					}
				} catch (Exception e) {
				}
			}else{
				ImageLoaderHelper.getInstance().displayCircleImage(picPath,
					vHolder.imgUser);	
			}
		} else {
			vHolder.imgUser.setImageResource(R.drawable.ico_touxiang3x);
		}

		String nickName = item.getNickName();
		if (TextUtils.isEmpty(nickName)) {
			// A missing nickname falls back to "用户" plus the user id; for example, user 42 is
			// shown as "用户42".
			nickName = "用户" + item.getUserId();
		}
		vHolder.txt_userName.setText(nickName);

		// Type 2 is shown as a like, with the like icon and no text; any other type shows the
		// comment text and hides the icon.
		if (commentType == 2) {
			vHolder.img_zan.setVisibility(View.VISIBLE);
			vHolder.txt_content.setVisibility(View.GONE);
		} else {
			// SmileUtils turns the comment into a Spannable, which is set as SPANNABLE text before
			// TextViewUtil adjusts the lines.
			Spannable span = SmileUtils.getSmiledText(context,
					item.getCommentContext());
			vHolder.txt_content.setText(span, TextView.BufferType.SPANNABLE);
			TextViewUtil.TextViewLines(vHolder.txt_content);
			vHolder.img_zan.setVisibility(View.GONE);
			vHolder.txt_content.setVisibility(View.VISIBLE);
		}

		// This runs after the avatar step, so type 3 always ends with the app logo whatever the
		// logo field held.
		if (commentType == 3) {// 官方回复图像为应用logo
			vHolder.imgUser.setImageResource(R.drawable.applogo_c);
		}

		// The cover image is hidden when the diary has no first picture, so a recycled row cannot
		// keep an old cover.
		if (!TextUtils.isEmpty(item.getFirstPicPath())) {
			vHolder.img_firstPicPath.setVisibility(View.VISIBLE);
			ImageLoaderHelper.getInstance().displayImage(item.getFirstPicPath(), vHolder.img_firstPicPath);
		} else {
			vHolder.img_firstPicPath.setVisibility(View.GONE);
		}

		// The elapsed time is measured from the moment of binding, so the shown text only changes
		// when the row is bound again.
		Date currentDate = new Date(); // 获取当前时间
		long curTime = currentDate.getTime();

		vHolder.txt_date.setText(DateTools.getDistanceTime(curTime,
				item.getCommentDate()));

		return convertView;
	}

	class ViewHolder {
		ImageView imgUser; // 用户头像图像id
		ImageView img_zan; // 赞图像id
		TextView txt_userName; // 用户昵称
		TextView txt_content; // 评论内容
		TextView txt_date; // 日记评论日期
		ImageView img_firstPicPath; // 日记封面id
	}

	/**
	 * 回复日记评论
	 */
	class ItemClickToDirayInfo implements View.OnClickListener {
		/**
		 * Holds the item whose diary id, user id and role id become the reply target when
		 * V31UTopDiaryDesc is opened with toComment set to true.
		 */
		DirayMessComment item;

		public ItemClickToDirayInfo(DirayMessComment item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, V31UTopDiaryDesc.class);
			intent.putExtra("diaryId", item.getDiaryId());
			intent.putExtra("toUserId", item.getUserId());
			intent.putExtra("toRoleId", item.getRoleId());
			intent.putExtra("toComment", true);
			context.startActivity(intent);
		}
	}

}
