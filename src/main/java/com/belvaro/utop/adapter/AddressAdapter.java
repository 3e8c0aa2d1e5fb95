/*
 * Binds each AddressInfo into an address row showing receiver name, phone, zip code and a full
 * address built by joining province, city, area and street text. Each row's select icon carries
 * its position as a tag and shares one click listener supplied through setOnClickListener, so the
 * listener can look up the tapped row. The flag passed to the constructor decides whether only the
 * default address shows the icon. Binding also writes the checked state back into the AddressInfo
 * objects.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.AddressInfo;

import java.util.List;

public class AddressAdapter extends QTTBaseAdapter<AddressInfo> {

	/**
	 * When true, only the default address shows the select icon; when false, every row shows it.
	 */
	private boolean mFlag;
	/**
	 * Read on every bind, so a listener set later reaches rows as they are next drawn.
	 */
	View.OnClickListener mCheckClickListener;

	public AddressAdapter(Context context, List<AddressInfo> data,boolean vValue) {
		super(context, data);
		mFlag = vValue;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.address_list_item, parent, false);
			viewHolder.img_select = (ImageView) convertView.findViewById(R.id.img_select);
			viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
			viewHolder.mAddress = (TextView) convertView.findViewById(R.id.address);
			viewHolder.mCode = (TextView) convertView.findViewById(R.id.zipcode);
			viewHolder.mNumber = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The tag lets the shared listener find which data item was tapped; a recycled view gets
		// its new position here.
		viewHolder.img_select.setTag(position);
		AddressInfo info = data.get(position);
		viewHolder.mName.setText(String.format(context.getString(R.string.receiver_name_value),info.getBuyerName()));
		viewHolder.mNumber.setText(info.getBuyerPhone());
		viewHolder.mCode.setText(String.format(context.getString(R.string.zip_value),info.getZipCode()));
		viewHolder.mAddress.setText(String.format(context.getString(R.string.address_value),(info.getProvinceName()+info.getCityName()+info.getAreaName()+info.getAddress())));
		viewHolder.img_select.setOnClickListener(mCheckClickListener);
		
		if (mFlag) {
			if (info.getDefaultFlag() == 1) {
				info.setChecked(true);
				viewHolder.img_select.setVisibility(View.VISIBLE);
			}else{
				viewHolder.img_select.setVisibility(View.INVISIBLE);
			}
		}else{
			viewHolder.img_select.setVisibility(View.VISIBLE);
		}
		
		// A default address is checked on every bind whatever mFlag is, so clearing its checked
		// state in the data does not last past the next redraw; e.g. defaultFlag 1 always yields
		// the selected drawable.
		if (info.getDefaultFlag()==1) {
			info.setChecked(true);
		}

		if (info.getIsChecked()) {
			viewHolder.img_select.setBackgroundResource(R.drawable.ic_xuanze);
		} else {
			data.get(position).setChecked(false);
			viewHolder.img_select.setBackgroundResource(R.drawable.ic_xuanze_nor);
		}

		return convertView;
	}
	public void setOnClickListener(View.OnClickListener vClickListener){
		mCheckClickListener = vClickListener;
	}
	class ViewHolder {
		ImageView img_select;
		TextView mName;
		TextView mAddress;
		TextView mCode;
		TextView mNumber;
	}
}
