// Stands in for the Baidu location SDK's LocationClientOption: only the scan span changes what the stand-in client does.
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes; below 1000 the client reports once. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
