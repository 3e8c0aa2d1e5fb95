/*
 * Appends badge icons to a LinearLayout, creating each ImageView from the context given to the
 * constructor. initAuthzs and initQualifications add one icon per map entry across the whole list
 * and pick the drawable from the entry's integer value. initRoles adds a single icon for a role
 * id. Values that match no case still add an ImageView with no image. No method clears the layout,
 * so calling one twice adds the icons twice.
 */
package com.belvaro.utop.config;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvaro.utop.activity.R;

import java.util.List;
import java.util.Map;

public class InitAuthz {
	private Context context;

	public InitAuthz(Context context) {
		this.context = context;
	}

	/**
	 * Each entry's value picks the icon; for example, two maps holding values 1 and 4 add two
	 * icons in list order.
	 */
	public void initAuthzs(List<Map<String, Integer>> list,
			LinearLayout linearlayout_userAuthzs) {
		// A null or empty list adds nothing.
		if (list != null && list.size() > 0) {
			for (Map<String, Integer> maptemp : list) {
				for (Map.Entry<String, Integer> entry : maptemp.entrySet()) {
					String key = entry.getKey();
					Integer value = entry.getValue();
					ImageView imageView = new ImageView(context);
					LayoutParams lp = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					imageView.setLayoutParams(lp);
					// setPadding takes pixels, so this gives a 5 px top offset.
					imageView.setPadding(0, 5, 0, 0);
					// Switching on the Integer unboxes it, so a null value throws
					// NullPointerException.
					switch (value) {
					case 1:
						imageView.setImageResource(R.drawable.ic_shiming_n);
						break;
					case 4:
						imageView.setImageResource(R.drawable.ic_zhibao_n);
						break;
					case 6:
						imageView
								.setImageResource(R.drawable.ic_gongyirenzhong_n2x);
						break;
					// Any other value, such as 2, still reaches addView, which leaves an empty
					// view in the row.
					default:
						break;
					}
					linearlayout_userAuthzs.addView(imageView);
				}
			}
		}
	}
	
	
	/**
	 * Adds exactly one view, with a 7 px top padding, for each call. Role ids 1, 2, 4, 6 and 7
	 * have icons; ids such as 3 or 5 add an image-less view.
	 */
	public void initRoles(int roleId,
			LinearLayout linearlayout_userAuthzs) {
		ImageView imageView = new ImageView(context);
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		imageView.setLayoutParams(lp);
		imageView.setPadding(0, 7, 0, 0);
		switch (roleId) {
		case 1:
			imageView.setImageResource(R.drawable.ic_shejishi_two);
			break;
		case 2:
			imageView.setImageResource(R.drawable.ic_shanjia2x);
			break;
		case 4:
			imageView.setImageResource(R.drawable.ic_gongzhang_two);
			break;
		case 6:
			imageView
					.setImageResource(R.drawable.ic_jianlitwo);
			break;
			case 7:
				imageView
						.setImageResource(R.drawable.ic_yezhu_two);
				break;
		default:
			break;
		}
		linearlayout_userAuthzs.addView(imageView);
	}

	/**
	 * Only values 1 and 3 depend on typeRole: "1" selects one icon set, and any other string
	 * selects the other. A null typeRole throws only when one of those values is reached.
	 */
	public void initQualifications(List<Map<String, Integer>> list,
			LinearLayout linearlayout_userAuthzs,String typeRole) {
		if (list != null && list.size() > 0) {
			for (Map<String, Integer> maptemp : list) {
				for (Map.Entry<String, Integer> entry : maptemp.entrySet()) {
					String key = entry.getKey();
					Integer value = entry.getValue();
					ImageView imageView = new ImageView(context);
					LayoutParams lp = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					imageView.setLayoutParams(lp);
					imageView.setPadding(0, 5, 0, 0);
					switch (value) {
					case 1:
						if(typeRole.equals("1")){
							imageView.setImageResource(R.drawable.ic_xinrui_n);
						}else{
							imageView.setImageResource(R.drawable.ic_xinjin_n);
						}
						
						break;
					// Value 2 uses the same icon whatever typeRole is.
					case 2:
						imageView.setImageResource(R.drawable.ic_youxiu_n);
						break;
					
					case 3:
						if(typeRole.equals("1")){
							imageView
									.setImageResource(R.drawable.ic_jingying_n);
						}else{
							imageView
							.setImageResource(R.drawable.ic_zishen_n2x);
						}
						
						break;
					default:
						break;
					}
					linearlayout_userAuthzs.addView(imageView);
				}
			}
		}
	}
}
