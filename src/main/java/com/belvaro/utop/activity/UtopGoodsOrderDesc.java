/*
 * Loads one goods order by the id passed in the launching intent and shows its status, buyer and
 * shop details, price breakdown and item rows, along with action buttons that depend on the order
 * state. onCreate binds the views, registers a receiver for the reload broadcast and calls
 * getData. A successful response stores the order in mData and calls updateView, which fills the
 * screen and sets up the buttons. Every click handler reads mData. Button clicks send the order to
 * the payment screens through queryAccount, to confirm dialogs that close or cancel it, to
 * closeApplication, or to the delivery confirmation screen. Each successful action returns the
 * order's id, new state and state name to the caller with RESULT_OK and finishes.
 */
package com.belvaro.utop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.controller.ControllerCustomerNumber;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.ConfirmOrderBean;
import com.belvaro.utop.model.GoodsOrderBean;
import com.belvaro.utop.model.GoodsOrderDeatil;
import com.belvaro.utop.model.RespAccountDes;
import com.belvaro.utop.model.RespGoodsOrderDesc;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.NumberUnits;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.util.TextViewUtil;
import com.belvaro.utop.view.CircleImageView;
import com.belvaro.utop.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UtopGoodsOrderDesc extends V12BaseActivity implements View.OnClickListener
{
	/**
	 * Broadcast action that the receiver registered in onCreate listens for. Any broadcast with
	 * this action that arrives while the activity is alive triggers a fresh getData.
	 */
	public static final String RELOAD_GOODSORDER_DESC_INFO = "reload_goodsorder_desc_info";
	/**
	 * Created once in onCreate. updateView uses it to inflate one goods_info_item row per order
	 * item.
	 */
	private LayoutInflater inflater;
	
	/**
	 * Read from the launching intent's "orderId" extra and passed unchanged to the detail request.
	 * It stays null if the intent lacks that extra.
	 */
	private String orderId;
	/**
	 * Order from the last accepted response. It is null until the first load succeeds and is
	 * replaced on each reload. Every click handler and dialog callback reads it.
	 */
	private GoodsOrderBean mData;
	
	private LinearLayout mContentLayout;
	
	private TextView mState; // 订单状态
	private TextView mOrderNumber; //订单号
	private TextView mOrderTime; //下单时间
	
	private TextView mRecvireName; // 收货人姓名
	private TextView mNumber; // 收货人电话
	private TextView mAddress; // 收货人姓地址
	private TextView mShopName; // 商家名称
	private CircleImageView mShopIcon; // 商家头像
	
	private TextView mGoodsCount; //商品总件数
	private TextView mGoodsMoney;
	private TextView mGoodsFeight; //运费
	private TextView mAllMoney; //应付总计
	/**
	 * The per-item fields from here down are reassigned for each inflated row in updateView, so
	 * after the loop they refer to the last row's views.
	 */
	private TextView mGoodsDesc; // 商品描述
	private RoundImageView mGoodsIcon; // 商品图标
	private TextView mGoodsGuige; //商品规格
	private TextView mGoodsColor; //商品颜色
	private TextView mGoodsOneMoney; //一件商品的金额
	private TextView mGoodsOneCount; // 一件商品的数量
	
	private ImageView mBack;
	
	private TextView textView5;
	
	 private TextView txt_userMessage;
	
	private LinearLayout waitPay_LinearLayout;
	
	private TextView txthasPayFree; //已支付
	
	 private TextView txtWaitPayFree;
	
	private LinearLayout mGoodsInfo;
	private LinearLayout message_LinearLayout;
	private TextView txt_title;
	private Button orderBtn1;
	private Button orderBtn2;
	private Button orderBtn3;
	private ImageView btnCall;
	private ImageView orderKefuImageV;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired.
	 */
	private LoadCastReceiver receiver;
	 /**
	  * The discount and amount-paid rows are shown only when the order's original total differs
	  * from its order total, as decided in updateView.
	  */
	 private TextView txt_discount, txt_sf, txt_hj_show;
	 private LinearLayout linearLayout_discount, linearLayout_sf;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Inflater kept for later row inflation, so it does not have to be looked up on every
		// reload.
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.utop_goods_order_desc);
		// Guards the extra lookup. Without an intent, orderId stays null and is still sent to the
		// server by getData.
		if(getIntent()!=null)
		{
			orderId=getIntent().getStringExtra("orderId");
		}
		// Views are bound before the request starts, because the response callback writes straight
		// into them through updateView.
		initView();
		// Registered before the first load, so a reload broadcast sent while this screen is open
		// refetches the order.
		receiver = new LoadCastReceiver();
		IntentFilter intentFilter = new IntentFilter(RELOAD_GOODSORDER_DESC_INFO);
		registerReceiver(receiver, intentFilter);
		getData();
	}

	/**
	 * Looks up every view used later and attaches this activity as the click listener for the
	 * back, call, customer-service and three order buttons. Item rows get their listener later, in
	 * updateView.
	 */
	private void initView() 
	{
		mContentLayout = (LinearLayout)findViewById(R.id.content_layout);
		mState = (TextView)findViewById(R.id.order_state);
		mOrderNumber = (TextView)findViewById(R.id.order_number);
		mOrderTime = (TextView)findViewById(R.id.order_time);
		mRecvireName = (TextView)findViewById(R.id.recevier_name);
		mNumber = (TextView)findViewById(R.id.number);
		mAddress = (TextView)findViewById(R.id.address);
		mShopName = (TextView)findViewById(R.id.shop_name);
		// Tapping the shop name opens the shop page. The listener reads mData, so it depends on a
		// load having succeeded.
		mShopName.setOnClickListener(mShopClickListener);
		mShopIcon = (CircleImageView)findViewById(R.id.shop_icon);
		mGoodsCount = (TextView)findViewById(R.id.count);
		mGoodsMoney = (TextView)findViewById(R.id.money);
		mGoodsFeight = (TextView)findViewById(R.id.freight);
		mAllMoney = (TextView)findViewById(R.id.all_money);
		txt_title = (TextView)findViewById(R.id.txt_title);
		btnCall=(ImageView) findViewById(R.id.btnCall);
		btnCall.setOnClickListener(this);
		txt_userMessage = (TextView)findViewById(R.id.txt_userMessage);
		textView5=(TextView)findViewById(R.id.textView5);//已支付
		waitPay_LinearLayout=(LinearLayout)findViewById(R.id.waitPay_LinearLayout);//待支付布局
		txthasPayFree=(TextView)findViewById(R.id.txthasPayFree);//已支付
		txtWaitPayFree=(TextView)findViewById(R.id.txtWaitPayFree);//待支付
		
		mGoodsInfo = (LinearLayout)findViewById(R.id.goods_info_layout);
		message_LinearLayout = (LinearLayout)findViewById(R.id.message_LinearLayout);
		orderBtn1 = (Button)findViewById(R.id.order_btn1);
		orderBtn1.setOnClickListener(this);
		orderBtn2 = (Button)findViewById(R.id.order_btn2);
		orderBtn2.setOnClickListener(this);
		orderBtn3 = (Button)findViewById(R.id.order_btn3);
		orderBtn3.setOnClickListener(this);
		mBack = (ImageView)findViewById(R.id.imageView_back);
		mBack.setOnClickListener(this);
		orderKefuImageV=(ImageView)findViewById(R.id.img_kefu);
		orderKefuImageV.setOnClickListener(this);
		txt_title.setText(R.string.order_desc_str);
		
		linearLayout_discount = (LinearLayout)findViewById(R.id.linearLayout_discount);
		linearLayout_sf = (LinearLayout)findViewById(R.id.linearLayout_sf);
		
		txt_discount = (TextView)findViewById(R.id.txt_discount);
		txt_sf = (TextView)findViewById(R.id.txt_sf);
		
		txt_hj_show = (TextView)findViewById(R.id.txt_hj_show);
	}

	private void getData()
	{
		// The callback is built with a progress message string. Both the success and failure paths
		// dismiss the shared dialog through Util.dismissDialog.
		HttpInterfaceImpl.getInstance().getGoodsOrderDesc(this, orderId, new QTTRequestCallBack(this,getString(R.string.get_order_desc_str)) 
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				// The body is parsed with Gson into RespGoodsOrderDesc before any checks.
				RespGoodsOrderDesc orderDesc = new Gson().fromJson(responseInfo.result, RespGoodsOrderDesc.class);
				// Only result code 102021 with a non-null order is accepted. Any other response
				// leaves mData and the screen as they were, and updateView is not called.
				if(orderDesc.getResCode() == 102021 && orderDesc.getShopOrder() != null)
				{
					mData = orderDesc.getShopOrder();
					updateView();
				}
				Util.dismissDialog();
			}
			@Override
			public void onFailure(HttpException error, String msg) 
			{
				Util.dismissDialog();
			}
		});
	}

	private void updateView() 
	{
		// Made visible here, so the content only appears after a response has been accepted.
		mContentLayout.setVisibility(View.VISIBLE);
		mState.setText(mData.getStateName());
		mOrderNumber.setText(String.format(getString(R.string.order_code_str), mData.getOrderCode()));
		mOrderTime.setText(String.format(getString(R.string.order_date_str), mData.getCreateAt()));
		// The "0.00" pattern always gives two decimals. For example, a ship fee of 8 shows as
		// "8.00".
		mGoodsFeight.setText(String.format(getString(R.string.shipfee_str), new DecimalFormat("0.00").format(mData.getShipFee())));
		mAllMoney.setText("¥" + NumberUnits.toDecimalFormat(mData.getOriginalTotalFee()));
		
		// The two totals are compared with !=. For an original total of 120 and an order total of
		// 100, the discount row shows 20, the amount-paid row shows 100, and the summary label
		// becomes the "合计:" text. When the totals are equal, both rows are hidden and the label
		// reads "实付:".
		if(mData.getOriginalTotalFee() != mData.getOrderTotalMoney()){
			linearLayout_discount.setVisibility(View.VISIBLE);
			
			// The difference is clamped at zero. If the order total exceeds the original total,
			// the discount row still appears but shows 0.
			txt_discount.setText("已优惠" + NumberUnits.toDecimalFormat((mData.getOriginalTotalFee() - mData.getOrderTotalMoney() > 0 ? mData.getOriginalTotalFee() - mData.getOrderTotalMoney() : 0)) + "元");
			txt_hj_show.setText("合计:");
		
			linearLayout_sf.setVisibility(View.VISIBLE);
			// The amount is concatenated directly instead of going through NumberUnits, so its
			// format follows the string form of the getter's value.
			txt_sf.setText("¥" + mData.getOrderTotalMoney());
		}else{
			linearLayout_discount.setVisibility(View.GONE);
			linearLayout_sf.setVisibility(View.GONE);
			txt_hj_show.setText("实付:");
		}
		
		mRecvireName.setText(String.format(getString(R.string.receiver_name_value), mData.getBuyerName()));
		mNumber.setText(mData.getBuyerPhone());
		mAddress.setText(String.format(getString(R.string.address_value), mData.getBuyerAddress()));
		mShopName.setText(mData.getShopName());
		txthasPayFree.setText(" ¥ "+TextViewUtil.doubletobigDecimal(mData.getAlreadyPayment()));
		txtWaitPayFree.setText(" ¥ "+TextViewUtil.doubletobigDecimal(mData.getWaitePayment()));
		txt_userMessage.setText(mData.getUserMessage());
		// The message text is always set, but its row is hidden when the message is null, empty or
		// only whitespace.
		if(mData.getUserMessage() == null || (mData.getUserMessage() != null && mData.getUserMessage().trim().equals(""))){
			message_LinearLayout.setVisibility(View.GONE);
		}else{
			message_LinearLayout.setVisibility(View.VISIBLE);
		}
		// The shop logo is loaded by path through ImageLoaderHelper into the circular image view.
		ImageLoaderHelper.getInstance().displayImage(mData.getShopLogoPath(), mShopIcon);
		
		// Running totals for the item loop. They start at zero on every updateView call.
		double goodsMoney = 0.00;
		int goodsCount = 0;
		
		// Old rows are cleared first. Otherwise a reload triggered by the broadcast would append a
		// second copy of every item.
		mGoodsInfo.removeAllViews();
		List<GoodsOrderDeatil> goodsInfo = mData.getShopOrderDetailes();
		// When the item list is null, no rows are added and the goods money and count labels are
		// left as they were.
		if(goodsInfo != null)
		{
			for(int i=0; i<goodsInfo.size(); i++)
			{
				GoodsOrderDeatil info = goodsInfo.get(i);
				// Inflated with no parent and added to mGoodsInfo at the end of the iteration.
				// Each row's own button area is hidden because actions live on the order-level
				// buttons.
				View v = inflater.inflate(R.layout.goods_info_item, null);
				View linearLayout = v.findViewById(R.id.btn_layout);
				linearLayout.setVisibility(View.GONE);
				mGoodsIcon = (RoundImageView)v.findViewById(R.id.goods_icon);
				mGoodsDesc = (TextView)v.findViewById(R.id.goods_desc);
				mGoodsGuige = (TextView)v.findViewById(R.id.goods_guige);
				mGoodsOneMoney = (TextView)v.findViewById(R.id.goods_money);
				mGoodsOneCount = (TextView)v.findViewById(R.id.goods_count);
				mGoodsColor = (TextView)v.findViewById(R.id.goods_color);
				ImageLoaderHelper.getInstance().displayImage(info.getGoodsUrl(), mGoodsIcon);
				mGoodsDesc.setText(info.getGoodsName());
				// An empty colour or model string is replaced by the none_str placeholder before
				// formatting.
				mGoodsColor.setText(String.format(getString(R.string.color_type_str), info.getGoodsColor().equals("") ? getString(R.string.none_str):info.getGoodsColor()));
				mGoodsGuige.setText(String.format(getString(R.string.guige_str), info.getGoodsModel().equals("") ? getString(R.string.none_str):info.getGoodsModel()));
				mGoodsOneMoney.setText(new DecimalFormat("0.00").format(info.getGoodsPrice()));
				mGoodsOneCount.setText(" x " + info.getGoodsCount());
				// The tag is the item's index in the list. mDetailClickListener uses it to look
				// the item up again in mData, and the rows are rebuilt from the same list on every
				// update, which keeps the indices aligned.
				v.setTag(i);
				v.setOnClickListener(mDetailClickListener); 
				mGoodsInfo.addView(v);
				goodsCount += info.getGoodsCount();
				// Price times count is accumulated in double. For items priced 19.9 x 2 and 5 x 1,
				// goodsCount becomes 3 and goodsMoney 44.8, which is displayed as "44.80".
				goodsMoney += (double)info.getGoodsPrice()*(double)info.getGoodsCount();
			}
			mGoodsMoney.setText(String.format(getString(R.string.goods_money_str), new DecimalFormat("0.00").format(goodsMoney)));
			mGoodsCount.setText(String.format(getString(R.string.count_goods_str), goodsCount));
		}
		
		// The buttons are reset to a default before the state switch. A reload can call updateView
		// again after an earlier state hid some of them.
		orderBtn1.setVisibility(View.VISIBLE);
		orderBtn2.setVisibility(View.VISIBLE);
		orderBtn3.setVisibility(View.GONE);
		// State to button map. 1: pay and close. 10: pay immediately, with the waiting-payment row
		// shown. 2: cancel only. 3: confirm goods and cancel. 6: only the third button. Any other
		// state: no buttons. onClick must follow the same map.
		if(mData.getState() == 1)
		{
			orderBtn1.setText(getString(R.string.pay_money));
			orderBtn2.setText(getString(R.string.close_order));
			waitPay_LinearLayout.setVisibility(View.GONE);
			
			}
		else if(mData.getState() == 10){
			
			waitPay_LinearLayout.setVisibility(View.VISIBLE);
			orderBtn2.setVisibility(View.GONE);
			orderBtn1.setText(getString(R.string.pay_immediately));
			
		}
		else if(mData.getState() == 2)
		{
			orderBtn2.setVisibility(View.GONE);
			waitPay_LinearLayout.setVisibility(View.GONE);
			orderBtn1.setText(getString(R.string.cancel_order));
		}
		else if(mData.getState() == 3)
		{
			orderBtn2.setText(getString(R.string.cancel_order));
			orderBtn1.setText(getString(R.string.confirm_goods));
			waitPay_LinearLayout.setVisibility(View.GONE);
		}
		else if(mData.getState() == 6) //商品申请关闭
		{
			orderBtn2.setVisibility(View.GONE);
			orderBtn1.setVisibility(View.GONE);
			orderBtn3.setVisibility(View.VISIBLE);
			waitPay_LinearLayout.setVisibility(View.GONE);
		}
		else
		{
			orderBtn2.setVisibility(View.GONE);
			orderBtn1.setVisibility(View.GONE);
			waitPay_LinearLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Opens the goods detail page for the tapped row's item, passing its goodsId and an isFrom
	 * value of "cart".
	 */
	private View.OnClickListener mDetailClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// The tag always holds the Integer index set in updateView.
			int pos = (Integer) v.getTag();
			Intent vIntent = new Intent(UtopGoodsOrderDesc.this, UtopGoodsDetailActivity.class);
			vIntent.putExtra("goodsId", mData.getShopOrderDetailes().get(pos).getGoodsId());
			vIntent.putExtra("isFrom", "cart");
			startActivity(vIntent);
		}
	};
	
	private View.OnClickListener mShopClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Passes the loaded order's shop id and name to the shop page.
			Intent vIntent = new Intent(UtopGoodsOrderDesc.this, UtopShopInfoActivity.class);
			vIntent.putExtra("shopId", mData.getShopId()); // 商家id
			vIntent.putExtra("shopName", mData.getShopName());
			startActivity(vIntent);
		}};
	
	/**
	 * Runs when the close confirmation dialog is accepted. It ignores the dialog's text and reads
	 * the order id from mData at that moment.
	 */
	private BELVARODialog.OnClickListener closeGoodsLis = new BELVARODialog.OnClickListener() 
	{
		@Override
		public void execute(String strText) 
		{
			closeOrder(mData.getOrderId());
		}
	};
	
	/**
	 * Runs when the cancel confirmation dialog is accepted. It is shared by the state 2 and state
	 * 3 cancel paths.
	 */
	private BELVARODialog.OnClickListener canceGoodsLis = new BELVARODialog.OnClickListener() 
	{
		@Override
		public void execute(String strText) 
		{
			cancelOrder(mData.getOrderId());
		}
	};
	

	@Override
	public void onClick(View v) 
	{
		// Actions are chosen by view id and then by the current mData state, mirroring the button
		// labels set in updateView.
		switch(v.getId())
		{
		case R.id.imageView_back:
			finish();
			break;
		case R.id.order_btn1:
			// States 1 and 10 both go through queryAccount with the stored mobile. The state is
			// passed along so the payment data can differ.
			if(mData.getState() == 1)
			{
				String mobile = SharedPreferencesConfig.getUserMobile(mActivity);
				queryAccount(mobile, 1, mData); // 询查用户余额
			}
			
			else if(mData.getState() == 10){
				
				String mobile = SharedPreferencesConfig.getUserMobile(mActivity);
				queryAccount(mobile, 10, mData); // 询查用户余额
		}
			else if(mData.getState() == 2)
			{
				// In state 2, a cancel confirmation dialog appears first. The cancel request runs
				// only from its callback.
				new BELVARODialog(this).ShowDialog(R.layout.layout_dialog1, "", getString(R.string.cance_goods_order_notice), canceGoodsLis);
			}
			else if(mData.getState() == 3)
			{
				Intent vIntent = new Intent(UtopGoodsOrderDesc.this, UtopConfirmDeliver.class);
				vIntent.putExtra("orderId", mData.getOrderId());
				vIntent.putExtra("orderCode", mData.getOrderCode());
				vIntent.putExtra("totalMoney", mData.getOrderTotalMoney());
				// Opened for a result. onActivityResult does not check this request code and
				// forwards any RESULT_OK result that carries data.
				startActivityForResult(vIntent, 10001);
			}
			break;
		case R.id.order_btn2:
			// The second button acts only in states 1 and 3, which are the states where updateView
			// leaves it visible.
			if(mData.getState() == 1)
			{
				new BELVARODialog(this).ShowDialog(R.layout.layout_dialog1, "", getString(R.string.close_goods_order_notice), closeGoodsLis);
			}
			else if(mData.getState() == 3)
			{
				new BELVARODialog(this).ShowDialog(R.layout.layout_dialog1, "", getString(R.string.cance_goods_order_notice), canceGoodsLis);
			}
			break;
		case R.id.order_btn3:
			// The third button, visible only in state 6, calls closeApplication directly with no
			// confirmation dialog.
			closeApplication(mData.getOrderId());
			break;
		
		case R.id.img_kefu://联系客服
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL opens the dialer with the customer-service number filled in and does not
			// place the call itself.
			intent.setData(Uri.parse("tel:"+ControllerCustomerNumber.getInstance(this).getCustomerNumber()));
			startActivity(intent);
		break;
		case R.id.btnCall://联系商家
			// When the shop phone is null, the tap does nothing.
			if(mData.getShopPhone() != null){
			Intent intent1 = new Intent();
			intent1.setAction(Intent.ACTION_DIAL);
			intent1.setData(Uri.parse("tel:"+mData.getShopPhone()));
			startActivity(intent1);
			}
		break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// A child screen that succeeds hands back orderId, state and stateName. They are relayed
		// to this activity's caller in the same shape the close and cancel calls use. A missing
		// state becomes 0.
		if(resultCode == RESULT_OK && intent != null)
		{
			String orderId = intent.getStringExtra("orderId");
			int state = intent.getIntExtra("state", 0);
			String stateName = intent.getStringExtra("stateName");
			Intent vIntent = new Intent(UtopGoodsOrderDesc.this, UtopGoodsOrderActivity.class);
			vIntent.putExtra("orderId", orderId);
			vIntent.putExtra("state", state);
			vIntent.putExtra("stateName", stateName);
			setResult(RESULT_OK, vIntent);
			finish();
		}
	}
	
	private void closeOrder(final String orderId)
	{
		// The progress dialog shown here is dismissed in both callback paths.
		Util.showProgressDialog(mActivity, "", "正在关闭订单...");
		HttpInterfaceImpl.getInstance().closeOrderById(this, orderId, new QTTRequestCallBack(this, getString(R.string.close_order_str)) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String messageString = new String(responseInfo.result);
				// A log entry is added for every success response, before the result code is
				// checked.
				UILApplication.logOperator.add(new TLog("商品订单-关闭.","82",DoDate.getLocalTime()));
				try {
					JSONObject jObject = new JSONObject(messageString);
					int resCode = jObject.getInt("resCode");
					// Only code 102041 counts as closed. The new state and state name come from
					// the response itself, not from mData.
					if(resCode == 102041)
					{
						int state = jObject.getInt("state");
						String stateName = jObject.getString("stateName");
						Util.toastMessage(UtopGoodsOrderDesc.this, getString(R.string.success_str));
						Intent vIntent = new Intent(UtopGoodsOrderDesc.this, UtopGoodsOrderActivity.class);
						vIntent.putExtra("orderId", orderId);
						vIntent.putExtra("state", state);
						vIntent.putExtra("stateName", stateName);
						// setResult is called before finish so the caller receives the updated
						// state.
						setResult(RESULT_OK, vIntent);
						finish();
					}
					else
					{
						Util.toastMessage(UtopGoodsOrderDesc.this, getString(R.string.falier_str));
					}
				} catch (Exception e) {
					// A parse failure prints the stack trace and shows no toast. The finally block
					// still dismisses the dialog.
					e.printStackTrace();
				}
				finally
				{
					Util.dismissDialog();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) 
			{
				Util.dismissDialog();
			}
		});
	}
	
	/**
	 * Same flow as closeOrder, against the cancel endpoint. Success is code 102051.
	 */
	private void cancelOrder(final String orderId)
	{
		Util.showProgressDialog(mActivity, "", "正在取消订单...");
		HttpInterfaceImpl.getInstance().cancelOrderById(this, orderId, new QTTRequestCallBack(this, getString(R.string.cancel_order_str)) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String messageString = new String(responseInfo.result);
				UILApplication.logOperator.add(new TLog("商品订单-取消.","81",DoDate.getLocalTime()));
				try {
					JSONObject jObject = new JSONObject(messageString);
					int resCode = jObject.getInt("resCode");
					if(resCode == 102051)
					{
						int state = jObject.getInt("state");
						String stateName = jObject.getString("stateName");
						Util.toastMessage(UtopGoodsOrderDesc.this, getString(R.string.success_str));
						Intent vIntent = new Intent(UtopGoodsOrderDesc.this, UtopGoodsOrderActivity.class);
						vIntent.putExtra("orderId", orderId);
						vIntent.putExtra("state", state);
						vIntent.putExtra("stateName", stateName);
						setResult(RESULT_OK, vIntent);
						finish();
					}
					else
					{
						Util.toastMessage(UtopGoodsOrderDesc.this, getString(R.string.falier_str));
					}
				} catch (Exception e) {
				}
				finally
				{
					Util.dismissDialog();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) 
			{
				Util.dismissDialog();
			}
		});
	}
	
	/**
	 * Same flow against the close-application endpoint. Success is code 103361, and any other code
	 * shows the failure toast.
	 */
	private void closeApplication(final String orderId)
	{
		Util.showProgressDialog(mActivity, "", "正在关闭申请...");
		HttpInterfaceImpl.getInstance().closeAppliOrderById(this, orderId, new QTTRequestCallBack(this, getString(R.string.cancel_order_str)) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String messageString = new String(responseInfo.result);
				UILApplication.logOperator.add(new TLog("商品订单-取消.","81",DoDate.getLocalTime()));
				try {
					JSONObject jObject = new JSONObject(messageString);
					int resCode = jObject.getInt("resCode");
					if(resCode == 103361)
					{
						int state = jObject.getInt("state");
						String stateName = jObject.getString("stateName");
						Util.toastMessage(UtopGoodsOrderDesc.this, getString(R.string.success_str));
						Intent vIntent = new Intent(UtopGoodsOrderDesc.this, UtopGoodsOrderActivity.class);
						vIntent.putExtra("orderId", orderId);
						vIntent.putExtra("state", state);
						vIntent.putExtra("stateName", stateName);
						setResult(RESULT_OK, vIntent);
						finish();
					}
					else
					{
						Util.toastMessage(UtopGoodsOrderDesc.this, getString(R.string.falier_str));
					}
				} catch (Exception e) {
				}
				finally
				{
					Util.dismissDialog();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) 
			{
				Util.dismissDialog();
			}
		});
	}
	/**
	 * Click listener that holds one order and calls closeApplication with that order's id when
	 * clicked.
	 */
	class CloseApplicationItemCilck implements View.OnClickListener
	{
		private GoodsOrderBean goodsOrder;
		
		public CloseApplicationItemCilck(GoodsOrderBean goodsOrder)
		{
			this.goodsOrder = goodsOrder;
		}
		
		@Override
		public void onClick(View v)
		{
			closeApplication(goodsOrder.getOrderId());
		}
	}
	
	/**
	 * Fetches the user's account by mobile and then opens a payment screen. If total assets parse
	 * above 0, it opens V34UtopCombinedPay. Otherwise it opens V31UtopCashier. The order total
	 * must be above 0 or no screen opens. For example, total assets of "12.5" leads to combined
	 * pay, and "0" leads to the cashier.
	 */
	private void queryAccount(String mobile, final int orderState, final GoodsOrderBean goodsOrder){
		Util.showProgressDialog(mActivity, "提示", "正在请求数据,请稍后...");
		
		Map<String, String> params_body = new HashMap<String, String>();
		params_body.put("mobile", mobile);
		
	HttpInterfaceImpl.getInstance().getAccount(mActivity, params_body, new QTTRequestCallBack(mActivity){
		@Override
		public void onSuccess(ResponseInfo<String> resp) {
			super.onSuccess(resp);
			try {
				RespAccountDes respAccountDes = new Gson().fromJson(resp.result, RespAccountDes.class);
				// The wallet and loan amounts default to "0.0" when the response leaves them null
				// or empty.
				String walletMoney = "0.0";
				if (respAccountDes.getWalletAssets() != null && (respAccountDes.getWalletAssets() == null || !respAccountDes.getWalletAssets().equals(""))){
					walletMoney = respAccountDes.getWalletAssets();
				}
				String loanMoney = "0.0";
				if (respAccountDes.getDecorationLoanAssets() != null && (respAccountDes.getDecorationLoanAssets() == null || !respAccountDes.getDecorationLoanAssets().equals(""))){
					loanMoney = respAccountDes.getDecorationLoanAssets();
				}
					
				// 订单状态（1:带付款，10:部分付款）
				switch (orderState){
				//带付款
				case 1:
					// Float.valueOf throws on null or non-numeric totals. The outer catch absorbs
					// the error, so no screen opens and only the dialog closes.
					if(Float.valueOf(respAccountDes.getTotalAssets()) > 0){
						if(goodsOrder.getOrderTotalMoney() > 0){
							Intent vIntent = new Intent(mActivity,V34UtopCombinedPay.class);//合并支付
							ConfirmOrderBean orderBean = new ConfirmOrderBean();
							orderBean.setFlag(2);//商品
							orderBean.setOrderCode(goodsOrder.getOrderCode());
							// The amount string is String.valueOf of the order total. The same
							// value is also stored as a number through setTotalMoney.
							orderBean.setAmounts(String.valueOf(goodsOrder.getOrderTotalMoney()));
							List<String> ids = new ArrayList<String>();
							ids.add(goodsOrder.getOrderId());
							orderBean.setOrderIds(ids);
							orderBean.setTotalMoney(goodsOrder.getOrderTotalMoney());
							orderBean.setOrderState(orderState);
							vIntent.putExtra("orderInfo", orderBean);
							vIntent.putExtra("isFrom", "isfrom_goods_desc");
							vIntent.putExtra("walletMoney", walletMoney);
							vIntent.putExtra("loanMoney", loanMoney);
							// Started without a request code, so nothing comes back to this
							// activity through onActivityResult from this screen.
							mActivity.startActivity(vIntent);
						}
					}else{
						if(goodsOrder.getOrderTotalMoney() > 0){
							Intent vIntent = new Intent(mActivity,V31UtopCashier.class);//常规收银台
							ConfirmOrderBean orderBean = new ConfirmOrderBean();
							orderBean.setFlag(2);//商品
							orderBean.setOrderCode(goodsOrder.getOrderCode());
							orderBean.setAmounts(String.valueOf(goodsOrder.getOrderTotalMoney()));
							List<String> ids = new ArrayList<String>();
							ids.add(goodsOrder.getOrderId());
							orderBean.setOrderIds(ids);
							orderBean.setTotalMoney(goodsOrder.getOrderTotalMoney());
							orderBean.setOrderState(orderState);
							vIntent.putExtra("orderInfo", orderBean);
							vIntent.putExtra("isFrom", "isfrom_goods_desc");
							vIntent.putExtra("walletMoney", walletMoney);
							vIntent.putExtra("loanMoney", loanMoney);
							mActivity.startActivity(vIntent);
						}
					}
					
				break;
				//部分付款
				case 10:
					// Same choice between combined pay and cashier as state 1. In addition, the
					// order's waiting-payment amount is copied into the bean.
					if(Float.valueOf(respAccountDes.getTotalAssets()) > 0){
						if(goodsOrder.getOrderTotalMoney() > 0){
							Intent vIntent = new Intent(mActivity,V34UtopCombinedPay.class);//合并支付
							ConfirmOrderBean orderBean = new ConfirmOrderBean();
							orderBean.setFlag(2);//商品
							orderBean.setOrderCode(goodsOrder.getOrderCode());
							orderBean.setAmounts(String.valueOf(goodsOrder.getOrderTotalMoney()));
							List<String> ids = new ArrayList<String>();
							ids.add(goodsOrder.getOrderId());
							orderBean.setOrderIds(ids);
							orderBean.setTotalMoney(goodsOrder.getOrderTotalMoney());
							orderBean.setOrderState(orderState);
							orderBean.setWaitePayment(goodsOrder.getWaitePayment());
							vIntent.putExtra("orderInfo", orderBean);
							vIntent.putExtra("isFrom", "isfrom_goods_desc");
							vIntent.putExtra("walletMoney", walletMoney);
							vIntent.putExtra("loanMoney", loanMoney);
							mActivity.startActivity(vIntent);
						}
					}else{
						if(goodsOrder.getOrderTotalMoney() > 0){
							Intent vIntent = new Intent(mActivity,V31UtopCashier.class);//常规收银台
							ConfirmOrderBean orderBean = new ConfirmOrderBean();
							orderBean.setFlag(2);//商品
							orderBean.setOrderCode(goodsOrder.getOrderCode());
							orderBean.setAmounts(String.valueOf(goodsOrder.getOrderTotalMoney()));
							List<String> ids = new ArrayList<String>();
							ids.add(goodsOrder.getOrderId());
							orderBean.setOrderIds(ids);
							orderBean.setTotalMoney(goodsOrder.getOrderTotalMoney());
							orderBean.setOrderState(orderState);
							orderBean.setWaitePayment(goodsOrder.getWaitePayment());
							vIntent.putExtra("orderInfo", orderBean);
							vIntent.putExtra("isFrom", "isfrom_goods_desc");
							vIntent.putExtra("walletMoney", walletMoney);
							vIntent.putExtra("loanMoney", loanMoney);
							mActivity.startActivity(vIntent);
						}
					}
					break;

				// For any other state, no payment screen is opened and only the dialog is
				// dismissed.
				default:
					break;
				}
			} catch (Exception e) {
			}finally{
				Util.dismissDialog();
			}
		}
		@Override
		public void onFailure(HttpException error, String msg) {
			super.onFailure(error, msg);
			Util.dismissDialog();
		}});
	}
	
	/**
	 * On any matching broadcast, the order is fetched again. An accepted response replaces mData,
	 * and updateView rebuilds the rows and buttons.
	 */
	public class LoadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			getData();
		}

	}

}
