// Stands in for the Baidu map SDK's Projection: turns a point on the map view into a position, from the map's centre and zoom (at zoom z a pixel spans 360 / (256 * 2^z) degrees).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final MapStatus status;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	public LatLng fromScreenLocation(Point point) {
		double degreesPerPixel = 360 / (256 * Math.pow(2, status.zoom));
		double latitude = status.target.latitude - (point.y - height / 2.0) * degreesPerPixel
				* Math.cos(Math.toRadians(status.target.latitude));
		double longitude = status.target.longitude + (point.x - width / 2.0) * degreesPerPixel;
		return new LatLng(latitude, longitude);
	}
}
