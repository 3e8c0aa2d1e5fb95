package com.belvaro.utop.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.adapter.UtopgdDescStageAdapter;
import com.belvaro.utop.model.ForemanSites;
import com.belvaro.utop.model.RespFormanDes;
import com.belvaro.utop.util.ConstantsUtils;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.QTTRequestCallBack;

/**
 * A construction site ("foremanSitesId" extra), loaded through ID0263: village, cover picture,
 * area, cost, layout, foreman and the pictures of each phase.
 */
public class UTopgdDescActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shared_gd_desc);
		findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		HttpInterfaceImpl.getInstance().getGDDetail(this, getIntent().getStringExtra("foremanSitesId"),
				new QTTRequestCallBack(this) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						RespFormanDes resp = new Gson().fromJson(responseInfo.result, RespFormanDes.class);
						if (resp.getResCode() == 102631 && resp.getForemanSites() != null) {
							show(resp.getForemanSites());
						}
					}
				});
	}

	private void show(ForemanSites sites) {
		((TextView) findViewById(R.id.txt_title)).setText(sites.getVillageName());
		ImageLoaderHelper.getInstance().displayImage(sites.getPicPath(), (ImageView) findViewById(R.id.imgView));
		((TextView) findViewById(R.id.txt_info)).setText(Html.fromHtml("面积 " + sites.getAcreage()
				+ ConstantsUtils.ACREAGEM + "　造价 " + sites.getBuildingCost() + "万元　户型 " + sites.getBedRoom()
				+ "室" + sites.getLivingRoom() + "厅<br>工长 " + sites.getForemanName()));
		((ListView) findViewById(R.id.listView)).setAdapter(new UtopgdDescStageAdapter(this,
				sites.getForemanSitesPics()));
	}
}
