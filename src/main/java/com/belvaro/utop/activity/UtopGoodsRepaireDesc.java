/*
 * Shows one after-sale repair record and lets a pending one be cancelled. onCreate reads the id
 * and calls getData, whose reply is parsed and handed to setData. setData fills in the status,
 * shop, reason, time, amount and the list of goods, and shows the cancel button only for state 1.
 * cancelRepaire sends the same id; on 102151 it returns the new state and its name to the caller
 * with RESULT_OK, so a list can update that row without reloading.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.model.GoodsRepaireDescBean;
import com.belvaro.utop.model.RefundGoodsInfo;
import com.belvaro.utop.model.RespGoodsRepaireDesc;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.view.RoundImageView;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 维修单详情（extra "Id" = afterSaleId）。处理中（state 1）可取消，取消后把
 * afterSaleId、state、stateName 交回列表。
 */
public class UtopGoodsRepaireDesc extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Read from the extra named "Id"; both the detail load and the cancel request use it.
	 */
	private String afterSaleId;
	private TextView mState, mShopName, mReason, mUpdateTime, mMoney;
	private LinearLayout mGoodsLayout;
	private Button mCancelBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_goods_repaire_desc);
		afterSaleId = getIntent().getStringExtra("Id");
		findViewById(R.id.imageView_back).setOnClickListener(this);
		mState = (TextView) findViewById(R.id.order_state);
		mShopName = (TextView) findViewById(R.id.shop_name);
		mReason = (TextView) findViewById(R.id.c_reason);
		mUpdateTime = (TextView) findViewById(R.id.update_time);
		mMoney = (TextView) findViewById(R.id.order_money);
		mGoodsLayout = (LinearLayout) findViewById(R.id.goods_info);
		mCancelBtn = (Button) findViewById(R.id.c_cancel_btn);
		mCancelBtn.setOnClickListener(this);
		getData();
	}

	private void getData() {
		HttpInterfaceImpl.getInstance().getRepaireDesc(this, afterSaleId,
				new QTTRequestCallBack(this) {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							RespGoodsRepaireDesc respDesc = new Gson().fromJson(
									resp.result, RespGoodsRepaireDesc.class);
							// Any exception from parsing the reply or filling the views is caught
							// below and only printed.
							setData(respDesc.getAfterSaleDetails());
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}
				});
	}

	private void setData(GoodsRepaireDescBean info) {
		mState.setText(info.getStateName());
		mShopName.setText(info.getShopName());
		mReason.setText(info.getReason());
		mUpdateTime.setText(String.format(getString(R.string.update_date_str),
				info.getUpdateTime()));
		mMoney.setText(String.format(getString(R.string.order_money_str),
				new DecimalFormat("0.00").format(info.getTotalMoney())));
		// Only state 1 can be cancelled; every other state hides the button.
		mCancelBtn.setVisibility(info.getState() == 1 ? View.VISIBLE : View.GONE);
		// Cleared first so that a second call does not append the goods twice.
		mGoodsLayout.removeAllViews();
		if (info.getShopGoodsBuyersVersionVoes() != null) {
			for (RefundGoodsInfo goods : info.getShopGoodsBuyersVersionVoes()) {
				// Inflated without a parent, so the root layout params of the row layout are not
				// applied.
				View view = inflater.inflate(R.layout.layout_goodsinfo, null);
				((TextView) view.findViewById(R.id.goods_desc)).setText(goods
						.getGoodsName());
				((TextView) view.findViewById(R.id.goods_color)).setText(String
						.format(getString(R.string.color_type_str),
								goods.getGoodsColor()));
				((TextView) view.findViewById(R.id.goods_guige)).setText(String
						.format(getString(R.string.guige_str),
								goods.getGoodsModel()));
				ImageLoaderHelper.getInstance().displayImage(
						goods.getGoodsPicUrl(),
						(RoundImageView) view.findViewById(R.id.goods_icon));
				mGoodsLayout.addView(view);
			}
		}
	}

	private void cancelRepaire() {
		HttpInterfaceImpl.getInstance().cancelGoodsRepaire(this, afterSaleId,
				new QTTRequestCallBack(this) {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							JSONObject jObject = new JSONObject(resp.result);
							// Only 102151 counts as success; other codes show the failure toast.
							if (jObject.getInt("resCode") == 102151) {
								Util.toastMessage(UtopGoodsRepaireDesc.this,
										getString(R.string.success_str));
								Intent intent = new Intent();
								intent.putExtra("afterSaleId", afterSaleId);
								// The new state comes from the reply itself. If the field is
								// missing, the call throws into the catch and no result is set.
								intent.putExtra("state", jObject.getInt("state"));
								intent.putExtra("stateName",
										jObject.getString("stateName"));
								setResult(RESULT_OK, intent);
								finish();
							} else {
								Util.toastMessage(UtopGoodsRepaireDesc.this,
										getString(R.string.falier_str));
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.c_cancel_btn:
			cancelRepaire();
			break;
		default:
			break;
		}
	}
}
