/*
 * Binds Shop records to list rows, keeping each row's child views in a Holder stored as the view's
 * tag. For each row getView sets the name and rebuilds the strip of authorization icons from the
 * shop's Authz list. It then shows the distance, has the shared ImageLoaderHelper load the logo
 * with the options given at construction, and fills in the rating and the two counts. The public
 * sortType is read on every getView call, so changing it and redrawing switches the layout of all
 * rows at once.
 */
package com.belvaro.utop.execclass;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.Authz;
import com.belvaro.utop.model.Shop;
import com.belvaro.utop.util.DipAndPx;
import com.belvaro.utop.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapterShop extends BaseAdapter {

	private Context context;
	private List<Shop> data;
	private LayoutInflater inflater;
	public int sortType;
	private DisplayImageOptions options;

	public ImageAdapterShop(Context context, List<Shop> data,int sortType,DisplayImageOptions options) {
		super();
		this.context = context;
		this.data = data;
		// The context must be an Activity, or this cast throws ClassCastException.
		this.inflater = ((Activity) this.context).getLayoutInflater();
		this.sortType = sortType;
		this.options = options;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		Holder holder;
		if (convertView == null) {
			v = inflater.inflate(R.layout.list_item_shop_utop, null);
			holder = new Holder();
			holder._imageView_Shop = (ImageView) v.findViewById(R.id.imageView_shop);
			holder._linearLayout_rz = (LinearLayout) v.findViewById(R.id.linearLayout_rz);
			holder.mlinearLayout_rd = (LinearLayout) v.findViewById(R.id.linearLayout_rd);
			holder._ratingBar_shop = (RatingBar) v.findViewById(R.id.ratingBar_shop);
			holder.mtxt_shoucangliang = (TextView) v
					.findViewById(R.id.txt_shoucangliang);
			holder.mtxt_liulanliang = (TextView) v
					.findViewById(R.id.txt_liulanliang);
			holder._txt_ShopName = (TextView) v.findViewById(R.id.txt_shopName);
			holder._txt_juli = (TextView) v.findViewById(R.id.txt_juli);
			v.setTag(holder);
		} else
			holder = (Holder) v.getTag();

		Shop item = (Shop) this.getItem(position);
		holder._txt_ShopName.setText(item.getShopName());

		// The icon strip is cleared in both branches so a recycled row never keeps the previous
		// shop's icons.
		if(item.getShopIdentificationType() != null){
			ArrayList<Authz> list_authzs = item.getShopIdentificationType();
			holder._linearLayout_rz.removeAllViews();
			for(int i=0;i<list_authzs.size();i++){
				Authz auz = list_authzs.get(i);
				int authzCode = auz.getAuthzId();
				// Code 4 is skipped. Every other code becomes a 22dp square icon found by drawable
				// name, so code 2 loads "icon_rz2". getIdentifier returns 0 when no drawable has
				// that name.
				if(authzCode !=4){
					ImageView v1 = new ImageView(context);
					v1.setLayoutParams(new ViewGroup.LayoutParams(DipAndPx.dip2px(context, 22), DipAndPx.dip2px(context, 22)));
					// The left padding is 5 raw pixels, not dp, so the gap between icons varies
					// with screen density.
					v1.setPadding(5, 0, 0, 0);
					int resId = context.getResources().getIdentifier("icon_rz"+authzCode, "drawable", context.getPackageName());
					v1.setImageResource(resId);
					holder._linearLayout_rz.addView(v1);
				}
			}
		}else{
			holder._linearLayout_rz.removeAllViews();
		}

		// A distance of -1, matched either as a double or by its string form, shows a label
		// meaning "unable to locate". Any other value shows the number with "km", e.g. 1.5 becomes
		// "1.5km".
		holder._txt_juli.setText(((item.getDistance()==-1.0)||(String.valueOf(item.getDistance()).equals("-1")))?"无法定位":item.getDistance()+"km");
		String image_logo_url = item.getShopLitimgPath();
		ImageLoaderHelper.getInstance().displayImage(image_logo_url, holder._imageView_Shop, options);
		holder._ratingBar_shop.setRating(item.getShopLevel());
		// Appending "" turns the count into a String. Passing an int to setText would instead be
		// read as a string resource id.
		holder.mtxt_shoucangliang.setText(item.getCollectPoints()+"");
		holder.mtxt_liulanliang.setText(item.getBrowsePoints()+"");
		// A sortType of 3 hides the rating bar and shows the other layout; any other value does
		// the reverse. Both are set on every call because rows are recycled.
		if(sortType == 3){
			holder._ratingBar_shop.setVisibility(View.GONE);
			holder.mlinearLayout_rd.setVisibility(View.VISIBLE);
		}else{
			holder._ratingBar_shop.setVisibility(View.VISIBLE);
			holder.mlinearLayout_rd.setVisibility(View.GONE);
		}
		return v;
	}

	private class Holder {
		ImageView _imageView_Shop;
		TextView _txt_ShopName;
		LinearLayout _linearLayout_rz;
		LinearLayout mlinearLayout_rd;
		RatingBar _ratingBar_shop;
		TextView _txt_juli;
		TextView mtxt_liulanliang;
		TextView mtxt_shoucangliang;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row id is the position itself.
		return position;
	}

}
