/*
 * Holds process-wide flags for whether Wi-Fi and GPRS are connected. Both start false and change
 * only through their setters, on the one instance that getInstance creates lazily.
 */
package com.belvaro.utop.util;

public class NetState {
	
	private static NetState sInstance;  
	
	private boolean wifiState=false;//wifi是否连接上  
	private boolean gprsState=false;//gprs是否连接上  
	public boolean isWifiState() {  
		return wifiState;  
	}  
	public void setWifiState(boolean wifiState) {  
		this.wifiState = wifiState;  
	}  
	public boolean isGprsState() {  
		return gprsState;  
	}  
	public void setGprsState(boolean gprsState) {  
		this.gprsState = gprsState;  
	}  

	public static synchronized NetState getInstance() {  
		if (sInstance == null) {  
			sInstance = new NetState();  
		}  
	    return sInstance;  
	}  
}
