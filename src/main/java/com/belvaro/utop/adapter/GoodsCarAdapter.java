/*
 * Binds a shopping cart grouped by shop to a list, where each row shows one shop and the goods
 * rows inflated inside it. The row widgets edit the shared data list in place for selection,
 * quantity and deletion. Each of those edits calls getCheckGoods, which rebuilds mSelectGoods from
 * the checked shops and goods and passes it to the RefreshData listener registered through
 * setRefresh. A deletion goes to the server first, and the list changes only after the success
 * code comes back. The context is cast to UtopGoodsCarActivity for toasts, so the adapter must be
 * created from that activity.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UtopGoodsCarActivity;
import com.belvaro.utop.activity.UtopGoodsDetailActivity;
import com.belvaro.utop.activity.UtopShopInfoActivity;
import com.belvaro.utop.model.GoodsCarBean;
import com.belvaro.utop.model.GoodsInfo;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.ClassRegex;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.view.CircleImageView;
import com.belvaro.utop.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoodsCarAdapter extends QTTBaseAdapter<GoodsCarBean> {
	/**
	 * Views of one shop row, cached in the row's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		CircleImageView mShopIcon;
		TextView mShopName;
		TextView mState;
		LinearLayout mGoodsInfo;
		TextView mCount;
		TextView mMoney;
		TextView mFreight;
		TextView mAllMoney;
		ImageView mMoreCheck;
		ImageView mCall;
		RelativeLayout myshopinfoRelati;

	}

	/**
	 * Built from the constructor's context and used for the per-goods rows, while the shop row
	 * itself uses the inherited inflater.
	 */
	private LayoutInflater inflater2;
	private Context mContext;
	RefreshData mRefresh;

	/**
	 * The same list instance is cleared and refilled by getCheckGoods and handed to reLoad each
	 * time, so a listener that keeps the reference sees later rebuilds too.
	 */
	private List<GoodsCarBean> mSelectGoods = new ArrayList<GoodsCarBean>();

	public GoodsCarAdapter(Context context, List<GoodsCarBean> data) {
		super(context, data);
		mContext = context;
		inflater2 = LayoutInflater.from(mContext);
	}

	/**
	 * One listener shared by every delete button; the button's Postion tag says which shop and
	 * which goods entry to delete, and the cart id of that entry is what is sent to the server.
	 */
	private OnClickListener deleteClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final Postion p = (Postion) v.getTag();
			final GoodsCarBean info = data.get(p.first);
			HttpInterfaceImpl
					.getInstance()
					.deleteGoodsCarInfo(
							mContext,
							String.valueOf((info.getCartGoodsDetails().get(p.second).getCartId())),
							new QTTRequestCallBack(mContext, "正在删除商品...") {

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									String messageString = new String(arg0.result);
									try {
										JSONObject json = new JSONObject(messageString);
										// Only result code 102171 counts as success; any other
										// code shows the failure toast and leaves the data
										// untouched.
										if (json.getInt("resCode") == 102171) {
											Util.toastMessage((UtopGoodsCarActivity) mContext, "删除成功!");
											// Removes the goods by index, then drops the shop
											// itself once it has no goods left, so no empty shop
											// row remains after the refresh.
											data.get(p.first).getCartGoodsDetails().remove(p.second);
											List<GoodsInfo> goodsinfos=data.get(p.first).getCartGoodsDetails();
											if(goodsinfos.size()==0){
												data.remove(p.first);		
											}
											// Rebinding first gives every remaining button a fresh
											// Postion tag, because the indices after the removed
											// entry have shifted down by one.
											notifyDataSetChanged();
											getCheckGoods();
											
											//从购物车删除数据后刷新下面的数据
											if (mRefresh != null) {
												mRefresh.reLoad(mSelectGoods);
											}
										} else {
											Util.toastMessage((UtopGoodsCarActivity) mContext, "删除失败!");
										}
									} catch (Exception e) {
										e.printStackTrace();
									} finally {
										// In finally so the progress dialog closes on success, on
										// a failure code and when the response cannot be parsed.
										Util.dismissDialog();
									}

								}

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									Util.dismissDialog();
								}
							});
		}
	};

	/**
	 * Builds a shop row and rebuilds all of its goods rows on every bind, attaching listeners that
	 * capture this shop position and each goods index.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.goods_car_list_item, parent, false);
			viewHolder.mShopIcon = (CircleImageView) convertView.findViewById(R.id.shop_icon);
			viewHolder.mShopName = (TextView) convertView.findViewById(R.id.shop_name);
			viewHolder.mGoodsInfo = (LinearLayout) convertView.findViewById(R.id.goods_info_layout);
			viewHolder.mMoreCheck = (ImageView) convertView.findViewById(R.id.radiobutton);
			viewHolder.mCall = (ImageView) convertView.findViewById(R.id.call_btn);
			viewHolder.myshopinfoRelati=(RelativeLayout) convertView.findViewById(R.id.myshop_info);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mMoreCheck.setTag(position);
		
		final GoodsCarBean car = data.get(position);
		viewHolder.mShopName.setText(car.getShopName());
		ImageLoaderHelper.getInstance().displayImage(car.getShopLogoPath(), viewHolder.mShopIcon);
		// The shop's check icon follows the shop's own checked flag, which the listeners below
		// keep in step with its goods.
		if (data.get(position).getChecked()) {
			viewHolder.mMoreCheck.setBackgroundResource(R.drawable.ic_xuanze);

		} else {
			viewHolder.mMoreCheck.setBackgroundResource(R.drawable.ic_xuanze_nor);
		}
		
		// A recycled row still holds the goods views of whatever shop it showed before, so they
		// are cleared before this shop's goods are added.
		viewHolder.mGoodsInfo.removeAllViews();
		final List<GoodsInfo> goodsInfo = car.getCartGoodsDetails();

		for (int i = 0; i < goodsInfo.size(); i++) {
			final int k = i;
			// Records the shop position and goods index; it is stored in the tags of the select,
			// plus, minus and delete buttons so their listeners find this entry.
			final Postion p = new Postion();
			p.first = position;
			p.second = i;
			final GoodsInfo info = goodsInfo.get(i);
			View view = inflater2.inflate(R.layout.goods_info_item2, null);
			RoundImageView goodsIcon = (RoundImageView) view.findViewById(R.id.goods_icon);
			TextView goodsDesc = (TextView) view.findViewById(R.id.goods_desc);
			TextView goodsguige = (TextView) view.findViewById(R.id.goods_guige);
			TextView goodsColor = (TextView) view.findViewById(R.id.goods_color);
			TextView goodsMoney = (TextView) view.findViewById(R.id.goods_money);
			TextView goodsCount = (TextView) view.findViewById(R.id.goods_count);
			final ImageView selectBtn = (ImageView) view.findViewById(R.id.goodsselectbutton);

			if (info.getChecked()) {
				selectBtn.setImageResource(R.drawable.ic_xuanze);

			} else {
				selectBtn.setImageResource(R.drawable.ic_xuanze_nor);

			}
			
			final EditText count = (EditText) view.findViewById(R.id.shuzi_edit);
			// The text is set before the watcher is attached, so filling in the initial value does
			// not trigger it.
			count.setText(String.valueOf(info.getGoodsCount()));
			
			count.addTextChangedListener(new TextWatcher(){
				 @Override
				 public void onTextChanged(CharSequence s, int start, int before, int count) {
				 }
				 @Override
				 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				 }
				 @Override
				 public void afterTextChanged(Editable s) {
					String value=count.getText().toString();
					if(value!=null && !value.equals("")){
						if(ClassRegex.isNumeric(value)){
							int num=Integer.valueOf(value);
							if(num>=1){
								data.get(position).getCartGoodsDetails().get(k).setGoodsCount(num);
								getCheckGoods();
							}else{
								Util.toastMessage((UtopGoodsCarActivity) mContext,"请输入正确的数量！");
							}
						}else{
							Util.toastMessage((UtopGoodsCarActivity) mContext,"请输入正确的数量！");
						}
					}
				 }

				
			 });

			// Tapping a goods row opens its detail screen with the goods id and "cart" as the
			// isFrom extra.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent vIntent = new Intent(mContext, UtopGoodsDetailActivity.class);
					vIntent.putExtra("goodsId", info.getGoodsId());
					vIntent.putExtra("isFrom", "cart");
					mContext.startActivity(vIntent);
				}
			});

			ImageLoaderHelper.getInstance().displayImage(info.getGoodsUrl(), goodsIcon);
			goodsDesc.setText(info.getGoodsName());
			
			// An empty color or model string is shown as the none string inside the formatted
			// label.
			goodsColor.setText(String.format(mContext.getString(R.string.color_type_str),
					info.getGoodsColor().equals("") ? mContext.getString(R.string.none_str) : info.getGoodsColor()));
			goodsguige.setText(String.format(mContext.getString(R.string.guige_str),
					info.getGoodsModel().equals("") ? mContext.getString(R.string.none_str) : info.getGoodsModel()));
			// Always shows two decimals, e.g. a price of 12.5 shows as "12.50".
			goodsMoney.setText(new DecimalFormat("0.00").format(info.getGoodsPrice()));
			goodsCount.setText(" x " + info.getGoodsCount());
			selectBtn.setTag(p);

			final Button addCount = (Button) view.findViewById(R.id.jia_btn);
			addCount.setTag(p);
			final Button reduceCount = (Button) view.findViewById(R.id.jian_btn);
			reduceCount.setTag(p);
			Button delete = (Button) view.findViewById(R.id.delete_goods_btn);
			delete.setTag(p);
			final ViewHolder holder=viewHolder;
			delete.setOnClickListener(deleteClickListener);

			// Set inside the goods loop, so it is reassigned once per goods row; every assignment
			// captures the same shop position.
			viewHolder.myshopinfoRelati.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent vIntent = new Intent(mContext, UtopShopInfoActivity.class);
					vIntent.putExtra("shopId", data.get(position).getShopId());
					vIntent.putExtra("shopName", data.get(position).getShopName());
					mContext.startActivity(vIntent);
					
				}
			});
			
			// Checking an item marks the shop as checked once all of its goods are checked, e.g. a
			// shop with 2 of 3 goods checked becomes checked when the third is tapped (count 3
			// equals size 3). Unchecking any item always unchecks the shop.
			selectBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Postion pos = (Postion) v.getTag();
					if (!info.getChecked()) {
						info.setChecked(true);
						int count = 0;
						for (int i = 0; i < goodsInfo.size(); i++) {
							if (goodsInfo.get(i).getChecked()) {
								count++;
							}
						}
						if (count == goodsInfo.size()) {
							data.get(pos.first).setChecked(true);
						}
						selectBtn.setBackgroundResource(R.drawable.ic_xuanze);
					} else {
						info.setChecked(false);
						data.get(pos.first).setChecked(false);
						selectBtn.setBackgroundResource(R.drawable.ic_xuanze_nor);
					}
					// Rebinding lets the shop icon pick up the changed shop flag.
					notifyDataSetChanged();
					getCheckGoods();
				}
			});

			// Increments the model count and mirrors it into the edit field, e.g. 2 becomes 3,
			// with an empty field set to "1"; the setText also fires the watcher, which writes the
			// same value back.
			addCount.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Postion p = (Postion) v.getTag();
					data.get(p.first).getCartGoodsDetails().get(p.second)
							.setGoodsCount(data.get(p.first).getCartGoodsDetails().get(p.second).getGoodsCount() + 1);
					if (TextUtils.isEmpty(count.getText().toString())) {
						count.setText("1");
					} else {
						count.setText((Integer.valueOf(count.getText().toString()) + 1) + "");
					}
					getCheckGoods();
					notifyDataSetChanged();

				}

			});

			reduceCount.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Postion p = (Postion) v.getTag();
					int carGoodsCount=data.get(p.first).getCartGoodsDetails().get(p.second).getGoodsCount();
					// the count may not drop below 1
					if (carGoodsCount > 1) {
						data.get(p.first).getCartGoodsDetails().get(p.second).setGoodsCount(
								data.get(p.first).getCartGoodsDetails().get(p.second).getGoodsCount() - 1);
						if (!TextUtils.isEmpty(count.getText().toString())) {
							count.setText((Integer.valueOf(count.getText().toString()) - 1) + "");
						}

						notifyDataSetChanged();
						getCheckGoods();
					} else {
						Toast.makeText(mContext, "商品数量不能小于1", Toast.LENGTH_SHORT).show();

					}
				}
			});

			// Toggling the shop's check cascades the new state to every goods entry of that shop.
			viewHolder.mMoreCheck.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (data.get(position).getChecked()) {
						holder.mMoreCheck.setBackgroundResource(R.drawable.ic_xuanze_nor);
						data.get(position).setChecked(false);
						List<GoodsInfo> goodsInfo = data.get(position).getCartGoodsDetails();
						for (int i = 0; i < goodsInfo.size(); i++) {
							goodsInfo.get(i).setChecked(false);
						}

					} else {
						holder.mMoreCheck.setBackgroundResource(R.drawable.ic_xuanze);
						data.get(position).setChecked(true);
						List<GoodsInfo> goodsInfo = data.get(position).getCartGoodsDetails();
						for (int i = 0; i < goodsInfo.size(); i++) {
							goodsInfo.get(i).setChecked(true);
						}

					}
					getCheckGoods();
					notifyDataSetChanged();
				}
			});

			viewHolder.mCall.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Opens the dialer with the shop's number filled in, which needs no call
					// permission; nothing happens when the number is null.
					if (data.get(position).getShopMobile() != null) {
						
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + data.get(position).getShopMobile()));
						mContext.startActivity(intent);
					}
				}
			});

			// Each goods row is added to the shop's container, which was cleared above.
			viewHolder.mGoodsInfo.addView(view);
		}
		return convertView;
	}

	/**
	 * A fully checked shop is added as its original bean. For any other shop, each checked goods
	 * entry is appended to the entry already collected with the same shop id, or else placed in a
	 * new GoodsCarBean that copies the shop's id, logo, buyer id and name. Example: shop A
	 * unchecked with a1 and a2 checked gives one new bean holding [a1, a2], since a2 finds the
	 * bean created for a1.
	 */
	private void getCheckGoods() {
		mSelectGoods.clear();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getChecked()) {
				mSelectGoods.add(data.get(i));
			} else {
				List<GoodsInfo> infos = data.get(i).getCartGoodsDetails();
				for (int j = 0; j < infos.size(); j++) {
					if (infos.get(j).getChecked()) {
						boolean falg = false;
						for (int m = 0; m < mSelectGoods.size(); m++) {
							if (mSelectGoods.get(m).getShopId() == data.get(i).getShopId()) {
								falg = true;
								mSelectGoods.get(m).getCartGoodsDetails().add(infos.get(j));
							}
						}
						if (!falg) {
							GoodsCarBean car = new GoodsCarBean();
							car.setShopId(data.get(i).getShopId());
							car.setShopLogoPath(data.get(i).getShopLogoPath());
							car.setBuyerid(data.get(i).getBuyerid());
							car.setShopName(data.get(i).getShopName());
							// On this branch the shop is unchecked, so the new bean's flag is
							// false.
							car.setChecked(data.get(i).getChecked());
							List<GoodsInfo> goods = new ArrayList<GoodsInfo>();
							goods.add(infos.get(j));
							car.setCartGoodsDetails(goods);
							mSelectGoods.add(car);
						}
					}
				}
			}
		}
		if (mRefresh != null) {
			mRefresh.reLoad(mSelectGoods);
		}
	}

	/**
	 * Shop index in data (first) and goods index inside that shop's details list (second).
	 */
	class Postion {
		int first;
		int second;
	};

	/**
	 * Receives the selection rebuilt by getCheckGoods after every change, and after a successful
	 * delete.
	 */
	public interface RefreshData {
		public void reLoad(List<GoodsCarBean> datas);
	}

	public void setRefresh(RefreshData vRefresh) {
		mRefresh = vRefresh;
	}

}
