/*
 * Decodes the image file named by the "path" extra, shows it, and on the confirm button cuts out
 * the centered square. If that square is larger than 300 pixels it shrinks it to 300×300, writes
 * it as a JPEG at quality 90 into the cache directory, and returns the new file's path under the
 * same extra. Every button click finishes the activity, but only a successful write sets
 * RESULT_OK.
 */
package com.belvaro.utop.activity.circlemenu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvaro.utop.activity.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像裁剪：显示 extra "path" 的图片，确定后取中间的正方形（最大 300 像素）存成 JPEG，
 * 以 extra "path" 返回新文件。
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	private static final int MAX_SIZE = 300;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_crop_image);
		// decodeFile gives null when the file cannot be read or decoded, which the next check
		// handles.
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		if (bitmap == null) {
			Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
			finish();
			// finish() does not end onCreate, so the return keeps the code from showing a null
			// bitmap and wiring the buttons.
			return;
		}
		((ImageView) findViewById(R.id.c_crop_image)).setImageBitmap(bitmap);
		findViewById(R.id.c_crop_ok).setOnClickListener(this);
		findViewById(R.id.c_crop_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.c_crop_ok) {
			// For an 800×600 image, side is 600 and the crop starts at x = (800-600)/2 = 100, y =
			// 0, which keeps the middle 600×600.
			int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap square = Bitmap.createBitmap(bitmap,
					(bitmap.getWidth() - side) / 2,
					(bitmap.getHeight() - side) / 2, side, side);
			// This only shrinks: a 200×200 square keeps its size.
			if (side > MAX_SIZE) {
				square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
			}
			// The millisecond timestamp gives each crop its own file name in the cache directory.
			File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				square.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				Intent intent = new Intent();
				intent.putExtra("path", file.getAbsolutePath());
				// The result is set only after the JPEG is written. If writing throws, no result
				// is set, and the caller gets Android's default RESULT_CANCELED.
				setResult(RESULT_OK, intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This runs for both cancel and confirm.
		finish();
	}
}
