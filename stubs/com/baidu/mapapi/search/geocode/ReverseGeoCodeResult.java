// Stands in for the Baidu map SDK's ReverseGeoCodeResult: the address found for a position.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	public static class AddressComponent {
		public String district;
		public String street;
		public String streetNumber;
	}

	/** Null: no address is ever found here (see GeoCoder). */
	public AddressComponent getAddressDetail() {
		return null;
	}
}
