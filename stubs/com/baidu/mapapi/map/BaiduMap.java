// Stands in for the Baidu map SDK's BaiduMap: keeps the map's centre and zoom (it opens on Beijing at zoom 12), moves them on request and tells the status listener afterwards on the main thread; markers and bubbles are accepted but not drawn, so they are never clicked.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public interface OnMapDoubleClickListener {
		void onMapDoubleClick(LatLng point);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private OnMapStatusChangeListener statusListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
	}

	public void animateMapStatus(MapStatusUpdate update) {
		final MapStatus from = status;
		final MapStatus to = new MapStatus(update.status.target != null ? update.status.target : from.target,
				Float.isNaN(update.status.zoom) ? from.zoom : update.status.zoom);
		status = to;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (statusListener != null) {
					statusListener.onMapStatusChangeStart(from);
					statusListener.onMapStatusChange(to);
					statusListener.onMapStatusChangeFinish(to);
				}
			}
		});
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public Marker addOverlay(MarkerOptions options) {
		return new Marker(options.title);
	}

	public void showInfoWindow(InfoWindow infoWindow) {
	}

	public void clear() {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}
}
