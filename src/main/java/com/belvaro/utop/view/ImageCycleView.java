/*
 * Auto-rotating image banner. setImageResources fills a ViewPager from a list of URLs and adds a
 * row of dot indicators. For more than one image, the adapter reports Integer.MAX_VALUE pages so
 * the pager can keep moving forward, mapping each position back to an image by modulo. A Handler
 * posts mImageTimerTask 3 seconds apart to advance one page; touches pause it, and lifting a
 * finger or the pager settling idle restarts it. GIF URLs are downloaded to a file and shown in a
 * GifImageView, other URLs load through SmartImageView, and taps report the real image index to
 * ImageCycleViewListener.
 */
package com.belvaro.utop.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.image.SmartImageView;
import com.belvaro.utop.activity.R;

import java.io.File;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ImageCycleView extends LinearLayout {

	private Context mContext;
	private ViewPager mAdvPager = null;
	private ImageCycleAdapter mAdvAdapter;
	private ImageView mImageView = null;
	/**
	 * Holds one dot indicator per image. Its slots are filled only when there are two or more
	 * images.
	 */
	private ImageView[] mImageViews = null;
	/**
	 * Every start call runs stop first, so this is true whenever the task runs and the task does
	 * not repost itself. The next tick comes from onPageScrollStateChanged reaching idle after the
	 * page change, which calls startImageTimerTask again.
	 */
	private boolean isStop;
	private ViewGroup mGroup;
	ArrayList<String> imageNameList;
	RelativeLayout adRelativeL;

	/**
	 * This constructor inflates nothing and leaves mContext and the pager unset. Only the
	 * attribute constructor builds the layout.
	 */
	public ImageCycleView(Context context) {
		super(context);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		// 加载布局
		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		// The inflate above attached ad_cycle_view to this view, so these lookups search its
		// children.
		mAdvPager = (ViewPager) findViewById(R.id.adv_pager);
		adRelativeL = (RelativeLayout) findViewById(R.id.ad_rl);
		mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());

		// 触摸时暂停轮播，抬起后恢复
		mAdvPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any action other than up, including down and move, stops the timer; up restarts
				// it. Lists of exactly one image skip both. Returning false leaves the event to
				// the pager's own swipe handling.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if (imageNameList != null && imageNameList.size() != 1) {
						startImageTimerTask();
					}
					break;
				default:
					if (imageNameList != null && imageNameList.size() != 1) {
						stopImageTimerTask();
					}
					break;
				}
				return false;
			}
		});
		mGroup = (ViewGroup) findViewById(R.id.viewGroup);
	}

	/**
	 * 装填图片数据
	 * 
	 * @param imageUrlList
	 * @param imageCycleViewListener
	 */
	public void setImageResources(ArrayList<String> imageUrlList,
			ImageCycleViewListener imageCycleViewListener) {
		// 清除所有子视图
		mGroup.removeAllViews();
		// 图片广告数量
		final int imageCount = imageUrlList.size();
		mImageViews = new ImageView[imageCount];
		imageNameList = imageUrlList;
		// Dots and the timer are set up only for two or more images. A single image gets no dots,
		// no auto-rotation, and a page count of 1.
		if (imageCount > 1) {// 动态添加图片介绍的点
			for (int i = 0; i < imageCount; i++) {
				mImageView = new ImageView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Spacing is 10 raw pixels, not dp.
				params.leftMargin = 10;
				mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				mImageView.setLayoutParams(params);
				mImageViews[i] = mImageView;
				// The first dot starts selected because the pager opens on item 0.
				if (i == 0) {
					mImageViews[i].setBackgroundResource(R.drawable.ic_dian);
				} else {
					mImageViews[i].setBackgroundResource(R.drawable.ic_dian_n);
				}
				mGroup.addView(mImageViews[i]);
			}
			// 设置适配器
			mAdvAdapter = new ImageCycleAdapter(mContext, imageUrlList,
					imageCycleViewListener);
			mAdvPager.setAdapter(mAdvAdapter);
			startImageTimerTask();
		} else {
			// 设置适配器
			mAdvAdapter = new ImageCycleAdapter(mContext, imageUrlList,
					imageCycleViewListener);
			mAdvPager.setAdapter(mAdvAdapter);
		}
	}

	public void startImageCycle() {
		startImageTimerTask();
	}

	public void pushImageCycle() {
		stopImageTimerTask();
	}

	/**
	 * 开始轮播图切换
	 */
	private void startImageTimerTask() {
		// Clearing any pending post first keeps at most one tick queued.
		stopImageTimerTask();
		// 图片轮播
		mHandler.postDelayed(mImageTimerTask, 3000); // 图片每3秒更换一次
	}

	/**
	 * 停止轮播图切换
	 */
	private void stopImageTimerTask() {
		isStop = true;
		mHandler.removeCallbacks(mImageTimerTask);
	}

	private Handler mHandler = new Handler();

	/**
	 * 图片自动轮播Task
	 */
	private Runnable mImageTimerTask = new Runnable() {

		@Override
		public void run() {
			if (mImageViews != null) {
				// With a count of Integer.MAX_VALUE, this increment effectively never hits the end
				// of the pager.
				mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1);

				if (!isStop) {
					mHandler.postDelayed(mImageTimerTask, 3000);
				}
			}
		}
	};

	// 页卡切换监听
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				// Idle is reached after manual swipes as well as timed page changes, so both
				// resume the rotation 3 seconds later.
				startImageTimerTask();
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			if (imageNameList.size() > 1) {
				// Maps the virtual page to its dot; for example, with 3 images, position 7 lights
				// dot 1 and turns the others off.
				int index = pos % mImageViews.length;
				mImageViews[index].setBackgroundResource(R.drawable.ic_dian);
				// 不是当前选择的page，就恢复默认
				for (int i = 0; i < mImageViews.length; i++) {
					if (index != i) {
						mImageViews[i]
								.setBackgroundResource(R.drawable.ic_dian_n);
					}
				}
			} else {
				return;
			}

		}
	}

	/**
	 * 填充ViewPager的数据适配器
	 * 
	 */
	private class ImageCycleAdapter extends PagerAdapter {

		private ArrayList<String> mAdList = new ArrayList<String>();
		private Context mContext;

		private ArrayList<ImageView> mImageViewCacheList;

		private ImageCycleViewListener mImageCycleViewListener;

		public ImageCycleAdapter(Context context, ArrayList<String> adList,
				ImageCycleViewListener imageCycleViewListener) {
			mContext = context;
			mAdList = adList;
			mImageCycleViewListener = imageCycleViewListener;
			mImageViewCacheList = new ArrayList<ImageView>();
		}

		@Override
		public int getCount() {

			int intCount = 0;
			if (mAdList.size() > 1) {
				// A huge count lets the banner scroll endlessly; lists of 0 or 1 images report
				// their exact size.
				intCount = Integer.MAX_VALUE;
			} else {
				intCount = mAdList.size();
			}
			return intCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View imageView = null;
			if (mAdList.size() != 0) {
				// Wraps the virtual position onto the real list; for example, position 5 with 3
				// URLs shows URL index 2.
				String imageUrl = mAdList.get(position % mAdList.size());
				if (!TextUtils.isEmpty(imageUrl)) {
					// 设置图片点击监听
					if (imageUrl.indexOf(".gif") != -1) {
						GifImageView gifImage = new GifImageView(mContext);
						imageView = gifImage;
						gifImage.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
						gifImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
						gifImage.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mImageCycleViewListener.onImageClick(position
										% mAdList.size(), v);
							}
						});
						File saveImgPath = getImageDir(mContext);
						// The file is named after the pager position, not the image index. The
						// same GIF shown at positions 1 and 4 downloads to "gif1" and "gif4".
						File gifSavePath = new File(saveImgPath, "gif"
								+ position);
						displayGif(imageUrl, gifSavePath, gifImage);
						gifImage.setTag(imageUrl);
						container.addView(imageView);
					} else {
						SmartImageView smartImage = new SmartImageView(mContext);
						imageView = smartImage;
						smartImage.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
						smartImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
						smartImage.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mImageCycleViewListener.onImageClick(position
										% mAdList.size(), v);
							}
						});
						smartImage.setTag(imageUrl);
						container.addView(imageView);
						smartImage.setImageUrl(imageUrl);
					}
				}
			}
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object instanceof SmartImageView) {
				SmartImageView iv = (SmartImageView) object;
				mAdvPager.removeView(iv);
				mImageViewCacheList.remove(iv);
			} else {
				GifImageView iv = ((GifImageView) object);
				mAdvPager.removeView(iv);
				mImageViewCacheList.remove(iv);
			}

		}

		public void displayGif(String url, File saveFile,
				final GifImageView gifView) {
			HttpUtils http = new HttpUtils();
			// 设置缓存过期时长
			http.configCurrentHttpCacheExpiry(15 * 1000);

			http.download(url, saveFile.getAbsolutePath(),
					new RequestCallBack<File>() {

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							GifDrawable gifFrom;
							// Decode errors are swallowed, leaving the GIF view blank; a failed
							// download also leaves it blank.
							try {
								gifFrom = new GifDrawable(responseInfo.result
										.getAbsolutePath());
								gifView.setImageDrawable(gifFrom);
							} catch (Exception e) {
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
		}

		public File getFilesDir(Context context, String name) {
			// Uses the app's external files subdirectory when storage is mounted. Otherwise it
			// falls back to internal files, and name is ignored.
			return isSdCardExist() ? context.getExternalFilesDir(name)
					: context.getFilesDir();
		}

		public File getImageDir(Context context) {
			return getFilesDir(context, "images");
		}

		public boolean isSdCardExist() {
			return android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
		}
	}

	public interface ImageCycleViewListener {

		public void onImageClick(int position, View imageView);
	}

}
