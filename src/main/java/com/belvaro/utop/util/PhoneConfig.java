package com.belvaro.utop.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;

import java.io.File;

public class PhoneConfig {

	public static boolean isGPSOPen(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** Asks the media scanner to add the picture file, so the gallery shows it. */
	public static void scanPhotos(String filePath, Context context) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(filePath)));
		context.sendBroadcast(intent);
	}
}
