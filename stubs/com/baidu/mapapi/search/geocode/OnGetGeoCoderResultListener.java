// Stands in for the Baidu map SDK's OnGetGeoCoderResultListener: receives geocoding answers.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
