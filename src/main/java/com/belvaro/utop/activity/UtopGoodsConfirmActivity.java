/*
 * Shows an order confirmation screen for cart items grouped by shop, which arrive as a serialized
 * list in the launching intent, and submits them as an order. onCreate binds the views, builds one
 * order row per shop with its goods rows through initView, then asks the server for the default
 * address and coupon counts. That reply, a coupon choice and an address choice returned through
 * onActivityResult all update the shared fields and rerun initView or updateAddressView. Each
 * initView recomputes vAllMoney, vAllShipFee and objIds from mData, and updateValues then applies
 * any chosen coupon to the displayed total. Confirming posts the cart with the address and coupon
 * id and, when the displayed total is positive, queries the account to choose a payment screen.
 */
package com.belvaro.utop.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.AddressInfo;
import com.belvaro.utop.model.ConfirmOrderBean;
import com.belvaro.utop.model.GoodsCarBean;
import com.belvaro.utop.model.GoodsInfo;
import com.belvaro.utop.model.RespAccountDes;
import com.belvaro.utop.model.RespConfirmOrder;
import com.belvaro.utop.model.RespDefalutAdrress;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.ClassRegex;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.NumberUnits;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the back, confirm, address and plus/minus views itself through onClick, switching on the
 * view id; coupon rows use the separate ItemOnClickByDiscount listener.
 */
public class UtopGoodsConfirmActivity extends BaseActivity implements OnClickListener
{
	/**
	 * Container for the per-shop order rows; it is assigned only inside initView's loop, so it
	 * stays null until at least one shop has been laid out, which is why initView checks it before
	 * clearing.
	 */
	private LinearLayout mGoodsOrderInfo;
	/**
	 * Goods container of the shop row inflated last; each pass of initView's outer loop repoints
	 * it before that shop's goods rows are added.
	 */
	private LinearLayout mGoodsInfo;
	private ImageView mBack;
	private Button mConfireBtn;
	private TextView mAddress,mRecevierName;
	private TextView mAllMoney,mNumber;
	private RelativeLayout mAddressLayout,mNoAddressLayout;
	/**
	 * Chosen delivery address; while it is null confirming is refused, and the filled address row
	 * reads its id, so it must be set before that row shows.
	 */
	private AddressInfo mAddressInfo;
	private LayoutInflater inflater,inflater2;
	/**
	 * Request code for the address picker, matched in onActivityResult; it must stay different
	 * from SELECT_DISCOUNT, which is 0x11 (17).
	 */
	private static final int ADDRESS_REQUESTCODE=10005;
	/**
	 * Shops in the cart, each with its goods list; goods counts and buyer messages are written
	 * back into these entries, so initView and confirm always read the latest values from here.
	 */
	private List<GoodsCarBean> mData;
	/**
	 * Goods holders of the shop currently being built; initView replaces it with a new list for
	 * each shop and hands it to that shop's OrderViewHolder.
	 */
	private List<GoodsViewHolder> mGoodsViewHolder;
	/**
	 * One holder per shop in the same order as mData, so index i here matches mData.get(i) when
	 * messages are copied on confirm.
	 */
	private List<OrderViewHolder> mOrderViewHolder = new ArrayList<OrderViewHolder>();
	/**
	 * Goods subtotal over all shops without shipping; initView recomputes it from zero, and it is
	 * sent to the server and the coupon list as the order amount.
	 */
	private double vAllMoney = 0;
	/**
	 * Sum over shops of each shop's shipping fee, where a shop's fee is the largest fee among its
	 * goods.
	 */
	private double vAllShipFee = 0;
	//优惠券
	private static final int SELECT_DISCOUNT = 0x11;
	//选种的优惠券信息
	private int sucId;
	/**
	 * Coupon kind returned with the choice: 0 subtracts couponValue from the goods subtotal, 1
	 * scales the subtotal as a ten-point discount, and any other value leaves the total as is;
	 * sucId, the chosen coupon's id, stays 0 until one is picked.
	 */
	private int couponType;
	private String couponValue;
	/**
	 * Usable coupon count taken from the default-address reply; coupon rows are shown only while
	 * it is above zero.
	 */
	private int couponNum = 0;
	/**
	 * Count taken from the same reply and passed to the coupon list unchanged.
	 */
	private int noCouponNum = 0;
	/**
	 * Goods ids with a comma after each, rebuilt by every initView; goods 7 and 9 give "7,9,"
	 * until the coupon click trims the last comma.
	 */
	private String objIds = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		inflater2 = LayoutInflater.from(this);
		setContentView(R.layout.goods_confirm_order_desc);
		mConfireBtn = (Button) findViewById(R.id.confime_btn);
		mConfireBtn.setOnClickListener(this);
		mRecevierName = (TextView)findViewById(R.id.name);
		mAddress = (TextView)findViewById(R.id.address);
		mNumber = (TextView)findViewById(R.id.number);
		mNoAddressLayout = (RelativeLayout)findViewById(R.id.address_none_layout);
		mNoAddressLayout.setOnClickListener(this);
		mAddressLayout = (RelativeLayout)findViewById(R.id.address_layout);
		mAddressLayout.setOnClickListener(this);
		mAllMoney = (TextView)findViewById(R.id.all_money);
		mBack = (ImageView)findViewById(R.id.imgBack);
		mBack.setOnClickListener(this);
		// initView must run before getDefalutAddress, because that request sends objIds and
		// vAllMoney, which only initView fills in.
		if(getIntent() != null)
		{
			mData = (List<GoodsCarBean>)getIntent().getSerializableExtra("list");
			initView();
			getDefalutAddress();
		}
	}
	/**
	 * 获取默认地址
	 */
	private void getDefalutAddress()
	{
		// Sends the current goods ids and subtotal; the callback dismisses the progress dialog on
		// every outcome, including a parse failure caught below.
		HttpInterfaceImpl.getInstance().getDefalutAddressInfo(this,objIds,String.valueOf(vAllMoney), new QTTRequestCallBack(this)
		{
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				super.onSuccess(responseInfo);
				try 
				{
					// The response carries the coupon counts and the default address. initView is
					// re-run either way, which redraws the coupon rows with the counts just read.
					RespDefalutAdrress vBean = (RespDefalutAdrress) new Gson().fromJson( responseInfo.result, RespDefalutAdrress.class);
					couponNum = vBean.getCouponNum();
					noCouponNum = vBean.getNoCouponNum();
					// Without a default address mAddressInfo stays null and only the filled row is
					// hidden, so confirming will ask the buyer to pick an address.
					if(vBean.getEnableAddressInfo() != null)
					{
						mAddressInfo  = vBean.getEnableAddressInfo();
						updateAddressView();
						initView();
					}else
					{
						mAddressLayout.setVisibility(View.GONE);
						initView();
					}
				} catch (Exception e) 
				{
					e.printStackTrace();
				}finally
				{
					Util.dismissDialog();
				}

			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) 
			{
				super.onFailure(arg0, arg1);
				Util.dismissDialog();
			}
			
		});
	}
	/**
	 * Views of one shop row, kept so confirm can read the buyer's message typed into mMessage.
	 */
	class OrderViewHolder
	{
		CircleImageView mShopIcon;
		TextView mShopName;
		TextView mCount;
		TextView mMoney;
		TextView mFeight;
		EditText mMessage;
		TextView txt_tips;
		LinearLayout linearLayout_discount;
		TextView txt_discount;
		List<GoodsViewHolder> mGoodsViewHolders;
	}
	/**
	 * Views of one goods row; mCount is a hidden edit field whose watcher writes a changed count
	 * back into mData.
	 */
	class GoodsViewHolder
	{
		ImageView mGoodsIcon;
		TextView mGoodsDesc;
		TextView mGoodColor;
		TextView mGuiGe;
		TextView mOneMoney;
		TextView mYuan;
		TextView mGoodsCount;
		EditText mCount;
	}
	/**
	 * Rebuilds every shop and goods row from mData and recomputes the totals; it clears the old
	 * rows, holders and totals first, so it can be rerun after a count change, a coupon pick or
	 * the server reply.
	 */
	@SuppressLint("InflateParams") 
	private void initView()
	{
		vAllMoney = 0;
		vAllShipFee = 0;
		objIds = "";
		mOrderViewHolder.clear();
		// Null on the first call, because the container is looked up only inside the loop below.
		if(mGoodsOrderInfo != null)
		{
			mGoodsOrderInfo.removeAllViews();
		}
		for(int i = 0; i < mData.size(); i ++)
		{
			//来一个ViewHolder点
			mGoodsViewHolder = new ArrayList<UtopGoodsConfirmActivity.GoodsViewHolder>();
			OrderViewHolder viewHolder = new OrderViewHolder();
			mGoodsOrderInfo = (LinearLayout)findViewById(R.id.goods_order_Info);
			View view1 = inflater.inflate(R.layout.goods_confirm_order_item, null);
			mGoodsInfo = (LinearLayout)view1.findViewById(R.id.goods_info_layout);
			viewHolder.mShopIcon = (CircleImageView)view1.findViewById(R.id.shop_icon);
			viewHolder.mShopName = (TextView)view1.findViewById(R.id.shop_name);
			viewHolder.mCount = (TextView)view1.findViewById(R.id.count);
			viewHolder.mMoney = (TextView)view1.findViewById(R.id.money);
			viewHolder.mFeight = (TextView)view1.findViewById(R.id.freight);
			viewHolder.mMessage = (EditText)view1.findViewById(R.id.message_edit);
			viewHolder.txt_tips = (TextView) view1.findViewById(R.id.txt_tips);
			viewHolder.linearLayout_discount = (LinearLayout) view1.findViewById(R.id.linearLayout_discount);
			viewHolder.txt_discount = (TextView) view1.findViewById(R.id.txt_discount);
			// The label shows the saved amount once a coupon is chosen (sucId above zero) and the
			// usable count before that.
			if(couponNum > 0)
			{
				viewHolder.txt_tips.setVisibility(View.VISIBLE);
				viewHolder.linearLayout_discount.setVisibility(View.VISIBLE);
				if(sucId>0){
					viewHolder.txt_discount.setText("已优惠"+couponValue+"元");
				}else
				{
					viewHolder.txt_discount.setText("可用优惠券"+couponNum+"张");
				}
				viewHolder.linearLayout_discount.setOnClickListener(new ItemOnClickByDiscount());
			}else
			{
				viewHolder.txt_tips.setVisibility(View.GONE);
				viewHolder.linearLayout_discount.setVisibility(View.GONE);
			}
			mGoodsOrderInfo.addView(view1);
			// Per-shop accumulators for goods money, item count and shipping fee, reset for each
			// shop.
			double vone_money = 0;
			int vcount = 0;
			double vfee = 0;
			List<GoodsInfo> bean =  mData.get(i).getCartGoodsDetails();
			for(int j = 0; j < bean.size(); j ++)
			{
				// Each id is followed by a comma, so the string ends in one until the coupon click
				// strips it.
				objIds += bean.get(j).getGoodsId() + ",";
				// Shop and goods indexes of this row, captured by the watcher and set as the
				// plus/minus button tags so both reach the same entry in mData.
				final Postion p = new Postion();
				p.first = i;
				p.second = j;
				GoodsViewHolder goodsViewHolder = new GoodsViewHolder();
				View view = inflater2.inflate(R.layout.goods_info_item2, null);
				view.findViewById(R.id.delete_goods_btn).setVisibility(View.GONE);
				view.findViewById(R.id.goodsselectbutton).setVisibility(View.GONE);
				goodsViewHolder.mOneMoney = (TextView)view.findViewById(R.id.goods_money);
				goodsViewHolder.mGoodsCount = (TextView)view.findViewById(R.id.goods_count);
				goodsViewHolder.mYuan = (TextView)view.findViewById(R.id.money_flag);
				goodsViewHolder.mCount = (EditText)view.findViewById(R.id.shuzi_edit);
				goodsViewHolder.mCount.setVisibility(View.GONE);
				goodsViewHolder.mGoodsIcon = (ImageView)view.findViewById(R.id.goods_icon);
				goodsViewHolder.mGoodsDesc = (TextView)view.findViewById(R.id.goods_desc);
				goodsViewHolder.mGoodColor = (TextView)view.findViewById(R.id.goods_color);
				goodsViewHolder.mGuiGe = (TextView)view.findViewById(R.id.goods_guige);
				ImageLoaderHelper.getInstance().displayImage(bean.get(j).getGoodsUrl(),goodsViewHolder.mGoodsIcon);
				goodsViewHolder.mGoodsDesc.setText(bean.get(j).getGoodsName());
				// An empty color or model shows the none text instead of a blank value.
				goodsViewHolder.mGoodColor.setText(String.format(getString(R.string.color_type_str), bean.get(j).getGoodsColor().equals("")?getString(R.string.none_str):bean.get(j).getGoodsColor()));
				goodsViewHolder.mGuiGe.setText(String.format(getString(R.string.guige_str), bean.get(j).getGoodsModel().equals("")?getString(R.string.none_str):bean.get(j).getGoodsModel()));
				goodsViewHolder.mOneMoney.setTextColor(getResources().getColor(R.color.red2));
				goodsViewHolder.mYuan.setTextColor(getResources().getColor(R.color.red2));
				goodsViewHolder.mGoodsCount.setTextColor(getResources().getColor(R.color.red2));
				goodsViewHolder.mOneMoney.setText(NumberUnits.toDecimalFormat(bean.get(j).getGoodsPrice()));
				goodsViewHolder.mGoodsCount.setText(" x " + bean.get(j).getGoodsCount());
				// The count is written before the watcher is attached below, so filling the field
				// here does not trigger a rebuild.
				goodsViewHolder.mCount.setText(String.valueOf(bean.get(j).getGoodsCount()));
				// Shop subtotal is price times count summed over its goods; 12.5 x 2 plus 30 x 1
				// gives 55.
				double vMoney = bean.get(j).getGoodsPrice();
				vone_money = vone_money + vMoney * bean.get(j).getGoodsCount();
				vcount = vcount + bean.get(j).getGoodsCount();
				// A shop's shipping is the highest fee among its goods, not their sum: goods fees
				// of 5 and 8 give 8.
				if(vfee < bean.get(j).getShipFee())
				{
					vfee = bean.get(j).getShipFee();
				}
				Button jian_btn = (Button) view.findViewById(R.id.jian_btn);
				jian_btn.setTag(p);
				jian_btn.setVisibility(View.GONE);
				Button jia_btn = (Button) view.findViewById(R.id.jia_btn);
				jia_btn.setTag(p);
				jia_btn.setVisibility(View.GONE);
				mGoodsInfo.addView(view);
				mGoodsViewHolder.add(goodsViewHolder);
				final GoodsViewHolder goodsViewHolder2 = goodsViewHolder;
				goodsViewHolder.mCount.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) 
					{

					}
					
					@Override
					public void afterTextChanged(Editable s) 
					{
						// A numeric value of at least 1 is stored in mData and every row is
						// rebuilt; values below 1 or non-numeric text only show a tip and leave
						// mData unchanged, and an empty field is ignored.
						String vNum = goodsViewHolder2.mCount.getText().toString();
						if(vNum != null&& !vNum.equals(""))
						{
							if(ClassRegex.isNumeric(vNum))
							{
								int vvnum = Integer.valueOf(vNum);
								if(vvnum >= 1)
								{
									mData.get(p.first).getCartGoodsDetails().get(p.second).setGoodsCount(vvnum);
									initView();
								}else
								{
									Util.toastMessage(UtopGoodsConfirmActivity.this, getString(R.string.input_goods_count_tips));
								}
							}else
							{
								Util.toastMessage(UtopGoodsConfirmActivity.this, getString(R.string.input_goods_count_tips2));
							}
						}
					}
				});
			}
			// Shop totals roll into the order totals; shops of 55 with shipping 8 and 20 with
			// shipping 5 give subtotal 75, shipping 13 and a displayed 88.
			vAllMoney = vAllMoney + vone_money;
			vAllShipFee = vAllShipFee + vfee;
			ImageLoaderHelper.getInstance().displayImage(mData.get(i).getShopLogoPath(),viewHolder.mShopIcon);
			viewHolder.mShopName.setText(mData.get(i).getShopName());
			viewHolder.mCount.setText(String.format(getString(R.string.count_goods_str), vcount));
			viewHolder.mMoney.setText(String.format(getString(R.string.goods_money_str), NumberUnits.toDecimalFormat(vone_money)));
			viewHolder.mFeight.setText(String.format(getString(R.string.shipfee_str), NumberUnits.toDecimalFormat(vfee)));
			viewHolder.mGoodsViewHolders = mGoodsViewHolder;
			mOrderViewHolder.add(viewHolder);
		}
		// Shown before any coupon; updateValues below overwrites it when a coupon has been chosen.
		mAllMoney.setText(NumberUnits.toDecimalFormat(vAllMoney + vAllShipFee));
		//若之前优惠券使用过的话  则在这一步会更改金额
		updateValues(couponType,couponValue);
	}
	/**
	 * Fills the address, phone and receiver text from mAddressInfo and swaps the empty-address row
	 * for the filled one; callers set mAddressInfo first.
	 */
	private void updateAddressView()
	{
		mAddress.setText(String.format(getString(R.string.address_value), mAddressInfo.getProvinceName()+mAddressInfo.getCityName()+mAddressInfo.getAreaName()+ mAddressInfo.getAddress()));
		mNumber.setText(mAddressInfo.getBuyerPhone());
		mRecevierName.setText(String.format(getString(R.string.receiver_name_value), mAddressInfo.getBuyerName()));
		mNoAddressLayout.setVisibility(View.GONE);
		mAddressLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * Shop index (first) into mData and goods index (second) into that shop's goods list.
	 */
	class Postion
	{
		int first;
		int second;
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.imgBack:
			finish();
			break;
		case R.id.confime_btn:
			// Copies each shop's typed message into the mData entry at the same index, so the
			// messages travel with the cart list sent below.
			for(int i = 0; i < mOrderViewHolder.size(); i++)
			{
				if(mOrderViewHolder.get(i).mMessage.getText().toString().trim() != null)
					mData.get(i).setMessage(mOrderViewHolder.get(i).mMessage.getText().toString());
			}
			// An address is required before sending; the messages copied above stay in mData.
			if(mAddressInfo == null)
			{
				Util.toastMessage(this, getString(R.string.select_address_str));
				return;
			}
			// The button stays disabled while the request runs and is re-enabled at the end of
			// both callbacks, so a rejected or failed submit can be retried.
			mConfireBtn.setEnabled(false);
			Util.showProgressDialog(context, "提示", "正在检验订单,请稍后...");
			HttpInterfaceImpl.getInstance().ConfirmOrderInfo(this,String.valueOf(mAddressInfo.getId()),mData,sucId,new QTTRequestCallBack(this,getString(R.string.confrim_goods_info)){
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					RespConfirmOrder respOrder = null;
					try
					{
						respOrder = (RespConfirmOrder)new Gson().fromJson(responseInfo.result, RespConfirmOrder.class);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					Util.dismissDialog();
					// A reply that could not be parsed counts as code 0 and falls through to the
					// generic failure toast.
					int rescode = respOrder != null ? respOrder.getResCode() : 0;
					// Only this code leads on to payment, and only when the reply holds a shop
					// order; 102184 shows the goods-count message and every other code the failure
					// toast.
					if(rescode == 102181)
					{
						if(respOrder != null && respOrder.getShopOrder() != null)
						{
							// Broadcast asks listeners of load_goodscar_info to reload the cart
							// before this screen moves on.
							sendBroadcast(new Intent("load_goodscar_info"));
							// The displayed total, after any coupon, picks the route: above zero
							// queries the account for a payment screen with state 10, otherwise
							// the order list opens and this screen closes.
							if(!TextUtils.isEmpty(mAllMoney.getText().toString()))
							{
								if(Double.parseDouble(mAllMoney.getText().toString())>0)
								{
									String mobile = SharedPreferencesConfig.getUserMobile(context);
									queryAccount(mobile, 10, respOrder.getShopOrder());
								}else
								{
									Intent intent = new Intent(UtopGoodsConfirmActivity.this,UtopGoodsOrderActivity.class);
									startActivity(intent);
									finish();
								}
							}else
							{
								Intent intent = new Intent(UtopGoodsConfirmActivity.this,UtopGoodsOrderActivity.class);
								startActivity(intent);
								finish();
							}
						}
						
					}else if (rescode == 102184)
					{
						Util.toastMessage(UtopGoodsConfirmActivity.this, getString(R.string.goods_count_problem));
					}else
					{
						Util.toastMessage(UtopGoodsConfirmActivity.this, getString(R.string.falier_str));
					}
					mConfireBtn.setEnabled(true);
				}
				@Override
				public void onFailure(HttpException arg0, String arg1) 
				{
					Util.dismissDialog();
					mConfireBtn.setEnabled(true);
				}
			});
			break;
		case R.id.address_none_layout:
			Intent vIntent = new Intent(this,UtopAddressActivity.class);
			startActivityForResult(vIntent, ADDRESS_REQUESTCODE);
			break;
		// Passes the current address id to the picker; this row is shown by updateAddressView only
		// after mAddressInfo is set.
		case R.id.address_layout:
			Intent vIntent3 = new Intent(this,UtopAddressActivity.class);
			vIntent3.putExtra("addressId", mAddressInfo.getId());
			startActivityForResult(vIntent3, ADDRESS_REQUESTCODE);
			break;
		// Lowers the tagged goods count by one and rebuilds the rows; a result below 1 is rejected
		// with a tip and not stored.
		case R.id.jian_btn:
		{
			Postion p = (Postion) v.getTag();
			int num = mData.get(p.first).getCartGoodsDetails().get(p.second).getGoodsCount();
			num -- ;
			if(num >= 1)
			{
				mData.get(p.first).getCartGoodsDetails().get(p.second).setGoodsCount(num);
				initView();
			}else
			{
				Util.toastMessage(this, getString(R.string.input_goods_count_tips));
			}
		}
			break;
		// Raises the tagged goods count by one and rebuilds the rows; the below-1 check mirrors
		// the decrement case.
		case R.id.jia_btn:
		{
			Postion p = (Postion) v.getTag();
			int num = mData.get(p.first).getCartGoodsDetails().get(p.second).getGoodsCount();
			num ++ ;
			if(num >= 1)
			{
				mData.get(p.first).getCartGoodsDetails().get(p.second).setGoodsCount(num);
				initView();
			}else
			{
				Util.toastMessage(this, getString(R.string.input_goods_count_tips));
			}
		}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled picker, leave the address and coupon
		// unchanged.
		if(resultCode == RESULT_OK)
		{
			if(requestCode == ADDRESS_REQUESTCODE)
			{
				if(data != null)
				{
					// A returned intent without info clears the address, so confirming will ask
					// for one again.
					AddressInfo info = (AddressInfo)data.getSerializableExtra("info");
					if(info != null)
					{
						mAddressInfo = info;
						mNoAddressLayout.setVisibility(View.GONE);
						updateAddressView();
					}else
					{
						mAddressInfo = null;
						mNoAddressLayout.setVisibility(View.VISIBLE);
						mAddressLayout.setVisibility(View.GONE);
					}
				}
			}else if(requestCode == SELECT_DISCOUNT)
			{
				// Stores the coupon choice and reruns initView, which relabels the coupon rows and
				// lets updateValues apply the coupon to the total; a sucId of 0 means no coupon.
				sucId = data.getIntExtra("sucId", 0);
				couponType = data.getIntExtra("couponType", 0);
				couponValue = data.getStringExtra("couponValue");
				initView();
			}
		}
	}
	/**
	 * Opens the coupon list with the counts, goods subtotal and goods ids, and expects the choice
	 * back under SELECT_DISCOUNT.
	 */
	class ItemOnClickByDiscount implements OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(UtopGoodsConfirmActivity.this,V36UtopCouponList.class);
			intent.putExtra("couponNum", couponNum);
			intent.putExtra("noCouponNum", noCouponNum);
			intent.putExtra("orderCode", "");
			intent.putExtra("orderType", 2);
			intent.putExtra("totalFee", String.valueOf(vAllMoney));
			// drop the trailing separator only once
			if(!TextUtils.isEmpty(objIds) && objIds.endsWith(","))
			{
				// objIds is trimmed in place; the endsWith check above means a second click before
				// initView rebuilds the string cuts nothing more.
				objIds = objIds.substring(0, objIds.length()-1);
			}
			intent.putExtra("objIds", objIds);
			startActivityForResult(intent, SELECT_DISCOUNT);
		}
		
	}
	
	/**
	 * Applies a chosen coupon to the displayed total only when sucId is above zero and couponValue
	 * is not empty. Type 0 subtracts the value from the goods subtotal, floored at zero, then adds
	 * shipping: subtotal 200, value 30, shipping 10 gives 180, and value 250 gives 10. Type 1
	 * multiplies the subtotal by value/10: value 8 gives 160 + 10 = 170.
	 */
	private void updateValues(int couponType,String couponValue){
		if(!TextUtils.isEmpty(couponValue) && sucId >0){
			double value = Double.parseDouble(couponValue);
			if(couponType == 0){
				mAllMoney.setText(NumberUnits.toDecimalFormat((vAllMoney-value>0? (vAllMoney-value):0) + vAllShipFee));
			}else if(couponType == 1){
				//商品打折
				mAllMoney.setText(NumberUnits.toDecimalFormat(vAllMoney*value/10+ vAllShipFee));
			}
		}
	}
	/**
	 * 查询账户
	 */
	private void queryAccount(String mobile,final int orderState, final ConfirmOrderBean goodsOrder)
	{
		// Fetches the buyer's account by mobile number and opens a payment screen for the order
		// that confirm returned; orderState is copied into the payment bean, and the confirm path
		// passes 10.
		Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");
		Map<String, String> params_body = new HashMap<String, String>();
		params_body.put("mobile", mobile);
		HttpInterfaceImpl.getInstance().getAccount(context,params_body,new QTTRequestCallBack(context) 
		{
			@Override
			public void onSuccess(ResponseInfo<String> resp)
			{
				super.onSuccess(resp);
				try 
				{
					RespAccountDes respAccountDes = (RespAccountDes)new Gson().fromJson(resp.result, RespAccountDes.class);
					if(respAccountDes.getResCode() == 102731)
					{
						String walletMoney = "0.0";
						// Wallet and loan amounts default to "0.0" and are replaced only by a
						// non-null, non-empty value from the reply.
						if(respAccountDes.getWalletAssets() != null && (respAccountDes.getWalletAssets() == null || !respAccountDes.getWalletAssets().equals("")))
						{
							walletMoney = respAccountDes.getWalletAssets();
						}
						String loanMoney = "0.0";
						if(respAccountDes.getDecorationLoanAssets() != null && (respAccountDes.getDecorationLoanAssets() == null || !respAccountDes.getDecorationLoanAssets().equals("")))
						{
							loanMoney = respAccountDes.getDecorationLoanAssets();
						}
						// Both states open the combined-payment screen when total assets exceed
						// zero and the cashier otherwise, and only when the order total is
						// positive; state 10 also records that total as the amount awaiting
						// payment. With a total of zero or less no screen opens and this one
						// stays.
						switch (orderState)
						{
							case 1:
								if(Float.valueOf(respAccountDes.getTotalAssets()) > 0)
								{
									if (goodsOrder.getTotalMoney() > 0) {
										Intent vIntent = new Intent(context,V34UtopCombinedPay.class);
										ConfirmOrderBean vbean = new ConfirmOrderBean();
										vbean.setFlag(2);
										vbean.setOrderCode(goodsOrder.getOrderCode());
										vbean.setAmounts(goodsOrder.getAmounts());
										List<String> ids = new ArrayList<String>();
										// Order ids are copied into a new list for the bean handed
										// to the payment screen.
										ids.addAll(goodsOrder.getOrderIds());
										vbean.setOrderIds(ids);
										vbean.setTotalMoney(goodsOrder.getTotalMoney());
										vbean.setOrderState(orderState);
										vIntent.putExtra("orderInfo", vbean);
										vIntent.putExtra("isFrom", "isfrom_goods");
										vIntent.putExtra("walletMoney", walletMoney);
										vIntent.putExtra("loanMoney", loanMoney);
										startActivity(vIntent);
										finish();
									}
								}else {
									if (goodsOrder.getTotalMoney() > 0) {
										Intent vIntent = new Intent(context,V31UtopCashier.class);
										ConfirmOrderBean vbean = new ConfirmOrderBean();
										vbean.setFlag(2);
										vbean.setOrderCode(goodsOrder.getOrderCode());
										vbean.setAmounts(goodsOrder.getAmounts());
										List<String> ids = new ArrayList<String>();
										ids.addAll(goodsOrder.getOrderIds());
										vbean.setOrderIds(ids);
										vbean.setTotalMoney(goodsOrder.getTotalMoney());
										vbean.setOrderState(orderState);
										vIntent.putExtra("orderInfo", vbean);
										vIntent.putExtra("isFrom", "isfrom_goods");
										vIntent.putExtra("walletMoney", walletMoney);
										vIntent.putExtra("loanMoney", loanMoney);
										startActivity(vIntent);
										finish();
									}
								}
							break;
							case 10:
								if(Float.valueOf(respAccountDes.getTotalAssets()) > 0)
								{
									if (goodsOrder.getTotalMoney() > 0) {
										Intent vIntent = new Intent(context,V34UtopCombinedPay.class);
										ConfirmOrderBean vbean = new ConfirmOrderBean();
										vbean.setFlag(2);
										vbean.setOrderCode(goodsOrder.getOrderCode());
										vbean.setAmounts(goodsOrder.getAmounts());
										List<String> ids = new ArrayList<String>();
										ids.addAll(goodsOrder.getOrderIds());
										vbean.setOrderIds(ids);
										vbean.setTotalMoney(goodsOrder.getTotalMoney());
										vbean.setOrderState(orderState);
										vbean.setWaitePayment(goodsOrder.getTotalMoney());
										vIntent.putExtra("orderInfo", vbean);
										vIntent.putExtra("isFrom", "isfrom_goods");
										vIntent.putExtra("walletMoney", walletMoney);
										vIntent.putExtra("loanMoney", loanMoney);
										startActivity(vIntent);
										finish();
									}
								}else {
									if (goodsOrder.getTotalMoney() > 0) {
										Intent vIntent = new Intent(context,V31UtopCashier.class);
										ConfirmOrderBean vbean = new ConfirmOrderBean();
										vbean.setFlag(2);
										vbean.setOrderCode(goodsOrder.getOrderCode());
										vbean.setAmounts(goodsOrder.getAmounts());
										List<String> ids = new ArrayList<String>();
										ids.addAll(goodsOrder.getOrderIds());
										vbean.setOrderIds(ids);
										vbean.setTotalMoney(goodsOrder.getTotalMoney());
										vbean.setOrderState(orderState);
										vbean.setWaitePayment(goodsOrder.getTotalMoney());
										vIntent.putExtra("orderInfo", vbean);
										vIntent.putExtra("isFrom", "isfrom_goods");
										vIntent.putExtra("walletMoney", walletMoney);
										vIntent.putExtra("loanMoney", loanMoney);
										startActivity(vIntent);
										finish();
									}
								}
							break;
						}
					}else
					{
						Util.toastMessage(UtopGoodsConfirmActivity.this, getString(R.string.falier_str));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Util.toastMessage(UtopGoodsConfirmActivity.this, getString(R.string.falier_str));
				}finally
				{
					Util.dismissDialog();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) 
			{
				super.onFailure(error, msg);
				Util.dismissDialog();
			}
			
		});
	}
}
