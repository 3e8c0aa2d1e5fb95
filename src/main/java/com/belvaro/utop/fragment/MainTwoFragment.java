/*
 * Builds the home screen: creating the view binds the layout, wires clicks, builds a two-page menu
 * pager over a crossfading background, and starts async requests for an activity ticker and a
 * recommendation list. Once the activity exists it fetches the support phone number and the banner
 * carousel for the stored city, and starts location lookup. Network callbacks parse JSON into
 * fields the click handlers read: listInformations backs the recommendation rows, while promoData
 * and mImageUrlList back banner clicks. findView must run before any callback or onResume, since
 * they use the views it binds. Most clicks open other screens, log analytics events or dial the
 * stored number.
 */
package com.belvaro.utop.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belvaro.utop.activity.AllImageActivity;
import com.belvaro.utop.activity.AllImageActivity2;
import com.belvaro.utop.activity.DecorationDiaryActivity;
import com.belvaro.utop.activity.ESActivity;
import com.belvaro.utop.activity.BELVARODialog;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopBannerActivity;
import com.belvaro.utop.activity.UTopBannerDesc;
import com.belvaro.utop.activity.UTopBrainTonic;
import com.belvaro.utop.activity.UTopDesignTwoDesc;
import com.belvaro.utop.activity.UTopRecommendDesc;
import com.belvaro.utop.activity.UTopZXYSActivity;
import com.belvaro.utop.activity.UTopgdDescActivity;
import com.belvaro.utop.activity.UtopChooseCity;
import com.belvaro.utop.activity.UtopFreeOfferActivity;
import com.belvaro.utop.activity.UtopShopActivity;
import com.belvaro.utop.activity.V12UtopDescGalleryTwo;
import com.belvaro.utop.activity.V12UtopForeManList;
import com.belvaro.utop.activity.V30UTopForemanDesc;
import com.belvaro.utop.activity.V30UTopSupervisorDesc;
import com.belvaro.utop.activity.V30UtopWork;
import com.belvaro.utop.activity.V31UTopDiaryDesc;
import com.belvaro.utop.controller.ControllerLocationHome;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.DynamicInfo;
import com.belvaro.utop.model.HDInformation;
import com.belvaro.utop.model.HDInformationShow;
import com.belvaro.utop.model.IndexRecommendInfo;
import com.belvaro.utop.model.RespBanner;
import com.belvaro.utop.model.UTopBanner;
import com.belvaro.utop.model.VDInformation;
import com.belvaro.utop.service.PageViewUp;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.ImageUtils;
import com.belvaro.utop.util.PackageUtils;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.view.DrawableChangeView;
import com.belvaro.utop.view.ImageCycleView;
import com.belvaro.waterfall.widget.VerticalMarqueeTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页fragment
 */
@SuppressLint("HandlerLeak")
public class MainTwoFragment extends Fragment implements View.OnClickListener{

	private Activity mContext;
	private View mBaseView;// 主view

	/**
	 * Page count of the menu pager; views, drawables and the dot loop in changeStarImg are all
	 * sized by it.
	 */
	private static final int NUM = 2;
	private LinearLayout starLayer, layout_gcbz;
	private DrawableChangeView drawableChangeView;
	private ViewPager viewPager;
	private MyViewPagerAdapter pagerAdapter;

	/**
	 * Page views built once in findView and reused by the adapter, which adds and removes these
	 * same instances.
	 */
	private View[] views = new View[NUM];// 首页布局界面
	/**
	 * Backgrounds handed to drawableChangeView, one per page, in page order.
	 */
	private Drawable[] drawables = new Drawable[NUM];// 引导页图片

	public ImageView image_monkey, img_call;

	private TextView localCity;

	// 活动
	private VerticalMarqueeTextView txt_vInfo;
	/**
	 * Rows shown by showVDInfo; replaced as a whole on each successful recommendation response.
	 */
	private List<IndexRecommendInfo> listInformations = new ArrayList<IndexRecommendInfo>();
	private List<HDInformationShow> listInformationsShow = new ArrayList<HDInformationShow>();
	private LinearLayout linearlayout_vdInfo;

	/**
	 * 初始化活动信息
	 * */
	private void initHDInformation() {
		// Called from onCreateView and again from onResume, so the ticker is fetched again each
		// time the fragment resumes.
		listInformationsShow.clear();
		HttpInterfaceImpl.getInstance().queryDynamicInfo(mContext,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							HDInformation hdInformation = gson.fromJson(
									responseInfo.result, HDInformation.class);
							// The ticker changes only when resCode is 103421 and the list is
							// non-empty; any other code, an empty list, a failure or a parse error
							// leaves the previous text in place.
							if (hdInformation.getResCode() == 103421) {
								if (hdInformation.getDynamicInfos() != null
										&& hdInformation.getDynamicInfos()
												.size() > 0) {
									if (listInformationsShow != null
											&& listInformationsShow.size() > 0) {
										listInformationsShow.clear();
									}
									// The whole list is passed on; showHDInformation picks which
									// entries are shown.
									showHDInformation(hdInformation
											.getDynamicInfos());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 显示活动信息（每隔一条取一条）
	 * */
	private void showHDInformation(List<DynamicInfo> dynamicInfos) {

		StringBuilder sbBuilder = new StringBuilder();
		// Steps by two, so only even indices are shown: with five entries, items 0, 2 and 4 appear
		// and 1 and 3 are skipped.
		for (int i = 0; i < dynamicInfos.size(); i += 2) {
			// createTime is read as epoch milliseconds; a non-numeric value throws
			// NumberFormatException, which reaches the catch in initHDInformation's callback and
			// leaves the ticker unchanged.
			if (!TextUtils.isEmpty(dynamicInfos.get(i).getCreateTime())) {
				sbBuilder
						.append(dynamicInfos.get(i).getDynamicInfo())
						.append("   ")
						.append(DoDate.getFormatDateYRHM(new Date(Long
								.parseLong(dynamicInfos.get(i).getCreateTime()))))
						.append("\n\n");
			} else {
				// Entries without a time get only their text, still followed by a blank line so
				// entries stay evenly spaced.
				sbBuilder.append(dynamicInfos.get(i).getDynamicInfo()).append(
						"\n\n");
			}
		}
		txt_vInfo.setText(sbBuilder.toString());
	}

	/**
	 * 推荐信息点击
	 * */
	class VDInformation_ItemClick implements View.OnClickListener {
		int indexType;
		int indexId;
		IndexRecommendInfo commendInfo;

		public VDInformation_ItemClick(int indexType, int indexId,
				IndexRecommendInfo commendInfo) {
			this.indexType = indexType;
			this.indexId = indexId;
			this.commendInfo = commendInfo;
		}

		@Override
		public void onClick(View v) {
			// Types 1 to 4 first report a page view with their own category string; types 5 to 7
			// open their screen without one. Unknown types do nothing.
			switch (indexType) {
			case 1:
				new PageViewUp(mContext, "1", indexId).postPageViewUp();
				Intent intent_d = new Intent(mContext,
						UTopDesignTwoDesc.class);
				// The designer id goes in as a String, whereas the foreman, supervisor, gallery
				// and diary screens get an int extra.
				intent_d.putExtra("designerID", String.valueOf(indexId));
				mContext.startActivity(intent_d);
				break;
			case 2: // 找工长
				new PageViewUp(mContext, "4", indexId).postPageViewUp();
				Intent intent_f = new Intent(mContext,
						V30UTopForemanDesc.class);
				intent_f.putExtra("foremanId", indexId);
				mContext.startActivity(intent_f);
				break;
			case 3: // 找监理
				new PageViewUp(mContext, "6", indexId).postPageViewUp();
				Intent intent_s = new Intent(mContext,
						V30UTopSupervisorDesc.class);
				intent_s.putExtra("supervisorId", indexId);
				mContext.startActivity(intent_s);
				break;
			case 4:
				new PageViewUp(mContext, "5", indexId).postPageViewUp();
				Intent intent_al = new Intent();
				intent_al.setClass(mContext, V12UtopDescGalleryTwo.class);
				intent_al.putExtra("enabled", true);
				intent_al.putExtra("id", indexId);
				mContext.startActivity(intent_al);
				break;
			case 5: // 日记
				Intent intent = new Intent(mContext, V31UTopDiaryDesc.class);
				intent.putExtra("diaryId", indexId);
				mContext.startActivity(intent);
				break;
			case 6: // 工地
				Intent gdintent = new Intent();
				gdintent.setClass(mContext, UTopgdDescActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("foremanSitesId",
						String.valueOf(indexId));
				gdintent.putExtras(bundle);
				mContext.startActivity(gdintent);
				break;
			case 7: // 热门推荐
				Intent recommendIntent = new Intent();
				recommendIntent.setClass(mContext, UTopRecommendDesc.class);
				// Detail URL is the configured recommend base plus hrId, e.g. base "B" and hrId 12
				// give "B12"; String.valueOf turns a null base into the text "null".
				recommendIntent.putExtra("hrUrl",new StringBuilder(String.valueOf(ProjectConfig.getInstence().getIndexRecommendUrl())).append(commendInfo.getHrId()).toString());
				mContext.startActivity(recommendIntent);
				break;
			}
		}

	}

	/**
	 * 初始化推荐信息
	 * */

	private void initVDInformation() {

		HttpInterfaceImpl.getInstance().queryIndexRecommendInfo(mContext,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							VDInformation vdInformation = gson.fromJson(
									responseInfo.result, VDInformation.class);
							// Only resCode 103431 with a non-empty list replaces the rows;
							// otherwise the displayed rows stay as they were.
							if (vdInformation.getResCode() == 103431) {
								if (vdInformation.getIndexRecommendInfo() != null
										&& vdInformation.getIndexRecommendInfo()
												.size() > 0) {
									if (listInformations != null
											&& listInformations.size() > 0) {
										listInformations.clear();
									}
									listInformations.addAll(vdInformation
											.getIndexRecommendInfo());
									// The rows are rebuilt from scratch each time, so a second
									// response does not duplicate views.
									showVDInfo();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 显示信息
	 * */
	private void showVDInfo() {
		// Clearing first keeps the container in step with listInformations, one child per entry.
		if (linearlayout_vdInfo.getChildCount() > 0) {
			linearlayout_vdInfo.removeAllViews();
		}
		for (int i = 0; i < listInformations.size(); i++) {
			// Inflated against the container with attachToRoot false so the row gets the
			// container's layout params, and is then added explicitly below.
			View convertView = mContext.getLayoutInflater().inflate(
					R.layout.list_item_information, linearlayout_vdInfo, false);
			ImageView img_information = (ImageView) convertView
					.findViewById(R.id.img_information);
			ImageView img_icon = (ImageView) convertView
					.findViewById(R.id.img_icon);
			TextView txt_desc = (TextView) convertView
					.findViewById(R.id.txt_desc);

			// Final so the click listener created below keeps the row's own entry.
			final IndexRecommendInfo comment = listInformations.get(i);
			txt_desc.setText(comment.getRecommendDesc());

			if (!TextUtils.isEmpty(comment.getIndexPicUrl())) {
				ImageLoaderHelper.getInstance().displayImage(
						comment.getIndexPicUrl(), img_information,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// A loaded bitmap is passed with the configured width and height
								// to ImageUtils.upImageSize and its result is shown; a null bitmap
								// leaves the view empty.
								if (loadedImage != null) {
									Bitmap img_bg = ImageUtils.upImageSize(
											loadedImage, ProjectConfig.getInstence()
													.getWidth(),
											ProjectConfig.getInstence()
													.getHeight());
									((ImageView) view).setImageBitmap(img_bg);
								} else {
									((ImageView) view).setImageResource(0);
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			} else {
				// Resource id 0 leaves the image view with no drawable, so rows without a picture
				// show only text and icon.
				img_information.setImageResource(0);
			}
			// The badge icon follows the same type numbering as VDInformation_ItemClick; an
			// unknown type leaves the layout's default icon.
			switch (comment.getIndexType()) {
			case 1:
				img_icon.setImageResource(R.drawable.ic_shjibiaoqian2x);
				break;
			case 2:
				img_icon.setImageResource(R.drawable.ic_gonzhangbiaoqian2x);
				break;
			case 3:
				img_icon.setImageResource(R.drawable.ic_jianlibiaoqian2x);
				break;
			case 4:
				img_icon.setImageResource(R.drawable.ic_fanganbiaoqian2x);
				break;
			case 5:
				img_icon.setImageResource(R.drawable.ic_rijibiaoqian2x);
				break;
			case 6:
				img_icon.setImageResource(R.drawable.ic_gongdibiaoqian2x);
				break;
			case 7: // 热门推荐
				img_icon.setImageResource(R.drawable.ic_remen);
				break;
			}
			convertView.setOnClickListener(new VDInformation_ItemClick(comment
					.getIndexType(), comment.getIndexId(), comment));
			linearlayout_vdInfo.addView(convertView);
		}
	}

	/**
	 * 查询客服电话
	 * */
	private void initQueryFBPhoneNumber() {
		HttpInterfaceImpl.getInstance().queryFBPhoneNumber(mContext,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject = new JSONObject(responseInfo.result);
							// The number is stored only for resCode 10361 and a non-empty value;
							// failures and bad JSON are ignored, so a number saved earlier stays
							// usable by doCall.
							if (jObject.getInt("resCode") == 10361) {
								String fbPhoneNumber = jObject
										.getString("fbPhoneNumber");
								if (!TextUtils.isEmpty(fbPhoneNumber)) {
									SharedPreferencesConfig.saveCSPhone(
											mContext, fbPhoneNumber);
								}
							}
						} catch (Exception e) {

						}

					}
				});
	}

	/**
	 * Returns the stored city name only when both code and name were saved, and null otherwise, so
	 * a half-written location is treated as none.
	 */
	private String getHistoryCityName() {
		String cityCode = "";
		String cityName = "";

		cityCode = SharedPreferencesConfig.getSharedPreferencesValue(mContext,
				"DB_LOCATION", "cityCode");
		cityName = SharedPreferencesConfig.getSharedPreferencesValue(mContext,
				"DB_LOCATION", "cityName");
		if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(cityName)) {
			return null;
		} else {
			return cityName;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContext is set here first because findView and both requests below use it.
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_two_main2, container,
				false);
		findView();

		// Both requests are async; their callbacks touch views bound by findView, which is why
		// findView runs first.
		this.initHDInformation();
		this.initVDInformation();
		return mBaseView;
	}

	private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			changeStarImg(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// The pager reports the left page index and a 0 to 1 offset, which drawableChangeView
			// uses to blend between the two backgrounds while swiping.
			drawableChangeView.setPosition(position);
			drawableChangeView.setDegree(positionOffset);
			drawableChangeView.invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	// 定位选择
	private View.OnClickListener localListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, UtopChooseCity.class);
			// Request code 10086 is matched in onActivityResult to show the chosen city.
			startActivityForResult(intent, 10086);
			MobclickAgent.onEvent(mContext, "Click_location");
		}
	};

	private void findView() {
		localCity = (TextView) mBaseView.findViewById(R.id.localCity);
		localCity.setOnClickListener(localListener);

		// 显示上次定位的城市
		String str = getHistoryCityName();
		// With no complete stored location the label falls back to a fixed default city.
		localCity.setText(TextUtils.isEmpty(str) ? "成都市" : str);

		img_call = (ImageView) mBaseView.findViewById(R.id.img_call);
		image_monkey = (ImageView) mBaseView.findViewById(R.id.image_monkey);
		mAdView = (ImageCycleView) mBaseView.findViewById(R.id.ad_view);
		// The background of this view must be an AnimationDrawable, or the cast throws while the
		// view is created; doAnim later starts it.
		anim = (AnimationDrawable) mBaseView.findViewById(R.id.img_information).getBackground();
		mBaseView.findViewById(R.id.designCommunity).setOnClickListener(this);
		mBaseView.findViewById(R.id.workCommunity).setOnClickListener(this);
		mBaseView.findViewById(R.id.farmhands).setOnClickListener(this);
		mBaseView.findViewById(R.id.shop_image).setOnClickListener(this);
		mBaseView.findViewById(R.id.img_call).setOnClickListener(this);

		drawableChangeView = (DrawableChangeView) mBaseView
				.findViewById(R.id.drawableChangeView);
		viewPager = (ViewPager) mBaseView.findViewById(R.id.viewPager);
		starLayer = (LinearLayout) mBaseView.findViewById(R.id.starLayer);

		// Inflated with a null parent because the pager adapter attaches these views itself.
		views[0] = LayoutInflater.from(mContext).inflate(
				R.layout.layout_fragment_view_menu1, null);
		views[1] = LayoutInflater.from(mContext).inflate(
				R.layout.layout_fragment_view_menu2, null);

		views[0].findViewById(R.id.layout_zxzs).setOnClickListener(this);// 装修知识
		views[0].findViewById(R.id.layout_fjgd).setOnClickListener(this);// 装修工地
		views[0].findViewById(R.id.layout_mfyf).setOnClickListener(this);
		layout_gcbz = (LinearLayout) views[0].findViewById(R.id.layout_gcbz);
		// Kept in a field so onClick can disable it and onResume can enable it again.
		layout_gcbz.setOnClickListener(this);

		views[1].findViewById(R.id.layout_kxgt).setOnClickListener(this);
		views[1].findViewById(R.id.layout_fjxg).setOnClickListener(this);// 找小工
		views[1].findViewById(R.id.layout_znbj).setOnClickListener(this);// 智能报价
		views[1].findViewById(R.id.layout_sqdk).setOnClickListener(this);// 三期贷款

		drawables[0] = getResources().getDrawable(R.drawable.lead_01);
		drawables[1] = getResources().getDrawable(R.drawable.lead_02);

		pagerAdapter = new MyViewPagerAdapter();
		viewPager.setAdapter(pagerAdapter);

		// Registered before any swipe so the dots and background follow the page from the start.
		viewPager.setOnPageChangeListener(changeListener);
		drawableChangeView.setDrawables(drawables);

		txt_vInfo = (VerticalMarqueeTextView) mBaseView
				.findViewById(R.id.txt_vInfo);
		linearlayout_vdInfo = (LinearLayout) mBaseView
				.findViewById(R.id.linearlayout_vdInfo);
	}

	private void changeStarImg(int position) {
		// Assumes starLayer holds at least NUM ImageView children, one dot per page; the selected
		// page gets the highlighted dot.
		for (int i = 0; i < NUM; i++) {
			((ImageView) starLayer.getChildAt(i))
					.setImageDrawable(getResources().getDrawable(
							i == position ? R.drawable.ic_dian_l2x
									: R.drawable.ic_dian_r2x));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10086) {
			if (resultCode == Activity.RESULT_OK) {
				// Only a RESULT_OK reply updates the label; cancelling the city picker keeps the
				// current name.
				localCity.setText(data.getStringExtra("cityName"));
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so localCity and mAdView are already bound when these start.
		initQueryFBPhoneNumber();
		initData();
	}

	private void initData() {
		// Posting, even with zero delay, starts the animation after onActivityCreated returns
		// rather than inside it.
		new Handler().postDelayed(doAnim, 0);
		getDataBanner(1);
		
		// Two separate controllers are created on the same label, one calling start and the other
		// getMOnlineCity.
		new ControllerLocationHome(mContext, localCity).start();
		new ControllerLocationHome(mContext, localCity).getMOnlineCity();
	}


	private Runnable doAnim = new Runnable() {
		@Override
		public void run() {
			anim.start();
		}
	};

	private AnimationDrawable anim;
	private ArrayList<String> mImageUrlList = new ArrayList<String>();
	private List<UTopBanner> promoData = new ArrayList<UTopBanner>();
	private ImageCycleView mAdView;

	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			// The index is reduced modulo the number of image URLs, e.g. position 7 with 3 banners
			// selects banner 1.
			UTopBanner item = promoData.get(position % mImageUrlList.size());
			if (!TextUtils.isEmpty(item.getBannerDetailUrl())) {
				// Only banners with a detail URL and a type other than 2 open a detail screen; the
				// rest ignore the tap.
				if (item.getBannerType() != 2) {
					Intent intent = new Intent(mContext, UTopBannerDesc.class);
					intent.putExtra("bean", item);
					startActivity(intent);
				}
			}

		}
	};

	@Override
	public void onClick(View v) {
		// Dispatches by view id for the top buttons and both pager pages.
		switch (v.getId()) {
		case R.id.designCommunity:
			Intent vIntent = new Intent(mContext, AllImageActivity2.class);
			mContext.startActivity(vIntent);
			break;
		case R.id.farmhands:
			Intent intentFarmHands = new Intent(mContext,
					V12UtopForeManList.class);
			mContext.startActivity(intentFarmHands);
			break;
		case R.id.workCommunity:
			Intent intentWorker = new Intent(mContext,
					V12SupervisorList.class);
			mContext.startActivity(intentWorker);
			break;
		case R.id.img_call:
			doCall();
			break;
		case R.id.shop_image:
			Intent shopIntent = new Intent();
			shopIntent.setClass(mContext, UtopShopActivity.class);
			mContext.startActivity(shopIntent);
			break;
		case R.id.layout_zxzs:// 装修知识
			Intent intentBrainTonic = new Intent(mContext, UTopBrainTonic.class);
			intentBrainTonic.putExtra("title", "装修知识");
			mContext.startActivity(intentBrainTonic);
			break;
		case R.id.layout_fjgd:

			MobclickAgent.onEvent(mContext, "Click_GD");
			toGD();
			break;

		case R.id.imageView_Diary_layout: // 装修日记
			Intent intent2 = new Intent(mContext, DecorationDiaryActivity.class);
			mContext.startActivity(intent2);
			break;
		case R.id.layout_mfyf:
			Intent myIntent = new Intent();
			// The same offer screen serves this tile with serviceType 0 and the loan tile with
			// serviceType 3.
			myIntent.putExtra("serviceType", 0);
			myIntent.setClass(mContext, UtopFreeOfferActivity.class);
			startActivity(myIntent);
			MobclickAgent.onEvent(mContext, "Click_dk");
			break;
		case R.id.layout_gcbz:
			// Disabled before launching so repeated taps do not open several screens; onResume
			// enables it again.
			layout_gcbz.setEnabled(false);
			Intent intent_es = new Intent(mContext, ESActivity.class);
			mContext.startActivity(intent_es);
			break;

		case R.id.layout_kxgt:
			Intent intent = new Intent(mContext, AllImageActivity.class);
			intent.putExtra("ImageType", 1);
			mContext.startActivity(intent);
			break;
		case R.id.layout_fjxg: // 找小工
			MobclickAgent.onEvent(mContext, "Click_fjxg");
			Intent intentWorker1 = new Intent(mContext, V30UtopWork.class);
			intentWorker1.putExtra("title", "找小工");
			mContext.startActivity(intentWorker1);
			break;
		case R.id.layout_znbj: // 智能报价
			Intent intentBudget = new Intent(mContext, UTopZXYSActivity.class);
			intentBudget.putExtra("title", "智能报价");
			mContext.startActivity(intentBudget);
			MobclickAgent.onEvent(mContext, "Click_ys");
			break;

		case R.id.layout_sqdk:// 三期贷款
			Intent intentTwo = new Intent(mContext, UtopFreeOfferActivity.class);
			intentTwo.putExtra("serviceType", 3);
			mContext.startActivity(intentTwo);
			break;
		case R.id.handleImg:

			Intent intentBanners = new Intent(mContext, UTopBannerActivity.class);
			intentBanners.putExtra("key", 0);
			mContext.startActivity(intentBanners);
			break;
		default:

			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so the button is usable once this screen is
		// back in front.
		layout_gcbz.setEnabled(true);
		this.initHDInformation();
		// The list is refetched only when it already holds rows, i.e. after a successful earlier
		// load; clearing first means rows are rebuilt only from the new response.
		if (listInformations != null && listInformations.size() > 0) {
			listInformations.clear();
			this.initVDInformation();
		}
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Page count follows the views array, so it always matches NUM.
			return views.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Pages are the views themselves, so identity is enough to match a page to its key
			// object.
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(views[position]);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views[position]);
			// The same view is returned as the page key, which isViewFromObject relies on.
			return views[position];
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}

	public void onDestory() {
		super.onDestroy();
	}

	/**
	 * 获取轮播图片
	 */
	private void getDataBanner(int index) {
		// The banner request is made with the city code currently stored in shared preferences.
		HttpInterfaceImpl.getInstance().getBanner(
				mContext,
				SharedPreferencesConfig.getLocationCityCode(mContext),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							RespBanner respBanner = gson.fromJson(responseInfo.result,
									RespBanner.class);
							// Added before the null check, so a null banner list makes addAll
							// throw, which the catch turns into the default background.
							promoData.addAll(respBanner.getBannerList());

							if (respBanner.getBannerList() != null
									&& respBanner.getBannerList().size() > 0) {

								for (UTopBanner uTopBanner : respBanner
										.getBannerList()) {
									// URLs are appended in the same order as promoData, so a click
									// index maps to the matching banner.
									mImageUrlList
											.add(uTopBanner.getBannerUrl());
								}
								mAdView.setImageResources(mImageUrlList,
										mAdCycleViewListener);
							} else {
								mAdView.setBackgroundResource(R.drawable.bg_morentu_xq2x);
							}
						} catch (Exception e) {
							mAdView.setBackgroundResource(R.drawable.bg_morentu_xq2x);
						}

					}
				});
	}

	/**
	 * 拨打客服电话
	 * */
	private void doCall() {
		// Uses the number saved by initQueryFBPhoneNumber; with no saved number the tap does
		// nothing.
		String phoneNumber = SharedPreferencesConfig.getCSPhone(mContext);
		if (!TextUtils.isEmpty(phoneNumber)) {
			Intent intent = new Intent();
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phoneNumber));
			mContext.startActivity(intent);
		}
	}

	/**
	 * 打开设计工地应用，未安装时提示下载
	 */
	private void toGD() {
		// When the companion app is present its launch intent is started directly; otherwise a
		// dialog offers to fetch it.
		if (PackageUtils.isInstalled(mContext, "com.belvaro.utopgd.activity")) {
			PackageManager packageManager = mContext.getPackageManager();
			Intent intent = new Intent();
			intent = packageManager
					.getLaunchIntentForPackage("com.belvaro.utopgd.activity");
			startActivity(intent);
		} else {
			new BELVARODialog(mContext).ShowDialog(R.layout.layout_dialog1, "",
					mContext.getString(R.string.no_download_gd),
					downloadgdApk);
		}
	}

	/** 下载设计工地 */
	private BELVARODialog.OnClickListener downloadgdApk = new BELVARODialog.OnClickListener() {

		@Override
		public void execute(String strText) {
			// Opens the download address in whatever app handles ACTION_VIEW, usually a browser.
			Uri uri = Uri.parse("https://downloads.example/app/utopgd.apk");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	};
}
