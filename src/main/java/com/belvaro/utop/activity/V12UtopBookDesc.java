/*
 * Shows the details of one booking, passed in the launching intent as a serialized BookBean under
 * "bean", and lets the user go back, dial a phone number or cancel the booking. onCreate must call
 * findView before initData, because initData fills the views and the flow-phase adapter that
 * findView creates. The booking's state id decides which controls appear: the call button only in
 * the success state with a provider phone, and the cancel action and countdown only in the new
 * state. Cancelling goes through HttpInterfaceImpl and, on success, returns RESULT_OK to the
 * caller and closes the screen.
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

import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.config.BookState;
import com.belvaro.utop.adapter.BookDescAdapter;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.BookBean;
import com.belvaro.utop.model.FlowPhases;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.pics.PicClickListener;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.view.DragView;
import com.belvaro.utop.view.WrapListView;

import java.util.ArrayList;
import java.util.List;

public class V12UtopBookDesc extends BaseActivity implements View.OnClickListener{
	private BookBean bean;
	private WrapListView listView;
	private TextView txtServiceName,txtStatus,countdown,remarkTv,txt_pic_notice,txtAct,txt_title;
	private TextView bookTime,requireDesc,communityName,provincialCityTextView,comityAddressTextV;
	private LinearLayout imgLayer;
	private BookDescAdapter descAdapter;
	/**
	 * descAdapter is built on this same list instance, so initData fills it with addAll and then
	 * calls notifyDataSetChanged rather than replacing the list.
	 */
	private List<FlowPhases> flowDataList = new ArrayList<FlowPhases>();
	private DragView btnCall ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_book_desc);
		findView();
		initData();
	}
	
	private void findView(){
		findViewById(R.id.imageView_back).setOnClickListener(this);
		listView = (WrapListView) findViewById(R.id.listView);
		descAdapter = new BookDescAdapter(V12UtopBookDesc.this,flowDataList);
		listView.setAdapter(descAdapter);
		
		txtServiceName = (TextView) findViewById(R.id.txtServiceName);
		txtStatus = (TextView) findViewById(R.id.txtStatus);
		remarkTv = (TextView) findViewById(R.id.remarkTv);
		txt_pic_notice = (TextView) findViewById(R.id.txt_pic_notice);
		communityName = (TextView) findViewById(R.id.communityName);
		provincialCityTextView = (TextView) findViewById(R.id.provincial_city_TextView);
		comityAddressTextV = (TextView) findViewById(R.id.community_address_TextView);
		bookTime = (TextView) findViewById(R.id.bookTime);
		
		txt_title = (TextView) findViewById(R.id.txt_title);
		countdown = (TextView) findViewById(R.id.countdown);
		requireDesc = (TextView) findViewById(R.id.requireDesc);
		txtAct = (TextView) findViewById(R.id.txtAct);
		imgLayer = (LinearLayout) findViewById(R.id.imgLayer);
		btnCall = (DragView) findViewById(R.id.btnCall);
		
		txt_title.setText(R.string.book_desc);
	}
	
	private void initData(){
		bean = (BookBean) getIntent().getSerializableExtra("bean");
		// The state id is a String, so the int constant is turned into text before comparing. The
		// button needs both the success state and a non-empty provider phone; otherwise it is set
		// to GONE.
		if(String.valueOf(BookState.BOOKING_SUCCESS_STATE).equals(bean.getBookStateId()) && !TextUtils.isEmpty(bean.getServiceProviderTel())){
			btnCall.setVisibility(View.VISIBLE);
			btnCall.setOnClickListener(this);
		}else{
			btnCall.setVisibility(View.GONE);
		}
		
		txtServiceName.setText(bean.getServiceProviderName());
		txtStatus.setText(bean.getBookState());
		communityName.setText(String.format(getString(R.string.book_community_), bean.getVillageName()));
		
		// A null or empty remark hides the view entirely; otherwise the remark is shown after a
		// fixed label prefix.
		if(bean.getRemarks()==null || bean.getRemarks().equals("")){
			remarkTv.setVisibility(View.GONE);
		}else{
			remarkTv.setText("失败原因:  " + bean.getRemarks());
			remarkTv.setVisibility(View.VISIBLE);
		}
		comityAddressTextV.setText(bean.getVillageAddress());
		
		
		// 市级 如  福州    市级别显示的时候，不要重复
		String pcmsg = "";
		// When province and city have the same name, the province is left out so the name does not
		// repeat: province A, city A, area B gives AB, while province P, city C, area B gives PCB.
		// If either name is null, the three-part form is used.
		if(bean.getProvinceName()!=null && bean.getCityName()!=null
				&& bean.getProvinceName().equals(bean.getCityName())){
			pcmsg = bean.getCityName() + bean.getAreaName();
		}else{
			pcmsg = bean.getProvinceName() + bean.getCityName() + bean.getAreaName();
		}
		provincialCityTextView.setText(String.format(getString(R.string.book_provincial_city), pcmsg));
		
		String countdownStr ;
		if(("0").equals(bean.getBookRemainDate())) {
			countdownStr = "";
		}else {
			countdownStr = bean.getBookRemainDate();
		}
		// A remaining time of "0" has already become an empty string. When the text includes
		// seconds, it is cut just after the last minutes mark, so 5分30秒 becomes 5分; with no
		// minutes mark, lastIndexOf gives -1 and the result is the empty string.
		if(countdownStr.contains("秒")){
			countdownStr =  countdownStr.substring(0, countdownStr.lastIndexOf("分")+1) ;
		}
		bookTime.setText(String.format(getString(R.string.book_date_), bean.getBookDate()));
		countdown.setText(String.format(getString(R.string.book_countdown_), countdownStr));
		requireDesc.setText(String.format(getString(R.string.book_desc_), bean.getDescription()));
		
		List<String> imgUrls = bean.getClientImgs();
		if(imgUrls!=null && imgUrls.size()>0){
			imgLayer.setVisibility(View.VISIBLE);
			txt_pic_notice.setVisibility(View.VISIBLE);
			// Image views sit at even child indexes of imgLayer, so the i-th URL goes to child
			// 2*i; for example, the third URL goes to child 4. The layout must hold enough
			// children for every URL. Each click listener gets the whole URL list plus its own
			// index.
			for (int i=0; i< imgUrls.size(); ++i) {
				ImageView imgItem = (ImageView) imgLayer.getChildAt(i*2);
				imgItem.setVisibility(View.VISIBLE);
				imgItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoaderHelper.getInstance().displayImage(imgUrls.get(i), imgItem);
				imgItem.setOnClickListener(new PicClickListener(V12UtopBookDesc.this,imgUrls,i));
			}
		}
		// parseInt needs a numeric state id; a non-numeric value throws NumberFormatException.
		if(Integer.parseInt(bean.getBookStateId())==BookState.BOOKING_NEW_STATE){
			txtAct.setVisibility(View.VISIBLE);
			txtAct.setOnClickListener(this);
		}
		
		if(bean!=null){
			List<FlowPhases> tempList = bean.getOrderFlowPhases();
			if(tempList!=null && tempList.size()!=0){
				flowDataList.addAll(tempList);
				descAdapter.notifyDataSetChanged();
			}
		}
		
		if(!String.valueOf(BookState.BOOKING_NEW_STATE).equals(bean.getBookStateId())){
			countdown.setVisibility(View.GONE);
		}else {
			countdown.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageView_back:
			finish();
			break;
		case R.id.btnCall:
			// The number comes from getCSPhone in SharedPreferencesConfig, and an empty value
			// makes the tap do nothing. ACTION_DIAL only opens the dialer with the number filled
			// in; it does not place the call.
			String fbPhoneNumber = SharedPreferencesConfig.getCSPhone(this);
			if(!TextUtils.isEmpty(fbPhoneNumber)){
	        	 UILApplication.logOperator.add(new TLog("投诉,拨打电话.","22",DoDate.getLocalTime()));
	        	 Intent lxkfIntent = new Intent();         
	        	 lxkfIntent.setAction(Intent.ACTION_DIAL);    // 开启系统拨号器     
	        	 lxkfIntent.setData(Uri.parse("tel:" + fbPhoneNumber));
	        	 startActivity(lxkfIntent);
			}
			break;
		case R.id.txtAct://取消预约
			UILApplication.logOperator.add(new TLog("取消预约.","56",DoDate.getLocalTime()));
			// The request is sent with the booking id, and only onSuccess is overridden. On
			// success the caller receives RESULT_OK in its onActivityResult and this screen
			// closes, while failures are handled by QTTRequestCallBack.
			HttpInterfaceImpl.getInstance().cancelSubscribe(this, bean.getId(), new QTTRequestCallBack(this, "正在为您取消预约...") {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					setResult(RESULT_OK);
					finish();
				}
			});
			break;
		}
	}
	
}
