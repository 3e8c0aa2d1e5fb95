package com.belvaro.utop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 路径规划：显示出行方式（routePlanID 1公交、2驾车、3步行）、起点（我的位置）和终点（店铺地址与坐标）
 */
public class RoutePlanFragment extends BaseActivity implements View.OnClickListener {

	private static final String[] ROUTE_NAMES = { "", "公交", "驾车", "步行" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_route_plan);
		findViewById(R.id.imageView_back).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));
		int routePlanID = getIntent().getIntExtra("routePlanID", 2);
		String myLocation = getIntent().getStringExtra("myLocation");
		((TextView) findViewById(R.id.b_txt_route)).setText(
				(routePlanID >= 1 && routePlanID <= 3 ? ROUTE_NAMES[routePlanID] : "") + "\n"
				+ "起点: " + (myLocation == null ? "我的位置" : myLocation) + "\n"
				+ "终点: " + getIntent().getStringExtra("shopAddress") + " ("
				+ getIntent().getStringExtra("shopLatitude") + ", "
				+ getIntent().getStringExtra("shopLongitude") + ")");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageView_back) {
			finish();
		}
	}
}
