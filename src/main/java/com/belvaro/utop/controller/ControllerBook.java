/*
 * Maps a numeric order status to its action text: status 18 yields the cancel label "取消", while 19
 * through 22 and any other value yield an empty string.
 */
package com.belvaro.utop.controller;

public class ControllerBook {
	private static final int NEW_STATUS = 18;
	private static final int SUC_STATUS = 19;
	private static final int REF_STATUS = 20;
	private static final int OUT_STATUS = 21;
	private static final int CAN_STATUS = 22;
	
	public static String getActTxt(int type) {
		if (NEW_STATUS == type) {
			return "取消";
		} else if (SUC_STATUS == type) {
			return "";
		} else if (REF_STATUS == type) {
			return "";
		} else if (OUT_STATUS == type) {
			return "";
		} else if (CAN_STATUS == type) {
			return "";
		}

		return "";
	}
}
