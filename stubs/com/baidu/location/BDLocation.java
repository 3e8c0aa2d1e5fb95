// Stands in for the Baidu location SDK's BDLocation: a position fix, taken from system properties baidu.location.latitude / .longitude / .city / .cityCode (defaults: Chengdu, 30.659462, 104.065735, 成都市, 510100).
package com.baidu.location;

public class BDLocation {

	private final double latitude = Double.parseDouble(System.getProperty("baidu.location.latitude", "30.659462"));
	private final double longitude = Double.parseDouble(System.getProperty("baidu.location.longitude", "104.065735"));
	private final String city = System.getProperty("baidu.location.city", "成都市");
	private final String cityCode = System.getProperty("baidu.location.cityCode", "510100");

	BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return 40f;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}
}
