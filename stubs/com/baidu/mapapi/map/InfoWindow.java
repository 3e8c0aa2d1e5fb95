// Stands in for the Baidu map SDK's InfoWindow: a bubble over a map position (the stand-in map draws none).
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	public InfoWindow(BitmapDescriptor picture, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
	}

	public InfoWindow(View view, LatLng position, int yOffset) {
	}
}
