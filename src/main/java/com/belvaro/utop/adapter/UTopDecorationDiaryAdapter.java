/*
 * Binds diary entries to list rows and wires each row's taps. getView reuses a row's views through
 * a ViewHolder kept in the view's tag, then fills the avatar, name, excerpt, elapsed time,
 * pictures, like and comment counts and badges from the UTopDecorDiary at that position. Because
 * rows are recycled, each branch sets visibility, colour and listeners again instead of relying on
 * what the layout starts with. Each listener class holds the item or picture list of the row that
 * created it. Comment and like taps check login first, and a like goes to diaryPoint, which posts
 * to the server and updates the item in place.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopOtherdiaryActivity;
import com.belvaro.utop.activity.V31UTopDiaryDesc;
import com.belvaro.utop.changeview.ImagePagerByChangeActivity;
import com.belvaro.utop.config.InitAuthz;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.model.UTopDecorDiary;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.CircleBitmapDisplayer;
import com.belvaro.utop.util.DateTools;
import com.belvaro.utop.util.DipAndPx;
import com.belvaro.utop.util.DoFile;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.util.SmileUtils;
import com.belvaro.utop.util.TextViewUtil;
import com.belvaro.utop.view.MyGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装饰日记列表适配器
 */
public class UTopDecorationDiaryAdapter extends QTTBaseAdapter<UTopDecorDiary> {
	 /**
	  * Circular-avatar options for the image loader: an empty or failing URL shows ico_touxiang3x,
	  * and results are cached in memory and on disk.
	  */
	 public DisplayImageOptions options_circle;

	public UTopDecorationDiaryAdapter(Context context, List<UTopDecorDiary> data) {
		super(context, data);
		 options_circle = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ico_touxiang3x)
	                .showImageOnFail(R.drawable.ico_touxiang3x).cacheInMemory(true).cacheOnDisk(true)
	                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new CircleBitmapDisplayer())
	                .build();
	    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The findViewById calls run only when a row is first inflated; recycled rows get their
		// holder back from the tag set just below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.utop_item_diary, parent, false);
			viewHolder.imgView=(ImageView) convertView.findViewById(R.id.foremanIcon);
			viewHolder.txtTitle=(TextView) convertView.findViewById(R.id.txt_title);
			viewHolder.txtContent=(TextView) convertView.findViewById(R.id.txt_content);
			viewHolder.txtNickName=(TextView) convertView.findViewById(R.id.txt_nickName);
			viewHolder.comment_tv=(TextView) convertView.findViewById(R.id.comment_tv);
			viewHolder.zan_tv=(TextView) convertView.findViewById(R.id.zan_tv);
			viewHolder.send_time_tv=(TextView) convertView.findViewById(R.id.send_time_tv);
			viewHolder.gv_pics_1=(ImageView) convertView.findViewById(R.id.gv_pics_1);
			viewHolder.gv_pics_2=(MyGridView) convertView.findViewById(R.id.gv_pics_2);
			viewHolder.gv_pics_3=(MyGridView) convertView.findViewById(R.id.gv_pics_3);
			viewHolder.linearLayout=(LinearLayout) convertView.findViewById(R.id.linearLayout_rz);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final UTopDecorDiary item=getItem(position);
		viewHolder.txtTitle.setText(item.getDiaryTitle());
		viewHolder.txtNickName.setText(item.getNickName());
		String nickName=item.getNickName();
		// When the nickname is empty, the name falls back to "用户" plus the user id, so user 42
		// shows as 用户42; this replaces the text set two lines above.
		if (TextUtils.isEmpty(nickName)) {
			nickName="用户"+item.getUserId();
		}
		viewHolder.txtNickName.setText(nickName);
		viewHolder.imgView.setOnClickListener(new OtherItemClick(context, item)); //他人日志 

		//提问
		if(item.getDiaryType()==2)
		{
			// Question-type entries (diaryType 2) use a fixed icon, highlight the name and hide
			// the title. The else branch restores the title and colour, because a recycled row may
			// still carry a question's styling.
			viewHolder.imgView.setImageResource(R.drawable.ic_tiwen_u);
			if(TextUtils.isEmpty(item.getNickName()))
			{
				nickName="用户"+item.getUserId();
			}
			viewHolder.txtNickName.setText("["+nickName+"] 提问");
			viewHolder.txtNickName.setTextColor( context.getResources().getColor(R.color.item_booke_selected));
			viewHolder.txtTitle.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.txtTitle.setVisibility(View.VISIBLE);
			// Only role id 7 takes its avatar from a base64 string in the logo field. Every other
			// role passes the logo to the image loader as a URL with the circular options.
			if ((item.getRoleId() == Integer.valueOf("7"))) {
				String picPath = item.getLogo();
				if(!TextUtils.isEmpty(picPath))
				{
					viewHolder.imgView.setImageResource(R.drawable.ico_touxiang3x);
					try {
						Bitmap bm =DoFile.base64ToBitmap(picPath);
						if (bm != null) {
							// Any decode failure is swallowed, and the default avatar set
							// above stays.
							viewHolder.imgView.setImageBitmap(DoFile.toRoundBitmap(bm));
						}
					} catch (Exception e) { }
				}
				else
				{
					viewHolder.imgView.setImageResource(R.drawable.ico_touxiang3x);
				}
			} else {
				ImageLoaderHelper.getInstance().displayImage(item.getLogo(), viewHolder.imgView, options_circle);
			}
			viewHolder.txtNickName.setTextColor( context.getResources().getColor(R.color.group_content_normal));
		}
		
		// 设置表情
		String  contentString = item.getDiaryContext();
		// Long content is cut to its first 80 characters plus "...", so a 100-character entry
		// shows 80 characters and an ellipsis before SmileUtils turns it into spannable text.
		// Empty content clears text left over from a recycled row.
		if(!TextUtils.isEmpty(contentString))
		{
			if (contentString.length()>80) {
				contentString=contentString.substring(0, 80)+"...";
			}
			Spannable span = SmileUtils.getSmiledText(context, contentString);
			viewHolder.txtContent.setText(span, TextView.BufferType.SPANNABLE);
		}
		else
		{
			viewHolder.txtContent.setText("");
		}
		// The release date is converted to a long and formatted as time elapsed since then.
		viewHolder.send_time_tv.setText(DateTools.getTimeElapse(Long.valueOf(item.getReleaseDate())));

		List<String> picPaths =item.getPicPaths();
		if(picPaths!=null && picPaths.size()>0)
		{
			// One picture gets a single ImageView and a tap opens the pager at index 0. Two or
			// four pictures use gv_pics_2, and any other count uses gv_pics_3. Every branch sets
			// all three views' visibility, so a recycled row never shows an old layout.
			if(picPaths.size()==1)
			{
				viewHolder.gv_pics_1.setVisibility(View.VISIBLE);
				viewHolder.gv_pics_2.setVisibility(View.GONE);
				viewHolder.gv_pics_3.setVisibility(View.GONE);
				// The single image is 5/8 as tall as the list is wide, so a 1080 px list gives a
				// 675 px height.
				int ItemHeight=parent.getWidth()*5/8;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ItemHeight);
				params.setMargins(DipAndPx.dip2px(context, 55), DipAndPx.dip2px(context, 10), DipAndPx.dip2px(context, 50), 0);
				viewHolder.gv_pics_1.setLayoutParams(params);
				ImageLoaderHelper.getInstance().displayImage(picPaths.get(0), viewHolder.gv_pics_1);
				
				viewHolder.gv_pics_1.setOnClickListener(new ImgItemClick(picPaths, 0));
			}else if(picPaths.size()==2 ||picPaths.size()==4)
			{
				viewHolder.gv_pics_1.setVisibility(View.GONE);
				viewHolder.gv_pics_2.setVisibility(View.VISIBLE);
				viewHolder.gv_pics_3.setVisibility(View.GONE);

				// Cell width is the list width minus 100 dp, split by CalcWidth. If 100 dp maps to
				// 300 px on a 1080 px list, 780 px remains and each of two or four pictures gets
				// 390 px.
				int ItemWidht =CalcWidth(parent.getWidth()-DipAndPx.dip2px(context, 100), picPaths.size());
				AdapterDirayPics adapterDirayPics=new AdapterDirayPics(context, picPaths,ItemWidht);
				viewHolder.gv_pics_2.setAdapter(adapterDirayPics);
				viewHolder.gv_pics_2.setOnItemClickListener(new ItemClickPics(picPaths)); 
			}
			else
			{
				viewHolder.gv_pics_1.setVisibility(View.GONE);
				viewHolder.gv_pics_2.setVisibility(View.GONE);
				viewHolder.gv_pics_3.setVisibility(View.VISIBLE);

				// The same split for other counts gives thirds, so 780 px gives 260 px per
				// picture.
				int ItemWidht =CalcWidth(parent.getWidth()-DipAndPx.dip2px(context, 100), picPaths.size());
				AdapterDirayPics adapterDirayPics=new AdapterDirayPics(context, picPaths,ItemWidht);
				viewHolder.gv_pics_3.setAdapter(adapterDirayPics);
				viewHolder.gv_pics_3.setOnItemClickListener(new ItemClickPics(picPaths));
			}
		}
		else
		{
			viewHolder.gv_pics_1.setVisibility(View.GONE);
			viewHolder.gv_pics_2.setVisibility(View.GONE);
			viewHolder.gv_pics_3.setVisibility(View.GONE);
		}

		viewHolder.zan_tv.setText(TextViewUtil.changeNumToWan(item.getPointNumber()));
		viewHolder.comment_tv.setText(TextViewUtil.changeNumToWan(item.getCommentNumber()));
		
		//是否已点赞
		if(item.getIsPoint()==0)
		{
			Drawable dw=context.getResources().getDrawable(R.drawable.ic_zan);
			dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
			viewHolder.zan_tv.setCompoundDrawables(dw, null, null, null);
		}
		else
		{
			Drawable dw=context.getResources().getDrawable(R.drawable.ic_zan_up_sp);
			dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
			viewHolder.zan_tv.setCompoundDrawables(dw, null, null, null);
		}
		
		//会员认证
		viewHolder.linearLayout.removeAllViews();
		new InitAuthz(context).initRoles(item.getRoleId(), viewHolder.linearLayout); 
		
		viewHolder.comment_tv.setOnClickListener(new ItemClickToComment(item));
		viewHolder.zan_tv.setOnClickListener(new ImgItemClickToZan(item));

		return convertView;
	}
	  /**
	   * Sends one like for the item as a JSON map in the "body" parameter, with 7 as the sender's
	   * roleId and the author's user and role ids as targets.
	   */
	  private void  diaryPoint(final UTopDecorDiary item)
	   {
			int roleId=Integer.valueOf("7");
			RequestParams requestParams = new RequestParams();
			Map<String, Object> bodyPramas = new HashMap<String, Object>();
			bodyPramas.put("diaryId",item.getDiaryId());
			bodyPramas.put("roleId", roleId);
			bodyPramas.put("toUserId", item.getUserId());
			bodyPramas.put("toRoleId", item.getRoleId());

			requestParams.addBodyParameter("body", new Gson().toJson(bodyPramas));
			HttpInterfaceImpl.getInstance().diaryPoint(context, requestParams, new QTTRequestCallBack(context){
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					try {
						int resCode = new JSONObject(responseInfo.result).getInt("resCode");
						// resCode 103001 adds one to the like count, marks the item liked and
						// refreshes the list; 103002 and any other code only show a toast. The
						// loading dialog is dismissed in finally, so it closes even when the
						// response is not valid JSON.
						if (resCode == 103001)//点赞成功
						{
							item.setPointNumber(item.getPointNumber()+1);
							UTopDecorationDiaryAdapter.this.notifyDataSetChanged();
							item.setIsPoint(1);
							Toast.makeText(UTopDecorationDiaryAdapter.this.context, UTopDecorationDiaryAdapter.this.getStringsValue(R.string.tips_zan_success), Toast.LENGTH_SHORT).show();
						} 
						else if(resCode == 103002)//已点赞
						{
							Toast.makeText(UTopDecorationDiaryAdapter.this.context, UTopDecorationDiaryAdapter.this.getStringsValue(R.string.tips_zan_failed2), Toast.LENGTH_SHORT).show();
						}else {//点赞失败
							Toast.makeText(UTopDecorationDiaryAdapter.this.context, UTopDecorationDiaryAdapter.this.getStringsValue(R.string.tips_zan_failed), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						Util.dismissDialog();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Util.dismissDialog();
					Toast.makeText(UTopDecorationDiaryAdapter.this.context, UTopDecorationDiaryAdapter.this.getStringsValue(R.string.request_error_failed), Toast.LENGTH_SHORT).show();
				}
			});
	   }

	/**
	 * Opens the full-screen pager over every picture in the entry, starting at the given index; an
	 * empty or null list does nothing.
	 */
	class ImgItemClick implements View.OnClickListener
	{
		List<String> picPaths ;
		int position;

		public  ImgItemClick(List<String> picPaths,int position) {
			this.picPaths=picPaths;
			this.position=position;
		}

		@Override
		public void onClick(View v) {
			if(picPaths!=null && picPaths.size()>0)
			{
				String[] imageUrls = picPaths.toArray(new String[picPaths.size()]);
				Intent intent = new Intent(context, ImagePagerByChangeActivity.class);
				intent.putExtra("position", position);  
				intent.putExtra("imageUrls", imageUrls);
				context.startActivity(intent);
			}
		}
	}
	
	 /**
	  * Without a login this shows the login dialog and sends nothing; otherwise it calls
	  * diaryPoint for the captured item.
	  */
	 class ImgItemClickToZan implements View.OnClickListener
	 {
		 UTopDecorDiary item;

			public  ImgItemClickToZan(UTopDecorDiary item) {
				this.item=item;
			}
		@Override
		public void onClick(View v) {
			if (!ProjectConfig.getInstence().isLogin()) {
				LoginDialog loginDialog = new LoginDialog(context, null, null);
				loginDialog.show();
			} else {
			   diaryPoint(item);
			}
		}
	 }

	/**
	 * The grid's position indexes directly into picPaths, since the grid adapter is built from the
	 * same list.
	 */
	class  ItemClickPics implements AdapterView.OnItemClickListener
	{
		List<String> picPaths ;

		public  ItemClickPics(List<String> picPaths) {
			this.picPaths=picPaths;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if(picPaths!=null && picPaths.size()>0)
			{
				String[] imageUrls = picPaths.toArray(new String[picPaths.size()]);
				Intent intent = new Intent(context, ImagePagerByChangeActivity.class);
				intent.putExtra("position", position);  
				intent.putExtra("imageUrls", imageUrls);
				context.startActivity(intent);
			}
		}

	}

	/**
	 * Holds the row's views so that findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder
	{
		TextView imageButton_phone,comment_tv,collect_count_Tv,zan_tv,txtTitle,txtNickName,txtContent,send_time_tv;
		LinearLayout hotLayer;
		ImageView imgView,gv_pics_1;
		RatingBar ratingBar;
		MyGridView gv_pics_2;
		MyGridView gv_pics_3;
		LinearLayout linearLayout_zl;
		LinearLayout linearLayout;
		RelativeLayout relativeLayout_call,relativeLayout_delete;
		ImageView update_imageV;
	}

	/**
	 * Splits the available width into cells: 3/4 for one picture, halves for two or four, thirds
	 * otherwise, using integer division.
	 */
	private int  CalcWidth(int width,int size)
	{   
		int ItemWidht=0;
		if(size==1)
		{
			ItemWidht=width*3/4;
		}
		else if(size==2 || size ==4)
		{
			ItemWidht=width/2;	
		}
		else
		{
			ItemWidht=width/3;
		}
		return ItemWidht;
	}
	
	/**
	 * Unlike the like listener, the logged-out branch first stores LoginToDiarySquare in
	 * ProjectConfig.CurrentClick. When logged in, it opens the diary detail with toComment set,
	 * passing the diary, its author and the whole entry.
	 */
	class ItemClickToComment implements View.OnClickListener
	{
		 UTopDecorDiary item;

			public  ItemClickToComment(UTopDecorDiary item) {
				this.item=item;
			}
		@Override
		public void onClick(View arg0) {
			if (!ProjectConfig.getInstence().isLogin()) {
				ProjectConfig.CurrentClick=ProjectConfig.LoginToDiarySquare;
				LoginDialog loginDialog = new LoginDialog(context, null, null);
				loginDialog.show();
			}
			else
			{
				Intent intent = new Intent(context, V31UTopDiaryDesc.class);
				intent.putExtra("diaryId",item.getDiaryId());
				intent.putExtra("toUserId", item.getUserId());
				intent.putExtra("toRoleId", item.getRoleId());
				intent.putExtra("utopDecorDiary",item);
				intent.putExtra("toComment", true);   //去评论
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Opens the author's diary screen, passing the raw nickname (not the fallback), the entry and
	 * the author's ids. The intent is built with the adapter's context but started with mContext;
	 * getView passes the same context for both.
	 */
	class OtherItemClick implements View.OnClickListener {
		private UTopDecorDiary utopDecorDiary;
		private Context mContext;

		public OtherItemClick(Context mContext, UTopDecorDiary utopDecorDiary) {
			this.utopDecorDiary = utopDecorDiary;
			this.mContext = mContext;
		}	@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, UTopOtherdiaryActivity.class);
			intent.putExtra("nickName", utopDecorDiary.getNickName());
			intent.putExtra("utopDecorDiary",utopDecorDiary);
			intent.putExtra("toUserId", utopDecorDiary.getUserId());
			intent.putExtra("toRoleId", utopDecorDiary.getRoleId());
			mContext.startActivity(intent);
		}
	}
}
