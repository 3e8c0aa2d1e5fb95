/*
 * Full-screen pager for one design scheme with share, download and collect actions. onCreate reads
 * the position, id and enabled extras, findView wires the pager, adapter and buttons, and
 * queryRenderingById fetches the scheme. On success code 11251 the JSON becomes bean, and initData
 * fills the data list (an optional cover item, then one item per rendering), notifies the adapter
 * and sets share text, collection state and background image. The data list is the same instance
 * given to the adapter, so pages appear only after notifyDataSetChanged. Page changes keep
 * imagePath current for sharing and downloading, and server replies set isCollected, which the
 * back button and back key report to the caller.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.belvaro.utop.config.CollectionRoles;
import com.belvaro.utop.adapter.V12UtopDesignerTJAdapterTwo;
import com.belvaro.utop.changeview.HackyViewPager;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.model.DesignerCollectivePic;
import com.belvaro.utop.model.UTopBaseResp;
import com.belvaro.utop.model.V12UtopTJBean;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.service.CollectionUp;
import com.belvaro.utop.util.DoFile;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.PhoneConfig;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class V12UtopDescGalleryTwo extends UTopShareActivity {

	/**
	 * One key serves both as the Intent extra for the starting page and as the saved-state key.
	 */
	private final static String STATE_POSITION = "position";
	private HackyViewPager mPager;
	private TextView mTxt_tuku_currentNum, mTxt_tuku_all;
	private int pagerPosition;
	/**
	 * Handed to the adapter by reference in findView; initData appends to it, never replaces it.
	 */
	private List<V12UtopTJBean> data = new ArrayList<V12UtopTJBean>();
	private V12UtopDesignerTJAdapterTwo adapter;
	private TextView txt_showNum_ll;
	private ImageView imgView, imgv_eye, imageView_shoucang;
	private Context context;
	private Animation animation, animationEye;
	private TextView mAnimation;
	/**
	 * Null until a successful query parses the scheme.
	 */
	private DesignerCollectivePic bean = null;
	private String imagePath;
	private String description;
	private String shareUrl;
	/**
	 * Scheme id from the Intent; also sent as objId in collection requests and compared with objId
	 * to decide the collected state.
	 */
	private int id = 0;
	private int objId;
	private boolean enabled;
	private boolean isCollected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v12utop_designer_gallery_two);
		context = this;
		pagerPosition = getIntent().getIntExtra(STATE_POSITION, 0);
		// Default 0 if the caller passes no id.
		id = getIntent().getIntExtra("id", 0);
		enabled = getIntent().getBooleanExtra("enabled", true);
		findView(savedInstanceState);
		queryRenderingById(id);
	}

	private void findView(Bundle savedInstanceState) {
		findViewById(R.id.imgBack).setOnClickListener(goBackListener);

		mTxt_tuku_currentNum = (TextView) findViewById(R.id.viewFlowIndicator).findViewById(
				R.id.txt_tuku_currentNum);
		mTxt_tuku_all = (TextView) findViewById(R.id.viewFlowIndicator)
				.findViewById(R.id.txt_tuku_all);

		mPager = (HackyViewPager) findViewById(R.id.mPager);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				// Keeps imagePath on the visible page so share and download act on what the user
				// sees.
				imagePath = data.get(arg0).getDrawPath();
				mTxt_tuku_currentNum.setText(String.valueOf(arg0 + 1));
				// Together with the line above, page 3 of 5 reads "3" and "of 5".
				mTxt_tuku_all.setText("of "
						+ String.valueOf(mPager.getAdapter().getCount()));

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		adapter = new V12UtopDesignerTJAdapterTwo(getSupportFragmentManager(), data, enabled);
		mPager.setAdapter(adapter);

		// A saved position after recreation overrides the Intent's starting page.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		// The list is still empty here; initData sets this position again once pages exist.
		mPager.setCurrentItem(pagerPosition);

		animationEye = AnimationUtils.loadAnimation(this,
				R.anim.applaud_animation_eye);
		imgv_eye = (ImageView) findViewById(R.id.imageView_ll);
		txt_showNum_ll = (TextView) findViewById(R.id.txt_showNum_ll);
		imgView = (ImageView) findViewById(R.id.imgView);

		findViewById(R.id.img_share).setOnClickListener(shareListener);
		findViewById(R.id.btn_download).setOnClickListener(downloadListener);
		imageView_shoucang = (ImageView) findViewById(R.id.imageView_shoucang);
		imageView_shoucang.setOnClickListener(collectionListener);
	}

	/**
	 * 功能描述：点击分享
	 */
	private View.OnClickListener shareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Inherited field of UTopShareActivity, set to 2 before the share window opens.
			weiXinType = 2;
			// 分享
			showShareWindowAtPosition(v, shareUrl, "屋托邦精选方案", description, imagePath);
		}
	};

	/**
	 * 功能描述：点击下载
	 */
	private View.OnClickListener downloadListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			downloadImage();
		}
	};

	/**
	 * 功能描述：点击收藏
	 */
	private View.OnClickListener collectionListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!ProjectConfig.getInstence().isLogin()) {
				LoginDialog loginDialog = new LoginDialog(context, null, null);
				loginDialog.show();
			} else {
				// Collected sends isCollection 0 to remove, otherwise 1 to add; sendCollection
				// then sets isCollected from the server reply.
				if (isCollected) {
					// 取消收藏
					sendCollection(id, 0, CollectionRoles.R_ZXFA_TYPE);
				} else {
					isCollected = false;
					sendCollection(id, 1, CollectionRoles.R_ZXFA_TYPE);
				}
			}

		}
	};

	private View.OnClickListener goBackListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Returns the launching Intent with an added "isCollection" extra of "1" when
			// collected; callers get -1 either way.
			Intent intent = getIntent();
			if (isCollected) {
				intent.putExtra("isCollection", "1");
			}
			V12UtopDescGalleryTwo.this.setResult(-1, intent);
			V12UtopDescGalleryTwo.this.finish();
		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current page under STATE_POSITION so findView can restore it.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	@Override
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		switch (kCode) {
		// Same result handling as goBackListener, so both exits report the collected state
		// identically.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = getIntent();
			if (isCollected) {
				intent.putExtra("isCollection", "1");
			}
			V12UtopDescGalleryTwo.this.setResult(-1, intent);
			finish();
			return true;
		default:
			return super.onKeyDown(kCode, kEvent);
		}

	}

	private void initData() {
		if (bean != null) {
			txt_showNum_ll.setText(String.valueOf(bean.getBrowsePoints()));

			animation = AnimationUtils.loadAnimation(this, R.anim.applaud_animation);
			mAnimation = (TextView) findViewById(R.id.animation);
			startAnimation();
			// 被收藏
			if (null != bean.getObjId()) {
				objId = bean.getObjId();
			} else {
				objId = this.getIntent().getIntExtra("objId", 0);
			}
			if (id == objId) {
				isCollected = true;
				imageView_shoucang.setImageResource(R.drawable.ic_shoucang2x_white);
			} else {
				if (id == objId) {
					imageView_shoucang.setImageResource(R.drawable.ic_shoucang2x_white);
				}
			}
			// Cover item type 1 carries the designer and scheme fields; rendering items of type 2
			// carry only an image path.
			if (bean.isHasFM()) {
				// 封面
				V12UtopTJBean itemFM = new V12UtopTJBean(1);
				itemFM.setDesignerId(bean.getDesignerId());
				itemFM.setBrowNum(bean.getBrowsePoints());
				itemFM.setDrawPath(bean.getNarrowImgPath());
				itemFM.setDrawName(bean.getCollectiveDrawingName());
				itemFM.setDrawDesc(bean.getDescription());
				itemFM.setDoorModel(bean.getDoorModel());
				itemFM.setBuildingArea(bean.getBuildingArea());
				itemFM.setPrice(bean.getPrice());
				itemFM.setDrawOwn(bean.getDesignerImagePath());
				itemFM.setNamOwn(bean.getDesignerName());
				data.add(itemFM);
			}
			// The cover is added first, so index 0 is the cover when present, otherwise the first
			// rendering.
			for (String renderingsPath : bean.getRendreingsList()) {
				V12UtopTJBean itemZP = new V12UtopTJBean(2);
				itemZP.setDrawPath(renderingsPath);
				data.add(itemZP);
			}

			// With no cover and no renderings, imagePath and description stay unset.
			if (!data.isEmpty()) {
				// Share and download default to page 0's image; only the cover item has a
				// description, so with no cover description stays null.
				imagePath = data.get(0).getDrawPath();
				description = data.get(0).getDrawDesc();
			}
			shareUrl = bean.getShareUrl();
			adapter.notifyDataSetChanged();
			// Reapplies the starting page now that the adapter has items; with position 2 the
			// earlier call had no pages to select.
			mPager.setCurrentItem(pagerPosition);
		}
		// The background image uses the same narrow image path as the cover item.
		String tempImagePath = bean.getNarrowImgPath();
		getBgPic(tempImagePath);

		mTxt_tuku_currentNum.setText(String.valueOf(mPager.getCurrentItem() + 1));
		// An empty adapter shows "of 1" instead of "of 0", so the counter reads "1 of 1".
		mTxt_tuku_all.setText("of "
				+ String.valueOf(mPager.getAdapter().getCount() > 0 ? mPager.getAdapter().getCount()
						: 1));
	}

	/**
	 * 根据方案ID查询方案详情
	 * */
	private void queryRenderingById(int renderingId) {
		// Uses a plain RequestCallBack, so dismissing the progress dialog is done here in finally
		// and in onFailure.
		HttpInterfaceImpl.getInstance().getMutRenderingDetail(context, renderingId,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							int result = jsonObject.getInt("resCode");
							// Only resCode 11251 is treated as success; any other code shows a
							// network-failure toast and bean stays null.
							if (result == 11251) {
								bean = new Gson().fromJson(responseInfo.result,
										DesignerCollectivePic.class);
								initData();
							} else {
								Util.toastMessage(V12UtopDescGalleryTwo.this, "请求失败,请检查网络... ");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Runs after both success and JSON errors, so the dialog never stays
							// open after a reply.
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
					}

				});
	}

	/*
	 * 功能描述：获取图片
	 */
	private void getBgPic(String path) {
		setProgressBarIndeterminateVisibility(true);
		ImageLoader.getInstance().loadImage(path, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (loadedImage != null) {
					// Displays a mutable copy in the same config (the true flag) rather than the
					// loader's own bitmap.
					Bitmap bitmap = loadedImage.copy(loadedImage.getConfig(), true);
					imgView.setImageBitmap(bitmap);
				}
			}
		});
	};

	private void downloadImage() {
		// Null or empty imagePath skips loading and shows the not-found toast.
		if (!TextUtils.isEmpty(imagePath)) {
			ImageLoader.getInstance().loadImage(imagePath, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage != null) {
						try {
							// File name from the current time, with 1–24 hour kk and dots instead
							// of colons, followed by .jpg.
							CharSequence format = DateFormat.format("yyyy-MM-dd kk.mm.ss",
									System.currentTimeMillis());
							DoFile.saveFileWithPath(loadedImage, format + ".jpg",
									UTopMainActivity.FILE_PATH_CAMERA);
							// Scans the exact path just written so the saved file can show up in
							// the gallery.
							PhoneConfig.scanPhotos(UTopMainActivity.FILE_PATH_CAMERA + "/" + format
									+ ".jpg", context);
							Util.toastMessage(V12UtopDescGalleryTwo.this, "图片已下载至相册.");
						} catch (IOException e) {
							e.printStackTrace();
							Util.toastMessage(V12UtopDescGalleryTwo.this, "下载失败.");
						}
					} else {
						Util.toastMessage(V12UtopDescGalleryTwo.this, "下载失败.");
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		} else {
			Util.toastMessage(this, "找不到图片,下载失败.");
		}
	}

	private void startAnimation() {
		mAnimation.setVisibility(View.VISIBLE);
		mAnimation.startAnimation(animation);
		// The Handler uses the looper of the calling thread, and the Runnable runs on it after 800
		// ms.
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				imgv_eye.startAnimation(animationEye);
				// After the delay the local browse count grows by one and the label is updated;
				// only the bean held here changes.
				bean.setBrowsePoints(bean.getBrowsePoints() + 1);
				txt_showNum_ll.setText(String.valueOf(bean.getBrowsePoints()));
				mAnimation.setVisibility(View.GONE);
			}
		}, 800);
	}

	/**
	 * 功能描述：发允收藏请求
	 */
	private void sendCollection(int objId, final int isCollection, int objType) {
		// The dialog is closed in onSuccess's finally or in onFailure.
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
						try {
							UTopBaseResp utopBaseResp = new Gson().fromJson(resp.result,
									UTopBaseResp.class);
							if (isCollection == 1) {
								// Code 102921 means success for both adding and removing.
								if (utopBaseResp.getResCode() == 102921) {
									isCollected = true;
									imageView_shoucang.setImageResource(R.drawable.ic_shoucang2x_white);
									Util.toastMessage(V12UtopDescGalleryTwo.this, "收藏成功.");
									// Only the local collection count is raised; the CollectionUp
									// call below gets the context, "5" and the scheme id.
									bean.setCollectionNum(bean.getCollectionNum() + 1);
									// 请求运营接口
									new CollectionUp(V12UtopDescGalleryTwo.this.context, "5", id).keepMutRendering();
								} else {
									isCollected = false;
									Util.toastMessage(V12UtopDescGalleryTwo.this, "收藏失败.");
								}
							} else {
								if (utopBaseResp.getResCode() == 102921) {
									isCollected = false;
									imageView_shoucang.setImageResource(R.drawable.ic_shoucang_nor2x);
									Util.toastMessage(V12UtopDescGalleryTwo.this, "取消收藏成功.");
								} else {
									// A failed removal keeps the scheme marked collected and
									// leaves the icon unchanged.
									isCollected = true;
								}
							}
						} catch (Exception e) {
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Util.dismissDialog();
					}
				});
	}

}
