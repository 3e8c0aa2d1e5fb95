/*
 * Lists the stages of a site, one row per ForemanSitesPics entry. Each row shows the stage icon
 * and name, its update time, the picture count and the stage's first picture. Tapping a row opens
 * ImagePagerByChangeActivity with all of that stage's pictures and its description, then logs a
 * MobclickAgent event.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.changeview.ImagePagerByChangeActivity;
import com.belvaro.utop.model.ForemanSitesPics;
import com.belvaro.utop.util.DateTools;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UtopgdDescStageAdapter extends QTTBaseAdapter<ForemanSitesPics> {
	// 设计师头像
	private String designerIcon;
	private String designerName;

	public UtopgdDescStageAdapter(Context context, List<ForemanSitesPics> data) {
		super(context, data);
	}

	public void setDesignerIcon(String designerIcon) {
		this.designerIcon = designerIcon;
	}

	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gd__stage_desc_item, parent, false);
			viewHolder.txt_phaseName = (TextView) convertView.findViewById(R.id.txt_phaseName);
			viewHolder.update_time_TextView = (TextView) convertView.findViewById(R.id.update_time_TextView);
			viewHolder.txt_stage_pic_count = (TextView) convertView.findViewById(R.id.txt_stage_pic_count);
			viewHolder.stage_imgV = (ImageView) convertView.findViewById(R.id.stage_imgV);
			viewHolder.stage_imgView = (ImageView) convertView.findViewById(R.id.stage_imgView);
			viewHolder.line_View = convertView.findViewById(R.id.line_View);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ForemanSitesPics object = getItem(position);

		// Phase ids 1 to 6 each pick a matching icon and name string. Any other id hits default
		// and leaves the icon and name that the recycled row last showed.
		switch (object.getPhaseId()) {
		case 1:
			viewHolder.stage_imgView.setImageResource(R.drawable.state_one_icon);
			viewHolder.txt_phaseName.setText(R.string.stage_one_name);

			break;
		case 2:
			viewHolder.stage_imgView.setImageResource(R.drawable.state_two_icon);
			viewHolder.txt_phaseName.setText(R.string.stage_two_name);

			break;
		case 3:
			viewHolder.stage_imgView.setImageResource(R.drawable.state_three_icon);
			viewHolder.txt_phaseName.setText(R.string.stage_three_name);

			break;
		case 4:
			viewHolder.stage_imgView.setImageResource(R.drawable.state_four_icon);
			viewHolder.txt_phaseName.setText(R.string.stage_four_name);

			break;
		case 5:
			viewHolder.stage_imgView.setImageResource(R.drawable.state_five_icon);
			viewHolder.txt_phaseName.setText(R.string.stage_five_name);

			break;
		case 6:
			viewHolder.stage_imgView.setImageResource(R.drawable.state_six_icon);
			viewHolder.txt_phaseName.setText(R.string.stage_six_name);

			break;

		default:
			break;
		}

		// 更新时间
		viewHolder.update_time_TextView.setText(DateTools.longDatetoCalendergdString(Long.valueOf(object.getUpdateDate())) + "更新");
		// The count is the size of getPicPathList(); for example, 7 pictures show 7张. The list
		// must hold at least one URL, because the next statement loads element 0 and an empty list
		// would throw IndexOutOfBoundsException.
		viewHolder.txt_stage_pic_count.setText(String.valueOf(object.getPicPathList().size()) + "张");
		// 每个阶段的第一张显示，点击后查看所有
		ImageLoaderHelper.getInstance().displayImage(object.getPicPathList().get(0), viewHolder.stage_imgV);

		// The connecting line is hidden on the first row only. The else branch is needed to show
		// it again when a view that last served as row 0 is recycled further down.
		if (position == 0) {
			viewHolder.line_View.setVisibility(View.GONE);
		} else {
			viewHolder.line_View.setVisibility(View.VISIBLE);
		}

		// The listener carries this stage's own picture list and description, so each stage opens
		// a gallery of its own pictures.
		convertView.setOnClickListener(new MyOnClickListener(position, object.getPicPathList(), object.getPhasePicDescription()));
		return convertView;
	}

	private class MyOnClickListener implements View.OnClickListener {

		private int position;
		private List<String> imageUrlList;
		private String phasePicDescription;

		public MyOnClickListener(int position, List<String> imageUrlList, String phasePicDescription) {
			super();
			this.position = position;
			this.imageUrlList = imageUrlList;
			this.phasePicDescription = phasePicDescription;
		}

		@Override
		public void onClick(View v) {

			forwardGallery(position, imageUrlList, phasePicDescription);
			MobclickAgent.onEvent(context, "Click_gd_detail_tp");

		}
	}

	/**
	 * 查看图片，总是从该阶段的第一张开始
	 *
	 * @param currPosition 当前点击的pos
	 * @param imageUrlList 图片url集合
	 */
	private void forwardGallery(int currPosition, List<String> imageUrlList, String phasePicDescription) {
		Intent intent = new Intent(context, ImagePagerByChangeActivity.class);
		intent.putExtra("position", 0);
		intent.putExtra("title", "");
		intent.putExtra("phasePicDescription", phasePicDescription);
		// Copies the stage's URLs into a new list and then into a String array, the form in which
		// the imageUrls extra is sent.
		ArrayList<String> imgUrls = new ArrayList<String>();
		for (String url : imageUrlList) {
			imgUrls.add(url);
		}
		intent.putExtra("imageUrls", imgUrls.toArray(new String[imgUrls.size()]));
		intent.putExtra("objectTypeID", "4");
		context.startActivity(intent);
	}

	class ItemClick implements View.OnClickListener {
		private int index;

		public ItemClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {

		}
	}

	/**
	 * Caches the views found at inflation so that recycled rows are rebound without calling
	 * findViewById again.
	 */
	class ViewHolder {
		TextView txt_phaseName, update_time_TextView, txt_stage_pic_count;
		RelativeLayout countLayout;
		ImageView stage_imgV, stage_imgView;
		View line_View;
	}

}
