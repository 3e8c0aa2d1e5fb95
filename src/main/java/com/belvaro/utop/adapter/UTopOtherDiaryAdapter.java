/*
 * Binds a list of decoration diary entries to list rows, with the title, shortened text, like and
 * comment counts, elapsed time and zero to many pictures. getView picks one of three picture
 * layouts from the picture count and wires click listeners that open an image pager, a detail
 * screen or an edit screen. When isMyDiary is set, rows offer delete and edit; otherwise they
 * offer like and comment. Like and delete requests go through HttpInterfaceImpl, and their
 * callbacks change the adapter's data and call notifyDataSetChanged so rows are redrawn. A delete
 * needs two steps: the row click stores the entry in deleteItem, then the confirm dialog's
 * listener deletes that stored entry.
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
import com.belvaro.utop.activity.BELVARODialog;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UpdateDiaryAnswertActivity;
import com.belvaro.utop.activity.V31UTopDiaryDesc;
import com.belvaro.utop.changeview.ImagePagerByChangeActivity;
import com.belvaro.utop.model.UTopDecorDiary;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.CircleBitmapDisplayer;
import com.belvaro.utop.util.DateTools;
import com.belvaro.utop.util.DipAndPx;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.util.SmileUtils;
import com.belvaro.utop.view.MyGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UTopOtherDiaryAdapter extends QTTBaseAdapter<UTopDecorDiary> implements View.OnClickListener{

	/**
	 * Fixed at construction; it chooses the owner's controls (delete, edit) or the visitor's
	 * controls (like, comment) for every row.
	 */
	private boolean isMyDiary = false;//是否是自己写的日志
	public UTopOtherDiaryAdapter(Context context,List<UTopDecorDiary> data,boolean isMyDiary) {
		super(context, data);
		this.isMyDiary = isMyDiary;
	}
	
	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates the row and caches its child views in a ViewHolder only when no recycled view
		// is given; a recycled row reuses the holder stored in its tag, so every field set below
		// must be reset for each position.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.utop_other_item_diary, parent,false);
			//文本内容
			viewHolder.txtContent = (TextView)convertView.findViewById(R.id.txt_content);
			//主题
			viewHolder.txtTitle = (TextView)convertView.findViewById(R.id.txt_title);
			//评论标题
			viewHolder.txt_answer_title = (TextView)convertView.findViewById(R.id.txt_answer_title);
			//评论
			viewHolder.comment_tv = (TextView)convertView.findViewById(R.id.comment_tv);
			//赞
			viewHolder.zan_tv = (TextView)convertView.findViewById(R.id.zan_tv);
			//删除
			viewHolder.delete_Image = (ImageView)convertView.findViewById(R.id.delete_Image);
			//修改按钮
			viewHolder.update_diary_image = (ImageView)convertView.findViewById(R.id.update_diary_image);
			viewHolder.linearLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout_rz);
			//发布时间
			viewHolder.send_time_tv = (TextView)convertView.findViewById(R.id.send_time_tv);
			//图片布局1
			viewHolder.gv_pics_1 = (ImageView) convertView.findViewById(R.id.gv_pics_1);
			//图片布局2
			viewHolder.gv_pics_2 = (MyGridView) convertView.findViewById(R.id.gv_pics_2);
			//图片布局3
			viewHolder.gv_pics_3 = (MyGridView) convertView.findViewById(R.id.gv_pics_3);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UTopDecorDiary item = getItem(position);
		
		viewHolder.txtTitle.setText(item.getDiaryTitle());

		 //图片布局
		List<String> picPaths = item.getPicPaths();
		// One picture shows as a single large image; two or four use the gv_pics_2 grid; any other
		// count uses the gv_pics_3 grid. A null or empty list hides all three.
		if(picPaths!=null&&picPaths.size()>0){
			if(picPaths.size()==1){
				viewHolder.gv_pics_1.setVisibility(View.VISIBLE);
				viewHolder.gv_pics_2.setVisibility(View.GONE);
				viewHolder.gv_pics_3.setVisibility(View.GONE);
				// Height is five eighths of the list width, multiplied before dividing so integer
				// division loses less; a 1080 px wide list gives 675 px.
				int ItemHeight= 5*parent.getWidth()/8;
				LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ItemHeight);
				params.setMargins(DipAndPx.dip2px(context,35), DipAndPx.dip2px(context,10), DipAndPx.dip2px(context,35), 0);
				viewHolder.gv_pics_1.setLayoutParams(params);
				ImageLoaderHelper.getInstance().displayImage(picPaths.get(0),viewHolder.gv_pics_1);
				viewHolder.gv_pics_1.setOnClickListener(new ImgItemClick(picPaths, 0));
			}else if(picPaths.size()==2||picPaths.size()==4){
				viewHolder.gv_pics_1.setVisibility(View.GONE);
				viewHolder.gv_pics_2.setVisibility(View.VISIBLE);
				viewHolder.gv_pics_3.setVisibility(View.GONE);
				
				// The grid cell width comes from the list width minus 70 dp; if that leaves 900
				// px, two or four pictures get 450 px each.
				int ItemWidht=CalcWidth(parent.getWidth()-DipAndPx.dip2px(context, 70),picPaths.size());
				AdapterDirayPics adapterDirayPics = new AdapterDirayPics(context, picPaths, ItemWidht);
				
				viewHolder.gv_pics_2.setAdapter(adapterDirayPics); 
				viewHolder.gv_pics_2.setOnItemClickListener(new ItemClickPics(picPaths));
			}else{
				viewHolder.gv_pics_1.setVisibility(View.GONE);
				viewHolder.gv_pics_2.setVisibility(View.GONE);
				viewHolder.gv_pics_3.setVisibility(View.VISIBLE);
				
				// Same width base as the two-or-four case, but CalcWidth divides by three here;
				// 900 px leaves 300 px per cell.
				int ItemWidht=CalcWidth(parent.getWidth()-DipAndPx.dip2px(context, 70),picPaths.size());
				AdapterDirayPics adapterDirayPics = new AdapterDirayPics(context, picPaths, ItemWidht);
				
				viewHolder.gv_pics_3.setAdapter(adapterDirayPics);
				viewHolder.gv_pics_3.setOnItemClickListener(new ItemClickPics(picPaths));
			}
		}else{
			viewHolder.gv_pics_1.setVisibility(View.GONE);
			viewHolder.gv_pics_2.setVisibility(View.GONE);
			viewHolder.gv_pics_3.setVisibility(View.GONE);
		}
		
		String contentString = item.getDiaryContext();
		if(!TextUtils.isEmpty(contentString)){
			// Text longer than 80 characters keeps its first 80 and gains "...", so a
			// 100-character entry shows 83 characters.
			if(contentString.length()>80){
				contentString = contentString.substring(0, 80)+"...";
			}
			// Passes the shortened text to SmileUtils.getSmiledText and sets the returned
			// Spannable with the SPANNABLE buffer type.
			Spannable span = SmileUtils.getSmiledText(context, contentString);
			// 设置内容
			viewHolder.txtContent.setText(span, TextView.BufferType.SPANNABLE);
		}else{
			viewHolder.txtContent.setText("");
		}

		viewHolder.zan_tv.setText(String.valueOf(item.getPointNumber()));
		viewHolder.comment_tv.setText(String.valueOf(item.getCommentNumber()));

		// Owner rows clear the counter backgrounds and get delete and edit listeners; visitor rows
		// hide those two buttons and get like and comment listeners.
		if(isMyDiary){
			viewHolder.comment_tv.setBackgroundColor(0x00000000);
			viewHolder.zan_tv.setBackgroundColor(0x00000000);
			viewHolder.delete_Image.setOnClickListener(new ImgItemClickToDelete(item));
			viewHolder.update_diary_image.setOnClickListener(new ItemClickToUpdate(item));
		}else{
			//隐藏删除按钮
			viewHolder.delete_Image.setVisibility(View.GONE);
			//隐藏修改按钮
			viewHolder.update_diary_image.setVisibility(View.GONE);
			//设置点赞，评论
			viewHolder.comment_tv.setOnClickListener(new ItemClickToComment(item));
			viewHolder.zan_tv.setOnClickListener(new ImgItemClickToZan(item));
			// An isPoint of 0 shows the plain like icon; any other value shows the liked icon,
			// which diaryPoint sets after a successful like.
			if(item.getIsPoint() == 0){
				Drawable dw = context.getResources().
						getDrawable(R.drawable.ic_zan);
				// setCompoundDrawables draws with the drawable's current bounds, so bounds are set
				// to its minimum size first or the icon would have no size.
				dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
				viewHolder.zan_tv.setCompoundDrawables(dw, null, null,null);
			}else{
				Drawable dw = context.getResources().
						getDrawable(R.drawable.ic_zan_up_sp);
				dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
				viewHolder.zan_tv.setCompoundDrawables(dw, null, null,null);
			}
		}

		// The release date is turned into a long and passed to DateTools.getTimeElapse, whose
		// result is the row's time text.
		viewHolder.send_time_tv.setText(DateTools.getTimeElapse(Long.valueOf(item.getReleaseDate())));
		// Type 2 entries show the answer title instead of the normal title; every other type shows
		// the normal title.
		if(item.getDiaryType()==2){
			viewHolder.txt_answer_title.setVisibility(View.VISIBLE);
			viewHolder.txtTitle.setVisibility(View.GONE);
		}else{
			viewHolder.txtTitle.setVisibility(View.VISIBLE);
			viewHolder.txt_answer_title.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the entry picked for deletion between the delete click and the dialog confirmation;
	 * ImgItemClickToDelete writes it and the deleteDiary listener reads it.
	 */
	private UTopDecorDiary deleteItem ;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_Image:

			break;

		default:
			break;
		}
	}

	class ViewHolder{
		TextView txtContent;//内容
		TextView txtTitle;
		TextView txt_answer_title;
		TextView txtNickName;//昵称
		ImageView imgView;//头像
		RatingBar ratingBar;//评分

		LinearLayout hotLayer;


		LinearLayout linearLayout ;

		TextView comment_tv;
		TextView zan_tv;
		ImageView delete_Image;
		ImageView update_diary_image;
		TextView send_time_tv;
		ImageView gv_pics_1;
		MyGridView gv_pics_2;
		MyGridView gv_pics_3;
		RelativeLayout relativeLayout_delete; //删除按钮
		TextView imageButton_phone; //打电话按钮
		RelativeLayout relativeLayout_call; 
		TextView collect_count_Tv; //被收藏人数
		LinearLayout linearLayout_zl; 
		
	}
	
	/**
	 * Sends a like for the entry, with the entry's id, its author's user and role ids, and a
	 * roleId of 7, as one JSON string in the "body" parameter.
	 */
	private void diaryPoint(final UTopDecorDiary item) {
		final int roleId = Integer.valueOf("7");
		
		RequestParams requestParams = new RequestParams();
		Map<String, Object> bodyPramas = new HashMap<String, Object>();
		bodyPramas.put("diaryId", item.getDiaryId());
		bodyPramas.put("roleId", roleId);
		bodyPramas.put("toUserId", item.getUserId());
		bodyPramas.put("toRoleId", item.getRoleId());
		
		requestParams.addBodyParameter("body", new Gson().toJson(bodyPramas));
		HttpInterfaceImpl.getInstance().diaryPoint(context, requestParams,new QTTRequestCallBack(context) {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int resCode = jsonObject.getInt("resCode");
					// Code 103001 means the like was stored: the local count goes up by one and
					// isPoint becomes 1, and notifyDataSetChanged redraws the row with the liked
					// icon. Code 103002 shows the already-liked message, and any other code shows
					// the failure message.
					if(resCode == 103001 ){//点赞成功
						item.setPointNumber(item.getPointNumber() + 1);
						item.setIsPoint(1);
						notifyDataSetChanged();
						Toast.makeText(context, getStringsValue(R.string.tips_zan_success), Toast.LENGTH_SHORT).show();
					}else if(resCode == 103002){//已经点过赞了
						Toast.makeText(context, getStringsValue(R.string.tips_zan_failed2), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, getStringsValue(R.string.tips_zan_failed), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON or has no int resCode shows no message; the
					// finally block still dismisses the dialog.
					e.printStackTrace();
				}finally{
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure dismisses the dialog and shows the general request error
				// instead of a like message.
				Util.dismissDialog();
				Toast.makeText(context, getStringsValue(R.string.request_error_failed), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	
	
	/**
	 * Confirm handler for the delete dialog; it ignores the dialog text and deletes whatever
	 * deleteItem holds at that moment.
	 */
	private BELVARODialog.OnClickListener deleteDiary = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String strText) {
			deleteDiary(deleteItem);
		}
	};
	/**
	 * Sends the entry id and a roleId of 7 to deleteDecorDiarys and, on success, drops the entry
	 * from the adapter's list.
	 */
	private void deleteDiary(final UTopDecorDiary item){
		final int roleId = Integer.valueOf("7");
		Map<String, Object> bodyPramas = new HashMap<String, Object>();
		bodyPramas.put("diaryId", item.getDiaryId());
		bodyPramas.put("roleId", roleId);
		HttpInterfaceImpl.getInstance().deleteDecorDiarys(context, bodyPramas, new QTTRequestCallBack(context) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int resCode = jsonObject.getInt("resCode");
					// Only code 102781 removes the entry and refreshes the list; any other code
					// leaves the list unchanged and shows the delete-failed message.
					if(resCode == 102781){
						data.remove(item);
						notifyDataSetChanged();
					}else{
						Toast.makeText(context, getStringsValue(R.string.tips_delete_failed), Toast.LENGTH_SHORT).show();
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
				Toast.makeText(context, getStringsValue(R.string.request_error_failed), Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	/**
	 * Image options with a fallback avatar for an empty URI or a failed load, memory and disk
	 * caching, RGB_565 bitmaps, EXIF handling and a circular displayer.
	 */
	public DisplayImageOptions options_circle = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.ico_touxiang3x)
	.showImageOnFail(R.drawable.ico_touxiang3x)
	.cacheInMemory(true).cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
	.displayer(new CircleBitmapDisplayer()).build();

	
	//参数1：数据的总长度，参数2：分的块的数量,返回值:子项的宽度
	private  int CalcWidth(int ItemWidht,int count){
			// Counts 2 and 4 give half the width, 1 gives three quarters, and any other count
			// gives a third for a three-column grid; with 600 px, count 4 gives 300 and count 5
			// gives 200.
			switch (count) {
			case 1:
				return 3*ItemWidht/4;
			case 2:
				return ItemWidht/2;
			case 4:
				return ItemWidht/2;
			default://只计算出九宫格的宽度
				return ItemWidht/3;
			}
	}

	//图片点击事件
	class ImgItemClick implements View.OnClickListener {
		
		int position;
		List<String> picPaths;
		
		public ImgItemClick(List<String> picPaths, int position) {
			this.picPaths = picPaths;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Opens the image pager with all of the entry's picture URLs and the stored start
			// index, which is 0 for the single-picture layout.
			if (picPaths != null && picPaths.size() > 0) {
				String[] imageUrls = picPaths.toArray(new String[picPaths.size()]);
				Intent intent = new Intent(context,ImagePagerByChangeActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("imageUrls", imageUrls);
				context.startActivity(intent);
			}
		}
		
	}
	
	//图片数组点击事件
	class ItemClickPics implements AdapterView.OnItemClickListener{

		List<String> picPaths;
		public ItemClickPics(List<String> picPaths) {
			this.picPaths = picPaths;
		}
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// Same launch as ImgItemClick, but the start index is the grid cell that was tapped.
			if (picPaths != null && picPaths.size() > 0) {
				String[] imageUrls = picPaths.toArray(new String[picPaths.size()]);
				Intent intent = new Intent(context,ImagePagerByChangeActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("imageUrls", imageUrls);
				context.startActivity(intent);
			}
		}
	}
	//点赞
	class ImgItemClickToZan implements View.OnClickListener {
		
		UTopDecorDiary item;
		public ImgItemClickToZan(UTopDecorDiary item) {
			this.item = item;
		}
		@Override
		public void onClick(View v) {
			// Sends the like request on every tap; a repeated like is handled by the server's
			// 103002 reply, not here.
			diaryPoint(item);
		}
	}
	
	//点击评论
	class ItemClickToComment implements View.OnClickListener {
		
		UTopDecorDiary item;
		public ItemClickToComment(UTopDecorDiary item) {
			this.item = item;
		}
		@Override
		public void onClick(View v) {
			// Opens the diary detail screen with the entry id, the author's user and role ids, the
			// whole entry object, and toComment set to true.
			Intent intent = new Intent(context,V31UTopDiaryDesc.class);
			intent.putExtra("diaryId", item.getDiaryId());
			intent.putExtra("toUserId",item.getUserId());
			intent.putExtra("toRoleId",item.getRoleId());
			intent.putExtra("utopDecorDiary", item);
			intent.putExtra("toComment", true);
			context.startActivity(intent);
		}
	}
		
	//删除日志
	class ImgItemClickToDelete implements View.OnClickListener {
		
		UTopDecorDiary item;
		public ImgItemClickToDelete(UTopDecorDiary item) {
			this.item = item;
		}
		@Override
		public void onClick(View v) {
			// Stores the entry before the dialog opens, because the dialog's confirm listener
			// reads deleteItem rather than taking the entry as an argument.
			deleteItem = item;
			new BELVARODialog(context).ShowDialog(R.layout.layout_dialog1, "",
					context.getString(R.string.tips_delete_diray), deleteDiary);
		}
	}
	
	//修改作答
	class ItemClickToUpdate implements View.OnClickListener {
		private UTopDecorDiary item;
		public ItemClickToUpdate(UTopDecorDiary item) {
			this.item = item;
		}
		@Override
		public void onClick(View v) {
			// Opens the edit screen with only the entry id; the rest of the entry is not passed.
			Intent intent = new Intent(context,UpdateDiaryAnswertActivity.class);
			intent.putExtra("diaryId", item.getDiaryId());
			context.startActivity(intent);
		}
	}
}
