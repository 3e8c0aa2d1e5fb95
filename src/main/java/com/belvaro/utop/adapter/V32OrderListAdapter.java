/*
 * Binds each order in the list to a row that shows the counterpart's nickname, avatar, contract
 * type, fee, contract code and status, then fills the row with one sub-view per phase order. Each
 * getView call empties the row's button and phase containers before rebuilding them, so a recycled
 * row keeps nothing from its previous order. Order-level buttons come from
 * V32ControllerContractOrderFragment and phase-level buttons from V32ControllerParseOrderFragment.
 * Both get this adapter as their callback, and each refresh request becomes message 1 posted to
 * the handler after 20 ms. For type 4 orders, a phase whose code contains "G" with state 33,
 * followed by a phase with state 2, is merged into one combined view with summed fees.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.activity.V12UtopOrderDesc;
import com.belvaro.utop.controller.V32ControllerContractOrderFragment;
import com.belvaro.utop.controller.V32ControllerParseOrderFragment;
import com.belvaro.utop.model.ParseOrderBean;
import com.belvaro.utop.model.V32OrderBean;
import com.belvaro.utop.util.CircleBitmapDisplayer;
import com.belvaro.utop.util.DateTools;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.NumberUnits;
import com.belvaro.utop.util.TextViewUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 功    能：多阶段订单列表
 */
public class V32OrderListAdapter extends QTTBaseAdapter<V32OrderBean> implements
		V32ControllerContractOrderFragment.CallBack,V32ControllerParseOrderFragment.ParseCallBack {
	/**
	 * Avatar options shared by every row: a circular displayer, a placeholder for an empty URI or
	 * a failed load, memory and disk caching, and RGB_565 bitmaps. Only the constructors that take
	 * a Handler set it.
	 */
	public DisplayImageOptions options_circle;
	/**
	 * Target of the refresh message posted by both controller callbacks.
	 */
	private Handler handler;
	/**
	 * Passed to every controller this adapter builds. It is set only by the four-argument
	 * constructor, so the other constructors hand the controllers null.
	 */
	private Fragment fragment;

	/**
	 * Leaves handler, fragment and options_circle unset. The other constructors chain here first
	 * and then fill them in.
	 */
	public V32OrderListAdapter(Context context, List<V32OrderBean> data) {
		super(context, data);
	}

	/**
	 * Sets the handler and avatar options but not the fragment.
	 */
	public V32OrderListAdapter(Context context, List<V32OrderBean> data,Handler handler) {
		this(context,data);
		this.handler = handler;
		options_circle = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ico_touxiang3x)
		.showImageOnFail(R.drawable.ico_touxiang3x)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new CircleBitmapDisplayer())
		.build();
	}

	/**
	 * The only constructor that also keeps a fragment for the controllers.
	 */
	public V32OrderListAdapter(Context context, List<V32OrderBean> data,
			Fragment fragment, Handler handler) {
		this(context,data);
		this.handler = handler;
		this.fragment = fragment;
		options_circle = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ico_touxiang3x)
		.showImageOnFail(R.drawable.ico_touxiang3x)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new CircleBitmapDisplayer())
		.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The row is inflated once and its children are cached in a ViewHolder kept as the tag.
		// Passing false means the parent's layout params are applied but the view is not attached;
		// the list attaches it itself.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.v32utop_item_orderlist,
					parent, false);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_nick);
			viewHolder.txtType = (TextView) convertView.findViewById(R.id.txtType);// 合同类型
			viewHolder.txtOrderFree = (TextView) convertView.findViewById(R.id.txtOrderFree); // 订单费用
			viewHolder.txtContractCode = (TextView) convertView.findViewById(R.id.txtContractCode); // 合同编号
			viewHolder.imgView = (ImageView) convertView.findViewById(R.id.foremanIcon);		// 头像
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);			// 状态
			viewHolder.actLayer = (LinearLayout) convertView.findViewById(R.id.actLayer);//绑定按钮操作
			viewHolder.actcommentLayer = (LinearLayout) convertView.findViewById(R.id.actcommentLayer);
			viewHolder.orderStageLayout = (LinearLayout) convertView.findViewById(R.id.order_stage_layout);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row reuses its cached children, so every field set below must be set on
			// every call, or it would keep the old order's value.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// init data
		V32OrderBean bean = getItem(position);
		viewHolder.txtName.setText(bean.getNickName());
		// Only types 1, 4 and 6 have a contract type name. Any other type clears the text so a
		// recycled row shows nothing from an earlier order.
		switch (bean.getOrderType()) {
		case 1:
			viewHolder.txtType.setText(String.format("合同类型：%1$s", getStringsValue(R.string.design_service)));
			break;
		case 4:
			viewHolder.txtType.setText(String.format("合同类型：%1$s", getStringsValue(R.string.construction_service)));
			break;
		case 6:
			viewHolder.txtType.setText(String.format("合同类型：%1$s", getStringsValue(R.string.supervision_service)));
			break;
		default:
			viewHolder.txtType.setText("");
			break;
		}
		viewHolder.txtOrderFree.setText(String.format("¥ %1$s", NumberUnits.toDecimalFormat(bean.getOrderFee().doubleValue())));	// 订单费用
		viewHolder.txtTime.setText(String.format("更新时间：%1$s", DateTools.longDatetoCalenderTwoString(bean.getOrderLastDate())));
		viewHolder.txtStatus.setText(bean.getOrderStateName());			// 订单状态名称
		// 显示头像
		ImageLoaderHelper.getInstance().displayImage(bean.getUserLogo(), viewHolder.imgView, options_circle);
		viewHolder.txtContractCode.setText(String.format("合同编号：%1$s", bean.getOrderCode()));	//合同编号

		// The status label shows only for order states 1 and 3; for example, state 4 hides it.
		if(bean.getOrderState() != 1 && bean.getOrderState() != 3){
			viewHolder.txtStatus.setVisibility(View.GONE);//标题名称
		}else{
			viewHolder.txtStatus.setVisibility(View.VISIBLE);//标题名称
		}
		// The controllers add buttons into these containers. Without this clearing, a recycled row
		// would pile the new order's buttons on top of the old ones.
		if(viewHolder.actcommentLayer.getChildCount()>0){
			viewHolder.actcommentLayer.removeAllViews();
		}
		if(viewHolder.actLayer.getChildCount()>0){
			viewHolder.actLayer.removeAllViews();
		}
		//初始化订单按钮操作
		if (4 == bean.getOrderState()) { //评价按钮放在actcommentLayer
			 new V32ControllerContractOrderFragment(context,fragment,viewHolder.actcommentLayer)
			 .buildOrderInfo(bean).buildCallBack(this).update(bean.getOrderState());
		}else{
			new V32ControllerContractOrderFragment(context,fragment,viewHolder.actLayer)
			.buildOrderInfo(bean).buildCallBack(this).update(bean.getOrderState());
		}
		//多阶段订单列表
		LayoutInflater inflater = LayoutInflater.from(context);
		// Phase views are rebuilt from scratch on every bind, for the same reason the button
		// containers are cleared.
		if(viewHolder.orderStageLayout.getChildCount()>0){
			viewHolder.orderStageLayout.removeAllViews();
		}
		//判断是否有阶段订单
		if(bean.getPhaseOrders()!=null && bean.getPhaseOrders().size()>0){
			// Trace for type 4 with phases [A (code with "G", state 33), B (state 2), C]: at i=0 A
			// and B are merged, i++ and the loop step move i to 2, and C gets its own view, so
			// three phases give two views.
			if(bean.getOrderType() == 4){
				for (int i = 0; i < bean.getPhaseOrders().size(); i++) {
					// Guards get(i+1), so the last phase is never tested for pairing and always
					// gets a single view.
					if(i + 1 < bean.getPhaseOrders().size()){ //组合需要当前项后面还有一项
						//当前项编号含"G"且状态为33，下一项状态为2时，两个阶段组合显示
						if(bean.getPhaseOrders().get(i).getPhaseOrderCode().contains("G")
								&&bean.getPhaseOrders().get(i).getPhaseOrderState() == 33
								&&bean.getPhaseOrders().get(i+1).getPhaseOrderState() == 2){
							ParseOrderBean parseOrderBeanOne_mana = bean.getPhaseOrders().get(i);
							ParseOrderBean parseOrderBeanTwo_mana = bean.getPhaseOrders().get(i+1);
							// With a null root the layout's own root params are dropped, and
							// addView gives the view the container's default params instead.
							View stageView_mana = inflater.inflate(R.layout.v32utop_mana_stage_item_order, null);
							viewHolder.orderStageLayout.addView(stageView_mana); // 添加布局
							initManaViewAndData(stageView_mana,parseOrderBeanOne_mana,parseOrderBeanTwo_mana,bean);
							i++; //跳过已组合的两项
							continue;
						}
					}
					View stageView = inflater.inflate(R.layout.v32utop_two_stage_item_order, null);
					viewHolder.orderStageLayout.addView(stageView); // 添加布局
					initViewAndData(stageView,bean.getPhaseOrders().get(i),bean);
				}
			}else{
				// Other order types never merge phases; each phase gets one view, in list order.
				for (int i = 0; i < bean.getPhaseOrders().size(); i++) {
					View stageView = inflater.inflate(R.layout.v32utop_two_stage_item_order, null);
					viewHolder.orderStageLayout.addView(stageView); // 添加布局
					initViewAndData(stageView,bean.getPhaseOrders().get(i),bean);
				}
			}
			// With phases present, each phase view shows its own update time, so the order-level
			// time is hidden.
			viewHolder.txtTime.setVisibility(View.GONE); //隐藏掉更新时间
		}else{
			viewHolder.txtTime.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	/**
	 * Callback from the contract-order controller. It only posts message 1 after 20 ms; what a
	 * refresh does is up to the handler's owner.
	 */
	@Override
	public void refresh() {
		handler.sendEmptyMessageDelayed(1, 20);
	}
	//初始化数据并添加布局
	private void initViewAndData(View stageView,ParseOrderBean parseOrderBean,V32OrderBean orderBean){
		double theMoney = 0.0; //实际支付金额
		LinearLayout linearLayout_sf = (LinearLayout) stageView.findViewById(R.id.linearLayout_sf);
		TextView txt_sf = (TextView) stageView.findViewById(R.id.txt_sf); //实付
		TextView txtServiceName = (TextView) stageView.findViewById(R.id.txtServiceName);
		TextView txtStatus = (TextView) stageView.findViewById(R.id.txtStatus);
		TextView txtOrderCode = (TextView) stageView.findViewById(R.id.txtOrderCode);//订单编号
		TextView txtTime = (TextView) stageView.findViewById(R.id.txtTime);//更新时间
		TextView txtOrderFree = (TextView) stageView.findViewById(R.id.txtOrderFree);//费用
		TextView txtWaitePayment = (TextView) stageView.findViewById(R.id.txtWaitePayment);// 待支付
		TextView txtSettlAmount = (TextView) stageView.findViewById(R.id.txtSettlAmount);//结算金额
		LinearLayout actLayer=(LinearLayout) stageView.findViewById(R.id.actLayer);//操作按钮布局
		LinearLayout waitePay_LinearLayout = (LinearLayout) stageView.findViewById(R.id.waitePay_LinearLayout); //待支付
		LinearLayout settlAmount_LinearLayout = (LinearLayout) stageView.findViewById(R.id.settlAmount_LinearLayout); //结算金额
		// The actual-paid row appears only when the phase fee text is non-empty and numerically
		// differs from the original fee. For example, original 1000 and phase fee "800" show ¥ 800
		// in red, grey the original, and set theMoney to 800. Double.parseDouble throws on
		// non-numeric text.
		if(!TextUtils.isEmpty(parseOrderBean.getPhaseOrderFee()) && parseOrderBean.getOriginalOrderFee() != Double.parseDouble(parseOrderBean.getPhaseOrderFee())){
			linearLayout_sf.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(parseOrderBean.getPhaseOrderFee())){
				theMoney = Double.parseDouble(parseOrderBean.getPhaseOrderFee());
			}
			txt_sf.setText("¥ " + TextViewUtil.stringToBigDecimal(parseOrderBean.getPhaseOrderFee()));
			txtOrderFree.setTextColor(context.getResources().getColor(R.color.group_content_normal));// 灰色
			txt_sf.setTextColor(context.getResources().getColor(R.color.item_booke_selected)); //红色
		}else{
			// An empty phase fee, or one equal to the original, makes theMoney the original fee
			// and hides the actual-paid row.
			theMoney = parseOrderBean.getOriginalOrderFee();
			linearLayout_sf.setVisibility(View.GONE);
			txtOrderFree.setTextColor(context.getResources().getColor(R.color.item_booke_selected)); //红色
			txt_sf.setTextColor(context.getResources().getColor(R.color.group_content_normal));// 灰色
		}
		txtTime.setText(String.format("更新时间：%1$s", DateTools.longDatetoCalenderTwoString(parseOrderBean.getPhaseOrderLastDate())));
		txtOrderCode.setText(String.format("订单编号：%1$s",parseOrderBean.getPhaseOrderCode()));
		txtServiceName.setText(parseOrderBean.getPhaseOrderName());
		txtStatus.setText(parseOrderBean.getPhaseOrderStateName());
		// A non-empty frOrderCode shows the settlement row. A null or empty code hides it and
		// leaves only the original fee.
		if(parseOrderBean.getFrOrderCode() != null && !parseOrderBean.getFrOrderCode().equals("")){
			settlAmount_LinearLayout.setVisibility(View.VISIBLE);
			//差价金额为正时加上，否则减去
			Double SpentMoney = 0.0;
			// Example with theMoney 800: makeUpFee 50 gives 850, makeUpFee -50 gives 750, and
			// makeUpFee 0 falls to the else branch, which also gives 800.
			if(parseOrderBean.getMakeUpFee()>0) {
				// theMoney holds the phase fee, or the original fee when the phase fee is empty or
				// equal to it.
				SpentMoney = theMoney + Math.abs(parseOrderBean.getMakeUpFee());
			}else {
				SpentMoney = theMoney - Math.abs(parseOrderBean.getMakeUpFee());
			}
			txtSettlAmount.setText(String.format("¥ %1$s", TextViewUtil.doubletobigDecimal(SpentMoney)));
			// The original fee is shown in both branches; only the settlement row differs.
			txtOrderFree.setText(String.format("¥ %1$s",NumberUnits.toDecimalFormat(parseOrderBean.getOriginalOrderFee())));
		}else{
			txtOrderFree.setText(String.format("¥ %1$s",NumberUnits.toDecimalFormat(parseOrderBean.getOriginalOrderFee())));
			settlAmount_LinearLayout.setVisibility(View.GONE);
		}
		// State 36 shows waitePayment. Otherwise, the pending amount appears only when frOrderCode
		// is non-empty and makeUpState is 5, and then it shows mkWaitePayment instead.
		if(parseOrderBean.getPhaseOrderState() == 36){
			waitePay_LinearLayout.setVisibility(View.VISIBLE);//待支付
			txtWaitePayment.setText(String.format("¥ %1$s", TextViewUtil.doubletobigDecimal(Double.valueOf(parseOrderBean.getWaitePayment()))));
		}else{
			if(parseOrderBean.getFrOrderCode()!=null && !parseOrderBean.getFrOrderCode().equals("")){
				if(parseOrderBean.getMakeUpState() == 5){
					waitePay_LinearLayout.setVisibility(View.VISIBLE);//待支付
					txtWaitePayment.setText(String.format("¥ %1$s", TextViewUtil.doubletobigDecimal(parseOrderBean.getMkWaitePayment())));
				}else{
					waitePay_LinearLayout.setVisibility(View.GONE);//待支付
				}
			}else {
				waitePay_LinearLayout.setVisibility(View.GONE);//待支付
			}
		}
		//判断状态
		parseOrderBean.setOrderType(orderBean.getOrderType());
		// The setOrderType call just above copies the parent's type onto the phase bean itself, so
		// the controller built here can read it from that bean. The bean is the same object held
		// in the order's phase list.
		new V32ControllerParseOrderFragment(context,fragment,actLayer)
		.buildOrderInfo(parseOrderBean).buildCallBack(this).update(parseOrderBean.getPhaseOrderState(),theMoney);

		// Tapping the phase opens the detail screen for this phase's code alone.
		stageView.setOnClickListener(new ItemClickToOrderDesc(parseOrderBean,orderBean));
	}
	//初始化数据视图并添加
	private void initManaViewAndData(View stageView,ParseOrderBean parseOrderBeanOne,ParseOrderBean parseOrderBeanTwo,V32OrderBean orderBean){
		double theMoney = 0.0;
		// Synthetic bean built below and handed only to the phase controller. The click listener
		// gets the two real beans instead.
		ParseOrderBean parseOrderBeanThree = new ParseOrderBean();
		//第一个阶段
		TextView txtServiceManaName = (TextView) stageView.findViewById(R.id.txtServiceManaName);
		TextView txtManaStatus = (TextView) stageView.findViewById(R.id.txtManaStatus);
		TextView txtManaOrderCode = (TextView) stageView.findViewById(R.id.txtManaOrderCode);
		TextView txtManaNamefree = (TextView) stageView.findViewById(R.id.txtManaNamefree);
		TextView txtManaTime = (TextView) stageView.findViewById(R.id.txtManaTime);
		LinearLayout linearLayout_sf_jl = (LinearLayout) stageView.findViewById(R.id.linearLayout_sf_jl);
		TextView txt_sf_jl = (TextView) stageView.findViewById(R.id.txt_sf_jl);
		// Same actual-paid rule as a single phase, applied to the first phase.
		if(!TextUtils.isEmpty(parseOrderBeanOne.getPhaseOrderFee()) && parseOrderBeanOne.getOriginalOrderFee() != Double.parseDouble(parseOrderBeanOne.getPhaseOrderFee())){
			linearLayout_sf_jl.setVisibility(View.VISIBLE);
			txt_sf_jl.setText("¥ " + TextViewUtil.stringToBigDecimal(parseOrderBeanOne.getPhaseOrderFee()));
			txtManaNamefree.setTextColor(context.getResources().getColor(R.color.group_content_normal));// 灰色
			txt_sf_jl.setTextColor(context.getResources().getColor(R.color.item_booke_selected)); //红色
		}else{
			linearLayout_sf_jl.setVisibility(View.GONE);
			txtManaNamefree.setTextColor(context.getResources().getColor(R.color.item_booke_selected)); //红色
			txt_sf_jl.setTextColor(context.getResources().getColor(R.color.group_content_normal));// 灰色
		}
		txtManaTime.setText(String.format("更新时间：%1$s", DateTools.longDatetoCalenderTwoString(parseOrderBeanOne.getPhaseOrderLastDate())));
		txtManaOrderCode.setText(String.format("订单编号：%1$s",parseOrderBeanOne.getPhaseOrderCode()));
		txtServiceManaName.setText(parseOrderBeanOne.getPhaseOrderName());
		txtManaStatus.setText(parseOrderBeanOne.getPhaseOrderStateName());
		txtManaNamefree.setText(String.format("¥ %1$s",NumberUnits.toDecimalFormat(parseOrderBeanOne.getOriginalOrderFee())));
		// new BigDecimal(double) keeps the exact binary value of the double; the rounding of the
		// displayed sum is left to bigDecimalAdd.
		BigDecimal manageFree = new BigDecimal(parseOrderBeanOne.getOriginalOrderFee());
		// An empty phase fee falls back to the original fee; otherwise the fee string must be
		// numeric, as BigDecimal(String) throws NumberFormatException on non-numeric text.
		BigDecimal manageFree_sf = TextUtils.isEmpty(parseOrderBeanOne.getPhaseOrderFee()) ? BigDecimal.valueOf(parseOrderBeanOne.getOriginalOrderFee()) : new BigDecimal(parseOrderBeanOne.getPhaseOrderFee());
		//第二个阶段
		TextView txtServiceName = (TextView) stageView.findViewById(R.id.txtServiceName); //服务类型 名称
		TextView txtStatus = (TextView) stageView.findViewById(R.id.txtStatus);  //状态
		TextView txtOrderCode = (TextView) stageView.findViewById(R.id.txtOrderCode); //订单编号
		TextView txtTime = (TextView) stageView.findViewById(R.id.txtTime); //更新时间
		TextView txtOrderFree = (TextView) stageView.findViewById(R.id.txtOrderFree); //费用
		TextView txtTotalFree = (TextView) stageView.findViewById(R.id.txtTotalFree);  //总费用
		LinearLayout linearLayout_sf_sd = (LinearLayout) stageView.findViewById(R.id.linearLayout_sf_sd);
		TextView txt_sf_sd = (TextView) stageView.findViewById(R.id.txt_sf_sd);
		// Same actual-paid rule, applied to the second phase.
		if(!TextUtils.isEmpty(parseOrderBeanTwo.getPhaseOrderFee()) && parseOrderBeanTwo.getOriginalOrderFee() != Double.parseDouble(parseOrderBeanTwo.getPhaseOrderFee())){
			linearLayout_sf_sd.setVisibility(View.VISIBLE);
			txt_sf_sd.setText("¥ " + TextViewUtil.stringToBigDecimal(parseOrderBeanTwo.getPhaseOrderFee()));
			txtOrderFree.setTextColor(context.getResources().getColor(R.color.group_content_normal));// 灰色
			txt_sf_sd.setTextColor(context.getResources().getColor(R.color.item_booke_selected)); //红色
		}else{
			linearLayout_sf_sd.setVisibility(View.GONE);
			txtOrderFree.setTextColor(context.getResources().getColor(R.color.item_booke_selected)); //红色
			txt_sf_sd.setTextColor(context.getResources().getColor(R.color.group_content_normal));// 灰色
		}
		//实付总额
		LinearLayout linearLayout_sf_total = (LinearLayout) stageView.findViewById(R.id.linearLayout_sf_total);
		TextView txt_sf_total = (TextView) stageView.findViewById(R.id.txt_sf_total);
		LinearLayout actLayer=(LinearLayout) stageView.findViewById(R.id.actLayer);//操作按钮布局
		txtTime.setText(String.format("更新时间：%1$s", DateTools.longDatetoCalenderTwoString(parseOrderBeanTwo.getPhaseOrderLastDate())));
		txtOrderCode.setText(String.format("订单编号：%1$s",parseOrderBeanTwo.getPhaseOrderCode()));
		txtServiceName.setText(parseOrderBeanTwo.getPhaseOrderName());
		txtStatus.setText(parseOrderBeanTwo.getPhaseOrderStateName());
		txtOrderFree.setText(String.format("¥ %1$s",NumberUnits.toDecimalFormat(parseOrderBeanTwo.getOriginalOrderFee())));
		BigDecimal waterFree = new BigDecimal(parseOrderBeanTwo.getOriginalOrderFee());
		BigDecimal waterFree_sf = TextUtils.isEmpty(parseOrderBeanTwo.getPhaseOrderFee()) ? BigDecimal.valueOf(parseOrderBeanTwo.getOriginalOrderFee()) : new BigDecimal(parseOrderBeanTwo.getPhaseOrderFee());
		// The total always shows the sum of the two original fees.
		txtTotalFree.setText(String.format("¥ %1$s",TextViewUtil.bigDecimalAdd(manageFree, waterFree)));
		// The actual total appears when either phase's fee differs from its original. It adds each
		// phase's actual fee, falling back to the original fee where the phase fee is empty.
		// Example: originals 200 and 1000 with phase fees "150" and "" give 150 + 1000 = 1150.
		if((!TextUtils.isEmpty(parseOrderBeanOne.getPhaseOrderFee()) && parseOrderBeanOne.getOriginalOrderFee() != Double.parseDouble(parseOrderBeanOne.getPhaseOrderFee())) ||
				(!TextUtils.isEmpty(parseOrderBeanTwo.getPhaseOrderFee()) && parseOrderBeanTwo.getOriginalOrderFee() != Double.parseDouble(parseOrderBeanTwo.getPhaseOrderFee()))){
			linearLayout_sf_total.setVisibility(View.VISIBLE);
			String yhhze = TextViewUtil.bigDecimalAdd(manageFree_sf, waterFree_sf);
			// bigDecimalAdd returns text. It is parsed only when non-empty; otherwise theMoney
			// stays 0.0.
			if(!TextUtils.isEmpty(yhhze)){
				theMoney = Double.parseDouble(yhhze);
			}
			txt_sf_total.setText("¥ " + yhhze);
			txtTotalFree.setTextColor(context.getResources().getColor(R.color.group_content_normal));// 灰色
			txt_sf_total.setTextColor(context.getResources().getColor(R.color.item_booke_selected)); //红色
		}else{
			// When neither fee differs, theMoney is simply the sum of the originals, e.g. 200 +
			// 1000 = 1200.
			theMoney = parseOrderBeanOne.getOriginalOrderFee() + parseOrderBeanTwo.getOriginalOrderFee(); //实付总额
			linearLayout_sf_total.setVisibility(View.GONE);
			txtTotalFree.setTextColor(context.getResources().getColor(R.color.item_booke_selected)); //红色
			txt_sf_total.setTextColor(context.getResources().getColor(R.color.group_content_normal));// 灰色
		}
		//两个阶段的订单号进行拼接 以逗号为分界
		//设置订单类型
		parseOrderBeanOne.setOrderType(orderBean.getOrderType());
		// The total is written onto the first real bean, which the click listener holds as well.
		parseOrderBeanOne.setPhaseOrderTotalFee(TextViewUtil.bigDecimalAdd(manageFree, waterFree));
		//设置订单编号
		String orderCodes = parseOrderBeanOne.getPhaseOrderCode()+","+parseOrderBeanTwo.getPhaseOrderCode();
		parseOrderBeanThree.setPhaseOrderCode(orderCodes);
		// Each part keeps its raw fee text, so the value reads "fee1,fee2".
		String phaseOrderFee = parseOrderBeanOne.getPhaseOrderFee() + "," + parseOrderBeanTwo.getPhaseOrderFee();
		parseOrderBeanThree.setPhaseOrderFee(phaseOrderFee);
		String phaseOrderName = parseOrderBeanOne.getPhaseOrderName()+"+"+parseOrderBeanTwo.getPhaseOrderName();
		parseOrderBeanThree.setPhaseOrderName(phaseOrderName);
		parseOrderBeanThree.setOrderType(orderBean.getOrderType());
		// The synthetic bean takes the first phase's state. Since this method is only called for
		// pairs whose first phase is in state 33, that is the state the controller sees.
		parseOrderBeanThree.setPhaseOrderState(parseOrderBeanOne.getPhaseOrderState());
		parseOrderBeanThree.setPhaseOrderTotalFee(TextViewUtil.bigDecimalAdd(manageFree, waterFree));
		// The controller gets the synthetic bean and the combined theMoney worked out above.
		new V32ControllerParseOrderFragment(context,fragment,actLayer)
		.buildOrderInfo(parseOrderBeanThree).buildCallBack(this).update(parseOrderBeanThree.getPhaseOrderState(),theMoney);
		stageView.setOnClickListener(new ItemManaClickToOrderDesc(parseOrderBeanOne,parseOrderBeanTwo,orderBean));
	}

	/********************************** 响应控制器 **************************************/
	@Override
	public void parseRefresh() {
		// Same request as refresh: message 1 posted after 20 ms.
		handler.sendEmptyMessageDelayed(1, 20);
	}

	/**
	 * Cached child views of one order row. Only getView fills it, once per newly inflated row.
	 */
	class ViewHolder {
		TextView txtName;
		TextView txtServiceName;//服务类型名称
		TextView txtStatus;
		TextView txtOrderFree;
		TextView txtType;//合同类型 txtType
		TextView txtContractCode;
		ImageView imgView;
		TextView txtAct; //操作
		TextView txtTime;
		LinearLayout actLayer;//订单操作按钮(普通订单和多阶段订单)
		LinearLayout actcommentLayer;//评价操作按钮
		LinearLayout orderStageLayout; // 多阶段布局
	}
	/**
	 * Opens the detail screen for a single phase. It is created per bind, so it holds that bind's
	 * beans.
	 */
	class ItemClickToOrderDesc implements View.OnClickListener {
		ParseOrderBean parseOrderBean;
		V32OrderBean  orderBean;
		public ItemClickToOrderDesc(ParseOrderBean parseOrderBean,V32OrderBean orderBean) {
			this.parseOrderBean = parseOrderBean;
			this.orderBean = orderBean;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,V12UtopOrderDesc.class);
			// The detail screen receives the phase code, not the order's contract code.
			intent.putExtra("orderCode", parseOrderBean.getPhaseOrderCode());//阶段订单编号
			intent.putExtra("userMobile", orderBean.getUserMobile());
			intent.putExtra("orderType", orderBean.getOrderType());//合同类型
			context.startActivity(intent);
		}
	}
	/**
	 * Opens the detail screen for a merged pair of phases.
	 */
	class ItemManaClickToOrderDesc implements View.OnClickListener {
		ParseOrderBean parseOrderBeanOne;
		ParseOrderBean parseOrderBeanTwo;
		V32OrderBean  orderBean;
		public ItemManaClickToOrderDesc(ParseOrderBean parseOrderBeanOne,ParseOrderBean parseOrderBeanTwo,V32OrderBean orderBean) {
			this.parseOrderBeanOne = parseOrderBeanOne;
			this.parseOrderBeanTwo = parseOrderBeanTwo;
			this.orderBean = orderBean;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,V12UtopOrderDesc.class);
			// Both phase codes are joined by a comma, matching the code string given to the
			// synthetic bean.
			intent.putExtra("orderCode", parseOrderBeanOne.getPhaseOrderCode()+","+parseOrderBeanTwo.getPhaseOrderCode());//阶段订单号
			intent.putExtra("userMobile", orderBean.getUserMobile());
			intent.putExtra("orderType", orderBean.getOrderType());//合同类型
			context.startActivity(intent);
		}
	}
}
