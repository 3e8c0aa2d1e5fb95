// Stands in for the Baidu map SDK's Marker: a marker added to the map.
package com.baidu.mapapi.map;

public class Marker {
	private final String title;

	Marker(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
