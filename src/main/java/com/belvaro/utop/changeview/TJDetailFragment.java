/*
 * Shows one recommended design entry in a fragment, built from a serializable bean passed in
 * through the fragment's arguments. newInstance packs the bean and an enabled flag into a Bundle,
 * and onCreate reads both back into fields. onCreateView inflates the item layout, fills the
 * avatar, names, description, layout, area and price, and returns the view. When enabled is true,
 * tapping the avatar starts UTopDesignTwoDesc with the bean's designer ID.
 */
package com.belvaro.utop.changeview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UTopDesignTwoDesc;
import com.belvaro.utop.model.V12UtopTJBean;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.view.CircleImageView;

public class TJDetailFragment extends Fragment {
	private V12UtopTJBean v12UtopTJBean;
	private boolean enabled;
	class ViewHolder{
		private CircleImageView imgHead;
		private TextView txtOwn, txtName, txtDesc;
		private TextView txt_doorModel,txt_buildingArea,txt_price;
	}
	/**
	 * Arguments go into a Bundle so the framework can restore them when it re-creates the
	 * fragment; the keys must match those read in onCreate.
	 */
	public static TJDetailFragment newInstance(V12UtopTJBean v12UtopTJBean,boolean enable) {
		TJDetailFragment fragment = new TJDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("v12UtopTJBean", v12UtopTJBean);
		bundle.putBoolean("enabled", enable);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments the bean stays null, yet onCreateView reads it without a check, so the
		// fragment must be built through newInstance with a non-null bean.
		this.v12UtopTJBean=(V12UtopTJBean) (getArguments() != null ? getArguments().getSerializable("v12UtopTJBean") : null);
		// Missing arguments leave the avatar clickable, because enabled then defaults to true.
		this.enabled = getArguments()!=null?getArguments().getBoolean("enabled"):true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The holder is only a local grouping of the looked-up views; it is not cached on the view
		// as a tag.
		ViewHolder viewHolder=new ViewHolder();
		View convertView=inflater.inflate(R.layout.v12utop_designertj_item,
				container, false);
		viewHolder.imgHead=(CircleImageView) convertView
				.findViewById(R.id.imgHead);
		viewHolder.txtOwn=(TextView) convertView.findViewById(R.id.txtOwn);
		viewHolder.txtName=(TextView) convertView.findViewById(R.id.txtName);
		viewHolder.txtDesc=(TextView) convertView.findViewById(R.id.txtDesc);
		
		viewHolder.txt_doorModel=(TextView) convertView.findViewById(R.id.txt_doorModel);
		viewHolder.txt_buildingArea=(TextView) convertView.findViewById(R.id.txt_buildingArea);
		viewHolder.txt_price=(TextView) convertView.findViewById(R.id.txt_price);
		
		// When enabled is false, this code attaches no listener to the avatar.
		if(enabled){
			viewHolder.imgHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(getActivity(),UTopDesignTwoDesc.class);
					// The ID is sent as a string extra, so an ID of 42 arrives as "42".
					intent.putExtra("designerID",String.valueOf(v12UtopTJBean.getDesignerId()));
					getActivity().startActivity(intent);
				}
			});
		}
		// A null or empty avatar URL shows the default drawable; otherwise the helper loads it as
		// a circular image.
		if (!TextUtils.isEmpty(this.v12UtopTJBean.getDrawOwn())) {
			ImageLoaderHelper
			.getInstance()
			.displayCircleImage(this.v12UtopTJBean.getDrawOwn(),
					viewHolder.imgHead);
		} else {
			viewHolder.imgHead.setImageResource(R.drawable.image_more_default);
		}
		
		// A null or empty owner name falls back to fixed text.
		viewHolder.txtOwn.setText(TextUtils.isEmpty(v12UtopTJBean.getNamOwn()) ? "屋托邦"
				: v12UtopTJBean.getNamOwn());
		viewHolder.txtName.setText(v12UtopTJBean.getDrawName());
		viewHolder.txtDesc.setText(v12UtopTJBean.getDrawDesc());
		
		viewHolder.txt_doorModel.setText(v12UtopTJBean.getDoorModel());
		// Area and price are turned into strings first and then passed to the ProjectConfig
		// helpers for unit formatting.
		viewHolder.txt_buildingArea.setText(ProjectConfig.getUnit(String.valueOf(v12UtopTJBean.getBuildingArea())));
		viewHolder.txt_price.setText(ProjectConfig.getUnitYuan(String.valueOf(v12UtopTJBean.getPrice())));
		
		return convertView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * GONE also frees each view's layout space; with no arguments nothing changes.
	 */
	private void hideView(View... view) {
		for (View view1 : view) {
			view1.setVisibility(View.GONE);
		}
	}

	private void showView(View... view) {
		for (View view1 : view) {
			view1.setVisibility(View.VISIBLE);
		}
	}
	
}
