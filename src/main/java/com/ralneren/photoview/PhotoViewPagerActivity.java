/*
 * Full-screen swipeable image gallery. Callers start it through the static
 * toPhotoViewPagerActivity helpers, which pack a URL list, a start index and a delete flag into
 * the Intent; onCreate reads them back. The ViewPager's PhotoPagerAdapter holds the same urls list
 * object as the activity, so removing an entry there and calling notifyDataSetChanged updates the
 * pages. The indicator shows the current page as a 1-based "n/total". The possibly shortened list
 * goes back to the caller as the "urls" extra with RESULT_OK, after a delete and on back.
 */
package com.ralneren.photoview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ralneren.BaseActivity;

import java.util.ArrayList;

import me.relex.photodraweeview.PhotoDraweeView;

public class PhotoViewPagerActivity extends BaseActivity implements View.OnClickListener {

	ViewPager mViewPager;
	PagerAdapter mPhotoAdapter;

	TextView mTitle;
	ArrayList<String> urls;
	int position;

	private final static String IMAGE_URLS = "imageUrls";
	private final static String POS = "position";
	private final static String DEL = "isDelete";
	/**
	 * Request code used when the caller gives none.
	 */
	private final static int DEFAULT_RQ = 2016;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_view_pager);
		urls = getIntent().getStringArrayListExtra(IMAGE_URLS);
		// Without a URL list extra there is nothing to page through, so the activity closes before
		// touching any views.
		if (urls == null) {
			finish();
			return;
		}

		position = getIntent().getIntExtra(POS, 0);
		mTitle = (TextView) findViewById(R.id.indicator);

		// The delete button only gets a listener and becomes visible when the caller passed true
		// for this flag.
		if (getIntent().getBooleanExtra(DEL, false)) {
			View img_delete = findViewById(R.id.img_delete);
			img_delete.setVisibility(View.VISIBLE);
			img_delete.setOnClickListener(this);
		}

		findViewById(R.id.imageView_back).setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mViewPager.setAdapter(mPhotoAdapter = new PhotoPagerAdapter(urls));
		// A start index past the end falls back to the first page. For example, index 5 with 3
		// URLs shows page 0 and the title reads "1/ 3".
		if (position >= urls.size()) {
			position = 0;
		}
		mViewPager.setCurrentItem(position);
		mTitle.setText((position + 1) + "/ " + urls.size());
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				mTitle.setText((mViewPager.getCurrentItem() + 1) + "/" + urls.size());
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.img_delete == id) {
			int position = mViewPager.getCurrentItem();
			// When the list is already empty, the current item 0 is not below size 0, so nothing
			// is removed.
			if (position < urls.size()) {
				// This removes from the list the adapter also reads, so getCount drops at once.
				// Because getItemPosition returns POSITION_NONE, every page is rebuilt.
				urls.remove(position);
				mPhotoAdapter.notifyDataSetChanged();
				mTitle.setText((mViewPager.getCurrentItem() + 1) + "/" + urls.size());
				Intent result = new Intent();
				result.putExtra("urls", urls);
				// The result is recorded, but the activity stays open so more deletions can
				// follow.
				setResult(Activity.RESULT_OK, result);
			}
		} else if (R.id.imageView_back == id) {
			Intent intent = new Intent();
			intent.putExtra("urls", urls);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	public static void toPhotoViewPagerActivity(Activity act, ArrayList<String> imgs, int position, boolean del, int requestCode) {
		try {
			Intent intent = new Intent(act, PhotoViewPagerActivity.class);
			intent.putExtra(POS, position);
			intent.putExtra(IMAGE_URLS, imgs);
			intent.putExtra(DEL, del);
			act.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void toPhotoViewPagerActivity(Activity act, ArrayList<String> imgs, int position, boolean del) {
		toPhotoViewPagerActivity(act, imgs, position, del, DEFAULT_RQ);
	}
	public static void toPhotoViewPagerActivity(Activity act, ArrayList<String> imgs, int position) {
		toPhotoViewPagerActivity(act, imgs, position, false);
	}
	public static void toPhotoViewPagerActivity(Activity act, String[] imgs, int position) {
		ArrayList<String> ims = new ArrayList<>();
		// Null or empty strings are dropped, so the index refers to the filtered list. For
		// example, {"a","","b"} with position 2 leaves two URLs, and onCreate resets the index to
		// 0.
		for (String u : imgs) {
			if (!TextUtils.isEmpty(u))
				ims.add(u);
		}
		toPhotoViewPagerActivity(act, ims, position, false);
	}

	static class PhotoPagerAdapter extends PagerAdapter {

		ArrayList<String> urls;

		public PhotoPagerAdapter(ArrayList<String> urls) {
			this.urls = urls;
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			final PhotoDraweeView photoDraweeView = new PhotoDraweeView(container.getContext());
			PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
			controller.setUri(Uri.parse(urls.get(position)));
			controller.setOldController(photoDraweeView.getController());
			controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
				@Override
				public void onFinalImageSet(String id, final ImageInfo imageInfo, Animatable anim) {
					super.onFinalImageSet(id, imageInfo, anim);
					// Passing the decoded width and height lets the zoomable view size itself to
					// the image's proportions.
					if (imageInfo != null) {
						photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
					}
				}
			});
			photoDraweeView.setController(controller.build());
			try {
				// If adding fails, the error is printed and the view is still returned as the page
				// key.
				container.addView(photoDraweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return photoDraweeView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so identity comparison
			// suffices.
			return view == object;
		}

		// Forces pages to be recreated after notifyDataSetChanged (e.g. after a delete)
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
