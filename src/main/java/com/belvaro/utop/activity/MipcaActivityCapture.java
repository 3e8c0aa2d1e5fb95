package com.belvaro.utop.activity;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the QR-code scanner: no camera can be had here, so it says so and answers
 * RESULT_CANCELED (a scan would answer RESULT_OK with the extra "result").
 */
public class MipcaActivityCapture extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.start_camera_unavailable);
		setContentView(text);
		setResult(RESULT_CANCELED);
	}
}
