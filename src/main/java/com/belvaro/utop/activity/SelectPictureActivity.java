package com.belvaro.utop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralneren.common.activity.PhotoAdapter;
import com.ralneren.common.activity.PhotoPickerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's name for the picture picker ({@link PhotoPickerActivity}): takes "intent_max_num"
 * and returns the chosen files' paths as the ArrayList "intent_selected_picture".
 */
public class SelectPictureActivity extends PhotoPickerActivity {

	private static int MAX_NUM = 9;
	private Uri photo;

	public static void setMAX_NUM(int max) {
		MAX_NUM = max;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("MAX_NUM", getIntent().getIntExtra("intent_max_num", MAX_NUM));
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			returnPaths(null);
		} else {
			super.onClick(v);
		}
	}

	// The picker's camera writes to the EXTRA_OUTPUT it passes here, a file in DCIM.
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		photo = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && photo != null) {
			returnPaths(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
					photo.getLastPathSegment()).getPath());
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void returnPaths(String taken) {
		ArrayList<String> paths = new ArrayList<String>();
		for (Uri uri : ((PhotoAdapter) ((RecyclerView) findViewById(R.id.gridview)).getAdapter()).getSelection()) {
			paths.add(uri.getPath());
		}
		if (taken != null) {
			paths.add(taken);
		}
		setResult(RESULT_OK, new Intent().putExtra("intent_selected_picture", paths));
		finish();
	}
}
