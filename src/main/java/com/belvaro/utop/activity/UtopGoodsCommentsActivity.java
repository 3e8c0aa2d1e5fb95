/*
 * Lets the user rate one ordered item, write a review of up to 100 characters, attach up to three
 * photos and post it all as one multipart request. The photo grid and the upload both read
 * selectedPicture, a list of file paths that ends with a "-1" placeholder tile whenever it holds
 * fewer than three entries. Submitting with photos first runs picThread on a background thread,
 * which re-encodes photos and posts the new paths back to the main thread. It then sends message 1
 * to the handler, which calls uploadFeed. Without photos, uploadFeed runs at once.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.adapter.AdapterDirayPicsAdd;
import com.belvaro.utop.changeview.ImagePagerByChangeActivity;
import com.belvaro.utop.db.UserInfoOperator;
import com.belvaro.utop.model.GoodsOrderDeatil;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoFile;
import com.belvaro.utop.util.GetFileSize;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.view.MyGridView;
import com.belvaro.utop.view.ProgressBarWindow;
import com.belvaro.utop.view.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UtopGoodsCommentsActivity extends BaseActivity implements
		View.OnClickListener {

	private int mNUM = 0;
	private RatingBar mratingBar1;
	private EditText medit_feedText;
	private Button mbtn_submit;
	
	private RoundImageView mGoodsIcon;
	private TextView mGoodsDesc;
	private TextView mMoney;
	private TextView mType;
	private TextView mColor;
	private ProgressBarWindow progressBarWindow;
		
	private UserInfoOperator userInfoOperator;
	private GoodsOrderDeatil goodsInfo;
	private String totalMoney;
	private ImageView imgBack;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_goods_comment);
		userInfoOperator=new UserInfoOperator(context);
		Intent intent = getIntent();
		goodsInfo = (GoodsOrderDeatil) intent.getSerializableExtra("goodsInfo");
		totalMoney = intent.getStringExtra("totalMoney");
		initView();
		initData();
	}

	private void initView() {
		
		mratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		medit_feedText = (EditText) findViewById(R.id.edit_feedText);
		mbtn_submit = (Button) findViewById(R.id.btn_submit);
		mbtn_submit.setOnClickListener(this);
		
		mGoodsIcon = (RoundImageView)findViewById(R.id.goods_icon);
		mGoodsDesc = (TextView) findViewById(R.id.goods_desc);
		mMoney = (TextView) findViewById(R.id.goods_money);
		mType = (TextView) findViewById(R.id.goods_type);
		mColor = (TextView) findViewById(R.id.goods_color);
		
		imgBack=(ImageView)findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);
		
		
		
		gridview = (MyGridView) findViewById(R.id.gridview);
		adapter = new AdapterDirayPicsAdd(context, selectedPicture);
		gridview.setAdapter(adapter);
		// A "-1" tile opens the picker. Any other tile opens a pager over the chosen photos,
		// starting at the tapped position and allowing deletion; the pager's result comes back as
		// DELETE_PIC.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(selectedPicture.get(position)!=null){
				if(selectedPicture.get(position).equals("-1")){
				selectPicture(view);
				hideInputWindow();
				}else{
					 // The copy lets the placeholder be dropped for the pager without touching the
					 // list the adapter shows. The placeholder is only ever last, so the tapped
					 // position still indexes the same photo after it is removed.
					 LinkedList<String> img_yulan=new LinkedList<String>(selectedPicture);
				
				if (img_yulan != null && img_yulan.size() > 0) {

					if (img_yulan.get(img_yulan.size() - 1).equals("-1")) {
						img_yulan.remove(img_yulan.size() - 1);
					}

					String[] imageUrls = img_yulan.toArray(new String[img_yulan.size()]);

					Intent intent = new Intent(UtopGoodsCommentsActivity.this,ImagePagerByChangeActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("imageUrls", imageUrls);
					intent.putExtra("isDelete", true);
					
					startActivityForResult(intent,DELETE_PIC);
					
				} 
			   }
				}
			}
		});
		// 默认URL显示值
		addDefaultValue();

	}
	
	/**
	 * An empty model or colour shows the "none" string in the formatted label. getGoodsModel and
	 * getGoodsColor must not return null here, or equals throws.
	 */
	private void initData() {

		ImageLoaderHelper.getInstance().displayImage(goodsInfo.getGoodsUrl(),
				mGoodsIcon);
		mGoodsDesc.setText(goodsInfo.getGoodsName());
		mType.setText(String.format(getString(R.string.guige_str),
				goodsInfo.getGoodsModel().equals("") ? getString(R.string.none_str) : goodsInfo.getGoodsModel()));
		mColor.setText(String.format(getString(R.string.color_type_str), 
				goodsInfo.getGoodsColor().equals("") ?getString(R.string.none_str) : goodsInfo.getGoodsColor()));
		mMoney.setText("金额：￥" + totalMoney);
	
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			doSave();
			break;
		case R.id.imgBack:
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private static final int REQUEST_PICK = 0;
	private static final int DELETE_PIC = 1;
	/**
	 * Counts the placeholder slot as well, so three photos plus the "-1" tile make four.
	 */
	private static final int DEFAULT_MAX_NUM = 4;
	private String feedContent = "";
	/**
	 * Shared with the grid adapter, so every change to this list must be followed by
	 * adapter.notifyDataSetChanged to redraw the tiles.
	 */
	private List<String> selectedPicture = new LinkedList<String>();
	private MyGridView gridview;
	private AdapterDirayPicsAdd adapter;



	/**
	 * 保存意义反馈 [保存意见反馈]
	 */
	private void doSave() {
		// The checks run in this order: rating above zero, non-empty text, at most 100 characters.
		// The first one that fails shows a toast and stops the submit.
		float num = mratingBar1.getRating();
		String feedContent = medit_feedText.getText().toString();
		
		if(num <= 0){
			Util.toastMessage(this, "请评分.");
			return;
		
		}
		if(TextUtils.isEmpty(feedContent)){
			Util.toastMessage(this, "请填写评价内容.");
			return;
		}
		if(feedContent.length()>100){
			Util.toastMessage(this, "评论内容需小于100字!");
			return;
		}
		// A list of size 1 can only be the lone placeholder, because addDefaultValue appends "-1"
		// below three entries. So size > 1 means at least one real photo, and those take the
		// background re-encode path with the progress window.
		if( selectedPicture != null && selectedPicture.size() >1){
			showProgressBarWindow("正在处理图片,请稍后...");
			new Thread(new picThread()).start();
		}else{
			Util.showProgressDialog(this,
					getStringsValue(R.string.tips_title),
					getStringsValue(R.string.tips_request_upload));
			uploadFeed();
		}
		
	}

	/**
	 * Walks every non-placeholder path. Files that pass the GetFileSize check with 50 are decoded
	 * and saved again under a new name, and all other files keep their original path.
	 */
	class picThread implements Runnable{
		@Override
		public void run() {
			for (int i=0;i< selectedPicture.size();i++) {
				if(!TextUtils.isEmpty(selectedPicture.get(i))){
					String path = selectedPicture.get(i);
					if(!path.equals("-1")){
						File mediaFile = new File(path);
						if(mediaFile!=null&&GetFileSize.FormetFileSize(mediaFile.length(), 50)){
							String path1=mediaFile.getAbsolutePath();
							Bitmap bitmap=BitmapFactory.decodeFile(path1);	
							
							if(bitmap!=null){
								String storageDir="IMG_";
								// The timestamp only has one-second resolution, so the loop index
								// i is appended to keep names from one run distinct.
								String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
								String timeStampName=storageDir+timeStamp+"_"+i+".jpg";
								try {
									path1= DoFile.saveTwoFile(bitmap, timeStampName);
								} catch (IOException e) {
									e.printStackTrace();
									// One save failure sends -1 and returns, so the remaining
									// photos are skipped and no upload happens.
									Message message=new Message();
									message.what=-1;
									handler.sendMessage(message);
									return;
								}	
								final int index=i;
								final String newPath=path1;
								// Posting keeps list writes on the main thread. These runnables
								// enter the handler's queue before the final message 1, so they
								// run first and uploadFeed sees the re-encoded paths.
								handler.post(new Runnable() {
									@Override
									public void run() {
										selectedPicture.set(index, newPath);
									}
								});
								
							}
						}
									
					}
				}			
			}
			Message message=new Message();
			message.what=1;
			handler.sendMessage(message);
		}
		
	}
	
	
	/**
	 * Reads the rating and text again and sends each real photo as a "filedata" file part. The
	 * order and comment fields go as one JSON string in the "body" part, and the result arrives
	 * through the callbacks below.
	 */
	private void uploadFeed() {
	
		float goodsLeve = mratingBar1.getRating();
		String feedContent = medit_feedText.getText().toString();
		
		RequestParams requestParams = new RequestParams();
		for (int i = 0; i < selectedPicture.size(); i++) {
			if (!TextUtils.isEmpty(selectedPicture.get(i))) {
				String path = selectedPicture.get(i);
				if(!path.equals("-1")){
					requestParams.addListCB("filedata", new File(path));
				}
				
			}
		}
		

		Map<String, String> map = new HashMap<String, String>();
		map.put("shopId", goodsInfo.getShopId()+"");//shopId
		map.put("shopOrderDetailId", goodsInfo.getOrderDetailId());
		map.put("shopGoodsDetailId", goodsInfo.getGoodsId());//商品详细编号
		map.put("commentLevel", String.valueOf(goodsLeve));//星级
		map.put("content", feedContent);//评论内容
		
		requestParams.addBodyParameter("body",new Gson().toJson(map));
		
		// progressBarWindow is only created in the photo branch of doSave, so it is touched only
		// under the same size > 1 condition.
		if (selectedPicture != null && selectedPicture.size() > 1) {
			progressBarWindow.txt_p.setText("正在上传图片"
					+ "\t" + "1" + "%");
		}
		HttpInterfaceImpl.getInstance().commitGoodsPicComment(
				context, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (selectedPicture != null
								&& selectedPicture.size() > 1) {
							if (isUploading) {
								int percent;
								if (current == 0) {
									progressBarWindow.txt_p.setText("正在上传图片" + "\t"
											+ "1" + "%");
								} else if (total != 0) {
									// The percentage is clamped to at least 1. For example, total
									// 2000 and current 500 gives 25, while current 10 gives 0,
									// which is shown as 1.
									percent = (int) (current * 100 / total >= 1 ? current * 100 / total
											: 1);
									progressBarWindow.txt_p.setText("正在上传图片"
											+ "\t" + String.valueOf(percent) + "%");
								}
							}
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							Log.e("utopComment", "responseInfo.result==="+responseInfo.result);
							int resCode = jObject.getInt("resCode");
							// Only this code closes the screen. The other two known codes and any
							// unknown code or parse error show a toast and leave the form open for
							// another try.
							if (resCode == 102071) {
								Util.toastMessage(UtopGoodsCommentsActivity.this, "评价成功!");
								finish();
							}else if(resCode==102072){
								Util.toastMessage(UtopGoodsCommentsActivity.this, "请求数据为空.");
							} else if(resCode==102073){
								Util.toastMessage(UtopGoodsCommentsActivity.this,"订单明细ID为空.");
							} else{
								Util.toastMessage(UtopGoodsCommentsActivity.this,"评价失败,请检查网络.");
							}
						} catch (Exception e) {
							Util.toastMessage(UtopGoodsCommentsActivity.this,"评价失败,请检查网络.");
						}finally{
							Util.dismissDialog();
							// 上传完删除progressBarWindow
							if (selectedPicture != null
									&& selectedPicture.size() > 1) {
								progressBarWindow.dismiss();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only dismisses the loading UI and shows no message.
						Util.dismissDialog();
						// 上传完删除progressBarWindow
						if (selectedPicture != null && selectedPicture.size() > 1) {
							progressBarWindow.dismiss();
						}
						
					}
				});
		
	}

	/**
	 * 给URL添加默认显示值
	 */
	private void addDefaultValue() {
		// Limits the picker to three photos, then appends the "-1" add tile while fewer than three
		// entries exist. For example, [a, b] becomes [a, b, "-1"], and [a, b, c] stays unchanged.
		SelectPictureActivity.setMAX_NUM(3);
		if (selectedPicture.size() == 0) {
			selectedPicture.add(0, "-1");
		} else if (selectedPicture.size() < 3) {
			selectedPicture.add(selectedPicture.size(), "-1");
		}
	}

	/**
	 * 点击添加图片
	 * 
	 * @param v
	 */
	public void selectPicture(View v) {
		// 限制图片数量
		Intent intent = new Intent(this, SelectPictureActivity.class);
		// The current size includes the placeholder. For example, [a, "-1"] asks the picker for at
		// most 4 - 2 = 2 more photos.
		intent.putExtra("intent_max_num",DEFAULT_MAX_NUM - selectedPicture.size());
		startActivityForResult(intent, REQUEST_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pager returns the full surviving list, so it replaces selectedPicture entirely
		// before the placeholder is restored.
		if (resultCode == RESULT_OK && requestCode== DELETE_PIC && data != null) {
			ArrayList<String> urls = (ArrayList<String>) data.getSerializableExtra("urls");
			selectedPicture.clear();

			if (urls.size() > 0) {
				selectedPicture.addAll(urls);
			}
			addDefaultValue();

			adapter.notifyDataSetChanged();
		} else if (resultCode == RESULT_OK && requestCode == REQUEST_PICK) {
			@SuppressWarnings("unchecked")
			ArrayList<String> selectedPic = (ArrayList<String>) data
					.getSerializableExtra("intent_selected_picture");
			Log.e("WriteDiaryAddActivity", "selectedPic===="+selectedPic.toString());
			// The placeholder is removed before the new picks are appended, then added back at the
			// end, so it stays last.
			if (selectedPic != null && selectedPicture.size() < DEFAULT_MAX_NUM) {
				for (int i = 0; i < selectedPicture.size(); i++) {
					if (selectedPicture.get(i).equals("-1")) {
						selectedPicture.remove(i);
					}
				}
				selectedPicture.addAll(selectedPic);
				addDefaultValue();
				adapter.notifyDataSetChanged();
			}
		}

	}
	
	
	/**
	 * The window is built once with its first message and reused on later submits. It is anchored
	 * to the currently focused view.
	 */
	private void showProgressBarWindow(String msg) {
		if (progressBarWindow == null) {
			progressBarWindow = new ProgressBarWindow(R.layout.layout_dialog_p,
					this, msg, null);
		}
		progressBarWindow.showAtLocation(getCurrentFocus(), Gravity.CENTER_HORIZONTAL, 0,
				0);

	}
	
	/**
	 * Runs on the main thread. Message 1 comes from picThread after all photos are processed and
	 * starts the upload; -1 reports a failed re-encode.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:
				// 上传评价
				Util.dismissDialog();
				uploadFeed();
				break;
			case -1:
				Util.dismissDialog();
				progressBarWindow.dismiss();
				Util.toastMessage(UtopGoodsCommentsActivity.this, "图片处理出错,请选择500K以内的图片.");
				
				break;

			}
		}
	};


}
