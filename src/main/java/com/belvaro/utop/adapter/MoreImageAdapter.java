/*
 * Reuses OneImageAdapter's row, counts line and delete button, and overrides only bind. It shows
 * the cover imagePath, the frame name, and the door model followed by the area.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.MyRenderings;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.ProjectConfig;

import java.util.List;

/**
 * 多图方案列表：封面、方案名、户型和面积；其余同 OneImageAdapter
 */
public class MoreImageAdapter extends OneImageAdapter {

	public MoreImageAdapter(Context context, List<MyRenderings> data) {
		super(context, data);
	}

	/**
	 * Called from OneImageAdapter.getView before the counts and the delete button are set.
	 */
	@Override
	protected void bind(View row, MyRenderings bean) {
		// The area goes through String.valueOf before ProjectConfig.getUnit, so getUnit always
		// receives a string.
		ImageLoaderHelper.getInstance().displayImage(bean.getImagePath(),
				(ImageView) row.findViewById(R.id.b_img));
		((TextView) row.findViewById(R.id.b_txt_name)).setText(bean.getFrameName());
		((TextView) row.findViewById(R.id.b_txt_desc)).setText(bean.getDoorModel() + " "
				+ ProjectConfig.getUnit(String.valueOf(bean.getBuildingArea())));
	}
}
