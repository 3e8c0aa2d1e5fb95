/*
 * Shows the signed-in user's profile (avatar, nickname, sex, address, village name and
 * province/city/district) and saves each edit to the server and then to the local user table. The
 * profile comes from the "userInfo" intent extra or else the first local row, and initView then
 * initData fill the views from it. Field edits go through updateUserInfo, which posts to the
 * server; on result code 10191, saveLocalUserInfo writes the non-empty fields locally and updates
 * the views here and in MineFragment. A new avatar passes through gallery or camera (requests 5
 * and 6) and then CropImageActivity (request 7). Leaving or logging out sends a broadcast so the
 * Mine screen can refresh.
 */
package com.belvaro.utop.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.activity.circlemenu.CropImageActivity;
import com.belvaro.utop.activity.circlemenu.SelectPicPopupWindow;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.db.UserInfoOperator;
import com.belvaro.utop.fragment.MineFragment;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.UserInfo;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.province.ProvinceActivity;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.DoFile;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.view.SelectSSQPopupWindow;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The region lists used by the picker (mProvinceDatas and the city, district and code maps) and
 * initProvinceDatas come from ProvinceActivity.
 */
public class UTopUserInfoActivity extends ProvinceActivity implements OnClickListener{
	private RelativeLayout mRelativeLayoutTitle;	//标题栏	
	private TextView _txt_title;
	private ImageView mimageView_back;	//返回
	
	private FrameLayout _content_frame;
	private Button _btn_sex_nan;
	private Button _btn_sex_nv;
	private TextView _txt_village;
	private TextView _txt_nickName;
	private ImageView _image_people;
	private TextView _txt_city;
	private Button   mBtn_loginOut;
	private TextView mtxt_phoneNum;
	private TextView txt_villageName;
	/**
	 * Set to 1 by doSexNan and 2 by doSexNv, matching the "1"/"2" sex strings sent to the server.
	 */
	private int theSex = 1;
	private Context context;
	SelectPicPopupWindow picWindow;
	
	private UserInfoOperator userInfoOperator;
	/**
	 * Profile being edited; stays null when there is no intent extra and the local table is empty.
	 */
	public UserInfo userInfo;
	/**
	 * Name of the camera output file inside UTopMainActivity.FILE_PIC_SCREENSHOT; onActivityResult
	 * request 6 rebuilds the path from it.
	 */
	private String localTempImageFileName = "";
	private SelectSSQPopupWindow selectSSQPopupWindow;
	/**
	 * Last region chosen in the wheel popup, copied from it when its save button is pressed.
	 */
	private String provinceName;
	private String cityName;
	private String areaName;
	private String provinceCode;
	private String cityCode;
	private String areaCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_layout_userinfo);
		context = this;
		userInfoOperator = new UserInfoOperator(this);
		// Restores the camera file name if the activity was recreated while the camera app was
		// open; otherwise request 6 would build a path with an empty file name.
		if(savedInstanceState != null && savedInstanceState.getString("localTempImageFileName") != null) {
			localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
		}
		// The intent extra takes precedence over the local table.
		userInfo = (UserInfo)getIntent().getSerializableExtra("userInfo");
		if(userInfo == null) {
			List<UserInfo> userList = userInfoOperator.select();
			if(userList != null && userList.size() > 0) {
				userInfo = userList.get(0);
			}
		}
		// initView must run first because initData writes into the views it looks up.
		initView();
		initData();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("localTempImageFileName", localTempImageFileName);
	}
	
	
	private void initView() {
		mRelativeLayoutTitle = (RelativeLayout)findViewById(R.id.relativeLayoutTitle);

		_txt_title = (TextView)findViewById(R.id.txt_title);

		mimageView_back = (ImageView)findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
		
		_btn_sex_nan = (Button)findViewById(R.id.btn_sex_nan);
		_btn_sex_nan.setOnClickListener(this);
		_btn_sex_nv = (Button)findViewById(R.id.btn_sex_nv);
		_btn_sex_nv.setOnClickListener(this);
		
		_txt_village = (TextView)findViewById(R.id.txt_village);
		_txt_village.setOnClickListener(this);
		
		txt_villageName = (TextView)findViewById(R.id.txt_villageName);
		txt_villageName.setOnClickListener(this);
		
		_txt_nickName = (TextView)findViewById(R.id.txt_nickName);
		_txt_nickName.setOnClickListener(this);
		
		_image_people=(ImageView)findViewById(R.id.image_people);
		_image_people.setOnClickListener(this);
		_txt_city = (TextView)findViewById(R.id.txt_city);
		_txt_city.setOnClickListener(this);
		
		mBtn_loginOut = (Button)findViewById(R.id.btn_loginOut);
		mBtn_loginOut.setOnClickListener(this);
		
		mtxt_phoneNum = (TextView)findViewById(R.id.txt_phoneNum);
		
		_content_frame = (FrameLayout)findViewById(R.id.content_frame);
		
		findViewById(R.id.head_RelativeLayout).setOnClickListener(this);
	}

	
	private void initData() {
		_txt_title.setText(R.string.acount_info);
		// Fills the region maps that showSelectedWindow_ssq hands to the picker, so this must run
		// before the picker can open.
		initProvinceDatas();
		if(userInfo != null) {
			String userlogo = userInfo.getUserLogo();
			try {
				// The stored logo is a base64 image; if decoding fails or gives null, the layout's
				// default image stays, and a decoded one is shown as a round bitmap.
				Bitmap bm = DoFile.base64ToBitmap(userlogo);
				if(bm != null) {
					_image_people.setImageBitmap(DoFile.toRoundBitmap(bm));
				}
			} catch (Exception e) {
				
			}
			if(userInfo != null) {
				if(userInfo.getNickName() != null && userInfo.getNickName().length() > 0) {
					
					_txt_nickName.setText(userInfo.getNickName());
				}
				
				// Sex "1" highlights the first button and "2" the second; any other value leaves
				// both buttons as laid out.
				if(userInfo.getSex().equals("1")) {
					doSexNan();
				} else if(userInfo.getSex().equals("2")){
					doSexNv();
				}
				
				if(!TextUtils.isEmpty(userInfo.getUserAddress())) {
					_txt_village.setText(userInfo.getUserAddress());
				}
				
				if(!TextUtils.isEmpty(userInfo.getUserMobile())) {
					mtxt_phoneNum.setText(userInfo.getUserMobile());
				}
				// Region text is built by appending each non-empty part: province "P", empty city
				// and area "A" gives "PA".
				if(!TextUtils.isEmpty(userInfo.getProvinceName())) {
					_txt_city.setText(userInfo.getProvinceName());
				}
				if(!TextUtils.isEmpty(userInfo.getCityName())) {
					_txt_city.setText(_txt_city.getText()+userInfo.getCityName());
				}
				if(!TextUtils.isEmpty(userInfo.getAreaName())) {
					_txt_city.setText(_txt_city.getText()+userInfo.getAreaName());
				}
				
				
				if(!TextUtils.isEmpty(userInfo.getVillageName())) {
					txt_villageName.setText(userInfo.getVillageName());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			// Broadcasts the MineFragment update action before finishing, the same broadcast
			// onKeyDown sends for the hardware back key.
			Intent intent = new Intent("com.belvaro.idiaa.fragment.MineFragment.update");
			intent.putExtra("update", "update");
			sendBroadcast(intent);
			finish();
			break;
		case R.id.txt_city:
			showSelectedWindow_ssq(v);
			break;
		case R.id.txt_village:
			// The text now shown is passed as the starting content of the edit view; the first
			// argument is its title.
			String villageAddress = _txt_village.getText().toString();
			toUpdateUserInfo("地址", villageAddress);
			break;
		case R.id.txt_nickName:
			String nickName = _txt_nickName.getText().toString();
			toUpdateUserInfo("昵称", nickName);
			break;
		case R.id.head_RelativeLayout:
			showSelectedWindow(v);
			break;
		case R.id.image_people:
			showSelectedWindow(v);
			break;
		case R.id.btn_sex_nv:
			doSexNv();
			// The buttons change first, then the whole current profile is posted; the local copy
			// is only written if the server returns 10191.
			userInfo.setSex("2");
			updateUserInfo(userInfo);
			break;
		case R.id.btn_sex_nan:
			doSexNan();
			userInfo.setSex("1");
			updateUserInfo(userInfo);
			break;
		case R.id.txt_villageName:
			String villageName = txt_villageName.getText().toString();
			toUpdateUserInfo("小区名称", villageName);
			break;
		case R.id.btn_loginOut:
			// Asks for confirmation; loginOut is passed as the dialog's callback.
			new BELVARODialog(UTopUserInfoActivity.this).ShowDialog(R.layout.layout_dialog1, "", "确定退出当前账号?", loginOut);
			break;
		default:
			break;
		}
		
	}
	//所在区域的select .ssq = sheng shi qu 
	private void showSelectedWindow_ssq(View v) {
		// Created once and reused, so the wheel keeps the region data it was given on first open.
		if (selectSSQPopupWindow == null){
			selectSSQPopupWindow = new SelectSSQPopupWindow(R.layout.wheel_ssq, this, 
					mProvinceDatas, mCitisDatasMap, mDistrictDatasMap,
					mProvinceCodeDatasMap,mCitisCodeDatasMap,
					mDistrictCodeDatasMap,itemsOnClick_ssq
					);
		}
		selectSSQPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private OnClickListener itemsOnClick_ssq = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				// The popup exposes the current wheel selection through public fields.
				provinceName = selectSSQPopupWindow.mCurrentProviceName;
				cityName = selectSSQPopupWindow.mCurrentCityName;
				areaName = selectSSQPopupWindow.mCurrentDistrictName;
				
				provinceCode = selectSSQPopupWindow.mCurrentProviceCode;
				cityCode = selectSSQPopupWindow.mCurrentCityCode;
				areaCode = selectSSQPopupWindow.mCurrentDistrictCode;
				
				_txt_city.setText(provinceName+cityName+areaName);
				userInfo.setProvinceName(provinceName);
				userInfo.setCityName(cityName);
				userInfo.setAreaName(areaName);
				userInfo.setProvinceCode(provinceCode);
				userInfo.setCityCode(cityCode);
				userInfo.setAreaCode(areaCode);
				
				// Names then codes, comma-joined: names "P", "C", "A" with codes "1", "2", "3"
				// give "P,C,A,1,2,3".
				String newAddress = provinceName+","+cityName+","+areaName+","+provinceCode+","+cityCode+","+areaCode;
				SharedPreferencesConfig.saveUserAddress(context, "", newAddress);
				updateUserInfo(userInfo);
				break;
			default:
				break;
			}
			// Any click in the popup closes it, whether or not it was the save button.
			if (selectSSQPopupWindow != null)
				selectSSQPopupWindow.dismiss();
			
		}

	};
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends the refresh broadcast, then lets the default back handling run through super.
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent("com.belvaro.idiaa.fragment.MineFragment.update");
			intent.putExtra("update", "update");
			sendBroadcast(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	private BELVARODialog.OnClickListener loginOut = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String strText) {
			// Clears the six stored login values, marks the app logged out, and broadcasts
			// updateByLoginOut with extra "updateMine" so the Mine screen can reset before this
			// screen closes.
			SharedPreferencesConfig.saveLoginInfo(context, "", "", "", "", "", "");
			ProjectConfig.getInstence().setLogin(false);
			Intent intent = new Intent("com.belvaro.idiaa.fragment.MineFragment.updateByLoginOut");
			intent.putExtra("updateMine", "updateMine");
			sendBroadcast(intent);
			finish();
		};
	};
	
	/**
	 * 选择头像图片来源
	 * @param v
	 */
	private void showSelectedWindow(View v) {
		// Created on first use and reused; itemsOnClick routes its buttons to takePhoto or
		// pickPhoto.
		if (picWindow == null)
			picWindow = new SelectPicPopupWindow(R.layout.alert_dialog, this, itemsOnClick);
		picWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// Each button closes the popup before starting the next activity.
				picWindow.dismiss();
				takePhoto();
				break;
			case R.id.btn_pick_photo:
				picWindow.dismiss();
				pickPhoto();
				break;
			case R.id.btn_cancel:
				picWindow.dismiss();
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Does nothing unless external storage is mounted; the file name is the current time in
	 * milliseconds plus ".png".
	 */
	private void takePhoto() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			try {
				localTempImageFileName = "";
				localTempImageFileName =	String.valueOf((new Date()).getTime()) + ".png";
				File filePath = UTopMainActivity.FILE_PIC_SCREENSHOT;
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(filePath, localTempImageFileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				// Request codes: 5 is gallery pick, 6 is camera capture, 7 is crop; with no camera
				// app, ActivityNotFoundException is caught and nothing happens.
				startActivityForResult(intent, 6);
			} catch (ActivityNotFoundException e) {

			}
		}
	}
	
	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 5);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 5 && resultCode == RESULT_OK) {// 从相册选图
			if(data != null) {
				Uri uri = data.getData();
				// A non-empty authority means a content URI, so the file path is read from the
				// MediaStore DATA column; otherwise the URI path itself is used as the file path.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(
							uri,
							new String[] { MediaStore.Images.Media.DATA },
							null,
							null,
							null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// 光标移动至开头 获取图片路径
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// An empty cursor or a missing DATA column closes the cursor and shows the
					// not-found toast instead of cropping.
					if (!cursor.moveToFirst() || columnIndex < 0) {
						cursor.close();
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String pathImage = cursor.getString(columnIndex);
					cursor.close();
					Log.i("--------------------", "path="+pathImage);
					
					Intent intent = new Intent(UTopUserInfoActivity.this, CropImageActivity.class);
					intent.putExtra("path", pathImage);
					startActivityForResult(intent, 7);
				} else {
					Log.i("--------------------", "path="+uri.getPath());
					Intent intent = new Intent(UTopUserInfoActivity.this, CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, 7);
				}
			}
		} else if (requestCode == 6 && resultCode == RESULT_OK) {
			// The camera app wrote to the EXTRA_OUTPUT file, so the path is rebuilt from the saved
			// name, not read from the result intent.
			File f = new File(UTopMainActivity.FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(UTopUserInfoActivity.this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, 7);
		} else if (requestCode==7 && resultCode == RESULT_OK) {
			if (data != null) {
		 	    String path = data.getStringExtra("path");
		 	    Log.i("--------------------", "截取到的图片路径是 = "+path);
		        // A crop result whose file cannot be decoded is dropped without any message.
		        Bitmap bitmap = BitmapFactory.decodeFile(path);
		        if(bitmap != null) {
		        	_image_people.setImageBitmap(DoFile.toRoundBitmap(bitmap));
		        	// This local UserInfo hides the field and carries only the user ID and the new
		        	// logo, so nickname, sex and address go to the server as empty strings;
		        	// saveLocalUserInfo skips empty values, so the local table keeps them.
		        	UserInfo userInfo = new UserInfo();
		        	String userLogoString = DoFile.bitmapToBase64(bitmap);
		        	String userID = SharedPreferencesConfig.getUserID(this);
		        	userInfo.setUserID(userID);
		        	userInfo.setUserLogo(userLogoString);
		        	updateUserInfo(userInfo);
		        }
			}
		}
	}

	UTopUpdateUserInfo uTopUpdateUserInfo;
	/**
	 * Each call builds a new edit view and shows it inside content_frame over this screen.
	 */
	public void toUpdateUserInfo(String title, String content) {
		uTopUpdateUserInfo = new UTopUpdateUserInfo(this,title, content);
		uTopUpdateUserInfo.ShowInLayout(_content_frame);
	}

	private void doSexNan() {
		theSex = 1;
		_btn_sex_nan.setBackgroundResource(R.drawable.bg_sz2x);
		_btn_sex_nan.setTextColor(getResources().getColor(R.color.white));
		_btn_sex_nv
				.setBackgroundResource(R.drawable.bg_sz_nor2x);
		_btn_sex_nv.setTextColor(getResources().getColor(R.color.list_content));

	}

	private void doSexNv() {
		theSex = 2;
		_btn_sex_nan.setBackgroundResource(R.drawable.bg_sz_nor2x);
		_btn_sex_nan.setTextColor(getResources().getColor(R.color.list_content));
		_btn_sex_nv.setBackgroundResource(R.drawable.bg_sz2x);
		_btn_sex_nv.setTextColor(getResources().getColor(R.color.white));
	}
	
	/**
	 * 修改用户信息
	 * @param userInfo
	 */
	public void updateUserInfo(final UserInfo userInfo) {
		// The progress dialog is closed in both callbacks; in onSuccess through finally, so a JSON
		// error still closes it.
		Util.showProgressDialog(this, "提示", "正在提交服务器,请稍后...");
        Map<String, String> params_body = new HashMap<String, String>();
        // The user ID sent always comes from SharedPreferences, not from the UserInfo passed in.
        params_body.put("userID", new StringBuilder(String.valueOf(SharedPreferencesConfig.getUserID(this))).toString());
        params_body.put("userLogo", userInfo.getUserLogo() );
        // Null nickname, sex and address become empty strings; logo, village name and region codes
        // are put as they are and may be null.
        params_body.put("nickName", (userInfo.getNickName() == null? "" : userInfo.getNickName()));
        params_body.put("sex", (userInfo.getSex() == null ? "" : userInfo.getSex()) );
        params_body.put("villageName", userInfo.getVillageName());
        params_body.put("userAddress", (userInfo.getUserAddress()== null ? "" :userInfo.getUserAddress()));
        params_body.put("provinceCode",userInfo.getProvinceCode());
		params_body.put("cityCode", userInfo.getCityCode());
		params_body.put("areaCode", userInfo.getAreaCode());
        HttpInterfaceImpl.getInstance().updateUserInfo(context, params_body, new RequestCallBack<String>() {
        	@Override
        	public void onSuccess(ResponseInfo<String> responseInfo) {
        		String messageString = new String(responseInfo.result);       		
        		try {
					JSONObject jsonObject = new JSONObject(messageString);
					int resCode = jsonObject.getInt("resCode");
					// 10191 means saved: a non-empty logo is written locally first, then the other
					// fields; 10196 and every other code only show a toast, and nothing is stored
					// locally.
					if(resCode == 10191) {
						if(userInfo.getUserLogo() != null && userInfo.getUserLogo().length() > 0) {
							updateUserLogo(userInfo);
						}
						saveLocalUserInfo(userInfo);
					} else if (resCode ==10196) {
						Util.toastMessage(UTopUserInfoActivity.this, "业主同步信息失败.");
					} else {
						Util.toastMessage(UTopUserInfoActivity.this, "编辑失败.");
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					Util.dismissDialog();
				}
        		
        	}

        	@Override
        	public void onFailure(HttpException error, String msg) {	
        		Util.dismissDialog();
        		Util.toastMessage(UTopUserInfoActivity.this, "请求失败,请检查网络... ");
    		}
         });
	}
	/**
	 * update users logo
	 * @param userInfo
	 */
	public void updateUserLogo(UserInfo userInfo) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userLogo", userInfo.getUserLogo());
		// Updates only the logo column of the row with this user ID and adds a log entry of type
		// "6" with the local time.
		userInfoOperator.update(String.valueOf(userInfo.getUserID()), params);
		UILApplication.logOperator.add(new TLog("修改用户头像.", "6", DoDate.getLocalTime()));
	}
	
	/**
	 * save users info;
	 * @param userInfo
	 */
	public void saveLocalUserInfo(UserInfo userInfo) {
		// Gathers the columns to write plus the matching view updates; runs only after the server
		// returns 10191.
		HashMap<String, String> params = new HashMap<String, String>();
		String userID = userInfo.getUserID();
		String nickName = userInfo.getNickName();
		String sex = userInfo.getSex();
		String villageName = userInfo.getVillageName();
		String userAddress = userInfo.getUserAddress();
		
		String provinceName = userInfo.getProvinceName();
		String cityName = userInfo.getCityName();
		String areaName = userInfo.getAreaName();
		String provinceCode = userInfo.getProvinceCode();
		String cityCode = userInfo.getCityCode();
		String areaCode = userInfo.getAreaCode();
		
		String userlogo = userInfo.getUserLogo();
		// An empty nickname, logo, sex, village name, address or region is skipped, so the stored
		// value is kept (the avatar change sends only the logo).
		if(!TextUtils.isEmpty(nickName)) {
			params.put("nickName", nickName);
			_txt_nickName.setText(nickName);
			userInfo.setNickName(nickName);
			// Writes straight into MineFragment's static text view so the Mine screen shows the
			// new nickname at once.
			MineFragment._txt_nickName.setText(nickName);
		}
		if(!TextUtils.isEmpty(userlogo)) {
			
			params.put("userLogo", userlogo);
		}
		
		if(!TextUtils.isEmpty(sex)) {
			params.put("sex", sex);
		}
		// The six region values are written together, and only when a province code is present;
		// the names are written even if empty.
		if(!TextUtils.isEmpty(provinceCode)) {
		params.put("provinceName", provinceName);
		params.put("cityName", cityName);
		params.put("areaName", areaName);
		params.put("provinceCode", provinceCode);
		params.put("cityCode", cityCode);
		params.put("areaCode", areaCode);
		}
		if(!TextUtils.isEmpty(villageName)) {
			params.put("villageName", villageName);
			userInfo.setVillageName(villageName);
			txt_villageName.setText(villageName);
		}
		if(!TextUtils.isEmpty(userAddress)) {
			params.put("userAddress", userAddress);
			userInfo.setUserAddress(userAddress);
			_txt_village.setText(userAddress);
			MineFragment._txt_address.setText(userAddress);
		}
		// Skips the database call when nothing was collected; the row is chosen by the ID inside
		// userInfo.
		if(params != null && params.size() > 0) {
			userInfoOperator.update(String.valueOf(userID), params);
		}
	}

}
