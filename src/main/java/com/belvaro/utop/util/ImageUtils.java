package com.belvaro.utop.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The temporary picture folder (camera shots and their smaller copies) and picture scaling.
 */
public class ImageUtils {

	public static final String dir = new File(Environment.getExternalStorageDirectory(),
			"belvaro/images/temp").getAbsolutePath();

	static {
		new File(dir).mkdirs();
	}

	/**
	 * Decodes the picture at fromFile, sampled down by powers of two while it is still at least
	 * twice width by height, and writes it as a JPEG of the given quality to toFile.
	 */
	public static void transImage(String fromFile, String toFile, int width, int height, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fromFile, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(fromFile, options);
		if (bitmap == null) {
			return;
		}
		try (FileOutputStream out = new FileOutputStream(toFile)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		bitmap.recycle();
	}

	/** The bitmap scaled to width by height. */
	public static Bitmap upImageSize(Bitmap bmp, int width, int height) {
		return Bitmap.createScaledBitmap(bmp, width, height, true);
	}
}
