/*
 * Shows the detail of one goods refund. The refund id comes in as the "id" intent extra, getData
 * fetches the record over HTTP, Gson turns the reply into mInfo, and setData fills the views,
 * which stay hidden until then. onClick reads mInfo for the shop page and the shop dial action, so
 * those taps do nothing before the data arrives. The cancel button sends a cancel request for the
 * same refundId. On the success code it hands the new state back to the caller through setResult
 * and closes.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.controller.ControllerCustomerNumber;
import com.belvaro.utop.model.GoodsRefundDescBean;
import com.belvaro.utop.model.RefundGoodses;
import com.belvaro.utop.model.RespGoodsRefundDesc;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.pics.PicClickListener;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.view.CircleImageView;
import com.belvaro.utop.view.CropImageView;
import com.belvaro.utop.view.DragCircleButtonTwo;
import com.belvaro.utop.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UtopGoodsRefundDesc extends BaseActivity implements View.OnClickListener {

	private TextView mShopName, mState, mRefundType, mRefundReason,
			mRefundMoney, mOrderMoeny, mUpdateTime;
	private DragCircleButtonTwo mCallBtn;
	/**
	 * Refund id from the "id" extra; the cancel request reuses it, so it targets the same record
	 * that was loaded.
	 */
	private String refundId;
	private CircleImageView mShopIcon;
	private LinearLayout linearLayout_goodsDesc;
	private Button mCancelBtn;
	private CropImageView imgView1, imgView2, imgView3;
	/**
	 * The three evidence image views in layout order, filled in initView, though setData reaches
	 * the images through imgLayout's children instead.
	 */
	private List<CropImageView> images = new ArrayList<CropImageView>();
	/**
	 * Refund record from the last successful load; null until then, and setData and onClick both
	 * check it before use.
	 */
	private GoodsRefundDescBean mInfo;
	private LinearLayout imgLayout, mContentLayout;
	private ImageView imageView_back;
	private ImageView img_kefu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_goods_refund_desc);

		// 记录操作
		UILApplication.logOperator.add(new TLog("查看商品退款详情.", "90", DoDate.getLocalTime()));

		initView();

		// Without an intent nothing is requested, so the content layout stays hidden.
		if (getIntent() != null) {
			refundId = getIntent().getStringExtra("id");
			getData(refundId);
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.txt_title)).setText("退款详情");

		mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
		// Hidden until setData has a non-null record, so a failed load shows none of the detail
		// fields.
		mContentLayout.setVisibility(View.GONE);
		linearLayout_goodsDesc = (LinearLayout) findViewById(R.id.linearLayout_goodsDesc);
		mShopName = (TextView) findViewById(R.id.shop_name);
		mShopIcon = (CircleImageView) findViewById(R.id.shop_icon);
		mState = (TextView) findViewById(R.id.order_state);
		mRefundType = (TextView) findViewById(R.id.refund_type);
		mRefundReason = (TextView) findViewById(R.id.refund_reason);
		mUpdateTime = (TextView) findViewById(R.id.update_time);
		mRefundMoney = (TextView) findViewById(R.id.refund_money);
		mOrderMoeny = (TextView) findViewById(R.id.order_money);
		imgLayout = (LinearLayout) findViewById(R.id.img_layout);
		imgView1 = (CropImageView) findViewById(R.id.imgView1);
		imgView2 = (CropImageView) findViewById(R.id.imgView2);
		imgView3 = (CropImageView) findViewById(R.id.imgView3);
		images.add(imgView1);
		images.add(imgView2);
		images.add(imgView3);
		mCancelBtn = (Button) findViewById(R.id.cancel_refund_btn);

		mCallBtn = (DragCircleButtonTwo) findViewById(R.id.call_btn);
		mCallBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);

		// 返回、客服
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);
		img_kefu = (ImageView) findViewById(R.id.img_kefu);
		img_kefu.setOnClickListener(this);
	}

	/**
	 * Requests the refund detail, with refund_desc_str as the callback's text. Both outcomes
	 * dismiss the progress dialog, and only a successful reply reaches setData.
	 */
	private void getData(String id) {
		HttpInterfaceImpl.getInstance().getRefundDesc(this, id,
				new QTTRequestCallBack(this, getString(R.string.refund_desc_str)) {
					public void onSuccess(final ResponseInfo<String> responseInfo) {
						Util.dismissDialog();
						RespGoodsRefundDesc refundDesc = new Gson().fromJson(responseInfo.result,
								RespGoodsRefundDesc.class);
						// A reply without a shop refund detail leaves mInfo null, and setData then
						// keeps the page hidden.
						mInfo = refundDesc.getShopRefundDetail();
						setData();
					};

					public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
						Util.dismissDialog();
					};
				});
	}

	/**
	 * Copies mInfo into the views, shows the evidence images, and appends one goods row per
	 * refunded item; it does nothing while mInfo is null.
	 */
	private void setData() {
		if (mInfo != null) {
			mContentLayout.setVisibility(View.VISIBLE);
			mState.setText(mInfo.getStateName());
			mShopName.setText(mInfo.getShopName());
			mShopName.setOnClickListener(this);
			mRefundReason.setText(mInfo.getReason());
			mUpdateTime.setText(mInfo.getRefundTime());
			// Amounts are shown with two decimals, e.g. 12.5 becomes "¥ 12.50".
			mOrderMoeny.setText("¥ " + new DecimalFormat("0.00").format(mInfo.getOrderTotalMoney()));
			mRefundMoney.setText("¥ " + new DecimalFormat("0.00").format(mInfo.getRefundMoney()));
			mRefundType.setText(mInfo.getRefundTypeName());
			// Cancelling is offered only for state 1; any other state hides the button.
			if (mInfo.getState() != 1) {
				mCancelBtn.setVisibility(View.GONE);
			}
			List<String> list = mInfo.getEvidenceImages();
			if (list != null) {
				imgLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < list.size(); i++) {
					// Image i goes to child i*2 of imgLayout, so images 0, 1 and 2 land in
					// children 0, 2 and 4.
					ImageView imageView = (ImageView) imgLayout.getChildAt(i * 2);
					imageView.setVisibility(View.VISIBLE);
					ImageLoaderHelper.getInstance().displayImage(list.get(i), imageView);
					// Each listener receives the whole URL list together with its own index i.
					imageView.setOnClickListener(new PicClickListener(this, list, i));
				}
			}
			else {
				imgLayout.setVisibility(View.GONE);
			}

			ImageLoaderHelper.getInstance().displayImage(mInfo.getShopLogoPath(), mShopIcon);

			// Each refunded item gets a freshly inflated layout_goodsinfo row, appended to
			// linearLayout_goodsDesc without clearing it first.
			if (mInfo.getRefundGoodses() != null && mInfo.getRefundGoodses().size() > 0) {
				for (RefundGoodses refundGoodses : mInfo.getRefundGoodses()) {
					View view = inflater.inflate(R.layout.layout_goodsinfo, null);

					TextView mGoodsDesc = (TextView) view.findViewById(R.id.goods_desc);
					TextView mColor = (TextView) view.findViewById(R.id.goods_color);
					RoundImageView mGoodsIcon = (RoundImageView) view.findViewById(R.id.goods_icon);
					TextView mGoodsGuige = (TextView) view.findViewById(R.id.goods_guige);

					mGoodsDesc.setText(refundGoodses.getGoodsName());
					// A blank colour or model shows the none_str text inside the color_type_str or
					// guige_str format.
					mColor.setText(String.format(getString(R.string.color_type_str), refundGoodses
							.getGoodsColor().equals("") ? getString(R.string.none_str) : refundGoodses
							.getGoodsColor()));
					mGoodsGuige.setText(String.format(getString(R.string.guige_str), refundGoodses
							.getGoodsModel().equals("") ? getString(R.string.none_str) : refundGoodses
							.getGoodsModel()));
					ImageLoaderHelper.getInstance().displayImage(refundGoodses.getGoodsLogo(), mGoodsIcon);

					linearLayout_goodsDesc.addView(view);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. The shop and shop-phone actions need the loaded record, while
		// back, customer service and cancel work without it.
		switch (v.getId()) {
		case R.id.imageView_back:
			// 导航栏返回
			finish();
			break;
		case R.id.shop_name:
			if (mInfo != null) {
				Intent vIntent = new Intent(this, UtopShopInfoActivity.class);
				vIntent.putExtra("shopId", mInfo.getShopId());
				vIntent.putExtra("shopName", mInfo.getShopName());
				startActivity(vIntent);
			}
			break;
		case R.id.call_btn:
			// 打电话
			if (mInfo != null && mInfo.getShopPhone() != null) {
				Intent intent = new Intent();
				// The DIAL action opens the dialer with the number filled in; it does not place
				// the call.
				intent.setAction("android.intent.action.DIAL");
				intent.setData(Uri.parse("tel:" + mInfo.getShopPhone()));
				startActivity(intent);
			}
			break;
		case R.id.img_kefu:
			// 系统客服电话
			Intent intent = new Intent();
			intent.setAction("android.intent.action.DIAL");
			// The customer service number comes from ControllerCustomerNumber rather than from the
			// refund record.
			intent.setData(Uri.parse("tel:" + ControllerCustomerNumber.getInstance(UtopGoodsRefundDesc.this)
					.getCustomerNumber()));
			startActivity(intent);
			break;
		case R.id.cancel_refund_btn:
			cancelGoodsRefund(refundId);
			break;
		}
	}

	/**
	 * Sends the cancel request for id and parses the reply as JSON with resCode, state and
	 * stateName. All three are read before resCode is checked, so a reply missing any of them goes
	 * to the catch with no toast. The finally block still dismisses the dialog.
	 */
	private void cancelGoodsRefund(final String id) {
		HttpInterfaceImpl.getInstance().cancelGoodsRefund(this, id,
				new QTTRequestCallBack(this, getString(R.string.canel_refund_str)) {

					public void onSuccess(final ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						String messageString = new String(responseInfo.result);
						JSONObject jObject;
						try {
							jObject = new JSONObject(messageString);
							int resCode = jObject.getInt("resCode");
							int state = jObject.getInt("state");
							String stateName = jObject.getString("stateName");
							// Only result code 102141 counts as a successful cancel.
							if (resCode == 102141) {
								Util.toastMessage(UtopGoodsRefundDesc.this,
										UtopGoodsRefundDesc.this.getString(R.string.cancel_success));
								// The intent only carries the result extras; setResult hands
								// refundId and the new state to the activity that started this
								// one, and finish returns there.
								Intent intent = new Intent(UtopGoodsRefundDesc.this, UtopGoodsRefundRepaire.class);
								intent.putExtra("refundId", id);
								intent.putExtra("state", state);
								intent.putExtra("stateName", stateName);
								UtopGoodsRefundDesc.this.setResult(RESULT_OK, intent);
								UtopGoodsRefundDesc.this.finish();
							}
							else {
								Util.toastMessage(UtopGoodsRefundDesc.this,
										UtopGoodsRefundDesc.this.getString(R.string.cancel_failer));
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						finally {
							Util.dismissDialog();
						}
					};

					// A transport failure shows the same cancel_failer toast as a rejected cancel.
					public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
						super.onFailure(error, msg);
						Util.dismissDialog();
						Util.toastMessage(UtopGoodsRefundDesc.this,
								UtopGoodsRefundDesc.this.getString(R.string.cancel_failer));
					}
				});
	}
}
