/*
 * Shows one rendering passed in by the launching intent, lets the user open its designer's page,
 * collect or uncollect it, and share it, then hands the updated counts back to the caller when
 * closing. onCreate reads the serialized MyRenderings extra, copies a few of its fields, then runs
 * initView (look up views, wire clicks, start the browse-count animation) and initData (fill text,
 * images and the collected state). The myRenderings object is the shared state: the delayed
 * runnable in startAnimation raises its browse count, the collection callback raises or lowers its
 * collection count, and toBack puts both counts into the result intent.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.polites.android.GestureImageView;
import com.belvaro.utop.config.CollectionRoles;
import com.belvaro.utop.R;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.images.gallery.ViewScroll;
import com.belvaro.utop.model.MyRenderings;
import com.belvaro.utop.model.UTopBaseResp;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.service.CollectionUp;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.util.HashMap;
import java.util.Map;

public class RenderingItemActivity extends UTopShareActivity implements
		View.OnClickListener, IWeiboHandler.Response {
	
	private GestureImageView imageview_renderings;
	private ImageView mimageView_back;
	private Button btn_download;// 下载
	private TextView txt_sjsName;
	private TextView txt_frameName;
	private TextView txt_description;
	private ImageView imageView_sjs;
	private LinearLayout linearLayout_sjs;
	private ImageView imageView_shoucang;
	private ProgressBar spinner;
	private TextView txt_showNum_ll;

	/**
	 * Taken from the "myRenderings" extra; its browse and collection counts change while the page
	 * is open and are returned by toBack.
	 */
	private MyRenderings myRenderings;
	private int id = 0;
	private int designersID = 0;
	/**
	 * Decides whether a click on the collect icon sends isCollection 0 (remove) or 1 (add); set
	 * from objId at load and changed only after a successful server reply.
	 */
	private boolean isCollected = false;

	private Context context;
	private String rendreingsPath;
	private String imagePath;
	private String shareUrl;
	private String description;

	private ViewScroll detail;
	private Animation animationEye;
	private ImageView imgv_eye;

	private TextView mAnimation;
	private Animation animation;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_renderingitem);
		context = RenderingItemActivity.this;
		// The extra must be present: getSerializableExtra returns null when it is missing, and
		// getId() on the next line would then throw a NullPointerException.
		myRenderings = (MyRenderings) getIntent().getSerializableExtra(
				"myRenderings");
		id = myRenderings.getId();
		designersID = myRenderings.getDesignerID();
		rendreingsPath = myRenderings.getRendreingsPath();
		imagePath = myRenderings.getImagePath();
		shareUrl = myRenderings.getShareUrl();
		description=myRenderings.getDescription();
		// initView must run first because initData writes into the views that initView looks up.
		initView();
		initData();
	}

	public void initView() {
		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);

		btn_download = (Button) findViewById(R.id.btn_download);
		btn_download.setOnClickListener(this);

		imageView_shoucang = (ImageView) findViewById(R.id.imageView_shoucang);
		imageView_shoucang.setOnClickListener(this);

		txt_sjsName = (TextView) findViewById(R.id.txt_sjsName);
		txt_frameName = (TextView) findViewById(R.id.txt_frameName);
		txt_description = (TextView) findViewById(R.id.txt_description);
		spinner = (ProgressBar) findViewById(R.id.progressBar_loading);

		imageview_renderings = (GestureImageView) findViewById(R.id.imageview_renderings);
		imageView_sjs = (ImageView) findViewById(R.id.imageView_sjs);
		imageView_sjs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(RenderingItemActivity.this,
						UTopDesignTwoDesc.class);
				// The designer ID is sent as a String, so the receiving activity has to read it as
				// a string extra.
				intent.putExtra("designerID",
						String.valueOf(RenderingItemActivity.this.designersID));
				RenderingItemActivity.this.startActivity(intent);
			}
		});
		animationEye = AnimationUtils.loadAnimation(this,
				R.anim.applaud_animation_eye);
		imgv_eye = (ImageView) findViewById(R.id.imgv_eye);
		// shareListener is assigned in an instance initializer, which runs at construction, so it
		// is already non-null when onCreate reaches this line.
		findViewById(R.id.img_share).setOnClickListener(shareListener);
		linearLayout_sjs = (LinearLayout) findViewById(R.id.linearLayout_sjs);

		txt_showNum_ll = (TextView) findViewById(R.id.txt_showNum_ll);
		// Shows the count as received; startAnimation raises the shown and stored value by one 800
		// ms later.
		txt_showNum_ll.setText(String.valueOf(myRenderings.getBrowserNum()));
		animation = AnimationUtils.loadAnimation(this,
				R.anim.applaud_animation);
		mAnimation = (TextView) findViewById(R.id.animation);
		startAnimation();
	}

	private void initData() {

		// The image path only gates this block; the large image itself is loaded from the
		// rendering path.
		if (null != myRenderings.getImagePath()
				&& myRenderings.getImagePath().length() > 0) {
			ImageLoaderHelper.getInstance().displayImage(
					myRenderings.getRendreingsPath(), imageview_renderings);
			txt_frameName.setText(myRenderings.getFrameName());
			txt_description.setText(myRenderings.getDescription());
		}
		// The designer row is shown only for a positive designer ID; a null designer name falls
		// back to a fixed label.
		if (myRenderings.getDesignerID() > 0) {// 如果有设计师
			txt_sjsName
					.setText(myRenderings.getDesignerName() == null ? "屋托邦"
							: myRenderings.getDesignerName());
			linearLayout_sjs.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(myRenderings.getDesignerImagePath())) {
				ImageLoaderHelper.getInstance().displayCircleImage(
						myRenderings.getDesignerImagePath(), imageView_sjs);
			} else {
				imageView_sjs.setImageResource(R.drawable.image_more_default);
			}
		} else {
			linearLayout_sjs.setVisibility(View.GONE);
		}

		// A positive objId is read as "already collected", so the filled icon is shown and the
		// next click removes the item.
		if (myRenderings.getObjId() > 0) {
			isCollected = true;
			imageView_shoucang.setImageResource(R.drawable.ic_shoucang2x_white);
		}

	}

	/**
	 * Back goes through toBack so the caller still gets the updated counts; the search key is
	 * consumed and does nothing.
	 */
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		switch (kCode) {
		case KeyEvent.KEYCODE_BACK:
			toBack();
			return true;
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		}

		return super.onKeyDown(kCode, kEvent);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			toBack();
			break;
		case R.id.imageView_shoucang: // 收藏
			// A user who is not logged in gets the login dialog and no request is sent.
			if (!ProjectConfig.getInstence().isLogin()) {
				LoginDialog loginDialog = new LoginDialog(context, null, null);
				loginDialog.show();
				return;
			}
			// The icon and isCollected are not changed here; they wait for the server reply. The
			// extra CollectionUp post with type "5" is made only when adding.
			if (isCollected) {
				sendCollection(myRenderings.getId(), 0, CollectionRoles.R_XGT_TYPE);
			} else {
				sendCollection(myRenderings.getId(), 1, CollectionRoles.R_XGT_TYPE);
				new CollectionUp(this,"5",myRenderings.getId()).postCollectionUp();
			}
			break;
		case R.id.img_share:
			showShareWindowAtPosition(v,shareUrl,"","",shareUrl);
			break;
		default:
			break;
		}
	}
	private View.OnClickListener shareListener;
	{
		shareListener = new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				showShareWindowAtPosition(v,shareUrl,"屋托邦精选效果图",description,rendreingsPath);
			}
		};
	}
	// 退出页面
	private void toBack() {
		// Reuses the launching intent as the result. For example, opened with browserNum 10 and
		// collectionNum 4, then collected, it returns 11 and 5 (11 only once the 800 ms delay has
		// passed).
		Intent intent = getIntent();
		intent.putExtra("browserNum", myRenderings.getBrowserNum());
		intent.putExtra("collectionNum", myRenderings.getCollectionNum());
		setResult(RESULT_OK, intent);
		finish();
	}

	private void startAnimation() {
		mAnimation.setVisibility(View.VISIBLE);
		mAnimation.startAnimation(animation);

		// The Handler is created on the UI thread, so the runnable can touch views. If the page
		// closes within 800 ms, the count is still the original value when toBack runs.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				RenderingItemActivity.this.imgv_eye.startAnimation(animationEye);
				// For browserNum 10 the label shows 11 and the stored value becomes 11, so both
				// stay in step.
				RenderingItemActivity.this.txt_showNum_ll.setText(String.valueOf((myRenderings.getBrowserNum() + 1)));
				myRenderings.setBrowserNum(myRenderings.getBrowserNum()+ 1);
				RenderingItemActivity.this.mAnimation.setVisibility(View.GONE);
			}
		}, 800);
	}

	/**
	 * 收藏
	 */
	private void sendCollection(int objId, final int isCollection, int objType) {
		// Shown before the request; the finally block in onSuccess and onFailure both dismiss it.
		Util.showProgressDialog(context, "提示", "正在提交数据,请稍后...");
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("objId", objId);
		bodyMap.put("isCollection", isCollection);
		bodyMap.put("objType", objType);

		HttpInterfaceImpl.getInstance().sendCollection(context, bodyMap,
				new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);

						// Parse errors show a failure toast. The finally block dismisses the progress
						// dialog on every success path, and onFailure dismisses it as well.
						try {
							UTopBaseResp utopBaseResp = new Gson().fromJson(
									resp.result, UTopBaseResp.class);
							// Only result code 102921 counts as success. On a successful add,
							// isCollected becomes true and collectionNum goes from 4 to 5.
							if (isCollection == 1) {
								if (utopBaseResp.getResCode() == 102921) {
									isCollected = true;
									imageView_shoucang
											.setImageResource(R.drawable.ic_shoucang2x_white);
									Util.toastMessage(
											RenderingItemActivity.this, "收藏成功.");
									myRenderings.setCollectionNum(myRenderings.getCollectionNum() + 1);
								} else {
									Util.toastMessage(
											RenderingItemActivity.this, "收藏失败.");
								}
							} else {
								// On a successful removal, the count drops by one (5 to 4) and the
								// outline icon returns; any other code leaves the state as it was.
								if (utopBaseResp.getResCode() == 102921) {
									isCollected = false;
									myRenderings.setCollectionNum(myRenderings.getCollectionNum() - 1);
									imageView_shoucang
											.setImageResource(R.drawable.ic_shoucang_nor2x);
									Util.toastMessage(
											RenderingItemActivity.this,
											"取消收藏成功.");
								}
							}
						} catch (Exception e) {
							// Also covers a null parse result, since getResCode() is called on the
							// parsed object.
							Util.toastMessage(RenderingItemActivity.this,
									isCollection == 1 ? "收藏失败." : "取消收藏失败.");

						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// A network failure only closes the dialog; isCollected, the icon and the
						// counts stay as they were.
						Util.dismissDialog();
					}
				});
	}

}
