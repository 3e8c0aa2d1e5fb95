/*
 * Lets the user enter a repair reason for an order, attach up to three photos and submit an
 * after-sales request; a dial button for a customer number is also offered. The order arrives in
 * the intent as a ParseOrderBean under "info". Tapping an empty photo slot opens PicWayPop, whose
 * takePic or findPic callbacks start the camera or the gallery. onActivityResult then re-encodes
 * the result into a new file in ImageUtils.dir and stores its path on the slot chosen by
 * currentIndex. Submitting sends every stored path plus a JSON body through HttpInterfaceImpl, and
 * onDestroy empties ImageUtils.dir.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvaro.utop.controller.ControllerCustomerNumber;
import com.belvaro.utop.model.ParseOrderBean;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.pics.PicShowSign;
import com.belvaro.utop.pics.PicWayPop;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.ImageUtils;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.view.CropImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 联系客服界面
 *
 */
@ContentView(R.layout.v12utop_customer)
public class V12UtopCustomer extends V12BaseActivity implements PicWayPop.CallBack{
	/*
	 * 图片来源类型
	 */
	private static final int CAMERA = 1;
	private static final int PICTURE = 2;
	/**
	 * This is the file name the camera writes to in ImageUtils.dir. It and currentIndex are saved
	 * in onSaveInstanceState and restored in onCreate, so a result that arrives after the activity
	 * was recreated still finds the photo and its slot.
	 */
	private String localTempImageFileName = "";
	/**
	 * The array is filled in onCreate after injection. A slot with a non-empty save path holds a
	 * photo; an empty path means the slot is free.
	 */
	private CropImageView[] imgViews = new CropImageView[3];
	private int currentIndex;// 当前点击的imgView索引
	
	@ViewInject(R.id.imgView1)
	private CropImageView imgView1;
	@ViewInject(R.id.imgView2)
	private CropImageView imgView2;
	@ViewInject(R.id.imgView3)
	private CropImageView imgView3;
	
	@ViewInject(R.id.imgView1_delete)//删除图片
	private ImageView imgView1_delete;
	@ViewInject(R.id.imgView2_delete)
	private ImageView imgView2_delete;
	@ViewInject(R.id.imgView3_delete)
	private ImageView imgView3_delete;
	
	@ViewInject(R.id.tkyy)
	private EditText tkyy;
	
	private ParseOrderBean parseOrderBean;//历史订单信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must happen before the array is filled, or all three slots would be null.
		ViewUtils.inject(this);
		imgViews[0] = imgView1;
		imgViews[1] = imgView2;
		imgViews[2] = imgView3;
		
		// 获取历史订单信息
		parseOrderBean = (ParseOrderBean) getIntent().getSerializableExtra("info");
		if (savedInstanceState != null) {
			localTempImageFileName = savedInstanceState.getString("localTempImageFileName", "");
			currentIndex = savedInstanceState.getInt("currentIndex");
		}
	}
	
	@OnClick(R.id.imageView_back)
	public void goBack(View arg0){
		finish();
	}
		
	/**
	 * 拨打客服电话
	 * @param arg0
	 */
	@OnClick(R.id.clxkfLayout)
	public void clxkf(View arg0){
		Intent lxkfIntent = new Intent();
		lxkfIntent.setAction(Intent.ACTION_DIAL);    // 开启系统拨号器
		lxkfIntent.setData(Uri.parse("tel:" + ControllerCustomerNumber.getInstance(this).getCustomerNumber()));
		startActivity(lxkfIntent);
	}
	
	/**
	 * 申请客服
	 * @param arg0
	 */
	@OnClick(R.id.tkBtn)
	public void refund(View arg0){
		if(TextUtils.isEmpty(tkyy.getText().toString().trim())){
			Toast.makeText(this, "请输入维修原因", Toast.LENGTH_SHORT).show();
		}else{
			applyRefund();
		}
	}
	
	private void applyRefund(){
		RequestParams params = new RequestParams();
		// Slots with an empty save path are skipped, so 0 to 3 files are attached, all under the
		// same "filedata" name.
		for (CropImageView imgView : imgViews) {
			if(!TextUtils.isEmpty(imgView.getSavePath())){
				params.addListCB("filedata", new File(imgView.getSavePath()));
			}
		}
		// The order code and the trimmed reason travel as one JSON string in the "body" field,
		// e.g. {"phaseOrderCode":"…","repairReason":"…"}.
		Map<String, Object> bodyPramas = new HashMap<String, Object>();
		bodyPramas.put("phaseOrderCode", parseOrderBean.getPhaseOrderCode());
		bodyPramas.put("repairReason", tkyy.getText().toString().trim());
		params.addBodyParameter("body", new Gson().toJson(bodyPramas));
		
		HttpInterfaceImpl.getInstance().applyAftermarket(V12UtopCustomer.this,params, new QTTRequestCallBack(this,"正在申请售后") {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				// The response is read as a flat string map and only resCode is checked. Only the
				// first code closes the screen; each other known code shows its own message and
				// leaves the form open, and unknown codes get the generic failure message. The
				// dialog is dismissed after the toast in every branch.
				Map<String, String> map = new Gson().fromJson(responseInfo.result, new TypeToken<Map<String, String>>(){}.getType());
				if("103251".equals(map.get("resCode"))){
					showToast("申请售后成功");
					finish();
				}else if("103252".equals(map.get("resCode"))){
					showToast("订单不存在");
				}else if("103253".equals(map.get("resCode"))){
					showToast("正在售后申请中");
				}else if("103254".equals(map.get("resCode"))){
					showToast("订单状态未完成");
				}else{
					showToast("申请售后失败");
				}
				Util.dismissDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(V12UtopCustomer.this, V12UtopCustomer.this.getStringsValue(R.string.request_error_failed));
			}
			
		});
	}
	
	/**
	 * 检测是否可以申请客服
	 */
	private void checkApplyCustomerService(){
		// Only the order code is sent here. On the first code the method goes on to applyRefund,
		// which sends the full request; any other code shows a message. The progress dialog is
		// opened before the call.
		RequestParams params = new RequestParams();
		Map<String, Object> bodyPramas = new HashMap<String, Object>();
		bodyPramas.put("phaseOrderCode", parseOrderBean.getPhaseOrderCode());
		params.addBodyParameter("body", new Gson().toJson(bodyPramas));
		
		Util.showProgressDialog(this, getStringsValue(R.string.tips_title), getStringsValue(R.string.tips_request_upload));
		HttpInterfaceImpl.getInstance().checkApplyCustomer(this,params, new QTTRequestCallBack(this,"正在申请售后") {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo );
				Map<String, String> map = new Gson().fromJson(responseInfo.result, new TypeToken<Map<String, String>>(){}.getType());
				Log.e("V12UtopCustomer", "checkApplyCustomerService.result==" + responseInfo.result);
				if("103401".equals(map.get("resCode"))){
					applyRefund();
				}else if("103403".equals(map.get("resCode"))){
					showToast("正在售后申请中");
				}else {
					showToast("申请售后失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage(V12UtopCustomer.this, V12UtopCustomer.this.getStringsValue(R.string.request_error_failed));
			}
		});
	}
	
	@OnClick({R.id.imgView1,R.id.imgView2,R.id.imgView3})
	public void showPop(View v){
		PicShowSign showSign = new PicShowSign(this);
		// Records which slot was tapped so that onActivityResult later fills that same slot. An
		// empty slot opens the picker at the bottom of the screen, and a filled slot opens a
		// preview of its file instead.
		if(v.getId()==R.id.imgView1) currentIndex = 0;
		if(v.getId()==R.id.imgView2) currentIndex = 1;
		if(v.getId()==R.id.imgView3) currentIndex = 2;
		if(TextUtils.isEmpty(imgViews[currentIndex].getSavePath())){
			PicWayPop pop = new PicWayPop(this, this);
			pop.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
		}else{
			showSign.showAtLocation(v, Gravity.CENTER, 0, 0);
			showSign.show("file://"+imgViews[currentIndex].getSavePath());
		}
	}
	
	@OnClick({R.id.imgView1_delete,R.id.imgView2_delete,R.id.imgView3_delete})
	public void deletePic(View v){
		// Clearing the save path returns the slot to empty, so applyRefund skips it and the next
		// tap opens the picker again. The placeholder image and the hidden delete icon show that
		// state.
		if(v.getId()==R.id.imgView1_delete){
			imgView1.removeCrop();
			imgView1.setSavePath("");
			imgView1.setImageResource(R.drawable.ic_add2x);
			imgView1_delete.setVisibility(View.GONE);
		}else if(v.getId()==R.id.imgView2_delete){
			imgView2.removeCrop();
			imgView2.setSavePath("");
			imgView2.setImageResource(R.drawable.ic_add2x);
			imgView2_delete.setVisibility(View.GONE);
		}else if(v.getId()==R.id.imgView3_delete){
			imgView3.removeCrop();
			imgView3.setSavePath("");
			imgView3.setImageResource(R.drawable.ic_add2x);
			imgView3_delete.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When external storage is not mounted, no result is processed and super.onActivityResult
		// is not called.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			showToast("SD卡不可用");
		}else{
			if (requestCode == PICTURE && resultCode == RESULT_OK && data!=null) {
				Uri uri = data.getData();
				// A URI with no authority is ignored without a message. The file path is read from
				// the DATA column of the first row. A null cursor, no row or a missing column each
				// end with a not-found toast, and the cursor is closed on each of these paths.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
					if (null == cursor) {
						Toast.makeText(V12UtopCustomer.this, "图片没找到", Toast.LENGTH_SHORT).show();
						return ;
					}
					int column = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (!cursor.moveToFirst() || column < 0) {
						cursor.close();
						Toast.makeText(V12UtopCustomer.this, "图片没找到", Toast.LENGTH_SHORT).show();
						return ;
					}
					String img_path = cursor.getString(column);
					cursor.close();
					
					// ImageUtils.transImage re-encodes the picked image into a new file named by
					// the current time in milliseconds. That copy, not the gallery original, is
					// shown, stored on the slot and later uploaded.
					File tempFile = new File(ImageUtils.dir, System.currentTimeMillis() + ".jpg");
					if (tempFile != null) {
						ImageUtils.transImage(img_path, tempFile.getAbsolutePath(), 480, 800, 80);
						ImageLoaderHelper.getInstance().displayImage("file://"+tempFile.getAbsolutePath(), imgViews[currentIndex]);
						imgViews[currentIndex].setSavePath(tempFile.getAbsolutePath());
						showDeleteIcon(currentIndex);
					}else{
						Toast.makeText(V12UtopCustomer.this, "图片没找到,请重新选择.", Toast.LENGTH_SHORT).show();
					}
				}
			} else if (requestCode == CAMERA && resultCode == RESULT_OK) {
				// The camera wrote to localTempImageFileName through EXTRA_OUTPUT. That file is
				// re-encoded into a new timestamp-named file, which becomes the slot's image,
				// while the camera file stays in ImageUtils.dir until onDestroy.
				File img_path = new File(ImageUtils.dir, localTempImageFileName);
				File tempFile = new File(ImageUtils.dir, System.currentTimeMillis() + ".jpg");
				ImageUtils.transImage(img_path.getAbsolutePath(), tempFile.getAbsolutePath(), 480, 800, 80);
				ImageLoaderHelper.getInstance().displayImage("file://"+tempFile.getAbsolutePath(), imgViews[currentIndex]);
				imgViews[currentIndex].setSavePath((tempFile.getAbsolutePath()));
				showDeleteIcon(currentIndex);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("localTempImageFileName", localTempImageFileName);
		outState.putInt("currentIndex", currentIndex);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every file in ImageUtils.dir is deleted, not only the ones this screen created, and
		// File.delete leaves non-empty subdirectories in place.
		File dir = new File(ImageUtils.dir);
		File[] fs = dir.listFiles();
		// listFiles() returns null when the directory is missing or unreadable
		if (fs != null) {
			for (File file : fs) {
				file.delete();
			}
		}
	}

	@Override
	public void takePic() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			try {
				localTempImageFileName = "";
				// Each capture gets a fresh name and so its own file, which the camera writes to
				// through the file URI passed in EXTRA_OUTPUT. Capture starts only when external
				// storage is mounted.
				localTempImageFileName =  System.currentTimeMillis() + ".jpg";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(ImageUtils.dir, localTempImageFileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, CAMERA);
			} catch (Exception e) {}
		}
	}

	@Override
	public void findPic() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");// 相片类型
		startActivityForResult(intent, PICTURE);
	}
	
	/**
	 * Shows the delete icon of slot 0, 1 or 2; any other index does nothing.
	 */
	private void showDeleteIcon(int index){
		switch (index) {
		case 0:
			imgView1_delete.setVisibility(View.VISIBLE);
			break;
		case 1:
			imgView2_delete.setVisibility(View.VISIBLE);
			break;
		case 2:
			imgView3_delete.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
