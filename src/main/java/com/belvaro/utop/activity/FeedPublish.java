/*
 * Lets the user rate a target object on three scores, write a text of up to 200 characters and
 * attach photos, then sends everything in one multipart request. objectId and objectTypeId come
 * from the launching intent, and objectTypeId picks the three score labels. selectedPicture is
 * shared by the grid adapter, the picker and viewer results, and the compression thread; a "-1"
 * entry stands for the add tile and is never uploaded. With photos attached, doSave runs picThread
 * off the main thread, and its replacements and completion message go through handler, which then
 * calls uploadFeed; without photos, uploadFeed runs at once.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.adapter.AdapterDirayPicsAdd;
import com.belvaro.utop.changeview.ImagePagerByChangeActivity;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoFile;
import com.belvaro.utop.util.GetFileSize;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.view.MyGridView;
import com.belvaro.utop.view.ProgressBarWindow;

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

/**
 * 人员和工程的评分发布.
 */
public class FeedPublish extends BaseActivity implements View.OnClickListener {
	private String objectId;
	private String objectTypeId;

	private TextView txt_title;
	private TextView txt_service;
	private TextView txt_level;
	private TextView txt_skills;

	private RatingBar service_RatingBar;
	private RatingBar design_level_RatingBar;
	private RatingBar comm_skills_RatingBar;
	private EditText medit_feedText;
	private Button mbtn_submit;
	private Button mbtn_cancel;
	private AdapterDirayPicsAdd adapter; // Adapter
	private MyGridView gridview;
	/**
	 * Holds file paths plus the "-1" add tile that addDefaultValue keeps at the end; after
	 * addDefaultValue, a list with no photos is just ["-1"].
	 */
	private List<String> selectedPicture = new LinkedList<String>(); // 已选择图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_feedpublish);
		Intent intent = getIntent();
		// Both extras are required: the request body uses them, and initData calls equals on
		// objectTypeId.
		objectId = intent.getStringExtra("objectId");
		objectTypeId = intent.getStringExtra("objectTypeId");
		initView();
		initData();
	}

	private void initView() {
		txt_service = (TextView) findViewById(R.id.txt_service);
		txt_level = (TextView) findViewById(R.id.txt_level);
		txt_skills = (TextView) findViewById(R.id.txt_skills);
		txt_title = (TextView) findViewById(R.id.txt_title);

		service_RatingBar = (RatingBar) findViewById(R.id.service_RatingBar);
		design_level_RatingBar = (RatingBar) findViewById(R.id.design_level_RatingBar);
		comm_skills_RatingBar = (RatingBar) findViewById(R.id.comm_skills_RatingBar);
		medit_feedText = (EditText) findViewById(R.id.edit_feedText);
		mbtn_submit = (Button) findViewById(R.id.btn_submit);
		mbtn_submit.setOnClickListener(this);
		mbtn_cancel = (Button) findViewById(R.id.btn_cancel);
		mbtn_cancel.setOnClickListener(this);

		findViewById(R.id.imageView_back).setOnClickListener(this);

		txt_title.setText(R.string.comment_str);
		gridview = (MyGridView) findViewById(R.id.gridview);
		adapter = new AdapterDirayPicsAdd(context, selectedPicture);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the "-1" tile opens the picker; tapping a photo opens the viewer on all
				// paths, with deleting enabled.
				if (selectedPicture.get(position) != null) {
					if (selectedPicture.get(position).equals("-1")) {
						selectPicture(view);
						hideInputWindow();
					} else {
						// img_yulan is the same list object, so removing the trailing "-1" here
						// changes selectedPicture itself; the DELETE_PIC result rebuilds the list
						// and puts the tile back through addDefaultValue.
						List<String> img_yulan = selectedPicture;
						if (img_yulan != null && img_yulan.size() > 0) {
							if (img_yulan.get(img_yulan.size() - 1).equals("-1")) {
								img_yulan.remove(img_yulan.size() - 1);
							}
							String[] imageUrls = img_yulan.toArray(new String[img_yulan.size()]);
							Intent intent = new Intent(FeedPublish.this, ImagePagerByChangeActivity.class);
							intent.putExtra("position", position);
							intent.putExtra("imageUrls", imageUrls);
							intent.putExtra("isDelete", true);
							startActivityForResult(intent, DELETE_PIC);
						}
					}
				}
			}
		});
		// Adds the initial "-1" entry so the grid starts with the add tile.
		addDefaultValue();
	}

	private void initData() {
		// Type ids 5, 4 and 6 each get their own second and third labels; any other id keeps the
		// labels from the layout.
		if (objectTypeId.equals("5")) {
			txt_service.setText("服务态度");
			txt_level.setText("设计水平");
			txt_skills.setText("沟通能力");
		} else if (objectTypeId.equals("4")) {
			txt_service.setText("服务态度");
			txt_level.setText("施工质量");
			txt_skills.setText("进度控制");
		} else if (objectTypeId.equals("6")) {
			txt_service.setText("服务态度");
			txt_level.setText("专业技能");
			txt_skills.setText("沟通能力");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;

		case R.id.btn_submit:
			doSave();

			break;
		case R.id.btn_cancel:
			finish();

			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the activity here and is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	private void doSave() {
		float objectLevel = service_RatingBar.getRating();
		float professionalLevel = design_level_RatingBar.getRating();
		float customerServiceLevel = comm_skills_RatingBar.getRating();
		String feedContent = medit_feedText.getText().toString();
		// 评分
		if (objectLevel <= 0 || professionalLevel <= 0 || customerServiceLevel <= 0) {
			Util.toastMessage(this, "请进行评分.");
			return;
		}
		// 评论
		if (TextUtils.isEmpty(feedContent)) {
			Util.toastMessage(this, "请填写评价内容.");
			return;
		} else if (feedContent.length() > 200) {
			Util.toastMessage(this, "评论字数最多200字.");
			return;
		}
		// 图片
		if ((selectedPicture != null) && (selectedPicture.size() > 1)) {
			showProgressBarWindow("正在处理图片,请稍后...");
			new Thread(new picThread()).start();
		} else {
			Util.showProgressDialog(context, "提示", "正在提交数据,请稍后...");
			uploadFeed();
		}
	}

	private void uploadFeed() {
		// The ratings and text are read again here because uploadFeed may run later, from handler
		// after picThread finishes.
		float objectLevel = service_RatingBar.getRating(); // 服务态度
		float professionalLevel = design_level_RatingBar.getRating(); // 设计水平、施工质量和专业技能
		float customerServiceLevel = comm_skills_RatingBar.getRating(); // 沟通和进度
		String feedContent = medit_feedText.getText().toString();
		RequestParams p = new RequestParams();
		// Every non-empty path other than "-1" is attached under the same "filedata" field, so
		// several photos go in one request.
		for (int i = 0; i < selectedPicture.size(); i++) {
			if (!TextUtils.isEmpty(selectedPicture.get(i))) { // 上传文件的数据
				String path = selectedPicture.get(i);
				if (!path.equals("-1")) {
					p.addListCB("filedata", new File(path));
					Log.e("FeddPublish", "selectedPic uploadFeed path ====" + path);
				}
			}
		}
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("objectId", objectId);
		bodyMap.put("objectLevel", String.valueOf(objectLevel));
		bodyMap.put("professionalLevel", String.valueOf(professionalLevel));
		bodyMap.put("customerServiceLevel", String.valueOf(customerServiceLevel));
		bodyMap.put("objectTypeId", objectTypeId);
		bodyMap.put("objectString", feedContent);
		// The "body" form field carries the ids, the text and the scores, the scores as strings,
		// all as JSON.
		p.addBodyParameter("body", new Gson().toJson(bodyMap));
		if ((selectedPicture != null) && (selectedPicture.size() > 1)) {
			progressBarWindow.txt_p.setText("正在上传图片" + "\t" + "1" + "%");
		}
		HttpInterfaceImpl.getInstance().ratingPicOperation(context, p, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				if ((selectedPicture != null) && (selectedPicture.size() > 1)) {
					progressBarWindow.dismiss();
				}
				Log.e("FeddPublish", "onFailure onFailure msg ====" + msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					JSONObject resJosn = new JSONObject(info.result);
					int resCode = resJosn.getInt("resCode");
					// Only 10041 closes the activity; 10042 and 10043 get their own failure
					// messages, and any other code or an unparsable reply gets the network-failure
					// message.
					if (resCode == 10041) {
						Util.toastMessage(FeedPublish.this, "评价成功!");
						finish();
					} else if (resCode == 10042) {
						Util.toastMessage(FeedPublish.this, "评价失败,不符合评分规则.");
					} else if (resCode == 10043) {
						Util.toastMessage(FeedPublish.this, "评价失败,评价内容过长.");
					} else {
						Util.toastMessage(FeedPublish.this, "评价失败,请检查网络.");
					}

				}
				catch (Exception e) {
					Util.toastMessage(FeedPublish.this, "评价失败,请检查网络.");
				}
				finally {
					Util.dismissDialog();
					if ((selectedPicture != null) && (selectedPicture.size() > 1)) {
						progressBarWindow.dismiss();
					}
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Starts at 1 so the display never shows 0%; for example, 512 of 2048 bytes gives
				// 25%, while 5 of 1000 gives 0, which is raised to 1.
				int percent = 1;
				if ((selectedPicture != null) && (selectedPicture.size() > 1)) {
					if (isUploading) {
						if (current == 0) {
							progressBarWindow.txt_p.setText("正在上传图片" + "\t" + "1" + "%");
						} else if (total != 0) {
							percent = (int) (current * 100 / total);
							percent = percent >= 1 ? percent : 1;
							progressBarWindow.txt_p.setText("正在上传图片" + "\t" + String.valueOf(percent) + "%");
						}
					}
				}
			}
		});
	}

	private void addDefaultValue() {
		// Sets the picker limit to 3 and appends the "-1" tile when the list is empty or holds
		// fewer than 3 entries; for example, [a] becomes [a, "-1"], while [a, b, c] gets no tile.
		int defaultMaxNum = DEFAULT_MAX_NUM;
		SelectPictureActivity.setMAX_NUM(defaultMaxNum - 1);
		if (selectedPicture.size() == 0) {
			selectedPicture.add(0, "-1");
		} else if (selectedPicture.size() < defaultMaxNum - 1) {
			selectedPicture.add(selectedPicture.size(), "-1");
		}
	}

	private static final int DEFAULT_MAX_NUM = 4;
	private static final int REQUEST_PICK = 0;
	private static final int DELETE_PIC = 1;

	/**
	 * 添加
	 * 
	 * @param view
	 */
	public void selectPicture(View view) {
		Intent intent = new Intent(this, SelectPictureActivity.class);
		// Remaining slots are counted on the current list, tile included: ["-1"] allows 3, and [a,
		// "-1"] allows 2.
		intent.putExtra("intent_max_num", DEFAULT_MAX_NUM - selectedPicture.size());
		startActivityForResult(intent, REQUEST_PICK);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == DELETE_PIC && data != null) {
			// The viewer returns the surviving paths; the list is replaced by them and the tile is
			// added back.
			ArrayList<String> urls = (ArrayList<String>) data.getSerializableExtra("urls");
			Log.e("FeddPublish", "selectedPic delete====" + urls);
			selectedPicture.clear();
			if (urls.size() > 0) {
				selectedPicture.addAll(urls);
			}
			addDefaultValue();
			adapter.notifyDataSetChanged();

		} else if (resultCode == RESULT_OK && requestCode == REQUEST_PICK) {
			ArrayList<String> selectedPic = (ArrayList<String>) data
					.getSerializableExtra("intent_selected_picture");
			Log.e("WriteDiaryAddActivity", "selectedPic====" + selectedPic.toString());
			// The picks are only taken while the list holds fewer than DEFAULT_MAX_NUM entries.
			if (selectedPic != null && selectedPicture.size() < DEFAULT_MAX_NUM) {
				// Add-tile entries are removed before appending, so the new paths sit before the
				// tile that addDefaultValue puts back at the end.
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
	 * 压缩图片(线程)
	 * 
	 */
	class picThread implements Runnable {
		@Override
		public void run() {
			// For each real path that GetFileSize.FormetFileSize(length, 50) accepts, the file is
			// decoded and re-saved through DoFile.saveTwoFile under a timestamped name with its index,
			// so photos handled in the same second keep apart. The new path replaces the old entry at
			// the same index.
			for (int i = 0; i < selectedPicture.size(); i++) {
				if (!TextUtils.isEmpty(selectedPicture.get(i))) {
					String path = selectedPicture.get(i);
					if (!path.equals("-1")) {
						File mediaFile = new File(path);
						if (mediaFile != null && GetFileSize.FormetFileSize(mediaFile.length(), 50)) {
							Log.e("FeddPublish", "picThread uploadFeed path ====" + path);
							path = mediaFile.getAbsolutePath();
							Bitmap bitmap = BitmapFactory.decodeFile(path);
							if (bitmap != null) {
								String timeStampName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
								try {
									path = DoFile.saveTwoFile(bitmap, "IMG_" + timeStampName + "_" + i + ".jpg");
								} catch (IOException e) {
									e.printStackTrace();
									// On a save failure the loop stops and no completion message
									// is sent; what = -1 makes handler close the progress views
									// and show an error, and nothing is uploaded.
									Message m = new Message();
									m.what = -1;
									handler.sendMessage(m);
									return;
								}
								// The replacement is posted to the main thread's handler rather
								// than written here; these posts queue ahead of the completion
								// message sent at the end, so uploadFeed sees the new paths.
								final int index = i;
								final String newPath = path;
								handler.post(new Runnable() {
									@Override
									public void run() {
										selectedPicture.set(index, newPath);
									}
								});
							}
						} else {
							Log.e("FeddPublish", "picThread uploadFeed path11111 ====" + path);
						}
					}
				}
			}
			Message m = new Message();
			m.what = 1;
			handler.sendMessage(m);
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage and the posted replacements
	 * run there, the same thread on which the adapter and uploadFeed read selectedPicture.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			super.handleMessage(m);
			switch (m.what) {
			case 1:
				// 图片处理完成, 提交评价
				Util.dismissDialog();
				// The progress window is left open here; uploadFeed updates its text, and its
				// callbacks close it.
				uploadFeed();
				break;
			case -1:
				// 图片处理出错
				Util.dismissDialog();
				progressBarWindow.dismiss();
				Util.toastMessage(FeedPublish.this, "图片处理出错,请选择500K以内的图片.");
				break;
			default:
				break;
			}
		}
	};

	ProgressBarWindow progressBarWindow;

	private void showProgressBarWindow(String p_msg) {

		// Built once and reused by later submits; each time it is shown, it is anchored to
		// whichever view currently has focus.
		if (progressBarWindow == null) {

			progressBarWindow = new ProgressBarWindow(R.layout.layout_dialog_p, this, p_msg, null);

		}
		progressBarWindow.showAtLocation(getCurrentFocus(), Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
