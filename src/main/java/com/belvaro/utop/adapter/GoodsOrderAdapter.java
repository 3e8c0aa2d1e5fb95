/*
 * Binds a list of goods orders, one row per order, and turns row-button taps into order actions.
 * getView fills a recycled row from a GoodsOrderBean, builds one sub-view per order detail, and
 * chooses which of three buttons to show from the order's state number. Taps either start another
 * activity with extras, or show a confirmation dialog whose listener later calls closeOrder or
 * cancelOrder through the shared mOrderId field. Network results come back through
 * QTTRequestCallBack. The close, cancel and close-application calls hand the new state to the
 * hosting UtopGoodsOrderActivity's fragment, while a zero-amount payment updates this adapter's
 * own data.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.activity.BELVARODialog;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.UILApplication;
import com.belvaro.utop.activity.UtopConfirmDeliver;
import com.belvaro.utop.activity.UtopGoodsCommentsActivity;
import com.belvaro.utop.activity.UtopGoodsOrderActivity;
import com.belvaro.utop.activity.UtopGoodsRefundActivity;
import com.belvaro.utop.activity.UtopGoodsRepaireActivity;
import com.belvaro.utop.activity.UtopShopInfoActivity;
import com.belvaro.utop.activity.V31UtopCashier;
import com.belvaro.utop.activity.V34UtopCombinedPay;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.ConfirmOrderBean;
import com.belvaro.utop.model.GoodsOrderBean;
import com.belvaro.utop.model.GoodsOrderDeatil;
import com.belvaro.utop.model.RespAccountDes;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.util.TextViewUtil;
import com.belvaro.utop.view.CircleImageView;
import com.belvaro.utop.view.RoundImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The context passed in is cast to UtopGoodsOrderActivity in several places, so it must be that
 * activity, or those paths throw ClassCastException.
 */
public class GoodsOrderAdapter extends QTTBaseAdapter<GoodsOrderBean> {
	private Context mContext;
	/**
	 * Used as a 1-based index: the result handlers call fragments.get(mType - 1), so a value of 1
	 * picks the first fragment, and 0 would throw IndexOutOfBoundsException there.
	 */
	private int mType;
	/**
	 * Inflates the per-detail sub-views inside each row, separately from the base-class inflater
	 * that inflates the row itself.
	 */
	private LayoutInflater inflater2;

	public GoodsOrderAdapter(Context context, List<GoodsOrderBean> data,
			int vType) {
		super(context, data);
		mContext = context;
		mType = vType;
		inflater2 = LayoutInflater.from(context);
	}

	/**
	 * Holds the order a confirmation dialog refers to. It is written just before a dialog is shown
	 * and read when the user confirms, so whichever dialog was shown last decides the order that
	 * is acted on.
	 */
	private String mOrderId;
	/**
	 * Confirm listener for the close dialog. It closes the order whose id was stored in mOrderId
	 * when the dialog opened.
	 */
	private BELVARODialog.OnClickListener closeGoodsLis = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String strText) {
			closeOrder(mOrderId);
		}

	};

	/**
	 * Confirm listener for the cancel dialog. It is shared by the state-2 and state-3 cancel
	 * buttons.
	 */
	private BELVARODialog.OnClickListener canceGoodsLis = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String strText) {
			cancelOrder(mOrderId);
		}
	};

	/**
	 * Standard ViewHolder recycling. Every call rebinds all text, visibility, listeners and the
	 * goods sub-list, because a recycled row still shows the previous order until each field is
	 * overwritten.
	 */
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its views are looked up once, then cached in the holder that
		// is stored in the view's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.goods_order_list_item,
					parent, false);
			viewHolder.mShopIcon = (CircleImageView) convertView
					.findViewById(R.id.shop_icon);
			viewHolder.mShopName = (TextView) convertView
					.findViewById(R.id.shop_name);
			viewHolder.mGoodsInfo = (LinearLayout) convertView
					.findViewById(R.id.goods_info_layout);
			viewHolder.mCount = (TextView) convertView.findViewById(R.id.count);
			viewHolder.mMoney = (TextView) convertView.findViewById(R.id.money);
			viewHolder.mFreight = (TextView) convertView
					.findViewById(R.id.freight);
			viewHolder.mAllMoney = (TextView) convertView
					.findViewById(R.id.all_money);
			viewHolder.mState = (TextView) convertView
					.findViewById(R.id.order_state);
			viewHolder.orderBtn1 = (Button) convertView
					.findViewById(R.id.order_btn1);
			viewHolder.orderBtn2 = (Button) convertView
					.findViewById(R.id.order_btn2);
			viewHolder.orderBtn3 = (Button) convertView
					.findViewById(R.id.order_btn3);

			// 已付金额
			viewHolder.txthasPayFree = (TextView) convertView
					.findViewById(R.id.txthasPayFree);
			// 待付金额
			viewHolder.txtWaitPayFree = (TextView) convertView
					.findViewById(R.id.txtWaitPayFree);
			viewHolder.waitPay_LinearLayout = (LinearLayout) convertView
					.findViewById(R.id.waitPay_LinearLayout);

			// Later binds of this recycled view read the cached holder back from the tag instead
			// of searching the view tree again.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Captured as final so the click listeners below act on the order that was shown when the
		// row was bound.
		final GoodsOrderBean goodsOrder = data.get(position);
		viewHolder.mShopName.setText(goodsOrder.getShopName());
		ImageLoaderHelper.getInstance().displayImage(
				goodsOrder.getShopLogoPath(), viewHolder.mShopIcon);
		viewHolder.mState.setText(goodsOrder.getStateName());
		// The shipping fee is formatted with two decimals and put into a localized template, for
		// example 8 becomes "8.00".
		viewHolder.mFreight.setText(String.format(
				mContext.getString(R.string.shipfee_str), new DecimalFormat(
						"0.00").format(goodsOrder.getShipFee())));
		// DecimalFormat "0.00" always prints two decimals, so a total of 12.5 shows as " ¥ 12.50".
		viewHolder.mAllMoney.setText(" ¥ "
				+ new DecimalFormat("0.00").format(goodsOrder
						.getOrderTotalMoney()));

		// 已付金额
		viewHolder.txthasPayFree.setText(" ¥ "
				+ TextViewUtil.doubletobigDecimal(goodsOrder
						.getAlreadyPayment()));

		// 待付金额
		viewHolder.txtWaitPayFree.setText(" ¥ "
				+ TextViewUtil.doubletobigDecimal(goodsOrder.getWaitePayment()));
		// The first button has a different meaning per state. The listener is set again on every
		// bind, so a recycled row never keeps the action of an earlier order.
		viewHolder.orderBtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// State 1 and state 10 both query the account and pass 10 as orderState. The
				// payment screen is chosen only after the account reply arrives.
				if (goodsOrder.getState().intValue() == 1) {
					String mobile = SharedPreferencesConfig.getUserMobile(context);
					// 获取账户金额
					queryAccount(mobile, 10, goodsOrder);
				}
				else if (goodsOrder.getState().intValue() == 10) {
					String mobile = SharedPreferencesConfig.getUserMobile(context);
		
					// 获取账户金额
					queryAccount(mobile, 10, goodsOrder);
				}
				else if (goodsOrder.getState().intValue() == 2) {
					// The id must be stored before the dialog opens, because canceGoodsLis reads
					// mOrderId only when the user confirms.
					mOrderId = goodsOrder.getOrderId();
					new BELVARODialog(mContext)
							.ShowDialog(R.layout.layout_dialog1, "",
									getStringsValue(R.string.cance_goods_order_notice),
									canceGoodsLis);
				} else if (goodsOrder.getState().intValue() == 3) {
					// For state 3 the confirm screen is started for a result with request code
					// 10001, so the hosting activity can recognize the reply. The cast fails if
					// the context is any other activity.
					Intent vIntent = new Intent(
							(UtopGoodsOrderActivity) mContext,
							UtopConfirmDeliver.class);
					vIntent.putExtra("orderId", goodsOrder.getOrderId());
					vIntent.putExtra("orderCode", goodsOrder.getOrderCode());
					vIntent.putExtra("totalMoney", goodsOrder.getOrderTotalMoney());
					((UtopGoodsOrderActivity) mContext).startActivityForResult(
							vIntent, 10001);
				}
			}
		});
		// The second button closes the order in state 1 and cancels it in state 3. In the other
		// states it is hidden by the block below, so it has no action there.
		viewHolder.orderBtn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (goodsOrder.getState().intValue() == 1) {
					mOrderId = goodsOrder.getOrderId();
					new BELVARODialog(mContext)
							.ShowDialog(R.layout.layout_dialog1, "",
									getStringsValue(R.string.close_goods_order_notice),
									closeGoodsLis);
				} else if (goodsOrder.getState().intValue() == 3) {
					mOrderId = goodsOrder.getOrderId();
					new BELVARODialog(mContext)
							.ShowDialog(R.layout.layout_dialog1, "",
									getStringsValue(R.string.cance_goods_order_notice),
									canceGoodsLis);
				}

			}
		});
		// Each branch sets the visibility of all three buttons and of the pending-payment layout,
		// which a recycled row needs to clear state left from a different order. Only state 10
		// shows the paid and pending amounts.
		if (goodsOrder.getState().intValue() == 1) {
			viewHolder.orderBtn1.setText(mContext
					.getString(R.string.pay_money));
			viewHolder.orderBtn2.setText(mContext
					.getString(R.string.close_order));
			viewHolder.orderBtn1.setVisibility(View.VISIBLE);
			viewHolder.orderBtn2.setVisibility(View.VISIBLE);
			viewHolder.orderBtn3.setVisibility(View.GONE);

			// 隐藏
			viewHolder.waitPay_LinearLayout.setVisibility(View.GONE);
		} else if (goodsOrder.getState().intValue() == 2) {
			viewHolder.orderBtn1.setText(mContext
					.getString(R.string.cancel_order));
			viewHolder.orderBtn1.setVisibility(View.VISIBLE);
			viewHolder.orderBtn2.setVisibility(View.GONE);
			viewHolder.orderBtn3.setVisibility(View.GONE);

			// 隐藏
			viewHolder.waitPay_LinearLayout.setVisibility(View.GONE);
		} else if (goodsOrder.getState().intValue() == 3) {
			viewHolder.orderBtn2.setText(mContext
					.getString(R.string.cancel_order));
			viewHolder.orderBtn1.setText(mContext
					.getString(R.string.confirm_goods));
			viewHolder.orderBtn1.setVisibility(View.VISIBLE);
			viewHolder.orderBtn2.setVisibility(View.VISIBLE);
			viewHolder.orderBtn3.setVisibility(View.GONE);

			// 隐藏
			viewHolder.waitPay_LinearLayout.setVisibility(View.GONE);

		} else if (goodsOrder.getState().intValue() == 6) {
			// State 6 shows only the third button. It gets a fresh CloseApplicationItemCilck bound
			// to this order, which calls closeApplication directly without a confirmation dialog.
			viewHolder.orderBtn1.setVisibility(View.GONE);
			viewHolder.orderBtn2.setVisibility(View.GONE);
			viewHolder.orderBtn3.setVisibility(View.VISIBLE);
			viewHolder.orderBtn3
					.setOnClickListener(new CloseApplicationItemCilck(
							goodsOrder));

			// 隐藏
			viewHolder.waitPay_LinearLayout.setVisibility(View.GONE);
		}

		else if (goodsOrder.getState().intValue() == 10) {
			// 显示
			viewHolder.waitPay_LinearLayout.setVisibility(View.VISIBLE);

			// 立即付款
			viewHolder.orderBtn1.setText(mContext
					.getString(R.string.pay_immediately));
			// State 10 shows the pending-payment block and a single pay-now button, which routes
			// through queryAccount like state 1.
			viewHolder.orderBtn1.setVisibility(View.VISIBLE);
			viewHolder.orderBtn2.setVisibility(View.GONE);
			viewHolder.orderBtn3.setVisibility(View.GONE);
		}

		else {
			// Any other state, for example 4, shows no order-level buttons. Per-item actions for
			// state 4 are handled in the detail loop below.
			viewHolder.orderBtn1.setVisibility(View.GONE);
			viewHolder.orderBtn2.setVisibility(View.GONE);
			viewHolder.orderBtn3.setVisibility(View.GONE);

			// 隐藏
			viewHolder.waitPay_LinearLayout.setVisibility(View.GONE);
		}
		// The recycled row still holds the detail views of its previous order, so they are removed
		// before the new ones are added.
		viewHolder.mGoodsInfo.removeAllViews();
		// These sum price and count over the details. goodsCount feeds the item-count text, for
		// example details with counts 2 and 3 give 5.
		double goodsMoney = 0;
		int goodsCount = 0;
		List<GoodsOrderDeatil> goodsInfo = goodsOrder.getShopOrderDetailes();
		// A null detail list leaves the goods area empty and the count at 0.
		if (goodsInfo != null) {
			for (int i = 0; i < goodsInfo.size(); i++) {
				final GoodsOrderDeatil info = goodsInfo.get(i);
				// Inflated with a null parent, so the layout params of the item root are not
				// applied until addView attaches it to mGoodsInfo.
				View view = inflater2.inflate(R.layout.goods_info_item, null);
				RoundImageView goodsIcon = (RoundImageView) view
						.findViewById(R.id.goods_icon);
				TextView goodsDesc = (TextView) view
						.findViewById(R.id.goods_desc);
				TextView goodsguige = (TextView) view
						.findViewById(R.id.goods_guige);
				TextView goodsColor = (TextView) view
						.findViewById(R.id.goods_color);
				TextView goodsMoneyTxt = (TextView) view
						.findViewById(R.id.goods_money);
				TextView goodsCountTxt = (TextView) view
						.findViewById(R.id.goods_count);
				LinearLayout btnLayout = (LinearLayout) view
						.findViewById(R.id.btn_layout);
				Button commentBtn = (Button) view
						.findViewById(R.id.commnet_btn);
				// Each button's tag stores the detail index, so its listener can find the matching
				// detail again when clicked.
				commentBtn.setTag(i);
				Button refundBtn = (Button) view.findViewById(R.id.refund_btn);
				refundBtn.setTag(i);
				Button repaireBtn = (Button) view
						.findViewById(R.id.repaire_btn);
				repaireBtn.setTag(i);
				// The comment, refund and after-sale buttons appear only when the order state is
				// 4.
				if (goodsOrder.getState().intValue() == 4) {
					btnLayout.setVisibility(View.VISIBLE);
				} else {
					btnLayout.setVisibility(View.GONE);
				}
				goodsMoney += info.getGoodsPrice();
				goodsCount += info.getGoodsCount();
				ImageLoaderHelper.getInstance().displayImage(info.getGoodsUrl(),
						goodsIcon);
				goodsDesc.setText(info.getGoodsName());
				// An empty colour or model string shows the none_str text instead. A null value
				// would throw here.
				goodsColor.setText(String.format(
						mContext.getString(R.string.color_type_str),
						info.getGoodsColor().equals("") ? mContext
								.getString(R.string.none_str) : info
								.getGoodsColor()));
				goodsguige.setText(String.format(
						mContext.getString(R.string.guige_str),
						info.getGoodsModel().equals("") ? mContext
								.getString(R.string.none_str) : info
								.getGoodsModel()));
				goodsMoneyTxt.setText(new DecimalFormat("0.00").format(info
						.getGoodsPrice()));
				// For example, a count of 3 shows as " x 3".
				goodsCountTxt.setText(" x " + info.getGoodsCount());
				commentBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reads the order at the captured position from the current data list at
						// click time, not the bean that was bound, then picks the detail with the
						// tagged index.
						int infoPos = (Integer) v.getTag();
						GoodsOrderDeatil detail = data.get(position)
								.getShopOrderDetailes().get(infoPos);
						Intent vIntent = new Intent(mContext,
								UtopGoodsCommentsActivity.class);
						vIntent.putExtra("goodsInfo", detail);

						// Price and count are turned into BigDecimal and multiplied by
						// TextViewUtil, and the product is sent as a string extra.
						BigDecimal goodPriceBig = new BigDecimal(
								detail.getGoodsPrice());
						BigDecimal goodsCountBig = new BigDecimal(detail
								.getGoodsCount());

						String goodsMoney = TextViewUtil.bigDecimalMultiply(
								goodPriceBig, goodsCountBig);
						vIntent.putExtra("totalMoney", goodsMoney);
						mContext.startActivity(vIntent);
					}
				});
				refundBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int Pos = (Integer) v.getTag();
						GoodsOrderDeatil detail = data.get(position)
								.getShopOrderDetailes().get(Pos);
						// A refund screen opens only when no refund request is already pending for
						// this item. Otherwise a toast is shown and nothing is started.
						if (detail.getIsExistApplyingRefund() == 0) {
							Intent vIntent = new Intent(mContext,
									UtopGoodsRefundActivity.class);
							vIntent.putExtra("orderId", data.get(position)
									.getOrderId());

							BigDecimal goodPriceBig = new BigDecimal(
									detail.getGoodsPrice());
							BigDecimal goodsCountBig = new BigDecimal(detail
									.getGoodsCount());

							String goodsMoney = TextViewUtil
									.bigDecimalMultiply(goodPriceBig,
											goodsCountBig);
							vIntent.putExtra("goodsTotalMoney", goodsMoney);
							vIntent.putExtra("shopId", data.get(position)
									.getShopId());
							vIntent.putExtra("goodsId", detail.getGoodsId());
							vIntent.putExtra("orderDetailId",
									detail.getOrderDetailId());
							vIntent.putExtra("goodsName", detail.getGoodsName());
							vIntent.putExtra("couponTotalFee", detail.getCouponTotalFee());
							mContext.startActivity(vIntent);
						} else {
							// The context is cast to UtopGoodsOrderActivity here as well, so this
							// path has the same requirement as the rest of the adapter.
							Util.toastMessage(
									((UtopGoodsOrderActivity) mContext),
									mContext.getString(R.string.refund_again_str));
						}
					}
				});
				repaireBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int Pos = (Integer) v.getTag();
						GoodsOrderDeatil detail = data.get(position)
								.getShopOrderDetailes().get(Pos);
						// Same guard as the refund button, based on the after-sale request flag.
						// The repair screen gets ids only, with no amounts.
						if (detail.getIsExistApplyingAfterSale() == 0) {
							Intent vIntent = new Intent(mContext,
									UtopGoodsRepaireActivity.class);
							vIntent.putExtra("orderId", data.get(position)
									.getOrderId());
							vIntent.putExtra("shopId", data.get(position)
									.getShopId());
							vIntent.putExtra("goodsId", detail.getGoodsId());
							vIntent.putExtra("orderDetailId",
									detail.getOrderDetailId());
							mContext.startActivity(vIntent);
						} else {
							Util.toastMessage(
									((UtopGoodsOrderActivity) mContext),
									mContext.getString(R.string.repaire_again_str));
						}
					}
				});
				viewHolder.mGoodsInfo.addView(view);
			}
		}

			// Shows the count summed in the loop above, formatted into a localized template.
			viewHolder.mCount.setText(String.format(
					mContext.getString(R.string.count_goods_str), goodsCount));
			// The goods amount comes from the order's own getGoodsTotalMoney, not from the prices
			// summed in the loop.
			viewHolder.mMoney.setText(String.format(
					mContext.getString(R.string.goods_money_str),
					new DecimalFormat("0.00").format(goodsOrder
							.getGoodsTotalMoney())));
			// Tapping the shop name opens the shop page, using the order at this position at click
			// time.
			viewHolder.mShopName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent vIntent = new Intent(mContext,
							UtopShopInfoActivity.class);
					vIntent.putExtra("shopId", data.get(position).getShopId());
					vIntent.putExtra("shopName", data.get(position)
							.getShopName());
					mContext.startActivity(vIntent);
				}
			});
		return convertView;
	}

	/**
	 * Caches a row's child views so getView does not repeat findViewById on recycled rows.
	 */
	class ViewHolder {
		CircleImageView mShopIcon;
		TextView mShopName;
		LinearLayout mGoodsInfo;
		TextView mCount;
		TextView mMoney;
		TextView mFreight;
		TextView mAllMoney;
		TextView mState;
		Button orderBtn1;
		Button orderBtn2;
		Button orderBtn3;
		// 已付金额
		TextView txthasPayFree;
		// 待付金额
		TextView txtWaitPayFree;
		// 待付金额控制整个布局
		LinearLayout waitPay_LinearLayout;
	}

	/**
	 * 关闭订单处理
	 * 
	 * @param orderId
	 *            订单id
	 */
	private void closeOrder(String orderId) {
		// Sends the close request. On the expected result code, the order state and name from the
		// reply are passed to the fragment at mType - 1.
		HttpInterfaceImpl.getInstance().closeOrderById(mContext, orderId,
				new QTTRequestCallBack(mContext,
						mContext.getString(R.string.close_order_str)) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// responseInfo.result is already a String. This copies it before it is
						// parsed as JSON.
						String messageString = new String(responseInfo.result);
						// Logs the action into the application-wide operation log with the local
						// time.
						UILApplication.logOperator.add(new TLog("商品订单-关闭.", "82", DoDate.getLocalTime()));
						try {
							JSONObject jObject = new JSONObject(messageString);
							// Any other resCode is shown as a failure toast. A missing key or
							// malformed JSON throws, which is caught and printed below.
							if (jObject.getInt("resCode") == 102041) {
								// Passes the new state id, state name and order id to the fragment
								// for the current list type, which updates the row there.
								int stateId = jObject.getInt("state");
								String stateName = jObject.getString("stateName");
								Util.toastMessage(
										(UtopGoodsOrderActivity) mContext,
										mContext.getString(R.string.success_str));
								((UtopGoodsOrderActivity) mContext).fragments
										.get(mType - 1).changeOrderState(
												stateId, stateName, orderId);
							} else {
								Util.toastMessage(
										(UtopGoodsOrderActivity) mContext,
										mContext.getString(R.string.falier_str));
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs in the finally block, so the progress dialog is dismissed
							// whether parsing succeeds or throws.
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only dismisses the dialog, with no toast and no state
						// change.
						Util.dismissDialog();
					}
				});
	}

	/**
	 * 取消订单
	 * 
	 * @param orderId
	 */
	private void cancelOrder(String orderId) {
		// Same flow as closeOrder, but with the cancel endpoint, its own success code and log
		// entry. Parse errors are swallowed without a message.
		HttpInterfaceImpl.getInstance().cancelOrderById(mContext, orderId,
				new QTTRequestCallBack(mContext,
						mContext.getString(R.string.cancel_order_str)) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String messageString = new String(responseInfo.result);
						UILApplication.logOperator.add(new TLog("商品订单-取消.", "81", DoDate.getLocalTime()));
						try {
							JSONObject jObject = new JSONObject(messageString);
							if (jObject.getInt("resCode") == 102051) {
								int stateId = jObject.getInt("state");
								String stateName = jObject.getString("stateName");
								Util.toastMessage(
										(UtopGoodsOrderActivity) mContext,
										mContext.getString(R.string.success_str));
								((UtopGoodsOrderActivity) mContext).fragments
										.get(mType - 1).changeOrderState(
												stateId, stateName, orderId);
							} else {
								Util.toastMessage(
										(UtopGoodsOrderActivity) mContext,
										mContext.getString(R.string.falier_str));
							}
						} catch (Exception e) {

						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
					}
				});
	}

	/**
	 * 零元支付接口
	 * 
	 * @param orderCode
	 */
	private void toFinishOrder(String orderCode) {
		// Completes an order whose amount is zero or less. It is reached from queryAccount when
		// getOrderTotalMoney is not above 0.
		HttpInterfaceImpl.getInstance().payZero(mContext, orderCode,
				new QTTRequestCallBack(mContext,
						mContext.getString(R.string.finish_order_str)) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String messageString = new String(responseInfo.result);
						try {
							JSONObject jObject = new JSONObject(messageString);
							if (jObject.getInt("resCode") == 100911) {
								int stateId = jObject.getInt("state");
								String stateName = jObject.getString("stateName");
								// Every row whose order code matches is updated in place, so
								// duplicate codes all get the new state.
								for (GoodsOrderBean info : data) {
									if (info.getOrderCode().equals(orderCode)) {
										info.setState(stateId);
										info.setStateName(stateName);
									}
								}
								// Refreshes this adapter directly, without going through the
								// activity's fragments, so getView redraws the buttons for the new
								// state.
								notifyDataSetChanged();
								Util.toastMessage(
										(UtopGoodsOrderActivity) mContext,
										mContext.getString(R.string.success_str));

							} else {
								Util.toastMessage(
										(UtopGoodsOrderActivity) mContext,
										mContext.getString(R.string.falier_str));
							}
						} catch (Exception e) {

						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
					}
				});
	}

	/**
	 * Closes an application for a state-6 order. It uses the cancel progress text and log entry,
	 * its own endpoint and success code, and the same fragment update.
	 */
	private void closeApplication(String orderId) {
		HttpInterfaceImpl.getInstance().closeAppliOrderById(mContext, orderId,
				new QTTRequestCallBack(mContext,
						mContext.getString(R.string.cancel_order_str)) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String messageString = new String(responseInfo.result);
						UILApplication.logOperator.add(new TLog("商品订单-取消.", "81", DoDate.getLocalTime()));
						try {
							JSONObject jObject = new JSONObject(messageString);
							// Only this code counts as success. Other codes show the failure
							// toast, and parse errors are swallowed.
							if (jObject.getInt("resCode") == 103361) {
								int stateId = jObject.getInt("state");
								String stateName = jObject.getString("stateName");
								Util.toastMessage(
										(UtopGoodsOrderActivity) mContext,
										mContext.getString(R.string.success_str));
								((UtopGoodsOrderActivity) mContext).fragments
										.get(mType - 1).changeOrderState(
												stateId, stateName, orderId);
							} else {
								Util.toastMessage(
										(UtopGoodsOrderActivity) mContext,
										mContext.getString(R.string.falier_str));
							}
						} catch (Exception e) {

						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
					}
				});
	}

	/**
	 * Keeps the bean it was built with, so a tap closes the application of the order bound at that
	 * time, not whatever order the position holds later.
	 */
	class CloseApplicationItemCilck implements View.OnClickListener {
		private GoodsOrderBean goodsOrder;

		public CloseApplicationItemCilck(GoodsOrderBean goodsOrder) {
			this.goodsOrder = goodsOrder;
		}

		@Override
		public void onClick(View v) {
			closeApplication(goodsOrder.getOrderId());
		}
	}

	/**
	 * 查询账户金额
	 */
	private void queryAccount(String mobile, final int orderState, final GoodsOrderBean goodsOrder) {
		// Shows a progress dialog before the request. Both callbacks dismiss it, on success in a
		// finally block.
		Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");
		Map<String, String> params_body = new HashMap<String, String>();
		params_body.put("mobile", mobile);
		HttpInterfaceImpl.getInstance().getAccount(context, params_body,
				new QTTRequestCallBack(context) {
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);

						try {
							// The reply is mapped to RespAccountDes with Gson. A null or malformed
							// body throws inside the try and ends the flow silently.
							RespAccountDes respAccountDes = new Gson().fromJson(
									resp.result, RespAccountDes.class);
							
							// 钱包可用余额
							String walletMoney = "";
							// 贷款可用金额
							String loanMoney = "";
							// Null or empty asset strings become "0.0", so the payment screens
							// always get a numeric-looking string extra.
							if (respAccountDes.getWalletAssets() != null
									&& respAccountDes.getWalletAssets() != null
									&& !respAccountDes.getWalletAssets().equals("")) {

								walletMoney = respAccountDes.getWalletAssets();
							} else {
								walletMoney = "0.0";
							}
							if (respAccountDes.getDecorationLoanAssets() != null
									&& respAccountDes.getDecorationLoanAssets() != null
									&& !respAccountDes.getDecorationLoanAssets().equals("")) {

								loanMoney = respAccountDes.getDecorationLoanAssets();
							} else {
								loanMoney = "0.0";
							}
							
							// Four outcomes, shown in both cases. A positive total balance with a
							// positive amount opens V34UtopCombinedPay. A zero or negative balance
							// with a positive amount opens V31UtopCashier. An amount of 0 or less
							// calls toFinishOrder. For example, balance "0.00" and amount 25.0
							// open the cashier.
							switch (orderState) {
							case 1:
								// 可用总金额
								if (Float.valueOf(respAccountDes.getTotalAssets()) > 0) {
									
									// Only orders with a positive total go to a payment screen. 0
									// or less uses the zero-payment call instead.
									if(goodsOrder.getOrderTotalMoney() > 0){
										
										Intent intent = new Intent(
												mContext,
												V34UtopCombinedPay.class);
										
										ConfirmOrderBean bean = new ConfirmOrderBean();
										// The bean carries the order code, the total as a string
										// and as a number, a one-element id list and orderState,
										// and it is passed as the orderInfo extra.
										bean.setFlag(2);
										// 订单号
										bean.setOrderCode(goodsOrder.getOrderCode());
										// 总金额
										bean.setAmounts(String.valueOf(goodsOrder.getOrderTotalMoney()));
										List<String> ids = new ArrayList<String>();
										ids.add(goodsOrder.getOrderId());
										// 商品订单id
										bean.setOrderIds(ids);
										// 订单总金额
										bean.setTotalMoney(goodsOrder.getOrderTotalMoney());
										// 订单状态
										bean.setOrderState(orderState);
										
										intent.putExtra("orderInfo", bean);
										intent.putExtra("isFrom", "isfrom_goods");
										intent.putExtra("walletMoney", walletMoney);
										intent.putExtra("loanMoney", loanMoney);
										
										mContext.startActivity(intent);
									}else{
										// 支付金额为0直接完成订单
										toFinishOrder(goodsOrder.getOrderCode());
									}
									
								} else {
									
									if(goodsOrder.getOrderTotalMoney() > 0){
										Intent intent = new Intent(
												GoodsOrderAdapter.this.mContext,
												V31UtopCashier.class);
										
										ConfirmOrderBean bean = new ConfirmOrderBean();
										bean.setFlag(2);
										// 订单号
										bean.setOrderCode(goodsOrder.getOrderCode());
										// 总金额
										bean.setAmounts(String.valueOf(goodsOrder.getOrderTotalMoney()));
										List<String> ids = new ArrayList<String>();
										ids.add(goodsOrder.getOrderId());
										// 商品订单id
										bean.setOrderIds(ids);
										// 订单总金额
										bean.setTotalMoney(goodsOrder.getOrderTotalMoney());
										// 订单状态
										bean.setOrderState(orderState);
										
										intent.putExtra("orderInfo", bean);
										intent.putExtra("isFrom", "isfrom_goods");
										intent.putExtra("walletMoney", walletMoney);
										intent.putExtra("loanMoney", loanMoney);
										
										mContext.startActivity(intent);
									}else{
										// 支付金额为0直接完成订单
										toFinishOrder(goodsOrder.getOrderCode());
									}
								}
								break;
							// Same decision tree as case 1, but the bean also carries the order's
							// pending amount through setWaitePayment.
							case 10:
								// 可用总金额
								if (Float.valueOf(respAccountDes.getTotalAssets()) > 0) {
									
									if(goodsOrder.getOrderTotalMoney() > 0){
										Intent intent = new Intent(
												mContext,
												V34UtopCombinedPay.class);
										
										ConfirmOrderBean bean = new ConfirmOrderBean();
										bean.setFlag(2);
										// 订单号
										bean.setOrderCode(goodsOrder.getOrderCode());
										// 总金额
										bean.setAmounts(String.valueOf(goodsOrder.getOrderTotalMoney()));
										List<String> ids = new ArrayList<String>();
										ids.add(goodsOrder.getOrderId());
										// 商品订单id
										bean.setOrderIds(ids);
										// 订单总金额
										bean.setTotalMoney(goodsOrder.getOrderTotalMoney());
										// 订单状态
										bean.setOrderState(orderState);

										// 待付款
										bean.setWaitePayment(goodsOrder.getWaitePayment());
										
										intent.putExtra("orderInfo", bean);
										intent.putExtra("isFrom", "isfrom_goods");
										intent.putExtra("walletMoney", walletMoney);
										intent.putExtra("loanMoney", loanMoney);
										
										mContext.startActivity(intent);
									}else{
										toFinishOrder(goodsOrder.getOrderCode());
									}
									
								} else {
									
									if(goodsOrder.getOrderTotalMoney() > 0){
										Intent intent = new Intent(
												GoodsOrderAdapter.this.mContext,
												V31UtopCashier.class);
										
										ConfirmOrderBean bean = new ConfirmOrderBean();
										bean.setFlag(2);
										// 订单号
										bean.setOrderCode(goodsOrder.getOrderCode());
										// 总金额
										bean.setAmounts(String.valueOf(goodsOrder.getOrderTotalMoney()));
										List<String> ids = new ArrayList<String>();
										ids.add(goodsOrder.getOrderId());
										// 商品订单id
										bean.setOrderIds(ids);
										// 订单总金额
										bean.setTotalMoney(goodsOrder.getOrderTotalMoney());
										// 订单状态
										bean.setOrderState(orderState);
										
										// 待付款
										bean.setWaitePayment(goodsOrder.getWaitePayment());
										
										intent.putExtra("orderInfo", bean);
										intent.putExtra("isFrom", "isfrom_goods");
										intent.putExtra("walletMoney", walletMoney);
										intent.putExtra("loanMoney", loanMoney);
										
										mContext.startActivity(intent);
									}else{
										toFinishOrder(goodsOrder.getOrderCode());
									}
									
								}
								break;
							// Any other orderState does nothing, and the finally block still
							// closes the dialog.
							default:
								
								break;
							}
						} catch (Exception e) {

						} finally {
							// The progress dialog opened at the start of this method is closed on
							// every successful response, even after an exception.
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On network failure, the base callback runs first, then the progress
						// dialog is dismissed.
						super.onFailure(error, msg);
						Util.dismissDialog();
					}
				});
	}
}
