/*
 * Shows one refund, fetched by the "id" intent extra (-1 when absent). It fills the text fields
 * and image thumbnails, then hands the refund to ControllerRefundActivity, which builds action
 * views in actLayer and can call refresh() to reload. Every load increments count, so going back
 * reports RESULT_OK only after at least one reload. The contract button depends on orderCode,
 * which setData stores. The two dial buttons open the dialer with the customer-service number or
 * the refund's user mobile.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.belvaro.utop.controller.ControllerRefundActivity;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.V12RespRefundDesc;
import com.belvaro.utop.model.V32RefundBean;
import com.belvaro.utop.pics.PicClickTwoListener;
import com.belvaro.utop.util.DateTools;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.QTTRequestCallBack;

@ContentView(R.layout.v12utop_refund_desc)
public class V12UtopRefundDesc extends V12BaseActivity implements ControllerRefundActivity.CallBack{

	@ViewInject(R.id.refddzt)
	private TextView refddzt;
	@ViewInject(R.id.reffwsmc)
	private TextView reffwsmc;
	@ViewInject(R.id.refddbh)
	private TextView refddbh;
	@ViewInject(R.id.refddrw)
	private TextView refddrw ;
	@ViewInject(R.id.refrwje)
	private TextView refrwje ;
	@ViewInject(R.id.reftkyy)
	private TextView reftkyy;
	@ViewInject(R.id.txtreName)
	private TextView txtreName;
	@ViewInject(R.id.actLayer)
	private LinearLayout actLayer;
	@ViewInject(R.id.imgLayer)
	private LinearLayout imgLayer;
	@ViewInject(R.id.txt_pic_notice)
	private TextView txt_pic_notice;
	@ViewInject(R.id.txt_title)
	private TextView txt_title;
	/**
	 * Stays null until a response arrives; until then go2Contract only shows a toast.
	 */
	private String orderCode ;
	private String userMobile="";
	/**
	 * Counts requests started: 1 after onCreate, and higher once refresh has run.
	 */
	private int count=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		UILApplication.logOperator.add(new TLog("查看服务退款详情.", "71", DoDate
				.getLocalTime()));
		Intent intent=getIntent();
		int id=intent.getIntExtra("id",-1);
		initData(id);
	}
	private void initData(int id)
	{
		// Counted when the request starts, not when it succeeds, so a reload that fails still
		// raises the count.
		count++;
		HttpInterfaceImpl.getInstance().getRefundInfo(this, id, new QTTRequestCallBack(this, "正在获取退款单详情...") {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				// setData runs only inside this success override, after Gson parses the JSON
				// result.
				V12RespRefundDesc desc = new Gson().fromJson(responseInfo.result, V12RespRefundDesc.class);
				setData(desc.getRefund());
			}
		});
	}
	@OnClick(R.id.backImg)
	public void goBack(View view)
	{
		// With only the first load, count is 1 and the screen just closes; after one refresh,
		// count is 2 and the caller gets RESULT_OK.
		if(count>1){
			setResult(RESULT_OK);
		}
		finish();
	}
	@OnClick(R.id.txtContract)
	public void go2Contract(View view)
	{
		if(TextUtils.isEmpty(this.orderCode)){
			showToast("查看合同失败");
		}else{
			Intent intent = new Intent(this, V12UtopContractDesc.class);
			intent.putExtra("orderCode", this.orderCode);
			startActivity(intent);
		}
	}
	private void setData(V32RefundBean refund)
	{
		this.userMobile=refund.getUserMobile();
		txt_title.setText("退款详情");
		reffwsmc.setText(refund.getUserName());
		refddzt.setText(refund.getRefundStateName());
		refddbh.setText(String.format("退款编号：%1$s", refund.getRefundOrderCode()));
		refddrw.setText(String.format("¥ %1$s", refund.getRefundFee()));
		refrwje.setText(String.format("申请时间：%1$s", DateTools.longDatetoCalenderTwoString(refund.getCreateAt())));
		reftkyy.setText(String.format("退款原因：%1$s", refund.getRefundReason()));
		txtreName.setText(String.format("退款名称：%1$s", refund.getPhaseOrderName()));
		// imagUrls is a comma-separated list; a null or empty value leaves the image row and
		// notice hidden.
		String url=refund.getImagUrls();
		if(url!=null&&url.length()>0)
		{
			imgLayer.setVisibility(View.VISIBLE);
			txt_pic_notice.setVisibility(View.VISIBLE);
			String[] urls=url.split(",");
			for(int i=0;i<urls.length;i++)
			{
				// The URL at index i goes to child i*2, e.g. three URLs use children 0, 2 and 4,
				// so the layout needs an ImageView at each of those even positions.
				ImageView img=(ImageView) imgLayer.getChildAt(i*2);
				img.setVisibility(View.VISIBLE);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoaderHelper.getInstance().displayImage(urls[i], img);
				// The listener gets the whole URL array and this image's index, so it can open the
				// full set starting at the tapped picture.
				img.setOnClickListener(new PicClickTwoListener(this,urls,i));
			}
		}
		// Replaces the phase order code with the refund order code before the refund is passed to
		// the controller.
		refund.setPhaseOrderCode(refund.getRefundOrderCode());
		this.orderCode=refund.getOrderCode();
		// A new controller is built on every load with this activity as its callback, so its
		// actions can trigger refresh().
		new ControllerRefundActivity(this, actLayer)
		.buildRefundInfo(refund)
		.buildCallBack(this)
		.update();
	}
	@OnClick(R.id.call_kf)
	public void clxkf(View v)
	{
		Intent callIntent = new Intent();   
		callIntent.setAction(Intent.ACTION_DIAL);   
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		callIntent.setData(Uri.parse("tel:"   
		        + ControllerCustomerNumber.getInstance(this).getCustomerNumber()  
		        ));   
		startActivity(callIntent); 
	}
	@OnClick(R.id.txt_call_service)
	public void callService(View v)
	{
		// userMobile starts as "" and may be null from the response, so this button does nothing
		// until a refund with a mobile number has loaded.
		if(userMobile!=null&&!userMobile.equals(""))
		{
			Intent callIntent = new Intent();   
			callIntent.setAction(Intent.ACTION_DIAL);   
			callIntent.setData(Uri.parse("tel:"   
					+ userMobile   
					));   
			startActivity(callIntent); 
		}
	}
	@Override
	public void refresh() {
		Intent intent=getIntent();
		int id=intent.getIntExtra("id", -1);
		initData(id);
	}
}
