/*
 * Shows each contract as a list row and expands its phase orders into child views inside that row.
 * getView fills the contract header and gives the row's action area to a contract controller. It
 * then rebuilds the stage container from the bean's phase order list. For construction contracts
 * (type 4), a phase whose code contains "G" and whose state is 33 is merged with a following phase
 * in state 2 into one combined view. Each stage view gets a phase controller and a click listener
 * that opens the order detail screen. Both controller callbacks post message 1 to the handler
 * passed in, so its owner can reload.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.V12UtopOrderDesc;
import com.belvaro.utop.controller.V32ControllerContractOrderActivity;
import com.belvaro.utop.controller.V32ControllerParseOrderActivity;
import com.belvaro.utop.model.ParseOrderBean;
import com.belvaro.utop.model.V32OrderBean;
import com.belvaro.utop.util.DateTools;
import com.belvaro.utop.util.TextViewUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 合同列表，含阶段订单数据加载
 * 
 */
public class V32DynamicOrderListAdapter extends QTTBaseAdapter<V32OrderBean>
		implements V32ControllerContractOrderActivity.CallBack, V32ControllerParseOrderActivity.ParseCallBack {
	/**
	 * Receives message 1, 20 ms after either refresh or parseRefresh is called.
	 */
	private Handler handler;
	private Fragment fragment;

	public V32DynamicOrderListAdapter(Context context, List<V32OrderBean> mDatas) {
		super(context, mDatas);
	}

	public V32DynamicOrderListAdapter(Context context, List<V32OrderBean> mDatas, Handler handler) {
		this(context, mDatas);
		this.handler = handler;
	}

	/**
	 * Sets the handler and the fragment after the two-argument constructor hands the context and
	 * list to QTTBaseAdapter.
	 */
	public V32DynamicOrderListAdapter(Context context, List<V32OrderBean> mDatas, Fragment fragment, Handler handler) {
		this(context, mDatas);
		this.handler = handler;
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The view lookups run only when a row is first inflated; a recycled row gets its
		// ViewHolder back from the tag, so every field below must be set again on each bind.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.v32utop_item_orderlist, parent, false);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_nick); // 昵称
			viewHolder.txtType = (TextView) convertView.findViewById(R.id.txtType); // 合同类型
			viewHolder.txtOrderFree = (TextView) convertView.findViewById(R.id.txtOrderFree); // 合同单价
			viewHolder.txtContractCode = (TextView) convertView.findViewById(R.id.txtContractCode); // 合同编号
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime); // 时间
			viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
			viewHolder.actLayer = (LinearLayout) convertView.findViewById(R.id.actLayer);
			viewHolder.actcommentLayer = (LinearLayout) convertView.findViewById(R.id.actcommentLayer);
			viewHolder.orderStageLayout = (LinearLayout) convertView.findViewById(R.id.order_stage_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final V32OrderBean v32OrderBean = getItem(position);
		viewHolder.txtName.setText(v32OrderBean.getNickName());
		// Types 1, 4 and 6 each pick a contract-type label; any other type leaves txtType
		// untouched.
		switch (v32OrderBean.getOrderType()) {
		case 1:// 设计
			viewHolder.txtType.setText(String.format("合同类型：%1$s", getStringsValue(R.string.design_service)));
			break;
		case 4:// 施工
			viewHolder.txtType.setText(String.format("合同类型：%1$s", getStringsValue(R.string.construction_service)));
			break;
		case 6:// 监理
			viewHolder.txtType.setText(String.format("合同类型：%1$s", getStringsValue(R.string.supervision_service)));
			break;
		}

		// The fee is joined with "" so it shows as the string form of whatever getOrderFee
		// returns.
		viewHolder.txtOrderFree.setText(String.format("￥%1$s", v32OrderBean.getOrderFee() + ""));
		viewHolder.txtTime.setText(String.format("最后更新时间：%1$s", DateTools.longDatetoCalenderTwoString(v32OrderBean.getOrderLastDate())));
		viewHolder.txtStatus.setText(v32OrderBean.getOrderStateName());
		viewHolder.txtContractCode.setText(String.format("合同编号： %1$s", v32OrderBean.getOrderCode()));
		// The status text is visible only for states 1 and 3 and is hidden for every other state.
		if (v32OrderBean.getOrderState() == 1 || v32OrderBean.getOrderState() == 3) {
			viewHolder.txtStatus.setVisibility(View.VISIBLE);
		} else {
			viewHolder.txtStatus.setVisibility(View.GONE);
		}
		// State 4 puts the controller's actions into actcommentLayer, and every other state uses
		// actLayer; a new controller is built on every bind, with this adapter as its callback.
		if (4 == v32OrderBean.getOrderState()) {// 结束
			new V32ControllerContractOrderActivity(context, viewHolder.actcommentLayer).buildOrderInfo(v32OrderBean).buildCallBack(this)
					.update(v32OrderBean.getOrderState());
		} else {
			new V32ControllerContractOrderActivity(context, viewHolder.actLayer).buildOrderInfo(v32OrderBean).buildCallBack(this)
					.update(v32OrderBean.getOrderState());
		}
		// 如果阶段订单为空就显示用户更新时间，否则不显示
		LayoutInflater inflater = LayoutInflater.from(context);
		// Recycled rows still hold the stage views of the item they showed before, so they are
		// cleared first; otherwise stages from several contracts would pile up in one row.
		if (viewHolder.orderStageLayout.getChildCount() > 0) {
			viewHolder.orderStageLayout.removeAllViews();
		}
		// A null or empty phase list adds no stage views and keeps the contract time visible; any
		// phase views hide it.
		if (v32OrderBean.getPhaseOrders() != null && v32OrderBean.getPhaseOrders().size() > 0) {
			if (v32OrderBean.getOrderType() == 4) {// 4 施工合同显示大管
				// Example: phases [G01 state 33, W02 state 2, P03 state 5] give i=0 a merged
				// G01+W02 view, then i moves to 2 and P03 gets a single view. The i + 1 < size
				// test means the last phase is never merged.
				for (int i = 0; i < v32OrderBean.getPhaseOrders().size(); i++) {
					/** 大管在前提下 **/
					if (i + 1 < v32OrderBean.getPhaseOrders().size()
							&& v32OrderBean.getPhaseOrders().get(i).getPhaseOrderCode().contains("G")
							&& v32OrderBean.getPhaseOrders().get(i).getPhaseOrderState() == 33
							&& v32OrderBean.getPhaseOrders().get(i + 1).getPhaseOrderState() == 2) {
						// The first of the pair fills the left half of the merged layout and the
						// second fills the right half.
						ParseOrderBean parseOrderBeanOne = v32OrderBean.getPhaseOrders().get(i);
						ParseOrderBean parseOrderBeanTwo = v32OrderBean.getPhaseOrders().get(i + 1);
						View stageView = inflater.inflate(R.layout.v32utop_mana_stage_item_order, null);
						viewHolder.orderStageLayout.addView(stageView);
						initManaViewAndData(stageView, parseOrderBeanOne, parseOrderBeanTwo, v32OrderBean);
						// 跳过已合并显示的两个阶段
						i = i + 1;
						continue;
					}
					View stageView = inflater.inflate(R.layout.v32utop_two_stage_item_order, null);
					viewHolder.orderStageLayout.addView(stageView);
					initViewAndData(stageView, v32OrderBean.getPhaseOrders().get(i), v32OrderBean);
				}
			} else {
				// Contracts that are not type 4 get one single-stage view per phase, in list
				// order.
				for (int i = 0; i < v32OrderBean.getPhaseOrders().size(); i++) {
					View stageView = inflater.inflate(R.layout.v32utop_two_stage_item_order, null);
					viewHolder.orderStageLayout.addView(stageView);
					initViewAndData(stageView, v32OrderBean.getPhaseOrders().get(i), v32OrderBean);
				}
			}
			viewHolder.txtTime.setVisibility(View.GONE);
		} else {
			viewHolder.txtTime.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView txtName, txtType, txtOrderFree, txtContractCode, txtStatus, txtTime;
		LinearLayout actLayer, actcommentLayer,orderStageLayout;
		TextView txtAct, txtServiceName;
	}

	@Override
	public void refresh() {// 回调刷新
		// Posts message 1 after a 20 ms delay instead of reloading here.
		handler.sendEmptyMessageDelayed(1, 20);
	}

	/**
	 * 初始化视图并赋值
	 * 
	 * @param stageView
	 * @param parseOrderBean
	 * @param v32OrderBean
	 */
	private void initViewAndData(View stageView, ParseOrderBean parseOrderBean, final V32OrderBean v32OrderBean) {
		// Fills one stage view from a phase bean, picks which fee to show, then attaches a phase
		// controller and a click listener to that view.
		TextView txtServiceName = (TextView) stageView.findViewById(R.id.txtServiceName);
		TextView txtStatus = (TextView) stageView.findViewById(R.id.txtStatus);
		TextView txtOrderCode = (TextView) stageView.findViewById(R.id.txtOrderCode);
		TextView txtTime = (TextView) stageView.findViewById(R.id.txtTime);
		TextView txtOrderFree = (TextView) stageView.findViewById(R.id.txtOrderFree);
		TextView txtOrderFreeNotice = (TextView) stageView.findViewById(R.id.txtOrderFreeNotice);
		LinearLayout actLayer = (LinearLayout) stageView.findViewById(R.id.actLayer);
		txtTime.setText(String.format("更新时间：%1$s", DateTools.longDatetoCalenderTwoString(parseOrderBean.getPhaseOrderLastDate())));
		txtOrderCode.setText(String.format("订单编号：%1$s", parseOrderBean.getPhaseOrderCode()));
		txtServiceName.setText(parseOrderBean.getPhaseOrderName());
		txtStatus.setText(parseOrderBean.getPhaseOrderStateName());
		// With a non-empty FrOrderCode the settlement amount is shown. Both branches come to fee
		// plus makeUpFee: fee "1000" with makeUpFee -150 gives 850, and with 200 gives 1200. An
		// empty fee counts as the original fee.
		if (parseOrderBean.getFrOrderCode() != null && !parseOrderBean.getFrOrderCode().equals("")) {
			Double orderfree = Double.valueOf(0);
			// A non-empty fee string must parse as a number, or parseDouble throws
			// NumberFormatException.
			double fee = TextUtils.isEmpty(parseOrderBean.getPhaseOrderFee()) ? parseOrderBean.getOriginalOrderFee() : Double.parseDouble(parseOrderBean.getPhaseOrderFee());
			if (parseOrderBean.getMakeUpFee() > 0) {
				orderfree = fee + Math.abs(parseOrderBean.getMakeUpFee());
			} else {
				orderfree = fee - Math.abs(parseOrderBean.getMakeUpFee());
			}
			txtOrderFree.setText(String.format("￥%1$s", TextViewUtil.doubletobigDecimal(orderfree)));
			// Stage views are inflated fresh on every bind, so in the other branch the notice
			// keeps whatever text the layout gives it.
			txtOrderFreeNotice.setText("结算金额：");
		} else {
			// Without an FrOrderCode the raw fee string is shown; a null fee prints as "null".
			txtOrderFree.setText(String.format("￥%1$s", parseOrderBean.getPhaseOrderFee() + ""));
		}
		// Copies the contract type onto the phase bean held in the list, so the controller can
		// read it.
		parseOrderBean.setOrderType(v32OrderBean.getOrderType());
		new V32ControllerParseOrderActivity(context, actLayer).buildOrderInfo(parseOrderBean).buildCallBack(this).update(parseOrderBean.getPhaseOrderState());
		stageView.setOnClickListener(new ItemClickToOrderDesc(parseOrderBean, v32OrderBean));
	}

	/**
	 * 大管阶段的设置
	 * 
	 */
	private void initManaViewAndData(View stageView, ParseOrderBean parseOrderBeanOne, ParseOrderBean parseOrderBeanTwo, final V32OrderBean v32OrderBean) {
		// parseOrderBeanThree is a new bean that joins the two phases for the controller: codes
		// joined by ",", fees joined by ",", names joined by "+", and the first phase's state.
		ParseOrderBean parseOrderBeanThree = new ParseOrderBean();
		TextView txtServiceManaName = (TextView) stageView.findViewById(R.id.txtServiceManaName);
		TextView txtManaStatus = (TextView) stageView.findViewById(R.id.txtManaStatus);
		TextView txtManaOrderCode = (TextView) stageView.findViewById(R.id.txtManaOrderCode);
		TextView txtManaNamefree = (TextView) stageView.findViewById(R.id.txtManaNamefree);
		TextView txtManaTime = (TextView) stageView.findViewById(R.id.txtManaTime);
		// The management fields come from the first phase bean.
		txtManaTime.setText(String.format("更新时间：%1$s", DateTools.longDatetoCalenderTwoString(parseOrderBeanOne.getPhaseOrderLastDate())));
		txtManaOrderCode.setText(String.format("订单编号：%1$s", parseOrderBeanOne.getPhaseOrderCode()));
		txtServiceManaName.setText(parseOrderBeanOne.getPhaseOrderName());
		txtManaStatus.setText(parseOrderBeanOne.getPhaseOrderStateName());
		txtManaNamefree.setText(String.format("￥%1$s", parseOrderBeanOne.getPhaseOrderFee() + ""));
		// Both fees feed BigDecimal; an empty fee counts as the original fee, any other must be a
		// numeric string or construction throws NumberFormatException.
		BigDecimal manageFree = TextUtils.isEmpty(parseOrderBeanOne.getPhaseOrderFee()) ? BigDecimal.valueOf(parseOrderBeanOne.getOriginalOrderFee()) : new BigDecimal(parseOrderBeanOne.getPhaseOrderFee());

		// The second set of fields comes from the second phase bean, in the same stage layout.
		TextView txtServiceName = (TextView) stageView.findViewById(R.id.txtServiceName);
		TextView txtStatus = (TextView) stageView.findViewById(R.id.txtStatus);
		TextView txtOrderCode = (TextView) stageView.findViewById(R.id.txtOrderCode);
		TextView txtTime = (TextView) stageView.findViewById(R.id.txtTime);
		TextView txtOrderFree = (TextView) stageView.findViewById(R.id.txtOrderFree);
		TextView txtTotalFree = (TextView) stageView.findViewById(R.id.txtTotalFree);
		LinearLayout actLayer = (LinearLayout) stageView.findViewById(R.id.actLayer);
		txtTime.setText(String.format("更新时间：%1$s", DateTools.longDatetoCalenderTwoString(parseOrderBeanTwo.getPhaseOrderLastDate())));
		txtOrderCode.setText(String.format("订单编号：%1$s", parseOrderBeanTwo.getPhaseOrderCode()));
		txtServiceName.setText(parseOrderBeanTwo.getPhaseOrderName());
		txtStatus.setText(parseOrderBeanTwo.getPhaseOrderStateName());
		txtOrderFree.setText(String.format("￥%1$s", parseOrderBeanTwo.getPhaseOrderFee() + ""));
		BigDecimal waterFree = TextUtils.isEmpty(parseOrderBeanTwo.getPhaseOrderFee()) ? BigDecimal.valueOf(parseOrderBeanTwo.getOriginalOrderFee()) : new BigDecimal(parseOrderBeanTwo.getPhaseOrderFee());
		// The total is manageFree plus waterFree through TextViewUtil.bigDecimalAdd, e.g. 3000 and
		// 1200 give the sum 4200.
		txtTotalFree.setText(String.format("￥%1$s", TextViewUtil.bigDecimalAdd(manageFree, waterFree)));
		// 左边订单对象
		parseOrderBeanOne.setOrderType(v32OrderBean.getOrderType());
		// The first phase bean in the list also keeps the combined total and the contract type.
		parseOrderBeanOne.setPhaseOrderTotalFee(TextViewUtil.bigDecimalAdd(manageFree, waterFree));
		// String.valueOf turns a null code into "null", e.g. "G01" and "W02" give "G01,W02".
		String orderCodes = new StringBuilder(String.valueOf(parseOrderBeanOne.getPhaseOrderCode())).append(",").append(parseOrderBeanTwo.getPhaseOrderCode()).toString();
		parseOrderBeanThree.setPhaseOrderCode(orderCodes);
		String phaseOrderFee = new StringBuilder(String.valueOf(parseOrderBeanOne.getPhaseOrderFee())).append(",").append(parseOrderBeanTwo.getPhaseOrderFee()).toString();
		parseOrderBeanThree.setPhaseOrderFee(phaseOrderFee);
		String phaseOrderName = new StringBuilder(String.valueOf(parseOrderBeanOne.getPhaseOrderName())).append("+").append(parseOrderBeanTwo.getPhaseOrderName()).toString();
		parseOrderBeanThree.setPhaseOrderName(phaseOrderName);
		parseOrderBeanThree.setOrderType(v32OrderBean.getOrderType());
		parseOrderBeanThree.setPhaseOrderState(parseOrderBeanOne.getPhaseOrderState());
		parseOrderBeanThree.setPhaseOrderTotalFee(TextViewUtil.bigDecimalAdd(manageFree, waterFree));
		// Under the merge condition in getView, the state passed here is the first phase's state,
		// 33.
		new V32ControllerParseOrderActivity(context, actLayer).buildOrderInfo(parseOrderBeanThree).buildCallBack(this).update(parseOrderBeanThree.getPhaseOrderState());
		stageView.setOnClickListener(new ItemManaClickToOrderDesc(parseOrderBeanOne, parseOrderBeanTwo, v32OrderBean));

	}

	/**
	 * Opens V12UtopOrderDesc for a single phase, passing its phase code with the contract's user
	 * mobile and order type.
	 */
	class ItemClickToOrderDesc implements View.OnClickListener {
		ParseOrderBean parseOrderBean;
		V32OrderBean orderBean;

		public ItemClickToOrderDesc(ParseOrderBean parseOrderBean, V32OrderBean v32OrderBean) {
			this.parseOrderBean = parseOrderBean;
			orderBean = v32OrderBean;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, V12UtopOrderDesc.class);
			intent.putExtra("orderCode", parseOrderBean.getPhaseOrderCode());
			intent.putExtra("userMobile", orderBean.getUserMobile());
			intent.putExtra("orderType", orderBean.getOrderType());
			context.startActivity(intent);
		}

	}

	/**
	 * Like ItemClickToOrderDesc, but orderCode is both phase codes joined by ",", the same code
	 * given to the merged bean.
	 */
	class ItemManaClickToOrderDesc implements View.OnClickListener {
		ParseOrderBean parseOrderBeanOne, parseOrderBeanTwo;
		V32OrderBean orderBean;

		public ItemManaClickToOrderDesc(ParseOrderBean parseOrderBeanOne, ParseOrderBean parseOrderBeanTwo, V32OrderBean v32OrderBean) {
			this.parseOrderBeanOne = parseOrderBeanOne;
			this.parseOrderBeanTwo = parseOrderBeanTwo;
			orderBean = v32OrderBean;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, V12UtopOrderDesc.class);
			intent.putExtra("orderCode", new StringBuilder(String.valueOf(parseOrderBeanOne.getPhaseOrderCode())).append(",").append(parseOrderBeanTwo.getPhaseOrderCode()).toString());
			intent.putExtra("userMobile", orderBean.getUserMobile());
			intent.putExtra("orderType", orderBean.getOrderType());
			context.startActivity(intent);
		}

	}

	@Override
	public void parseRefresh() {
		// Phase controllers post the same delayed message 1 that contract controllers post through
		// refresh.
		handler.sendEmptyMessageDelayed(1, 20);
	}

}
