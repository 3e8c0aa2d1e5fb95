package com.belvaro.utop.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 工程保障 (home menu item layout_gcbz). MainTwoFragment passes no extras and no request in
 * HttpInterfaceImpl belongs to it, so it shows its title and goes back.
 */
public class ESActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_es);
		findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
