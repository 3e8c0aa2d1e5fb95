/*
 * Shows one after-sales service record, fetched by the "id" extra of the launching Intent.
 * onCreate injects the views, logs the visit and calls initData, which requests the record over
 * HTTP, parses the JSON with Gson and passes it to setData. setData fills the text fields and
 * proof images and builds the action area through V32ControllerCustomerActivity. refresh(), the
 * CallBack method handed to that controller, re-runs the same request, and count lets goBack
 * report a result only after such a repeat. The dial buttons open the phone dialer with either the
 * service number or the user mobile stored by setData.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvaro.utop.controller.ControllerCustomerNumber;
import com.belvaro.utop.controller.V32ControllerCustomerActivity;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.V12CustomerDesc;
import com.belvaro.utop.model.V32CustomerServiceBean;
import com.belvaro.utop.pics.PicClickTwoListener;
import com.belvaro.utop.util.DateTools;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.QTTRequestCallBack;

@ContentView(R.layout.v12utop_customer_desc)
public class V12UtopCustomerDesc extends V12BaseActivity implements V32ControllerCustomerActivity.CallBack{
	   @ViewInject(R.id.imgLayer)
	    private LinearLayout imgLayer;
	   @ViewInject(R.id.txt_title)
	    private TextView txt_title;
	   @ViewInject(R.id.txt_pic_notice)
	    private TextView txt_pic_notice;
	   @ViewInject(R.id.actLayer)
	   private LinearLayout actLayer;
@ViewInject(R.id.reffwsmc)
    private TextView reffwsmc;
@ViewInject(R.id.reffName)
private TextView reffNametxtView;
@ViewInject(R.id.refddzt)
    private TextView refddzt;
@ViewInject(R.id.refddbh)
    private TextView refddbh;
@ViewInject(R.id.refddrq)
    private TextView refddrq;
@ViewInject(R.id.refxqmc)
    private TextView refxqmc;
@ViewInject(R.id.refrwje)
private TextView refrwje;
@ViewInject(R.id.reftkyy)
    private TextView reftkyy;
/**
 * Set from the record in setData and stays null until a record loads; go2Contract forwards
 * whatever value is here.
 */
private String orderCode;
/**
 * Incremented once per initData call, so onCreate leaves it at 1 and each refresh raises it; a
 * value above 1 means the record was reloaded at least once.
 */
private int count=0;
/**
 * Starts empty so callService returns early until a loaded record supplies a number.
 */
private String userMobile= "";
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	ViewUtils.inject(this);			
	UILApplication.logOperator.add(new TLog("查看服务售后详情.",
			"72", DoDate.getLocalTime()));
	// A missing extra yields -1, which is still sent to the server as the record id.
	initData(this.getIntent().getIntExtra("id",-1));
}

private void initData(int customServicePhaseId){
	count ++;
	 HttpInterfaceImpl.getInstance().getCustomerInfo(this,customServicePhaseId,
				new QTTRequestCallBack(this,"正在获取售后详情...") {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					Log.e("V12UtopCustomerDesc", "resp.result==="
							+ responseInfo.result);
					// If parsing throws, customerDesc stays null and setData is still called;
					// dereferencing it there throws inside setData's try, which logs and shows the
					// parse-error toast.
					V12CustomerDesc customerDesc = null;
					try {
						customerDesc = new Gson().fromJson(responseInfo.result, V12CustomerDesc.class);
					} catch (Exception exp) {
						Log.e("V12UtopCustomerDesc", "resp.result===" + exp);
					}
					setData(customerDesc);
				}
			});
 }

@OnClick(R.id.imgBack)
public void goBack(View v) {
	// Result -1 is set only when count shows a refresh happened; a single load finishes with no
	// explicit result.
	if(count >1){
		setResult(-1);
	}
	finish();
}
@OnClick(R.id.reffws)
public void go2Contract(View v){
	Intent i = new Intent(this,V12UtopContractDesc.class);
	i.putExtra("orderCode",orderCode);
	startActivity(i);
}
@OnClick(R.id.reffos)
public void go2Call(View v){
	Intent intent = new Intent();
	intent.setAction("android.intent.action.DIAL");
	intent.setData(Uri.parse("tel:" + ControllerCustomerNumber.getInstance(this)
					.getCustomerNumber()));
	startActivity(intent);
}
private void setData(V12CustomerDesc desc) {
	txt_title.setText("售后详情");
	try {
		V32CustomerServiceBean customerServiceBean = desc.getCustomerService();
		userMobile =customerServiceBean.getUserMobile();
		reffwsmc.setText(customerServiceBean.getUserName());
		refddzt.setText(customerServiceBean.getCsStateName());
		// %1$s inserts the first argument, so each line reads as a fixed label followed by the
		// record value.
		refddbh.setText(String.format("订单编号：%1$s",customerServiceBean.getPhaseOrderCode()));
		refddrq.setText(String.format("订单日期：%1$s",DateTools.longDatetoCalenderTwoString(customerServiceBean.getPhaseOrderDate())));
		refxqmc.setText(String.format("小区名称：%1$s",customerServiceBean.getUserCommunityName()));
		refrwje.setText(String.format("申请时间：%1$s",DateTools.longDatetoCalenderTwoString(customerServiceBean.getCsCreateTime())));
		reftkyy.setText(String.format("售后原因：%1$s",customerServiceBean.getCsReason()));
		reffNametxtView.setText(String.format("订单名称：%1$s",customerServiceBean.getPhaseOrderName()));
		
		String imageUrls = customerServiceBean.getProofCharts();//凭证
	if (imageUrls != null && imageUrls.length() > 0) {
			// The proof field holds comma-separated URLs; "a.jpg,b.jpg" gives two entries, shown
			// in image slots 0 and 1.
			String[] imageArray = imageUrls.split(",");
			 if (imageArray != null && imageArray.length >0) {
				 	imgLayer.setVisibility(View.VISIBLE);
				    txt_pic_notice.setVisibility(View.VISIBLE);
					for(int i =0;i<imageArray.length;i++){
			 		// Image i is taken from child 2*i of imgLayer, so the layout must place an
			 		// image at every even index: for 2 URLs, children 0 and 2. More URLs than
			 		// slots make getChildAt return null, and the resulting exception reaches the
			 		// catch below.
			 		ImageView imageView = (ImageView) imgLayer.getChildAt(i * 2);
					imageView.setVisibility(View.VISIBLE);
			 		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					ImageLoaderHelper.getInstance().displayImage(imageArray[i], imageView);
					// The listener receives the whole URL array plus this index i.
					imageView.setOnClickListener(new PicClickTwoListener(this,imageArray, i));
					}
			 }
		}
    orderCode = customerServiceBean.getOrderCode();
	// Builds the action area inside actLayer from the record, registers this activity as its
	// callback and applies the record's state code.
	new V32ControllerCustomerActivity(this, actLayer).buildOrderInfo(customerServiceBean).buildCallBack(this).update(customerServiceBean.getCsState());
	} catch (Exception exp) {
		Log.e("V12UtopCustomerDesc", "resp.result===" + exp);
		showToast("数据解析异常....");
	}
}
/**
 * Bound to the same reffos id as go2Call and dials the same service number.
 */
@OnClick(R.id.reffos)
public void contactCustomer(View v) {
	Intent intent = new Intent();
	intent.setAction("android.intent.action.DIAL");
	intent.setData(Uri.parse("tel:" + ControllerCustomerNumber.getInstance(this)
					.getCustomerNumber()));
	startActivity(intent);
}
@OnClick(R.id.reffsm)
public void callService(View v) {
	// Null or empty means no record has supplied a mobile yet, so no dialer is opened.
	if (userMobile == null || userMobile.equals("")) {
		return;
	}
	Intent intent = new Intent();
	intent.setAction("android.intent.action.DIAL");
	intent.setData(Uri.parse("tel:" + userMobile));
	startActivity(intent);
}


@Override
public void refresh() {
	// Uses the same id extra as onCreate; through initData this also raises count.
	initData(this.getIntent().getIntExtra("id",-1));
}



}
