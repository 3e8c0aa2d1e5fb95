// Stands in for the Baidu location SDK's BDLocationListener: receives each position fix.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
